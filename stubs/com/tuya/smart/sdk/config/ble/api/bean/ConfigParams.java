// Stand-in for Tuya's BLE Wi-Fi pairing parameters (ConfigParams), built by ConfigParamsBuilder: the
// scanned device, its auth key and random, the pairing token and the router SSID and password.
package com.tuya.smart.sdk.config.ble.api.bean;

public class ConfigParams {
    BLEScanBean scanBean;
    String authKey;
    String random;
    String token;
    String ssid;
    String password;

    ConfigParams() {
    }

    public BLEScanBean getScanBean() {
        return scanBean;
    }

    public String getToken() {
        return token;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
