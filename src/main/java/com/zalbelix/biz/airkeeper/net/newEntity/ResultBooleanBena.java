/*
 * Adds to the base result a primitive boolean data that reads false when never set, the same as an
 * explicit false.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

/**
 * Response whose data is a yes/no answer.
 */
public class ResultBooleanBena extends HaierBaseResultBean {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
