/*
 * Pairs one target device of a scene run with the command pack to send it, carrying the space,
 * alias and online state alongside. It is the element type of the device list in the scene
 * carry-out request body.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * One device of a scene to carry out, with the command to send to it.
 */
public class RegularDtoListEntity {

    private String spaceId;
    private String flag;
    private String deviceId;
    private String deviceAlias;
    /**
     * Online status and flag are raw strings as the server sends them; no value is checked here.
     */
    private String onLineStatus;
    private CommandPackEntity commandPack;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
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

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public CommandPackEntity getCommandPack() {
        return commandPack;
    }

    public void setCommandPack(CommandPackEntity commandPack) {
        this.commandPack = commandPack;
    }
}
