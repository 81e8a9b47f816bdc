/*
 * Adds to the base result a data list of SpaceInfo entries, null until set; RoomListResultBean has
 * the same single field and type.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import java.util.List;

/**
 * The user's spaces, each with its rooms and devices.
 */
public class HomeDeviceListBean extends HaierBaseResultBean {

    private List<SpaceInfo> data;

    public List<SpaceInfo> getData() {
        return data;
    }

    public void setData(List<SpaceInfo> data) {
        this.data = data;
    }
}
