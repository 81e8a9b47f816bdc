/*
 * Wraps a response carrying one AILinkageInfo payload, returned by getData exactly as stored, or
 * null when never set.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.AILinkageInfo;

public class AILinkageBean extends HaierBaseResultBean {

    private AILinkageInfo data;

    public AILinkageInfo getData() {
        return data;
    }

    public void setData(AILinkageInfo data) {
        this.data = data;
    }
}
