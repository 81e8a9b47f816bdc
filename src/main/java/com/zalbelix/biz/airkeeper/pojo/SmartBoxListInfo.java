/*
 * Wrapper holding a list of SmartBoxInfo entries under the snake_case name user_devices, kept as
 * is by its accessors.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.List;

public class SmartBoxListInfo
{
    private List<SmartBoxInfo> user_devices;

    public List<SmartBoxInfo> getUser_devices() {
        return user_devices;
    }

    public void setUser_devices(List<SmartBoxInfo> user_devices) {
        this.user_devices = user_devices;
    }
}
