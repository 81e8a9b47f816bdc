/*
 * Extends RoomDevice with its ClockBean job list and a public flag, true by default, for showing
 * that list.
 */
package com.zalbelix.biz.airkeeper.pojo;

import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class ClockDevice extends RoomDevice {

    //是否显示定时器列表
    public boolean showClockList = true;
    @Getter
    @Setter
    private List<ClockBean> deviceJobList;

}
