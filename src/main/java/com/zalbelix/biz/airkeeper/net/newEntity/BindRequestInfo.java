/*
 * Request body with an int id and four strings, filled through setters and carrying no base
 * result.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

/**
 * Request body for binding or unbinding a device (smart box, speaker, air guard).
 */
public class BindRequestInfo {

    /**
     * Primitive, so an id never set reads 0 and cannot be told apart from a real id of 0.
     */
    private int id;
    /**
     * Strings are stored as passed, with no null or blank check.
     */
    private String deviceId;
    private String deviceAlias;
    private String roomId;
    private String userCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
