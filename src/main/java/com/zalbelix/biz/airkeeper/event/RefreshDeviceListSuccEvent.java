package com.zalbelix.biz.airkeeper.event;

/**
 * Posted when a device-list refresh has finished. change tells the lists whether the devices
 * differ from what they show, so they redraw only then.
 */
public class RefreshDeviceListSuccEvent {

    private boolean change;

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
