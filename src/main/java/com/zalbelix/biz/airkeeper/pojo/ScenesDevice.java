/*
 * RoomDevice subtype for a device inside a scene, adding a custom data type, a ScenesBean,
 * child-type fields, a change flag and an authorization status, with its own narrower clone.
 */
package com.zalbelix.biz.airkeeper.pojo;

import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;

/**
 * Describe：场景状态中设备
 */
public class ScenesDevice extends RoomDevice {

    // 自定义数据类型
    private String customDataType;
    private ScenesBean scenesBean;
    // 子类型标签
    private String childSign;
    // 子类型状态
    private boolean childStatus;
    // 子类型别名
    private String childAlias;

    /**
     * A String, not a boolean, like the same field in LinkageDevice.
     */
    private String isChange;

    // 授权状态
    private String status;

    public String getCustomDataType() {
        return customDataType;
    }

    public void setCustomDataType(String customDataType) {
        this.customDataType = customDataType;
    }

    public ScenesBean getScenesBean() {
        return scenesBean;
    }

    public void setScenesBean(ScenesBean scenesBean) {
        this.scenesBean = scenesBean;
    }

    public String getChildAlias() {
        return childAlias;
    }

    public void setChildAlias(String childAlias) {
        this.childAlias = childAlias;
    }

    public String getChildSign() {
        return childSign;
    }

    public void setChildSign(String childSign) {
        this.childSign = childSign;
    }

    public boolean isChildStatus() {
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Copies spaceId, alias, device id, product id, data source, type, scene flag, AC type and
     * algorithm sign, plus what updateDevice takes from this; unlike RoomDevice.clone it does not
     * copy id, room or location fields, and scenesBean, customDataType, the child fields, isChange
     * and status stay at their defaults.
     */
    @Override
    public ScenesDevice clone() {
        ScenesDevice device = new ScenesDevice();
        // Goes through getSpaceId, so an empty source space id is stored as "1" on both objects.
        device.setSpaceId(this.getSpaceId());
        device.setDeviceAlias(this.getDeviceAlias());
        device.setDeviceId(this.getDeviceId());
        device.setProductId(this.getProductId());
        device.setDataSource(this.getDataSource());
        device.setDeviceType(this.getDeviceType());
        device.updateDevice(this);
        device.setSceneFlag(this.getSceneFlag());
        device.setAcType(this.getAcType());
        device.setAlgorithmSign(this.getAlgorithmSign());
        return device;
    }
}
