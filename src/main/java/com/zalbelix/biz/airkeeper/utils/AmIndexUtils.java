package com.zalbelix.biz.airkeeper.utils;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.constant.enumFile.AirIndexEnum;

import java.text.DecimalFormat;

/**
 * Grades the readings of an air guard. Each get...Index gives the value as text, a grade word,
 * its colour (for AmIndexView) and the picture of the index.
 */
public class AmIndexUtils {

    public static final String COLOR_GOOD = "#3CC37A";
    public static final String COLOR_MIDDLE = "#FFB400";
    public static final String COLOR_BAD = "#F55B4B";

    /**
     * 温度：低于18℃偏冷，18-26℃舒适，高于26℃偏热
     */
    public static AirIndexItem getTempIndex(double temp) {
        String value = new DecimalFormat("0.#").format(temp);
        if (temp < 18) {
            return new AirIndexItem(AirIndexEnum.Temperature, value, "偏冷", COLOR_MIDDLE, R.mipmap.airquality_temp_tip);
        } else if (temp <= 26) {
            return new AirIndexItem(AirIndexEnum.Temperature, value, "舒适", COLOR_GOOD, R.mipmap.airquality_temp_tip);
        }
        return new AirIndexItem(AirIndexEnum.Temperature, value, "偏热", COLOR_BAD, R.mipmap.airquality_temp_tip);
    }

    /**
     * 湿度：低于30%干燥，30-70%舒适，高于70%潮湿
     */
    public static AirIndexItem getHumidityIndex(double humidity) {
        String value = String.valueOf(Math.round(humidity));
        if (humidity < 30) {
            return new AirIndexItem(AirIndexEnum.Humidity, value, "干燥", COLOR_MIDDLE, R.mipmap.airquality_moisture_tip);
        } else if (humidity <= 70) {
            return new AirIndexItem(AirIndexEnum.Humidity, value, "舒适", COLOR_GOOD, R.mipmap.airquality_moisture_tip);
        }
        return new AirIndexItem(AirIndexEnum.Humidity, value, "潮湿", COLOR_BAD, R.mipmap.airquality_moisture_tip);
    }

    /**
     * PM2.5（μg/m³）：0-35优，36-75良，76-115轻度污染，116-150中度污染，150以上重度污染
     */
    public static AirIndexItem getPm25Index(float pm25) {
        String value = String.valueOf(Math.round(pm25));
        if (pm25 <= 35) {
            return new AirIndexItem(AirIndexEnum.Pmvalue, value, "优", COLOR_GOOD, R.mipmap.airquality_pm25_tip);
        } else if (pm25 <= 75) {
            return new AirIndexItem(AirIndexEnum.Pmvalue, value, "良", COLOR_GOOD, R.mipmap.airquality_pm25_tip);
        } else if (pm25 <= 115) {
            return new AirIndexItem(AirIndexEnum.Pmvalue, value, "轻度污染", COLOR_MIDDLE, R.mipmap.airquality_pm25_tip);
        } else if (pm25 <= 150) {
            return new AirIndexItem(AirIndexEnum.Pmvalue, value, "中度污染", COLOR_BAD, R.mipmap.airquality_pm25_tip);
        }
        return new AirIndexItem(AirIndexEnum.Pmvalue, value, "重度污染", COLOR_BAD, R.mipmap.airquality_pm25_tip);
    }

    /**
     * CO2（ppm）：1000以内优，1000-2000良，2000以上差
     */
    public static AirIndexItem getCo2Index(float co2) {
        String value = String.valueOf(Math.round(co2));
        if (co2 <= 1000) {
            return new AirIndexItem(AirIndexEnum.Carbondioxide, value, "优", COLOR_GOOD, R.mipmap.airquality_co2_tip);
        } else if (co2 <= 2000) {
            return new AirIndexItem(AirIndexEnum.Carbondioxide, value, "良", COLOR_MIDDLE, R.mipmap.airquality_co2_tip);
        }
        return new AirIndexItem(AirIndexEnum.Carbondioxide, value, "差", COLOR_BAD, R.mipmap.airquality_co2_tip);
    }

    /**
     * TVOC（mg/m³）：0.6以内优，0.6-1.2良，1.2以上差
     */
    public static AirIndexItem getTvocMgIndex(float tvoc) {
        String value = new DecimalFormat("0.00").format(tvoc);
        if (tvoc <= 0.6f) {
            return new AirIndexItem(AirIndexEnum.Tvoc, value, "优", COLOR_GOOD, R.mipmap.airquality_tvoc_tip);
        } else if (tvoc <= 1.2f) {
            return new AirIndexItem(AirIndexEnum.Tvoc, value, "良", COLOR_MIDDLE, R.mipmap.airquality_tvoc_tip);
        }
        return new AirIndexItem(AirIndexEnum.Tvoc, value, "差", COLOR_BAD, R.mipmap.airquality_tvoc_tip);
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
