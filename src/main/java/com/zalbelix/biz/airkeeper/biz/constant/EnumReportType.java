/*
 * Kinds of report packet: full, difference-only, or fault.
 */
package com.zalbelix.biz.airkeeper.biz.constant;

/**
 * 上报包类型
 *
 */
public enum EnumReportType {
    FULL,
    DIFFERENCE,
    FAULT;
}
