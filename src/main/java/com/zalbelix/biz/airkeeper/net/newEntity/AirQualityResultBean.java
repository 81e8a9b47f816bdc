/*
 * Carries a response with five readings named pm, co2, tvoc, temperature and humidity. Each
 * reading is an AirQuality entry holding a numeric value, a color, a description, a device type
 * and a source device id. The caller reaches a reading through getData and then the matching
 * getter; nothing here computes or checks values.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

public class AirQualityResultBean extends HaierBaseResultBean {

    private AirQualityData data;

    public AirQualityData getData() {
        return data;
    }

    public void setData(AirQualityData data) {
        this.data = data;
    }

    /**
     * Groups the five readings. Each getter returns null if that reading was never set, so an
     * absent reading shows up as null, not as an empty entry.
     */
    public class AirQualityData {
        private AirQuality pm;
        private AirQuality co2;
        private AirQuality tvoc;
        private AirQuality temperature;
        private AirQuality humidity;

        public AirQuality getHumidity() {
            return humidity;
        }

        public void setHumidity(AirQuality humidity) {
            this.humidity = humidity;
        }

        public AirQuality getPm() {
            return pm;
        }

        public void setPm(AirQuality pm) {
            this.pm = pm;
        }

        public AirQuality getCo2() {
            return co2;
        }

        public void setCo2(AirQuality co2) {
            this.co2 = co2;
        }

        public AirQuality getTvoc() {
            return tvoc;
        }

        public void setTvoc(AirQuality tvoc) {
            this.tvoc = tvoc;
        }

        public void setTemperature(AirQuality temperature) {
            this.temperature = temperature;
        }

        public AirQuality getTemperature() {
            return temperature;
        }
    }

    /**
     * One reading. Color and description are strings passed through unchanged, and deviceType with
     * sourceDeviceId identify the device the value came from.
     */
    public class AirQuality {
        private String color;
        private String description;
        private String deviceType;
        private String sourceDeviceId;

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setSourceDeviceId(String sourceDeviceId) {
            this.sourceDeviceId = sourceDeviceId;
        }

        public String getSourceDeviceId() {
            return sourceDeviceId;
        }

        /**
         * A primitive double, so an entry whose value was never set reads 0.0, the same as a
         * genuine zero.
         */
        private double value;

        public void setValue(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
