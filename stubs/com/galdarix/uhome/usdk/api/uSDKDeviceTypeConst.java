// Stand-in for the device SDK's device types (uSDKDeviceTypeConst): looked up by constant name.
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceTypeConst {
    UNKNOWN;

    /**
     * The type with the given constant name, or UNKNOWN when there is none.
     */
    public static uSDKDeviceTypeConst getInstance(String name) {
        for (uSDKDeviceTypeConst type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
