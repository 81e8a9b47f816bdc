/*
 * Models one custom scene with three optional trigger parts, each its own nested type: a time
 * part, a weather part and a location part. The top-level fields carry the id, name, int scene
 * type, notify flag, window and week rule, plus the device list. Each nested part is null until
 * set, and nothing here keeps only one part present or ties the present part to sceneType, so code
 * reading a part must null-check it.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.List;

/**
 * A custom scene: its trigger (hand, time, weather or location), time window and devices.
 */
public class CustomScenesInfo {

    /**
     * Primitive: reads 0 unless set, which cannot be told apart from a real id of 0.
     */
    private int poolId;
    private String sceneName;
    private int sceneType;
    private int enableNotify;
    /**
     * startTime and endTime are unparsed strings; their format and order are not checked here.
     */
    private String startTime;
    private String endTime;
    private String weekRule;
    /**
     * A single string kept as given; splitting any list it holds is left to the caller.
     */
    private String regularScene;
    /**
     * Null, not empty, until set; the setter keeps the caller's list reference.
     */
    private List<ScenesDevice> sceneCustomDeviceList;
    private SceneTimeEntity sceneTime;
    private SceneWeatherEntity sceneWeather;
    private SceneLocationEntity sceneLocation;

    public int getPoolId() {
        return poolId;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getEnableNotify() {
        return enableNotify;
    }

    public void setEnableNotify(int enableNotify) {
        this.enableNotify = enableNotify;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWeekRule() {
        return weekRule;
    }

    public void setWeekRule(String weekRule) {
        this.weekRule = weekRule;
    }

    public String getRegularScene() {
        return regularScene;
    }

    public void setRegularScene(String regularScene) {
        this.regularScene = regularScene;
    }

    public List<ScenesDevice> getSceneCustomDeviceList() {
        return sceneCustomDeviceList;
    }

    public void setSceneCustomDeviceList(List<ScenesDevice> sceneCustomDeviceList) {
        this.sceneCustomDeviceList = sceneCustomDeviceList;
    }

    public SceneTimeEntity getSceneTime() {
        return sceneTime;
    }

    public void setSceneTime(SceneTimeEntity sceneTime) {
        this.sceneTime = sceneTime;
    }

    public SceneWeatherEntity getSceneWeather() {
        return sceneWeather;
    }

    public void setSceneWeather(SceneWeatherEntity sceneWeather) {
        this.sceneWeather = sceneWeather;
    }

    public SceneLocationEntity getSceneLocation() {
        return sceneLocation;
    }

    public void setSceneLocation(SceneLocationEntity sceneLocation) {
        this.sceneLocation = sceneLocation;
    }

    public static class SceneTimeEntity {

        /**
         * Both the cycle rule and the execution time are strings kept unparsed.
         */
        private String cycleRule;
        private String executionTime;

        public String getCycleRule() {
            return cycleRule;
        }

        public void setCycleRule(String cycleRule) {
            this.cycleRule = cycleRule;
        }

        public String getExecutionTime() {
            return executionTime;
        }

        public void setExecutionTime(String executionTime) {
            this.executionTime = executionTime;
        }
    }

    public static class SceneWeatherEntity {

        private String districtCode;
        private String districtName;
        /**
         * weatherCondition and tempCondition are int codes passed through unchecked; weather is a
         * separate string, and nothing keeps it in step with weatherCondition.
         */
        private int weatherCondition;
        private String weather;
        private int tempCondition;
        /**
         * An int, so only whole values fit: a reading such as 26.5 must be rounded or cut by the
         * caller before setOutdoorTemp.
         */
        private int outdoorTemp;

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

        public int getWeatherCondition() {
            return weatherCondition;
        }

        public void setWeatherCondition(int weatherCondition) {
            this.weatherCondition = weatherCondition;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public int getTempCondition() {
            return tempCondition;
        }

        public void setTempCondition(int tempCondition) {
            this.tempCondition = tempCondition;
        }

        public int getOutdoorTemp() {
            return outdoorTemp;
        }

        public void setOutdoorTemp(int outdoorTemp) {
            this.outdoorTemp = outdoorTemp;
        }
    }

    public static class SceneLocationEntity {

        private String address;
        /**
         * Doubles that read 0.0 when unset, so a location never filled holds 0.0, 0.0 rather than
         * failing.
         */
        private double latitude;
        private double longitude;
        /**
         * An int with no unit stated here; any value, negative included, is accepted.
         */
        private int distance;
        // 0 到达, 1 离开
        private int locationCondition;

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

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        /**
         * Returns the raw int; an unset value reads 0, the same as an explicit 0, and any other
         * number passes through.
         */
        public int getLocationCondition() {
            return locationCondition;
        }

        public void setLocationCondition(int locationCondition) {
            this.locationCondition = locationCondition;
        }
    }
}
