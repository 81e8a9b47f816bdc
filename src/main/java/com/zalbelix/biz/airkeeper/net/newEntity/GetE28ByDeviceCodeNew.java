/*
 * Wraps a response whose payload maps string keys to DeviceInfo lists. The map is returned by
 * reference, and the map itself or any lookup in it may be null.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;

import java.util.List;
import java.util.Map;

public class GetE28ByDeviceCodeNew extends HaierBaseResultBean {
    private Map<String, List<DeviceInfo>> data;

    public Map<String, List<DeviceInfo>> getData() {
        return data;
    }

    public void setData(Map<String, List<DeviceInfo>> data) {
        this.data = data;
    }
}
