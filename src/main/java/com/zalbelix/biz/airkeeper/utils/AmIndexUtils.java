/*
 * Turns one sensor reading into an AirIndexItem. Each get...Index formats the number for display
 * and picks a grade word from fixed bounds. colorOf maps that word to one of three colours, and
 * the item also carries the reading's enum and picture. The grade always comes from the unrounded
 * reading, so the shown value and the grade can differ at a bound: a CO2 reading of 1000.4 shows
 * "1000" but grades "略高". Items cannot be changed once built.
 */
package com.zalbelix.biz.airkeeper.utils;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.constant.enumFile.AirIndexEnum;
import com.zalbelix.biz.airkeeper.module.control.DeviceAmActivity;

import java.text.DecimalFormat;

/**
 * Grades the readings of an air guard. Each get...Index gives the value as text, a grade word,
 * its colour (for AmIndexView) and the picture of the index.
 */
public class AmIndexUtils {

    /**
     * Colours are hex strings, and colorOf returns only COLOR_GOOD, COLOR_MIDDLE or COLOR_BAD.
     */
    public static final String COLOR_GOOD = "#3CC37A";
    public static final String COLOR_MIDDLE = "#FFB400";
    public static final String COLOR_BAD = "#F55B4B";

    /**
     * The words and bounds of DeviceAmActivity's detail rows; the colour follows the word.
     */
    private static String colorOf(String desc) {
        // Any word not listed here falls to COLOR_BAD. That includes "较低", "非常干燥", "较高", "超高" and
        // any other word that getPm25Index returns.
        switch (desc) {
            case "优": case "良": case "适宜": case "正常": return COLOR_GOOD;
            case "略低": case "略高": case "干燥": case "潮湿": case "轻度": return COLOR_MIDDLE;
            default: return COLOR_BAD;
        }
    }

    public static AirIndexItem getTempIndex(double temp) {
        String value = new DecimalFormat("0.#").format(temp);
        // Each bound belongs to the grade above it. For example, 25.36 is not below 23 but is
        // below 26.5, so it grades "适宜" and gets the good colour, and its text is "25.4"; a
        // reading of 25.0 shows as "25".
        String desc = temp<20?"较低":(temp<23?"略低":(temp<26.5?"适宜":(temp<28?"略高":"较高")));
        return new AirIndexItem(AirIndexEnum.Temperature, value, desc, colorOf(desc), R.mipmap.airquality_temp_tip);
    }

    public static AirIndexItem getHumidityIndex(double humidity) {
        String value = String.valueOf(Math.round(humidity));
        // Math.round rounds half up, so 45.5 shows as "46"; a reading of 85 or more is "非常潮湿" and
        // gets the bad colour.
        String desc = humidity<20?"非常干燥":(humidity<40?"干燥":(humidity<60?"适宜":(humidity<85?"潮湿":"非常潮湿")));
        return new AirIndexItem(AirIndexEnum.Humidity, value, desc, colorOf(desc), R.mipmap.airquality_moisture_tip);
    }

    public static AirIndexItem getPm25Index(float pm25) {
        String value = String.valueOf(Math.round(pm25));
        String desc = DeviceAmActivity.getPm25Index(pm25);
        return new AirIndexItem(AirIndexEnum.Pmvalue, value, desc, colorOf(desc), R.mipmap.airquality_pm25_tip);
    }

    public static AirIndexItem getCo2Index(float co2) {
        String value = String.valueOf(Math.round(co2));
        // Here each bound belongs to the grade below it: exactly 1000 is "正常" and exactly 2000 is
        // "略高".
        String desc = co2<=1000?"正常":(co2<=2000?"略高":(co2<=3000?"较高":"超高"));
        return new AirIndexItem(AirIndexEnum.Carbondioxide, value, desc, colorOf(desc), R.mipmap.airquality_co2_tip);
    }

    public static AirIndexItem getTvocMgIndex(float tvoc) {
        String value = new DecimalFormat("0.00").format(tvoc);
        // Always shows two decimals: 0.3 shows "0.30" and grades "优", while 0.31 grades "良".
        String desc = tvoc<=0.3?"优":(tvoc<=1?"良":(tvoc<=3?"略高":(tvoc<=10?"较高":"超高")));
        return new AirIndexItem(AirIndexEnum.Tvoc, value, desc, colorOf(desc), R.mipmap.airquality_tvoc_tip);
    }

    /**
     * One graded reading.
     */
    public static class AirIndexItem {
        private final AirIndexEnum mAirIndexEnum;
        private final String valueStr;
        private final String indexDesc;
        private final String color;
        private final int indexBgRes;

        public AirIndexItem(AirIndexEnum airIndexEnum, String valueStr, String indexDesc, String color, int indexBgRes) {
            this.mAirIndexEnum = airIndexEnum;
            this.valueStr = valueStr;
            this.indexDesc = indexDesc;
            this.color = color;
            this.indexBgRes = indexBgRes;
        }

        public AirIndexEnum getmAirIndexEnum() {
            return mAirIndexEnum;
        }

        public String getValueStr() {
            return valueStr;
        }

        public String getIndexDesc() {
            return indexDesc;
        }

        public String getColor() {
            return color;
        }

        public int getIndexBgRes() {
            return indexBgRes;
        }
    }
}
