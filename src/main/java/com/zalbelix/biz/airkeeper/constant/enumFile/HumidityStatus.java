/*
 * Two values for humidity status: Auto or Manual.
 */
package com.zalbelix.biz.airkeeper.constant.enumFile;

public enum HumidityStatus {
    Auto,
    Manual
}
