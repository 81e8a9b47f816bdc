/*
 * Converts a set of weekdays between three forms: a 7-bit mask with Monday as the highest bit (64)
 * down to Sunday as bit 0 (1), a comma-separated string of day numbers 1 to 7, and a display
 * label. Named masks for no day, weekdays, weekend and every day map to fixed labels; any other
 * mask lists its days joined by "、".
 */
package com.zalbelix.biz.airkeeper.utils;

import android.text.TextUtils;

public class RepeatUtils {

    private static final String STR_ONCE = "仅一次";
    private static final String STR_WEEKDAY = "工作日";
    private static final String STR_WEEKEND = "周末";
    private static final String STR_EVERYDAY = "每天";
    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Binary strings are written Monday to Sunday, e.g. "1111100" parses to 124.
     */
    private static final int CODE_ONCE = Integer.parseInt("0000000", 2);
    private static final int CODE_WEEKDAY = Integer.parseInt("1111100", 2);
    private static final int CODE_WEEKEND = Integer.parseInt("0000011", 2);
    private static final int CODE_EVERYDAY = Integer.parseInt("1111111", 2);

    /**
     * 根据daysCode获取dayNumbers字符串
     * @param daysCode 如"0000011"
     * @return 如"6,7"
     */
    public static String getDayNumbersByDaysCode(int daysCode) {
        String dayNumbers = "";
        for (int i = 0; i < 7; i++) {
            // Bit 6 − i holds day i + 1; mask 3 (0000011) sets bits 1 and 0, giving "6,7".
            if ((daysCode & (1 << (6 - i))) > 0) {
                if (!TextUtils.isEmpty(dayNumbers)) dayNumbers += ",";
                int dayNumber = i + 1;
                dayNumbers += dayNumber;
            }
        }
        // No bit set yields "0", which getDaysCodeByDayNumbers reads back as CODE_ONCE because day
        // 0 gives i = -1 and is skipped.
        return TextUtils.isEmpty(dayNumbers) ? "0" : dayNumbers;
    }

    /**
     * 根据dayNumbers字符串获取daysCode
     * @param dayNumbers 如"6,7"
     * @return 如"0000011"
     */
    public static int getDaysCodeByDayNumbers(String dayNumbers) {
        if (TextUtils.isEmpty(dayNumbers)) return CODE_ONCE;
        int daysCode = 0;
        String[] dayNumbersArr = dayNumbers.split(",");
        for (String dayNumber : dayNumbersArr) {
            // A part that is not an integer makes Integer.valueOf throw NumberFormatException.
            // Trace for "6,7": 1<<1 | 1<<0 = 3.
            int i = Integer.valueOf(dayNumber) - 1;
            if (i >= 0) daysCode |= 1 << (6 - i);
        }
        return daysCode;
    }

    /**
     * 根据daysCode获取Str表示
     * @param daysCode 如"0000011"
     * @return 如"周六、周日" 或 "每天"
     */
    public static String getDaysStrByDaysCode(int daysCode) {
        String daysStr = "";
        if (CODE_ONCE == daysCode) {
            daysStr = STR_ONCE;
        }
        else if (CODE_WEEKDAY == daysCode) {
            daysStr = STR_WEEKDAY;
        }
        else if (CODE_WEEKEND == daysCode) {
            daysStr = STR_WEEKEND;
        }
        else if (CODE_EVERYDAY == daysCode) {
            daysStr = STR_EVERYDAY;
        }
        else {
            // Example: mask 80 (1010000) gives DAYS[0] and DAYS[2] joined by "、".
            for (int j = 0; j < DAYS.length; j++) {
                if ((daysCode & (1 << (DAYS.length - 1 - j))) > 0) {
                    if (!TextUtils.isEmpty(daysStr)) daysStr += "、";
                    daysStr += DAYS[j];
                }
            }
        }
        return daysStr;
    }

    /**
     * 根据dayNumbers获取Str表示
     */
    public static String getDaysStrByDayNumbers(String dayNumbers) {
        // Empty input gives an empty label here, whereas "0" gives STR_ONCE.
        if (TextUtils.isEmpty(dayNumbers)) return "";
        return getDaysStrByDaysCode(getDaysCodeByDayNumbers(dayNumbers));
    }
}
