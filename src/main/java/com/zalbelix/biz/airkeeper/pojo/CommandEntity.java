/*
 * Holds one control command for a device, filled either from a DeviceInfo by convert or field by
 * field through setters. convert copies the identity and most state fields for every device. It
 * copies linkage, report frequency and the switch child list only for the matching device type,
 * and it skips a zero temperature. Fields that convert does not set, such as acType and
 * controlMode, stay null unless a caller sets them.
 */
package com.zalbelix.biz.airkeeper.pojo;

import com.zalbelix.biz.airkeeper.biz.ModeUtils;

import java.util.List;

public class CommandEntity {
    /**
     * Set from DeviceInfo's deviceId; mac and subId below come from deviceCode and subCode.
     */
    private String id;
    private String subId;
    private String mac;
    /**
     * convert sets this only for TUYA_SWITCH devices; for other types it stays null.
     */
    private String deviceType;
    private String sterilizeStatus;
    private String muteControl;
    //加湿机
    private String humidityMode;
    /**
     * Boxed, so it starts null; convert always fills it from DeviceInfo.
     */
    private Double humiditySetting;

    private String runMode;
    private String e27RunMode;
    private String windSpeed;

    private Double temperature;
    private String switchStatus;

    /**
     * convert copies halfDegreeSettingStatus for every type but never sets acType.
     */
    private String halfDegreeSettingStatus;
    private String smartBreeze;
    private String acType;

    /**
     * Filled by convert only for SENSOR devices, and also by CommandPackEntity.buildSensorEntity.
     */
    private String reportHz;

    /**
     * Filled by convert only for TUYA_SWITCH devices, holding whatever list DeviceInfo's getter
     * returns rather than a copy made here.
     */
    private List<ZgbSwitchBean> childList;

    /**
     * 控制模式
     */
    private String controlMode;

    //联动字段
    private String smartLinkage;
    private String strainerReplaceReset;
    private String strainerCleanReset;

    public String getSterilizeStatus() {
        return sterilizeStatus;
    }

    public void setSterilizeStatus(String sterilizeStatus) {
        this.sterilizeStatus = sterilizeStatus;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public List<ZgbSwitchBean> getChildList() {
        return childList;
    }

    public void setChildList(List<ZgbSwitchBean> childList) {
        this.childList = childList;
    }

    public String getReportHz() {
        return reportHz;
    }

    public void setReportHz(String reportHz) {
        this.reportHz = reportHz;
    }

    public String getSmartLinkage() {
        return smartLinkage;
    }

    public void setSmartLinkage(String smartLinkage) {
        this.smartLinkage = smartLinkage;
    }

    public String getStrainerCleanReset() {
        return strainerCleanReset;
    }

    public void setStrainerCleanReset(String strainerCleanReset) {
        this.strainerCleanReset = strainerCleanReset;
    }

    public String getStrainerReplaceReset() {
        return strainerReplaceReset;
    }

    public void setStrainerReplaceReset(String strainerReplaceReset) {
        this.strainerReplaceReset = strainerReplaceReset;
    }

    public String getMuteControl() {
        return muteControl;
    }

    public void setMuteControl(String muteControl) {
        this.muteControl = muteControl;
    }

    public String getSmartBreeze() {
        return smartBreeze;
    }

    public void setSmartBreeze(String smartBreeze) {
        this.smartBreeze = smartBreeze;
    }

    public String getHumidityMode() {
        return humidityMode;
    }

    public void setHumidityMode(String humidityMode) {
        this.humidityMode = humidityMode;
    }

    /**
     * Unboxes the stored Double. Entities built by convert always have a value here, because
     * setHumiditySetting takes a primitive.
     */
    public double getHumiditySetting() {
        return humiditySetting;
    }

    public void setHumiditySetting(double humiditySetting) {
        this.humiditySetting = humiditySetting;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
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

    public String getE27RunMode() {
        return e27RunMode;
    }

    public void setE27RunMode(String e27RunMode) {
        this.e27RunMode = e27RunMode;
    }

    /**
     * Unboxes the stored Double. A value never set (convert leaves out a temperature of 0, and a
     * command read back from the server then has none) reads as 0, convert's "not reported".
     */
    public double getTemperature() {
        return temperature == null ? 0 : temperature;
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

    public String getControlMode() {
        return controlMode;
    }

    public void setControlMode(String controlMode) {
        this.controlMode = controlMode;
    }

    public String getHalfDegreeSettingStatus() {
        return halfDegreeSettingStatus;
    }

    public void setHalfDegreeSettingStatus(String halfDegreeSettingStatus) {
        this.halfDegreeSettingStatus = halfDegreeSettingStatus;
    }

    public String getAcType() {
        return acType;
    }

    public void setAcType(String acType) {
        this.acType = acType;
    }

    /**
     * Builds a command from a device snapshot. Example: a device whose type is "SENSOR" and whose
     * temperature is 0 gets its id, mac, subId, status and mode fields plus reportHz. Its
     * temperature stays null, so getTemperature returns 0, and smartLinkage, childList and
     * deviceType stay null.
     */
    public static CommandEntity convert(DeviceInfo deviceInfo) {
        CommandEntity commandEntity = new CommandEntity();
        commandEntity.setId(deviceInfo.getDeviceId());
        commandEntity.setMac(deviceInfo.getDeviceCode());
        commandEntity.setSubId(deviceInfo.getSubCode());
        commandEntity.setSwitchStatus(deviceInfo.getSwitchStatus());
        commandEntity.setRunMode(deviceInfo.getRunMode());
        commandEntity.setE27RunMode(deviceInfo.getE27RunMode());
        // The comparison is exact: 0.0 is skipped, while any other value, even 0.5 or a negative
        // one, is copied.
        if (deviceInfo.getTemperature() != 0) {
            commandEntity.setTemperature(deviceInfo.getTemperature());
        }
        commandEntity.setWindSpeed(deviceInfo.getWindSpeed());
        commandEntity.setHumidityMode(deviceInfo.getHumidityMode());
        // Copied for every device type, so the field is never null after convert.
        commandEntity.setHumiditySetting(deviceInfo.getHumiditySetting());
        commandEntity.setSterilizeStatus(deviceInfo.getSterilizeStatus());
        commandEntity.setHalfDegreeSettingStatus(deviceInfo.getHalfDegreeSettingStatus());
        // Both values are copied only when non-null; otherwise the fields keep their initial null.
        if (deviceInfo.getMuteControl() != null) {
            commandEntity.setMuteControl(deviceInfo.getMuteControl());
        }
        if (deviceInfo.getSmartBreeze() != null) {
            commandEntity.setSmartBreeze(deviceInfo.getSmartBreeze());
        }
        // The two reset fields are copied for every type, nulls included.
        commandEntity.setStrainerCleanReset(deviceInfo.getStrainerCleanReset());
        commandEntity.setStrainerReplaceReset(deviceInfo.getStrainerReplaceReset());
        // Linkage is copied only for HT devices. Every other type leaves it null.
        if (ModeUtils.EnumDeviceType.HT.name().equals(deviceInfo.getDeviceType())) {
            commandEntity.setSmartLinkage(deviceInfo.getSmartLinkage());
        }

        // Each type test compares the enum constant's name with getDeviceType(). A null or
        // differently cased type therefore matches none of the three branches.
        if (ModeUtils.EnumDeviceType.SENSOR.name().equals(deviceInfo.getDeviceType())) {
            commandEntity.setReportHz(deviceInfo.getReportHz());
        }

        // TUYA_SWITCH is the only branch that also copies deviceType, so only switch commands
        // carry their type.
        if (ModeUtils.EnumDeviceType.TUYA_SWITCH.name().equals(deviceInfo.getDeviceType())) {
            commandEntity.setChildList(deviceInfo.getChildList());
            commandEntity.setDeviceType(deviceInfo.getDeviceType());
        }
        return commandEntity;
    }
}
