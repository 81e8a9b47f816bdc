/*
 * Wraps a response carrying one RoomInfo payload, returned by getData exactly as stored, or null
 * when never set.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;

public class AddRoomResultBean extends HaierBaseResultBean {
    private RoomInfo data;

    public RoomInfo getData() {
        return data;
    }

    public void setData(RoomInfo data) {
        this.data = data;
    }
}
