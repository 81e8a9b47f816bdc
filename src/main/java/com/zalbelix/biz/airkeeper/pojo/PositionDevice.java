/*
 * Adds place fields (address, city and district names and codes) and three scene-related markers
 * to the device type it extends. It has no logic of its own, only field access, and the flag and
 * sceneFlag markers are ints rather than booleans.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * A device with the place it stands at (address and district) and its scene selection flags.
 * RoomDevice and its subclasses build on it.
 */
public class PositionDevice extends DeviceInfo {

    private String address;
    private String cityCode;
    private String cityName;
    private String districtCode;
    private String districtName;
    // 两联供: "Hot_Water" 为纯热水机
    private String acType;
    // 1: 在场景中选中
    private int flag;
    // 1: 参与场景执行
    private int sceneFlag;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAcType() {
        return acType;
    }

    public void setAcType(String acType) {
        this.acType = acType;
    }

    /**
     * Returns the raw int; callers compare it with 1 themselves, and an unset field reads 0, the
     * same as not chosen.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Kept apart from flag, so a device can be chosen in a scene and still have sceneFlag 0.
     */
    public int getSceneFlag() {
        return sceneFlag;
    }

    public void setSceneFlag(int sceneFlag) {
        this.sceneFlag = sceneFlag;
    }
}
