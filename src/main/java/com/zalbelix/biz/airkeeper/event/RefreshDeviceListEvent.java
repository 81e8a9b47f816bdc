/*
 * Field-less marker event; it carries no data, only its type.
 */
package com.zalbelix.biz.airkeeper.event;

/**
 * Description : 刷新设备列表
 */

public class RefreshDeviceListEvent {
    public RefreshDeviceListEvent() {
    }
}
