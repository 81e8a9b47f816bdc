/*
 * Detection kinds, looked up by their constant name.
 */
package com.zalbelix.biz.airkeeper.constant.enumFile;

import android.text.TextUtils;

/**
 * Description : 监测类型
 */
public enum DetectionTypeEnum {
    TEMP,
    HUM,
    WIND,
    PM25,
    CO2,
    TVOC,
    SWITCH,
    ;

    /**
     * TextUtils.equals accepts null, and matching is case-sensitive. A null or unmatched name,
     * e.g. "temp", returns TEMP.
     */
    public static DetectionTypeEnum getTypeByName(String name) {

        for (DetectionTypeEnum detectionTypeEnum : DetectionTypeEnum.values())
            if (TextUtils.equals(detectionTypeEnum.name(), name))
                return detectionTypeEnum;//得到类型枚举
        return TEMP;// 默认返回TEMP
    }

}
