// Stand-in for Tuya's BLE Wi-Fi pairing (ITuyaBleWifiConfig): scan for devices, then send the pairing
// info to one of them.
package com.tuya.smart.sdk.config.ble.api;

import com.tuya.smart.sdk.config.ble.api.bean.ConfigParams;

public interface ITuyaBleWifiConfig {
    void startScan(int timeoutMs, TuyaBleScanCallback callback);

    void stopScan();

    void startConfig(ConfigParams params, TuyaBleConfigListener listener);

    void stopConfig(String uuid);
}
