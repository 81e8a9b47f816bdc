/*
 * Chooses whether a control targets an indoor module, an outdoor unit or the whole system.
 */
package com.zalbelix.biz.airkeeper.biz.constant;

/**
 * 根据控制模块类型来控制对应的外机、房间控制模块
 */
public enum EnumModuleType {
    INNER,
    OUTTER,
    SYSTEM;//系统
}
