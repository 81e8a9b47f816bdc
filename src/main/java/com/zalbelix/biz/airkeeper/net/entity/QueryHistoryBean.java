/*
 * Models a response as three nested levels: the base result, a data object, and a list of page
 * entries, each entry one record of settings and an operation. Callers walk
 * getData().getPageData() and read each entry's fields. Every reference level is null until set,
 * so each step needs its own null check.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import java.util.List;

/**
 * One page of a device's operation history.
 */
public class QueryHistoryBean extends HaierBaseResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null, not empty, when never set; the setter keeps the given list reference, so later
         * changes to that list show through getPageData().
         */
        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        public static class PageDataBean {

            /**
             * Mode, temperature, wind speed and the other settings are strings kept as given;
             * nothing here parses settingTemperature into a number or checks its range.
             */
            private String runMode;
            private String settingTemperature;
            private String windSpeed;
            // 开机/关机
            private String operationType;
            private String sterilizeStatus;
            private String disinfectWind;
            /**
             * The only numeric field; it reads 0 when no time was set, which cannot be told apart
             * from a real zero timestamp.
             */
            private long createTime;
            private String mobile;

            public String getRunMode() {
                return runMode;
            }

            public void setRunMode(String runMode) {
                this.runMode = runMode;
            }

            public String getSettingTemperature() {
                return settingTemperature;
            }

            public void setSettingTemperature(String settingTemperature) {
                this.settingTemperature = settingTemperature;
            }

            public String getWindSpeed() {
                return windSpeed;
            }

            public void setWindSpeed(String windSpeed) {
                this.windSpeed = windSpeed;
            }

            public String getOperationType() {
                return operationType;
            }

            public void setOperationType(String operationType) {
                this.operationType = operationType;
            }

            public String getSterilizeStatus() {
                return sterilizeStatus;
            }

            public void setSterilizeStatus(String sterilizeStatus) {
                this.sterilizeStatus = sterilizeStatus;
            }

            public String getDisinfectWind() {
                return disinfectWind;
            }

            public void setDisinfectWind(String disinfectWind) {
                this.disinfectWind = disinfectWind;
            }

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
        }
    }
}
