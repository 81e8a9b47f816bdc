// Stand-in for Tuya's BLE Wi-Fi pairing listener (TuyaBleConfigListener): the pairing info reached the
// device, or the failure with its code and message.
package com.tuya.smart.sdk.config.ble.api;

public interface TuyaBleConfigListener {
    void onSuccess(String uuid);

    void onFail(String uuid, String code, String msg);
}
