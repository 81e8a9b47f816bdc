/*
 * Holds three enums for the sleep scene: two plain lists of measured quantities and StatusEnum,
 * which pairs an int code with a label. CheckDevEnum holds the five ExeDevEnum values plus WIND
 * and a combined CO2_TVOC_PM25 entry.
 */
package com.zalbelix.biz.airkeeper.module.scenes.sleep;

public class SlpDevEnum {

    public enum ExeDevEnum {
        TEMP,HUMI,PM25,CO2,TVOC
    }

    public enum CheckDevEnum {
        TEMP,HUMI,WIND,PM25,CO2,TVOC,CO2_TVOC_PM25
    }

    public enum StatusEnum{
        TUIJIAN(0, "推荐"),
        ZIDINGYI(1, "自定义"),
        GUANBI(2, "关闭");

        int code;
        String name;


        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        StatusEnum(int code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * Linear search by code; a code that matches nothing, such as 5, falls back to TUIJIAN, so
         * this method never returns null.
         */
        public static StatusEnum fromTypeName(int code) {
            for (StatusEnum deviceTypeEnum : StatusEnum.values()) {
                if (code ==deviceTypeEnum.getCode()) {
                    return deviceTypeEnum;
                }
            }
            return TUIJIAN;
        }
    }

}
