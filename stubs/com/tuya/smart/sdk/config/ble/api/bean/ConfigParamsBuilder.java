// Stand-in for Tuya's builder of BLE Wi-Fi pairing parameters (ConfigParamsBuilder).
package com.tuya.smart.sdk.config.ble.api.bean;

public class ConfigParamsBuilder {
    private final ConfigParams params = new ConfigParams();

    public ConfigParamsBuilder scanBean(BLEScanBean scanBean) {
        params.scanBean = scanBean;
        return this;
    }

    public ConfigParamsBuilder authKey(String authKey) {
        params.authKey = authKey;
        return this;
    }

    public ConfigParamsBuilder random(String random) {
        params.random = random;
        return this;
    }

    public ConfigParamsBuilder token(String token) {
        params.token = token;
        return this;
    }

    public ConfigParamsBuilder ssid(String ssid) {
        params.ssid = ssid;
        return this;
    }

    public ConfigParamsBuilder password(String password) {
        params.password = password;
        return this;
    }

    public ConfigParams build() {
        return params;
    }
}
