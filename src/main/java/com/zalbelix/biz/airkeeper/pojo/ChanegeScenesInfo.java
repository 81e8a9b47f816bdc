/*
 * Request body for a scene change: an int scene type and a list of command entries, each one flat
 * set of device identity and setting fields plus an optional list of child switch entries. Callers
 * fill entries through setters and pass the finished list to setCommandList; nothing here builds
 * or checks the list, so entries for the same device can repeat, and commandList is null until
 * set.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.List;

/**
 * Request body for changing the settings of a scene: one command per device.
 */
public class ChanegeScenesInfo {

    private int sceneType;
    private List<CommandListEntity> commandList;

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public List<CommandListEntity> getCommandList() {
        return commandList;
    }

    public void setCommandList(List<CommandListEntity> commandList) {
        this.commandList = commandList;
    }

    /**
     * Holds identity fields (space, device id, alias, code, type, product) and setting fields side
     * by side; none of them is required by this class.
     */
    public static class CommandListEntity {

        private String spaceId;
        private String algorithmSign;
        private String deviceId;
        private String deviceAlias;
        private String dataSource;
        private String productId;
        /**
         * Run mode, switch status, wind speed, smart linkage and mute control are strings passed
         * through unchanged; no value set or range is checked here.
         */
        private String runMode;
        private String switchStatus;
        /**
         * The only number among the settings: a double that reads 0.0 when never set, so an entry
         * built without setTemperature carries 0.0, which cannot be told apart from a real 0.0.
         */
        private double temperature;
        private String windSpeed;
        private String smartLinkage;
        private String muteControl;
        private String deviceType;
        private String deviceCode;
        /**
         * Null until set; the ZgbSwitchBean list is stored by reference, so changes to it after
         * setChildList show through.
         */
        private List<ZgbSwitchBean> childList;

        public String getSpaceId() {
            return spaceId;
        }

        public void setSpaceId(String spaceId) {
            this.spaceId = spaceId;
        }

        public String getAlgorithmSign() {
            return algorithmSign;
        }

        public void setAlgorithmSign(String algorithmSign) {
            this.algorithmSign = algorithmSign;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceAlias() {
            return deviceAlias;
        }

        public void setDeviceAlias(String deviceAlias) {
            this.deviceAlias = deviceAlias;
        }

        public String getDataSource() {
            return dataSource;
        }

        public void setDataSource(String dataSource) {
            this.dataSource = dataSource;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getRunMode() {
            return runMode;
        }

        public void setRunMode(String runMode) {
            this.runMode = runMode;
        }

        public String getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(String switchStatus) {
            this.switchStatus = switchStatus;
        }

        public double getTemperature() {
            return temperature;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public String getSmartLinkage() {
            return smartLinkage;
        }

        public void setSmartLinkage(String smartLinkage) {
            this.smartLinkage = smartLinkage;
        }

        public String getMuteControl() {
            return muteControl;
        }

        public void setMuteControl(String muteControl) {
            this.muteControl = muteControl;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public List<ZgbSwitchBean> getChildList() {
            return childList;
        }

        public void setChildList(List<ZgbSwitchBean> childList) {
            this.childList = childList;
        }
    }
}
