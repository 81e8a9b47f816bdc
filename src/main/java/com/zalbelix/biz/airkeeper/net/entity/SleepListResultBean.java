/*
 * Adds to the base result a data list of SleepListInfo entries; the list is null, not empty, until
 * set.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import com.zalbelix.biz.airkeeper.pojo.SleepListInfo;
import java.util.List;

/**
 * Sleep curves of the user.
 */
public class SleepListResultBean extends HaierBaseResultBean {

    private List<SleepListInfo> data;

    public List<SleepListInfo> getData() {
        return data;
    }

    public void setData(List<SleepListInfo> data) {
        this.data = data;
    }
}
