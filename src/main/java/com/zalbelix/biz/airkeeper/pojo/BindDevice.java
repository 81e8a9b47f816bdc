/*
 * Extends RoomDevice with a parent id, a bind flag and private copies of SpaceInfo entries that
 * are searched by space id.
 */
package com.zalbelix.biz.airkeeper.pojo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BindDevice extends RoomDevice {
    private String parentId;
    //绑定标志位：0/0：L0子设备 1/0：L1子设备有子设备  1/1：L1子设备  0/1：L0有子设备
    private int bindFlag;
    //针对L1层设备的情况处理
    private List<SpaceInfo> spaceInfos;

    /**
     * Stores a clone of each item in a new list, so later edits to the caller's list or its items
     * do not reach this device.
     */
    public void setSpaceInfos(List<SpaceInfo> spaceInfos) {
        this.spaceInfos = new ArrayList<>();
        for (SpaceInfo spaceInfo : spaceInfos) {
            this.spaceInfos.add(spaceInfo.clone());
        }
    }

    public SpaceInfo getSpaceInfoById() {
        return getSpaceInfoById(getSpaceId());
    }

    public SpaceInfo getSpaceInfoById(String spaceId) {
        for (SpaceInfo item : spaceInfos) {
            if (TextUtils.equals(item.getSpaceId(), spaceId)) {
                return item;
            }
        }
        // A miss returns a fresh empty SpaceInfo, never null.
        return new SpaceInfo();
    }
}
