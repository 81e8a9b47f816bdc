/*
 * Holds the current weather of one area as returned: temperature, weather text and wind parts as
 * strings, and humidity as an int.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * Current weather of a district.
 */
public class WeatherInfo {

    private String areaName;
    /**
     * A string, so any unit or sign comes through as the server wrote it, and callers parse it if
     * they need a number.
     */
    private String temperature;
    private String weatherPhenomena;
    /**
     * An int, unlike the other values; an unset or absent humidity reads 0, which cannot be told
     * apart from a real zero.
     */
    private int humidity;
    private String windDirection;
    private String windPower;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeatherPhenomena() {
        return weatherPhenomena;
    }

    public void setWeatherPhenomena(String weatherPhenomena) {
        this.weatherPhenomena = weatherPhenomena;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindPower() {
        return windPower;
    }

    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }
}
