/*
 * Wraps a response whose payload is a list of RoomDevice entries; getData returns that list by
 * reference, or null if unset.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.List;

public class GetAllTwoToOneByDeviceCode extends HaierBaseResultBean {

    private List<RoomDevice> data;

    public List<RoomDevice> getData() {
        return data;
    }

    public void setData(List<RoomDevice> data) {
        this.data = data;
    }
}
