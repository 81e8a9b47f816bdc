// Stand-in for Tuya's BLE scan result (BLEScanBean): the scanned device's uuid and product id.
package com.tuya.smart.sdk.config.ble.api.bean;

public class BLEScanBean {
    public String devUuId;
    public String productId;
}
