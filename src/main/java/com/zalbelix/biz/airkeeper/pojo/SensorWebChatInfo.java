/*
 * Bundles what a chart page needs about one sensor: an access token, the device's identifiers, and
 * a nested ComfortEntity with the current temperature and humidity, both as strings. It holds data
 * only; the caller fills it in and hands it on.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * What the sensor chart page is opened with: the device, the token and the current comfort values.
 */
public class SensorWebChatInfo {

    /**
     * An instance carries this credential, so printing or logging the whole object would expose
     * the token.
     */
    private String accessToken;
    private String deviceId;
    private String deviceCode;
    private String deviceType;
    private String productId;
    private String subCode;
    private ComfortEntity comfort;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public ComfortEntity getComfort() {
        return comfort;
    }

    public void setComfort(ComfortEntity comfort) {
        this.comfort = comfort;
    }

    /**
     * Static nested class, so it can be built without an outer instance; its only constructor
     * takes both values at once, so there is no way to create it empty.
     */
    public static class ComfortEntity {

        /**
         * Strings, so the values are passed on as given, with any unit or format left unchanged.
         */
        private String temp;
        private String humidity;

        public ComfortEntity(String temp, String humidity) {
            this.temp = temp;
            this.humidity = humidity;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }
    }
}
