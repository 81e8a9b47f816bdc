package com.zalbelix.biz.airkeeper.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A room of a space with the devices placed in it. isSelected is only the screen's choice state.
 */
public class RoomInfo implements Cloneable {

    private String roomId;
    private String roomName;
    // 1: 自定义房间
    private int isCustomFlag;
    private List<RoomDevice> deviceList;
    // 房间在空间中的排序
    private int sort;
    private boolean isSelected;

    public RoomInfo() {
    }

    public RoomInfo(String roomName, String roomId) {
        this.roomName = roomName;
        this.roomId = roomId;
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

    public int getIsCustomFlag() {
        return isCustomFlag;
    }

    public void setIsCustomFlag(int isCustomFlag) {
        this.isCustomFlag = isCustomFlag;
    }

    /**
     * Never null: an absent list is replaced by an empty one, as SpaceInfo does for its rooms.
     */
    public List<RoomDevice> getDeviceList() {
        if (deviceList == null) {
            deviceList = new ArrayList<RoomDevice>();
        }
        return deviceList;
    }

    public void setDeviceList(List<RoomDevice> deviceList) {
        this.deviceList = deviceList;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Copies the room's identity and selection; the copy starts with its own empty device list, so
     * choosing this room for one device leaves the other copies unchanged.
     */
    @Override
    public RoomInfo clone() {
        RoomInfo roomInfo = new RoomInfo(this.getRoomName(), this.getRoomId());
        roomInfo.setIsCustomFlag(this.getIsCustomFlag());
        roomInfo.setSelected(this.isSelected());
        return roomInfo;
    }
}
