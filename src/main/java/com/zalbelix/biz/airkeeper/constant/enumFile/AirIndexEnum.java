package com.zalbelix.biz.airkeeper.constant.enumFile;

/**
 * The five readings of an air guard. name is what the device stores as its chosen index
 * (DeviceInfo.airIndex, sent with updateShow), desc and unit are shown beside the value.
 */
public enum AirIndexEnum {
    Temperature("temperature", "温度", "℃"),
    Humidity("humidity", "湿度", "%"),
    Pmvalue("pmValue", "PM2.5", "μg/m³"),
    Carbondioxide("carbonDioxide", "CO2", "ppm"),
    Tvoc("tVoc", "TVOC", "mg/m³");

    private final String name;
    private final String desc;
    private final String unit;

    AirIndexEnum(String name, String desc, String unit) {
        this.name = name;
        this.desc = desc;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * The index of that name; a device that has chosen none (or an unknown one) shows PM2.5.
     */
    public static AirIndexEnum getTypeByName(String name) {
        for (AirIndexEnum index : values()) {
            if (index.name.equals(name)) {
                return index;
            }
        }
        return Pmvalue;
    }
}
