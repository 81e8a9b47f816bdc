/*
 * Carries a place as a plain Serializable value: coordinates, the area names and codes, a street
 * address, and a flag telling whether it came from a location fix. It has no logic besides field
 * access and a toString that prints every field, so it can be passed whole between screens and
 * written to logs.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.io.Serializable;

/**
 * A picked or located place: coordinates and the address parts of the reverse geocode.
 * Returned from the map screen as the Serializable extra "location".
 */
public class LocationInfo implements Serializable {

    private String provinceName;
    private String cityName;
    private String cityCode;
    private String districtName;
    /**
     * Codes are kept as strings, so any leading zeros in them survive.
     */
    private String adCode;
    private String address;
    /**
     * Latitude and longitude are primitive doubles, so an unset value reads as 0.0 rather than
     * null, and the point 0,0 cannot be told apart from a missing coordinate by these fields
     * alone.
     */
    private double latitude;
    private double longitude;
    // 是否来自定位（而非地图选点）
    private boolean location;

    @Override
    public String toString() {
        // Lists every field in declaration order; a field added to the class must be added here
        // too, or it will be missing from logged output.
        return "LocationInfo{" +
                "provinceName='" + provinceName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", districtName='" + districtName + '\'' +
                ", adCode='" + adCode + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", location=" + location +
                '}';
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }
}
