/*
 * Carries a response about one device whose payload is a flat record of status and identity
 * fields. The nested Data class only stores what it is given: its getters return the last value
 * set, with numeric fields at 0 and string fields at null until set. Several fields that look
 * alike use different types, which matters when comparing or formatting them.
 */
package com.zalbelix.biz.airkeeper.net.entity;

public class WaterBean extends HaierBaseResultBean {
    /**
     * Null until setData is called, so check it before reading any device field.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /*
        热水器数据
     */
    public static class Data {
        /**
         * bindFlag : 1
         * componentType : B10
         * dataSource : TY
         * deviceAlias : 自动化测试34960
         * deviceCode : E820200000140203D802E8B2800B
         * deviceId : E820200000140203D802E8B2800B
         * deviceType : E820200000140203D802E8B2800B
         * id : 1
         * onLineStatus : 1
         * outletWaterTemperature : 13
         * productClass : 1
         * productId : E8202
         * productType : E820200000140203D802E8B2800B
         * runMode : 热水
         * setOutletWaterTemperature : 6.0
         * spaceType : 1
         * subCode : 100100001
         * switchStatus : 1
         */

        private int bindFlag;
        private String componentType;
        private String dataSource;
        private String deviceAlias;
        /**
         * deviceCode, deviceId, deviceType and productType are four separate fields even when a
         * response fills them with the same value, and each must be set on its own.
         */
        private String deviceCode;
        private String deviceId;
        private String deviceType;
        private int id;
        /**
         * The online status is a String, not an int like bindFlag, so compare it with equals
         * against a string such as "1", not with ==.
         */
        private String onLineStatus;
        /**
         * The measured outlet temperature is a whole-number int, while the target below is a
         * double; the sample reading of 13 and setting of 6.0 show the difference.
         */
        private int outletWaterTemperature;
        /**
         * productClass and spaceType are ints that read 0 when never set, which cannot be told
         * apart from a real 0.
         */
        private int productClass;
        private String productId;
        private String productType;
        private String runMode;
        /**
         * The target temperature is a double, so printing it directly gives "6.0" rather than "6",
         * and any other format is up to the caller.
         */
        private double setOutletWaterTemperature;
        private int spaceType;
        private String subCode;
        /**
         * The switch status is a String like onLineStatus, so the same equals-based comparison
         * applies.
         */
        private String switchStatus;

        public void setBindFlag(int bindFlag) {
            this.bindFlag = bindFlag;
        }

        public int getBindFlag() {
            return bindFlag;
        }

        public void setComponentType(String componentType) {
            this.componentType = componentType;
        }

        public String getComponentType() {
            return componentType;
        }

        public void setDataSource(String dataSource) {
            this.dataSource = dataSource;
        }

        public String getDataSource() {
            return dataSource;
        }

        public void setDeviceAlias(String deviceAlias) {
            this.deviceAlias = deviceAlias;
        }

        public String getDeviceAlias() {
            return deviceAlias;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setOnLineStatus(String onLineStatus) {
            this.onLineStatus = onLineStatus;
        }

        public String getOnLineStatus() {
            return onLineStatus;
        }

        public void setOutletWaterTemperature(int outletWaterTemperature) {
            this.outletWaterTemperature = outletWaterTemperature;
        }

        public int getOutletWaterTemperature() {
            return outletWaterTemperature;
        }

        public void setProductClass(int productClass) {
            this.productClass = productClass;
        }

        public int getProductClass() {
            return productClass;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getProductType() {
            return productType;
        }

        public void setRunMode(String runMode) {
            this.runMode = runMode;
        }

        public String getRunMode() {
            return runMode;
        }

        /**
         * This setter is named setSetOutletWaterTemperature because the field name already begins
         * with "set".
         */
        public void setSetOutletWaterTemperature(double setOutletWaterTemperature) {
            this.setOutletWaterTemperature = setOutletWaterTemperature;
        }

        public double getSetOutletWaterTemperature() {
            return setOutletWaterTemperature;
        }

        public void setSpaceType(int spaceType) {
            this.spaceType = spaceType;
        }

        public int getSpaceType() {
            return spaceType;
        }

        public void setSubCode(String subCode) {
            this.subCode = subCode;
        }

        public String getSubCode() {
            return subCode;
        }

        public void setSwitchStatus(String switchStatus) {
            this.switchStatus = switchStatus;
        }

        public String getSwitchStatus() {
            return switchStatus;
        }
    }
}
