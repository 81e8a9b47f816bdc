/*
 * One condition row: device identity strings, optional child sign and name, two int codes for the
 * condition type and comparison rule, and a value string. getContent hands back conditionValue
 * itself, so the label text and the stored value are one field.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * One device condition of an AI linkage, e.g. "indoor temperature above 28".
 */
public class ConditionInfo {

    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String roomName;
    /**
     * childSign and childName are set independently; nothing here requires both or neither.
     */
    private String childSign;
    private String childName;
    // ConditionEnum 的值
    private int conditionType;
    // 比较方式
    private int conditionRule;
    /**
     * Kept as a string whether it holds a number or a code; a threshold such as "28" must be
     * parsed by the caller before comparing.
     */
    private String conditionValue;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getChildSign() {
        return childSign;
    }

    public void setChildSign(String childSign) {
        this.childSign = childSign;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public int getConditionRule() {
        return conditionRule;
    }

    public void setConditionRule(int conditionRule) {
        this.conditionRule = conditionRule;
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    // the value the condition's label shows (a threshold, or a mode or wind code) is its conditionValue
    public String getContent() {
        // Same reference as getConditionValue, so setConditionValue changes what both return;
        // there is no separate content to keep in sync.
        return conditionValue;
    }
}
