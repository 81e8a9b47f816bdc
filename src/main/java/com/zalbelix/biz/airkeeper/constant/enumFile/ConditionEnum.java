/*
 * Condition types, each with a numeric code and a Chinese display label. getModeByValue turns a
 * stored code back into its constant.
 */
package com.zalbelix.biz.airkeeper.constant.enumFile;

/**
 * Description : 监测条件类型
 */
public enum ConditionEnum {
    TEMP(1, "设定温度"),
    TEMP_INDOOR(16, "室内温度"),
    HUM(2, "湿度"),
    PM(3, "PM2.5"),
    CO2(4, "CO2"),
    T_VOC(5, "tVOC"),
    JIA(6, "甲醛"),
    OPEN(7, "开关"),
    WIND(8, "风速"),
    MODE(9, "模式");

    private int value; //条件类型 温湿度 风速等

    private String name;

    ConditionEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Linear scan by code. The codes are all distinct, so the first hit is the only one. An
     * unknown code, such as 0 or 10, yields TEMP rather than null.
     */
    public static ConditionEnum getModeByValue(int value) {

        for (int i = 0, length = ConditionEnum.values().length; i < length; i++)
            if (ConditionEnum.values()[i].getValue() == value)
                return ConditionEnum.values()[i];//得到关联的条件枚举

        return TEMP;// 默认返回设定温度
    }
}
