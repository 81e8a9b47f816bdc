// Stand-in for the device SDK's log levels (uSDKLogLevelConst).
package com.galdarix.uhome.usdk.api;

public enum uSDKLogLevelConst {
    USDK_LOG_WARN
}
