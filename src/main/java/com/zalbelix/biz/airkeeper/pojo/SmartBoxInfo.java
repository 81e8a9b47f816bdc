package com.zalbelix.biz.airkeeper.pojo;

/**
 * One device of the smart box user (snake_case keys as the box sends them).
 */
public class SmartBoxInfo {

    private String device_id;
    private String status;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
