/*
 * Wraps a response carrying one DeviceInfo payload; getData returns it as stored, or null if
 * unset.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;

public class WaterBeanNew extends HaierBaseResultBean {
    private DeviceInfo data;

    public void setData(DeviceInfo data) {
        this.data = data;
    }

    public DeviceInfo getData() {
        return data;
    }

}
