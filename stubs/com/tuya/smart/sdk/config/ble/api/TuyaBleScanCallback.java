// Stand-in for Tuya's BLE scan callback (TuyaBleScanCallback): one call per device found.
package com.tuya.smart.sdk.config.ble.api;

import com.tuya.smart.sdk.config.ble.api.bean.BLEScanBean;

public interface TuyaBleScanCallback {
    void onResult(BLEScanBean bean);
}
