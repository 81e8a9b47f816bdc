// Stand-in for the device SDK's scanned-device info holder (search.a.b, its obfuscated name kept as the
// callers use it): BLE MAC, BLE name, Wi-Fi MAC, device id, type, config type, middle type, and whether
// the device binds itself; read by scanner.ConfigurableDevice.
package com.galdarix.uhome.search.a;

import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;

import java.io.Serializable;

public class b implements Serializable {
    private final String bleMac;
    private final String bleName;
    private final String wifiMac;
    private final String devId;
    private final uSDKDeviceTypeConst type;
    private final int configType;
    private final int middleType;
    private final boolean deviceBinds;

    public b(String bleMac, String bleName, String wifiMac, String devId, uSDKDeviceTypeConst type,
             int configType, int middleType, boolean deviceBinds) {
        this.bleMac = bleMac;
        this.bleName = bleName;
        this.wifiMac = wifiMac;
        this.devId = devId;
        this.type = type;
        this.configType = configType;
        this.middleType = middleType;
        this.deviceBinds = deviceBinds;
    }

    /** BLE MAC. */
    public String a() {
        return bleMac;
    }

    /** BLE name. */
    public String b() {
        return bleName;
    }

    /** Wi-Fi MAC. */
    public String c() {
        return wifiMac;
    }

    /** Device id. */
    public String d() {
        return devId;
    }

    /** Device type. */
    public uSDKDeviceTypeConst e() {
        return type;
    }

    /** Config type. */
    public int f() {
        return configType;
    }

    /** Middle type. */
    public int g() {
        return middleType;
    }

    /** True when the device binds itself, false when the phone binds it. */
    public boolean h() {
        return deviceBinds;
    }
}
