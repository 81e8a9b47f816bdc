/*
 * Wraps a response whose payload maps string keys to RoomDevice lists. The map is returned by
 * reference, and the map itself or any lookup in it may be null.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.List;
import java.util.Map;

public class GetE28ByDeviceCode extends HaierBaseResultBean {
    private Map<String, List<RoomDevice>> data;

    public Map<String, List<RoomDevice>> getData() {
        return data;
    }

    public void setData(Map<String, List<RoomDevice>> data) {
        this.data = data;
    }
}
