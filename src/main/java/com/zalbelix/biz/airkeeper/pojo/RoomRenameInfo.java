/*
 * Carries one rename request item: the space and room to address, the new name, and the int
 * custom-room marker, with field access only.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * Request item for renaming a room.
 */
public class RoomRenameInfo {

    private String spaceId;
    private String roomId;
    private String roomName;
    // 1: 自定义房间
    private int isCustomFlag;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * An unset marker reads 0, so a room never marked custom is sent as 0.
     */
    public int getIsCustomFlag() {
        return isCustomFlag;
    }

    public void setIsCustomFlag(int isCustomFlag) {
        this.isCustomFlag = isCustomFlag;
    }
}
