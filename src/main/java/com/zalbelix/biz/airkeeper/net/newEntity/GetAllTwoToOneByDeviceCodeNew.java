package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import java.util.List;

/**
 * Same as GetAllTwoToOneByDeviceCode, but with DeviceInfo entries. Null until set.
 */
public class GetAllTwoToOneByDeviceCodeNew extends HaierBaseResultBean {

    private List<DeviceInfo> data;

    public List<DeviceInfo> getData() {
        return data;
    }

    public void setData(List<DeviceInfo> data) {
        this.data = data;
    }
}
