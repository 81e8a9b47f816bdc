/*
 * Carries the signed-in user's fields, from the id and access token to the profile text and
 * coordinates. The same shape is used both to read the user and to send profile changes, with
 * field access only.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * The signed-in user as the server returns it; also the body of a profile update.
 */
public class UserInfo {

    private String id;
    /**
     * The access token is a credential held in plain form in this object; printing or storing the
     * object whole exposes it.
     */
    private String accessToken;
    private String mobile;
    private String nick;
    /**
     * The head image is kept as a string reference; nothing here loads it.
     */
    private String headImg;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Primitive doubles read 0.0 when never set, so an update body built from a fresh instance
     * carries 0.0 in these fields rather than no value.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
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
}
