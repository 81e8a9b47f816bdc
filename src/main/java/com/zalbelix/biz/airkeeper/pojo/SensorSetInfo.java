/*
 * Holds one choice of the report-interval list: the text shown, the duration kept as a string, and
 * a selected flag for the list screen.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * One report-interval choice of the humidity sensor (read from sensor_set.json).
 */
public class SensorSetInfo {

    private String desc;
    private String duration;
    private boolean selected;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * A plain field; nothing here makes sure that only one choice is selected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
