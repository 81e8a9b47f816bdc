/*
 * Receives scan lifecycle events: start, failure code, each device found with its raw record, stop
 * and timeout.
 */
package com.galdarix.uhome.ble.hal.scan;

public interface ScanListener {
    void onScanStarted();
    void onScanFailed(int errorCode);
    void onDeviceFound(String mac, String name, byte[] scanRecord);
    void onScanStopped();
    void onScanTimeout();
}
