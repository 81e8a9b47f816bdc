/*
 * Mutable record of one device's reported state: identifiers such as id, sdkId, appId, productId,
 * mac and subId, status strings for switch, run mode, wind speed and online status, and numeric
 * readings for temperatures, horsepower, model and version. Each field has a plain getter and
 * setter and there is no other logic, so callers fill it field by field. Unlike DeviceSetting it
 * does not implement Serializable. Unset String fields stay null and unset numeric fields stay
 * zero, so a zero reading and a missing one look the same.
 */
package com.zalbelix.biz.airkeeper.pojo;

public class EsdkDeviceInfo {
    /**
     * componentType	ShifenFc
     * controlMode	Remote
     * deviceType	FC
     * windSpeed	Low
     */
    private String componentType;
    private String controlMode;
    private String deviceType;
    private String id;
    private String windSpeed;
    private String productId;
    private String sdkId;
    private String appId;
    /**
     * Held as a 32-bit int, so a value that only fits in a long must be narrowed by the caller
     * before it is stored.
     */
    private int mamufactureTime;
    private String mac;
    private String subId;
    private String switchStatus;
    private String dataSource;
    private String runMode;
    /**
     * reportTime is a long while receiveTime further down is an int, so one cannot be copied into
     * the other without a narrowing cast.
     */
    private long reportTime;
    /**
     * These readings are whole numbers: a caller casting 23.5 in stores 23, since the cast
     * truncates, whereas outdoorTemp is a double and keeps the fraction.
     */
    private int horsePower;
    private int tempSetting;
    private int tc1Temp;
    private int tc2Temp;

    public int getHorsePower() {
        return horsePower;
    }

    public void setHorsePower(int horsePower) {
        this.horsePower = horsePower;
    }

    public int getTempSetting() {
        return tempSetting;
    }

    public void setTempSetting(int tempSetting) {
        this.tempSetting = tempSetting;
    }

    public int getTc1Temp() {
        return tc1Temp;
    }

    public void setTc1Temp(int tc1Temp) {
        this.tc1Temp = tc1Temp;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Declared between accessors rather than with the other fields; where a field sits inside the
     * class has no effect on behavior.
     */
    private int abilityRequired;

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    private int model;
    private int indoorTemp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getControlMode() {
        return controlMode;
    }

    public void setControlMode(String controlMode) {
        this.controlMode = controlMode;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    private int version;

    public double getOutdoorTemp() {
        return outdoorTemp;
    }

    public void setOutdoorTemp(double outdoorTemp) {
        this.outdoorTemp = outdoorTemp;
    }

    /**
     * The only floating-point reading in this class; indoorTemp stays an int.
     */
    private double outdoorTemp;

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public int getIndoorTemp() {
        return indoorTemp;
    }

    public void setIndoorTemp(int indoorTemp) {
        this.indoorTemp = indoorTemp;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public int getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(int receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * A 32-bit int, so it cannot hold a value above 2147483647; a larger long narrowed into it
     * wraps around.
     */
    private int receiveTime;

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    /**
     * Spelled onLineStatus with a capital L, and its accessors keep that spelling.
     */
    private String onLineStatus;

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public int getMamufactureTime() {
        return mamufactureTime;
    }

    public void setMamufactureTime(int mamufactureTime) {
        this.mamufactureTime = mamufactureTime;
    }

    public int getAbilityRequired() {
        return abilityRequired;
    }

    public void setAbilityRequired(int abilityRequired) {
        this.abilityRequired = abilityRequired;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public int getTc2Temp() {
        return tc2Temp;
    }

    public void setTc2Temp(int tc2Temp) {
        this.tc2Temp = tc2Temp;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }
}
