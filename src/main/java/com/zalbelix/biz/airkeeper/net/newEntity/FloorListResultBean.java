/*
 * Wraps a response whose payload is a list of ClockDevice entries; getData returns that list by
 * reference, or null if unset.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.ClockDevice;

import java.util.List;

public class FloorListResultBean extends HaierBaseResultBean {

    private List<ClockDevice> data;

    public List<ClockDevice> getData() {
        return data;
    }

    public void setData(List<ClockDevice> data) {
        this.data = data;
    }
}
