/*
 * Scene definition held as a plain data tree: the outer object keeps scene identity, owner, space,
 * room list, time window, rule and flags, one PoolParamBean of shared run settings and a list of
 * DeviceListBean entries, one per device taking part. PoolParamBean is the only class with logic;
 * its constructor fills default run settings so a new pool starts from a cooling preset. All other
 * members are plain getters and setters, and list and object fields stay null until set.
 */
package com.zalbelix.biz.airkeeper.pojo;

import com.zalbelix.biz.airkeeper.biz.ModeUtils;

import java.util.List;

public class SlpSceneInfo {

    private String id;
    /**
     * userId is an int here, while RoomDevice keeps its userId as a String.
     */
    private int userId;
    private String spaceId;
    /**
     * roomList is a single String, not a List, so this class does no parsing of it.
     */
    private String roomList;
    private String sceneType;
    /**
     * Start and end times are Strings, with no format checked here.
     */
    private String startTime;
    private String endTime;
    /**
     * sceneRule and customFlag are free Strings; nothing in this class validates them.
     */
    private String sceneRule;
    private String customFlag;
    /**
     * enableFlag is an int primitive, so an unset value reads as 0.
     */
    private int enableFlag;
    /**
     * A single PoolParamBean that is null until set, so default run settings exist only once a
     * caller constructs one.
     */
    private PoolParamBean poolParam;
    /**
     * Null until setDeviceList is called; the getter hands back the stored list, not a copy.
     */
    private List<DeviceListBean> deviceList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getRoomList() {
        return roomList;
    }

    public void setRoomList(String roomList) {
        this.roomList = roomList;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSceneRule() {
        return sceneRule;
    }

    public void setSceneRule(String sceneRule) {
        this.sceneRule = sceneRule;
    }

    public String getCustomFlag() {
        return customFlag;
    }

    public void setCustomFlag(String customFlag) {
        this.customFlag = customFlag;
    }

    public int getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(int enableFlag) {
        this.enableFlag = enableFlag;
    }

    public PoolParamBean getPoolParam() {
        return poolParam;
    }

    public void setPoolParam(PoolParamBean poolParam) {
        this.poolParam = poolParam;
    }

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * 场景（pool）基础参数信息
     */
    public static class PoolParamBean {
        /**
         * Defaults for a new pool: run mode from ModeUtils.WORKMODE.COLD, pm25 75, tvoc 0.3, swing
         * 0, wind speed Low, humLevel 3, windFlag 1, tempFlag 0 and temp "24", while co2 is left
         * null and co2Flag 0. Field initializers run before this body wherever the fields are
         * declared, so these assignments win over any initializer added later.
         */
        public PoolParamBean() {
            // getCode is read once at construction, so the default run mode is whatever code COLD
            // holds at that moment.
            setRunMode(ModeUtils.WORKMODE.COLD.getCode());
            setPm25(75);
            // The cast turns the double literal 0.3 into a float, which stores the nearest float
            // value rather than exactly 0.3.
            setTvoc((float) 0.3);
            setSwing(0);
            // Wind speed here is a name such as Low, whereas DeviceListBean also has a separate
            // windSpeedMode code.
            setWindSpeed("Low");
            setHumLevel(3);
            setWindFlag(1);
            setTempFlag(0);
            // Temperature is kept as a String here, while DeviceListBean.tempSetting is a double.
            setTemp("24");
            setPoolId(poolId);
            setMute(mute);

        }

        private String runMode;

        public String getRunMode() {
            return runMode;
        }

        public void setRunMode(String runMode) {
            this.runMode = runMode;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public int getHumLevel() {
            return humLevel;
        }

        public void setHumLevel(int humLevel) {
            this.humLevel = humLevel;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public int getSwing() {
            return swing;
        }

        public void setSwing(int swing) {
            this.swing = swing;
        }

        public String getMute() {
            return mute;
        }

        public void setMute(String mute) {
            this.mute = mute;
        }

        public String getCo2() {
            return co2;
        }

        public void setCo2(String co2) {
            this.co2 = co2;
        }

        public float getTvoc() {
            return tvoc;
        }

        public void setTvoc(float tvoc) {
            this.tvoc = tvoc;
        }

        public int getPm25() {
            return pm25;
        }

        public void setPm25(int pm25) {
            this.pm25 = pm25;
        }

        public int getTempFlag() {
            return tempFlag;
        }

        public void setTempFlag(int tempFlag) {
            this.tempFlag = tempFlag;
        }

        public int getCo2Flag() {
            return co2Flag;
        }

        public void setCo2Flag(int co2Flag) {
            this.co2Flag = co2Flag;
        }

        public int getWindFlag() {
            return windFlag;
        }

        public void setWindFlag(int windFlag) {
            this.windFlag = windFlag;
        }

        /**
         * swing, humLevel, pm25, tempFlag and windFlag are int levels or flags with no range check
         * in their setters.
         */
        private String temp;
        private int humLevel;
        private String windSpeed;
        private int swing;
        private String mute;
        private int pm25;
        private float tvoc;
        private String co2;
        private int co2Flag;
        private int tempFlag;
        private int windFlag;
        /**
         * Pool id is a String here, while LinkageDevice keeps its poolId as an int.
         */
        private String poolId;

        public String getPoolId() {
            return poolId;
        }

        public void setPoolId(String poolId) {
            this.poolId = poolId;
        }
    }

    /**
     * One device's saved settings within a scene: switch, run mode, temperature, wind, mute, room,
     * child-type and selection state, with its child switches held in childList.
     */
    public static class DeviceListBean {
        private String deviceId;
        private String switchStatus;
        private String halfDegreeSettingStatus;
        private String sceneFlag;
        private String deviceType;
        private String deviceAlias;
        /**
         * smartLinkage, like switchStatus and sceneFlag, is a String flag rather than a boolean.
         */
        private String smartLinkage;
        /**
         * 自动： 0x00
         * 低档： 0x01
         * 中档： 0x02
         * 高档： 0x03
         */
        private String windSpeedMode;
        private String detectType;
        private String roomId;
        private String roomName;

        private String runMode;
        /**
         * A double, so half steps such as 24.5 are kept, unlike the int tempSetting in
         * EsdkDeviceInfo; halfDegreeSettingStatus is held separately from it.
         */
        private double tempSetting;
        private String windSpeed;
        /**
         * muteControl is a String here, while PoolParamBean keeps a separate mute String.
         */
        private String muteControl;
        /**
         * Spelled productid in lower case, so its accessors are getProductid and setProductid, not
         * getProductId as in the other device classes.
         */
        private String productid;

        private String componentType;

        /**
         * selected and childStatus are primitives that default to false, and their accessors use
         * the get prefix rather than is.
         */
        private boolean selected;

        /**
         * childSign, childAlias, childStatus and isChange have the same names and types as fields
         * on LinkageDevice and ScenesDevice.
         */
        private String childSign;
        private String childAlias;
        private boolean childStatus;
        private String isChange;
        /**
         * Null until setChildList is called; the stored list is returned as is.
         */
        private List<ZgbSwitchBean> childList;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getComponentType() {
            return componentType;
        }

        public void setComponentType(String componentType) {
            this.componentType = componentType;
        }

        public String getDeviceAlias() {
            return deviceAlias;
        }

        public void setDeviceAlias(String deviceAlias) {
            this.deviceAlias = deviceAlias;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getDetectType() {
            return detectType;
        }

        public void setDetectType(String detectType) {
            this.detectType = detectType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(String switchStatus) {
            this.switchStatus = switchStatus;
        }

        public String getRunMode() {
            return runMode;
        }

        public void setRunMode(String runMode) {
            this.runMode = runMode;
        }

        public double getTempSetting() {
            return tempSetting;
        }

        public void setTempSetting(double tempSetting) {
            this.tempSetting = tempSetting;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public String getWindSpeedMode() {
            return windSpeedMode;
        }

        public void setWindSpeedMode(String windSpeedMode) {
            this.windSpeedMode = windSpeedMode;
        }

        public String getMuteControl() {
            return muteControl;
        }

        public void setMuteControl(String muteControl) {
            this.muteControl = muteControl;
        }

        public String getSceneFlag() {
            return sceneFlag;
        }

        public void setSceneFlag(String sceneFlag) {
            this.sceneFlag = sceneFlag;
        }

        public String getHalfDegreeSettingStatus() {
            return halfDegreeSettingStatus;
        }

        public void setHalfDegreeSettingStatus(String halfDegreeSettingStatus) {
            this.halfDegreeSettingStatus = halfDegreeSettingStatus;
        }

        public String getSmartLinkage() {
            return smartLinkage;
        }

        public void setSmartLinkage(String smartLinkage) {
            this.smartLinkage = smartLinkage;
        }

        public String getChildSign() {
            return childSign;
        }

        public void setChildSign(String childSign) {
            this.childSign = childSign;
        }

        public String getChildAlias() {
            return childAlias;
        }

        public void setChildAlias(String childAlias) {
            this.childAlias = childAlias;
        }

        public boolean getChildStatus() {
            return childStatus;
        }

        public void setChildStatus(boolean childStatus) {
            this.childStatus = childStatus;
        }

        public String getIsChange() {
            return isChange;
        }

        public void setIsChange(String isChange) {
            this.isChange = isChange;
        }

        public List<ZgbSwitchBean> getChildList() {
            return childList;
        }

        public void setChildList(List<ZgbSwitchBean> childList) {
            this.childList = childList;
        }

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
