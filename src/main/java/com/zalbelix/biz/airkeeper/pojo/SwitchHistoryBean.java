/*
 * Holds one operation record of a switch: a long time stamp, the operator's mobile number, and a
 * list of DataBean entries giving each key's name and status, plus an expanded flag for the list
 * screen.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.List;

/**
 * One operation record of a wall switch: who switched, when, and the state of each key.
 */
public class SwitchHistoryBean {

    private long createTime;
    private String mobile;
    private List<DataBean> data;
    // 列表中是否展开（仅界面状态）
    private boolean expanded;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * May be null when the record has no data; no empty list is put in its place.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Name and status are both raw strings; nothing here maps a status to on or off.
     */
    public static class DataBean {

        private String name;
        private String status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
