/*
 * Wraps a response carrying one CustomScenesInfo payload, returned by getData exactly as stored,
 * or null when never set.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo;

//场景详情
public class CustomScenesBean extends HaierBaseResultBean {

    private CustomScenesInfo data;

    public CustomScenesInfo getData() {
        return data;
    }

    public void setData(CustomScenesInfo data) {
        this.data = data;
    }
}
