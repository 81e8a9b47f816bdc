/*
 * Holds one timed job record for a device: its timing, repeat rule, the mode, switch, temperature,
 * wind speed and mute values, and its owner, product and space. It implements Serializable so a
 * whole job can be passed or stored as one object. The list request and response beans carry lists
 * of it.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import java.io.Serializable;

public class ClockBean implements Serializable {

    /**
     * createTime : 1556786935522
     * cycleRule : [1,2,3,4,5]
     * deviceId : 19233
     * executionTime : 131000
     * id : 958
     * jobName : hhh
     * runMode : cold
     * status : 2
     * switchStatus : on
     * tempSetting : 10.0
     * updateTime : 1556857309641
     * userId : 3049
     * windSpeed : automatic
     */

    private String createTime;
    /**
     * The repeat rule is one String and is not parsed here, even though the sample value looks
     * like a bracketed list of numbers.
     */
    private String cycleRule;
    private String deviceId;
    private String executionTime;
    /**
     * Boxed Integer, so an unset id is null internally; getId still maps null to 0 for callers.
     */
    private Integer id;
    private String jobName;
    private String runMode;
    /**
     * status and userId are primitive ints, so values that were never set read 0.
     */
    private int status;
    private String switchStatus;
    /**
     * Boxed Double: getTempSetting returns null when no temperature was set, and unboxing that
     * null into a double throws NullPointerException.
     */
    private Double tempSetting;
    private String updateTime;
    private int userId;
    private String windSpeed;
    private String productId;
    private String spaceId;
    private String muteControl;

    public String getMuteControl() {
        return muteControl;
    }

    public void setMuteControl(String muteControl) {
        this.muteControl = muteControl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCycleRule(String cycleRule) {
        this.cycleRule = cycleRule;
    }

    public String getCycleRule() {
        return cycleRule;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setExecutionTime(String executionTime) {
        this.executionTime = executionTime;
    }

    public String getExecutionTime() {
        return executionTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A job built without setId returns 0 here, while after setId(958) it returns 958. setId
     * always boxes a primitive, so once called the id can never be null again.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    /**
     * Takes a primitive, so once set the temperature can be changed but never cleared back to
     * null.
     */
    public void setTempSetting(double tempSetting) {
        this.tempSetting = tempSetting;
    }

    public Double getTempSetting() {
        return tempSetting;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }
}
