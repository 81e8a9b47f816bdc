/*
 * Wraps a response carrying one SpaceInfo payload; getData returns it as stored, or null if unset.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;

public class SpaceDetailResultBean extends HaierBaseResultBean {
    private SpaceInfo data;

    public SpaceInfo getData() {
        return data;
    }

    public void setData(SpaceInfo data) {
        this.data = data;
    }
}
