/*
 * Builds the request that changes a switch's keys: the device id and a list of operations, each
 * pairing a key sign with the status to set.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.List;

/**
 * Request body for switching the keys of a zigbee wall switch.
 */
public class ZgbSwitchOpRecord {

    private String devId;
    private List<OpearationListBean> opearationList;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public List<OpearationListBean> getOpearationList() {
        return opearationList;
    }

    public void setOpearationList(List<OpearationListBean> opearationList) {
        this.opearationList = opearationList;
    }

    /**
     * Static nested class whose only constructor takes both values, so each operation is made
     * complete in one call; it has no no-argument constructor.
     */
    public static class OpearationListBean {

        private String childSign;
        private String status;

        public OpearationListBean(String childSign, String status) {
            this.childSign = childSign;
            this.status = status;
        }

        public String getChildSign() {
            return childSign;
        }

        public void setChildSign(String childSign) {
            this.childSign = childSign;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
