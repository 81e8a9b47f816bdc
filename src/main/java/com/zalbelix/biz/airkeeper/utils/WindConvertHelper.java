package com.zalbelix.biz.airkeeper.utils;

import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.enumFile.WindSpeedMode;

/**
 * Converts between the wind-speed bar (TouchImageViewNew and the wind SeekBars: positions 0..14)
 * and the device's wind level. The bar is cut into equal bands, one per level of the device's
 * wind speed mode: Three_Stage has LOW, MID, HIGH; Five_Stage first..fifth; Seven_Stage (and a
 * device without a mode) first..seventh.
 */
public class WindConvertHelper {

    /**
     * Positions of the bar: 0..MAX_SPEED.
     */
    public static final int MAX_SPEED = 14;
    private static final int POSITIONS = MAX_SPEED + 1;

    private static final ModeUtils.WINDLEVEL[] THREE = {
            ModeUtils.WINDLEVEL.LOW, ModeUtils.WINDLEVEL.MID, ModeUtils.WINDLEVEL.HIGH};
    private static final ModeUtils.WINDLEVEL[] FIVE = {
            ModeUtils.WINDLEVEL.first, ModeUtils.WINDLEVEL.second, ModeUtils.WINDLEVEL.third,
            ModeUtils.WINDLEVEL.forth, ModeUtils.WINDLEVEL.fifth};
    private static final ModeUtils.WINDLEVEL[] SEVEN = {
            ModeUtils.WINDLEVEL.first, ModeUtils.WINDLEVEL.second, ModeUtils.WINDLEVEL.third,
            ModeUtils.WINDLEVEL.forth, ModeUtils.WINDLEVEL.fifth, ModeUtils.WINDLEVEL.sixth,
            ModeUtils.WINDLEVEL.seventh};

    /**
     * The level whose band holds the bar position; positions outside 0..14 count as the nearest
     * end. Example, Three_Stage: 0-4 LOW, 5-9 MID, 10-14 HIGH.
     */
    public static ModeUtils.WINDLEVEL getWindLevel(int speed, String windSpeedMode) {
        ModeUtils.WINDLEVEL[] levels = levelsOf(windSpeedMode);
        int position = Math.max(0, Math.min(MAX_SPEED, speed));
        int index = Math.min(levels.length - 1, position * levels.length / POSITIONS);
        return levels[index];
    }

    /**
     * The bar position that shows the level: the top of its band (Three_Stage: LOW 4, MID 9,
     * HIGH 14). A level of the other kind is placed at its equivalent (LOW at the first gear, MID
     * in the middle, HIGH at the top; a gear beyond the mode's count at the top); AUTO at the
     * first band.
     */
    public static int getWindSpeed(ModeUtils.WINDLEVEL windLevel, String windSpeedMode) {
        ModeUtils.WINDLEVEL[] levels = levelsOf(windSpeedMode);
        int index = indexOf(windLevel, levels);
        return (int) Math.ceil((index + 1) * POSITIONS / (double) levels.length) - 1;
    }

    private static int indexOf(ModeUtils.WINDLEVEL windLevel, ModeUtils.WINDLEVEL[] levels) {
        for (int i = 0; i < levels.length; i++) {
            if (levels[i] == windLevel) {
                return i;
            }
        }
        if (windLevel == null) {
            return 0;
        }
        switch (windLevel) {
            case LOW:
                return 0;
            case MID:
                return levels.length / 2;
            case HIGH:
                return levels.length - 1;
            case AUTO:
                return 0;
            default:
                for (int i = 0; i < SEVEN.length; i++) {
                    if (SEVEN[i] == windLevel) {
                        return Math.min(i, levels.length - 1);
                    }
                }
                return 0;
        }
    }

    private static ModeUtils.WINDLEVEL[] levelsOf(String windSpeedMode) {
        if (WindSpeedMode.Three_Stage.name().equals(windSpeedMode)) {
            return THREE;
        }
        if (WindSpeedMode.Five_Stage.name().equals(windSpeedMode)) {
            return FIVE;
        }
        return SEVEN;
    }
}
