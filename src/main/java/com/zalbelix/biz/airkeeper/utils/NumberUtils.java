/*
 * Small numeric and time helpers: rounded decimal division, splitting a formatted temperature into
 * whole and fractional parts, parsing and comparing "HH:mm" strings, and testing a "NO" flag.
 */
package com.zalbelix.biz.airkeeper.utils;

import com.blankj.utilcode.util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class NumberUtils {


    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the short decimal form, so 0.1 stays exactly 0.1.
        // Example: div(2, 3, 2) rounds 0.666… half up to 0.67; a v2 of 0 makes divide throw
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String[] getTepStrArr(Double temp) {
        // The US symbols keep '.' as separator in every locale, so the split works: 23.0 gives
        // ["23","0"], -3.2 gives ["-3","2"].
        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));//构造方法的字符格式这里如果小数不足1位,会以0补足.
        return decimalFormat.format(temp).split("\\.");

    }

    /**
     * Puts hour and minute on a fixed date so only time of day matters. Empty text or text without
     * ':' returns the current time, and a non-numeric part makes parseInt throw
     * NumberFormatException.
     */
    public static Calendar getTime(String temp) {
        Calendar calendar = Calendar.getInstance();
        if (StringUtils.isEmpty(temp)) {
            return calendar;
        }
        String[] tempStr = temp.split(":");
        if (tempStr.length <= 1) {
            return calendar;
        }
        calendar.set(2019, 1, 1, Integer.parseInt(tempStr[0]), Integer.parseInt(tempStr[1]));
        return calendar;
    }

    public static boolean compareTime(String time1, String time2) {
        Calendar tempCal1 = getTime(time1);
        Calendar tempCal2 = getTime(time2);
        // True only when time1 is later, e.g. "09:30" against "08:45".
        return tempCal1.getTimeInMillis() > tempCal2.getTimeInMillis();
    }

    /**
     * 值为"NO"时返回true
     */
    public static boolean getStatus(String value) {
      // A null value gives false, since equals is called on the literal.
      return    "NO".equals(value);
    }
}
