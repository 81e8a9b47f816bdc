/*
 * Maps a battery percentage to one of six battery icon drawables held by the constants below.
 * getImageResLevel accepts only the exact steps 0, 20, 40, 60, 80 and 100, while getImageRes sorts
 * any value into ranges. Both return FORE_LEVEL's icon for input they do not cover.
 */
package com.zalbelix.biz.airkeeper.constant.enumFile;

import com.zalbelix.biz.airkeeper.R;

/**
 * Description : 电池状态图片枚举
 */
public enum BatteryLevel {
    ZERO_LEVEL(R.mipmap.battery_level_0),
    ONE_LEVEL(R.mipmap.battery_level_1),
    TOW_LEVEL(R.mipmap.battery_level_2),
    THREE_LEVEL(R.mipmap.battery_level_3),
    FORE_LEVEL(R.mipmap.battery_level_4),
    FIVE_LEVEL(R.mipmap.battery_level_5);

    /**
     * Drawable id of the icon. setBatteryRes changes it on the single shared constant, so every
     * later lookup sees the new id.
     */
    private int batteryRes;

    public int getBatteryRes() {
        return batteryRes;
    }

    public void setBatteryRes(int batteryRes) {
        this.batteryRes = batteryRes;
    }

    BatteryLevel(int batteryRes) {
        this.batteryRes = batteryRes;
    }

    /**
     * Exact-match lookup, so 50 or 101 hit the default and get FORE_LEVEL's icon.
     */
    public static int getImageResLevel(int level) {
        switch (level) {
            case 0:
                return ZERO_LEVEL.getBatteryRes();
            case 20:
                return ONE_LEVEL.getBatteryRes();
            case 40:
                return TOW_LEVEL.getBatteryRes();
            case 60:
                return THREE_LEVEL.getBatteryRes();
            case 80:
                return FORE_LEVEL.getBatteryRes();
            case 100:
                return FIVE_LEVEL.getBatteryRes();
            default:
                return FORE_LEVEL.getBatteryRes();
        }
    }

    public static int getImageRes(int level) {
        // Ranges are checked in ascending order and each bound is inclusive. For example, 3 gives
        // ZERO_LEVEL, 4 through 20 give ONE_LEVEL, 45 gives THREE_LEVEL, and anything above 100
        // gives FORE_LEVEL.
        if (level < 4)
            return ZERO_LEVEL.getBatteryRes();
        if (level <= 20)
            return ONE_LEVEL.getBatteryRes();
        if (level <= 40)
            return TOW_LEVEL.getBatteryRes();
        if (level <= 60)
            return THREE_LEVEL.getBatteryRes();
        if (level <= 80)
            return FORE_LEVEL.getBatteryRes();
        if (level <= 100)
            return FIVE_LEVEL.getBatteryRes();
        return FORE_LEVEL.getBatteryRes();
    }
}
