/*
 * Request body holding a list of BindDevice entries; the list is stored and returned by reference
 * and stays null until set.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.pojo.BindDevice;

import java.util.List;

public class BindDevRequestBean {
   List<BindDevice> deviceBindDtoList;

    public List<BindDevice> getDeviceBindDtoList() {
        return deviceBindDtoList;
    }

    public void setDeviceBindDtoList(List<BindDevice> deviceBindDtoList) {
        this.deviceBindDtoList = deviceBindDtoList;
    }
}
