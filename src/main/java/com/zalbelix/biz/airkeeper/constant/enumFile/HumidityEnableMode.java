/*
 * Two values, Disable and Enable, for the humidity enable setting.
 */
package com.zalbelix.biz.airkeeper.constant.enumFile;

public enum HumidityEnableMode {
    Disable,
    Enable
}
