/*
 * Carries one device row: the room and device names, several identifiers and the device's control
 * settings, with plain getters and setters. Numeric codes such as the delete flag, run mode and
 * wind speed are kept as the raw values the field comments describe, and nothing here validates
 * them.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.List;

public class DeviceListBean {
    /**
     * 房间名称
     */
    private String roomName;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 删除标识 0否 1是
     */
    private int deleteFlag;
    /**
     * 自动生成的自增 id
     */
    private int id;
    /**
     * 设备池编号
     */
    private int poolId;

    /**
     * 设置温度
     */
    private double tempSetting;
    /**
     * 设置风速模式 1高速 2中速 3低速 4自动
     */
    private String windSpeedMode;
    /**
     * 设置风速档位 1~10档 0 自动
     */
    private String windSpeed;
    /**
     * 运行模式 0 自动 1制冷 2制热 3除湿 4送风
     */
    private String runMode;
    /**
     * 静音：0否 1是
     */
    private String muteControl;
    /**
     * 智能联动
     */
    private String smartLinkage;
    /**
     * 子设备
     */
    private List<ZgbSwitchBean> childList;
    /**
     * 联动id
     */
    private String deviceId;

    /**
     * 设备类型  1s智家设备 2zgb设备
     */
    private int dataSource;

    /**
     * zgb设备开关状态
     */
    private int switchStatus;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * Three separate identifiers live here: this id, poolId and the linkage deviceId. They are
     * stored independently, and none is derived from another.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoolId() {
        return poolId;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    /**
     * A primitive double, so an unset temperature reads 0.0 rather than null.
     */
    public double getTempSetting() {
        return tempSetting;
    }

    public void setTempSetting(double tempSetting) {
        this.tempSetting = tempSetting;
    }

    public String getWindSpeedMode() {
        return windSpeedMode;
    }

    public void setWindSpeedMode(String windSpeedMode) {
        this.windSpeedMode = windSpeedMode;
    }

    /**
     * Stored as text even though its values are numbers, so the automatic gear 0 has to be matched
     * as the string "0".
     */
    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public String getMuteControl() {
        return muteControl;
    }

    public void setMuteControl(String muteControl) {
        this.muteControl = muteControl;
    }

    public String getSmartLinkage() {
        return smartLinkage;
    }

    public void setSmartLinkage(String smartLinkage) {
        this.smartLinkage = smartLinkage;
    }

    public List<ZgbSwitchBean> getChildList() {
        return childList;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getChildList.
     */
    public void setChildList(List<ZgbSwitchBean> childList) {
        this.childList = childList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * An int here, while CommandPackEntity keeps dataSource as a String, so moving a value between
     * them needs an explicit conversion.
     */
    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Also an int, unlike the String switchStatus in CommandEntity.
     */
    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }
}
