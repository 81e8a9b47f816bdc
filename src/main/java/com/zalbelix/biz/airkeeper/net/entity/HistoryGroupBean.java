/*
 * Models a top-level row of an expandable list that groups HistoryChildBean children under a time
 * value and a phone string. The adapter library's base class holds the children and the expanded
 * state.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HistoryGroupBean extends AbstractExpandableItem<HistoryChildBean> implements MultiItemEntity {
    private long time;
    private String phone;
    public HistoryGroupBean(@NonNull long time,@NonNull String phone){
        this.time = time;
        this.phone = phone;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public long getTime(){
        return time;
    }
    public String getPhone() {
        return phone;
    }

    /**
     * Returns 0 for every group, so all groups share one view type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
