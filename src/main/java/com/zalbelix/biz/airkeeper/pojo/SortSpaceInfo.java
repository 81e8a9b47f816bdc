/*
 * Gathers what is saved for one space into a single body: id, name, address parts, coordinates and
 * its rooms. It only holds data, and the room order is whatever order the caller put the list in.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.List;

/**
 * Request body for saving a space: its name, address and the order of its rooms.
 */
public class SortSpaceInfo {

    private String spaceId;
    private String spaceName;
    private String address;
    private String cityName;
    private String districtCode;
    private String districtName;
    /**
     * Primitive doubles default to 0.0, so a body built without coordinates sends 0.0 rather than
     * leaving them out.
     */
    private double latitude;
    private double longitude;
    private List<RoomInfo> roomList;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the stored list itself; unlike RoomInfo.getDeviceList it does not replace null with
     * an empty list, so the result may be null, and changes made through the returned list change
     * this object.
     */
    public List<RoomInfo> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomInfo> roomList) {
        this.roomList = roomList;
    }
}
