/*
 * Carries the comment switch of one indoor unit in data.switchStatus. data is null if the server
 * omits it, so check it before reading.
 */
package com.zalbelix.biz.airkeeper.net.entity;

/**
 * Whether comments are open for an indoor unit.
 */
public class InnerMacComtFlagBean extends HaierBaseResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        // "1" 可评论
        private String switchStatus;

        /**
         * Returned as text, not parsed, and null when absent.
         */
        public String getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(String switchStatus) {
            this.switchStatus = switchStatus;
        }
    }
}
