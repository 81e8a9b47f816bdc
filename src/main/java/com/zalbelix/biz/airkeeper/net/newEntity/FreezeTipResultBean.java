package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

/**
 * Whether the anti-freeze tip is to be shown.
 */
public class FreezeTipResultBean extends HaierBaseResultBean {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
