/*
 * Wraps a pushed state change in a data object that holds the device id and its new state, both
 * strings.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * State change pushed for one smart box device.
 */
public class SmartBoxDeviceStateMessage {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Field names keep the snake_case keys, so a field-name-based JSON mapping matches them
         * without annotations.
         */
        private String device_id;
        private String state;

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
