/*
 * Wraps a response whose payload is a list of ClockBean jobs, returned by reference, or null if
 * unset.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

import java.util.List;

public class GetClockListResultBean extends HaierBaseResultBean {

    private List<ClockBean> data;

    public List<ClockBean> getData() {
        return data;
    }

    public void setData(List<ClockBean> data) {
        this.data = data;
    }
}
