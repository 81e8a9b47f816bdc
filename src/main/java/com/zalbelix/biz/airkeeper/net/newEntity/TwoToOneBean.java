/*
 * Plain data holder for one device record: identity strings, two int ids and two type fields, read
 * and written only through getters and setters. It has only the implicit no-argument constructor,
 * so a new instance starts with null strings and zero ints until its setters run.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

public class TwoToOneBean {

    private String dataSource;
    /**
     * Kept apart from the String deviceId; neither value is derived from the other here.
     */
    private int devId;
    private String deviceAlias;
    private String deviceCode;
    private String deviceId;
    private String deviceType;
    private int equipmentType;
    private int id;

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public int getDevId() {
        return devId;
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

    public void setEquipmentType(int equipmentType) {
        this.equipmentType = equipmentType;
    }

    public int getEquipmentType() {
        return equipmentType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
