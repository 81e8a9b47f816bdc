/*
 * Wraps a response whose payload is a list of BindDevice entries; getData returns that list by
 * reference, or null if unset.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;

import java.util.List;

public class FindDeviceResultBean extends HaierBaseResultBean {

     private List<BindDevice> data;

    public List<BindDevice> getData() {
        return data;
    }

    public void setData(List<BindDevice> data) {
        this.data = data;
    }
}
