/*
 * Read-only view over one scanned device record held in a single field. Every getter first checks
 * that field for null and then falls back to a default: null for the string getters, 0 for the two
 * int getters, UNKNOWN for the type and PHONE for the bind type.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.uhome.search.a.b;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;

import java.io.Serializable;

public class ConfigurableDevice implements Serializable {
    protected ConfigurableDevice(b deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public boolean isConfigurable() {
        return true;
    }

    public String getBleMac() {
        return deviceInfo == null ? null : deviceInfo.a();
    }

    public String getBleName() {
        return deviceInfo == null ? null : deviceInfo.b();
    }

    public String getWifiMac() {
        return deviceInfo == null ? null : deviceInfo.c();
    }

    public String getDevId() {
        return deviceInfo == null ? null : deviceInfo.d();
    }

    public uSDKDeviceTypeConst getType() {
        // The record's enum value is mapped across by its constant name through getInstance, not
        // by ordinal.
        return deviceInfo == null ? uSDKDeviceTypeConst.UNKNOWN : uSDKDeviceTypeConst.getInstance(deviceInfo.e().name());
    }

    public int getMiddleType() {
        return deviceInfo == null? 0 : deviceInfo.g();
    }

    public int getConfigType() {
        return deviceInfo == null ? 0 : deviceInfo.f();
    }


    public BindType getBindType() {
        if (deviceInfo == null) {
            return BindType.PHONE;
        }

        return deviceInfo.h() ? BindType.DEVICE : BindType.PHONE;
    }

    private b deviceInfo;
}
