/*
 * Implements scanning through the pre-Lollipop BluetoothAdapter.startLeScan API. Each
 * advertisement is parsed, and only those whose service data for SCAN_SERVICE_UUID begins with
 * FILTER_HEADER are passed on through notifyDeviceFound. Start and stop turn platform exceptions
 * into a logged false result.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.galdarix.library.common.logger.uSDKLogger;

/**
 * Description     : JellyBean scanner
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class LegacyScanner extends BaseScanner {

    /**
     * The same callback object is given to startLeScan and stopLeScan, which the platform uses to
     * identify the scan to stop.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Filtering happens on the platform's callback thread before any listener is called.
            if (matchesFilter(BleScanRecord.parseFromBytes(scanRecord))) {
                notifyDeviceFound(device.getAddress(), device.getName(), scanRecord);
            }
        }

    };

    private boolean matchesFilter(BleScanRecord scanRecord) {
        if (!matchesPrefix(FILTER_HEADER, scanRecord.getServiceDataByUuid(SCAN_SERVICE_UUID))) {
            return false;
        }
        return true;
    }

    /**
     * Compares only the first filter.length bytes. With FILTER_HEADER {0x55, 0x2b}, data {0x55,
     * 0x2b, 0x07} matches, while {0x55} or a null array fails before the loop.
     */
    private boolean matchesPrefix(byte[] filter, byte[] data) {
        if (data == null || data.length < filter.length) {
            return false;
        }
        for (int i = 0; i < filter.length; i++) {
            if (data[i] != filter[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean startScanInternal(BluetoothAdapter adapter) {
        //开启搜索
        uSDKLogger.d("BLE", "HAL", "BleScannerImplJB startScanInternal");
        if (adapter == null) {
            uSDKLogger.e("BLE", "HAL", "BleScannerImplJB startScanInternal,adapter is null");
            return false;
        }
        try {
            boolean ret = adapter.startLeScan(leScanCallback);
            if (ret) {
                uSDKLogger.d("BLE", "HAL", "BleScannerImplJB startScanInternal success!");
            } else {
                uSDKLogger.e("BLE", "HAL", "BleScannerImplJB startScanInternal failed! startLeScan ret false");
            }
            return ret;
        } catch (Exception e) {
            uSDKLogger.e("BLE", "HAL", "BleScannerImplJB startScanInternal failed , %s", e.getMessage());
            return false;
        }
    }

    @Override
    protected boolean stopScanInternal(BluetoothAdapter adapter) {
        uSDKLogger.d("BLE", "HAL", "BleScannerImplJB stopScanInternal");
        if (adapter == null) {
            uSDKLogger.e("BLE", "HAL", "BleScannerImplJB stopScanInternal,adapter is null");
            return false;
        }
        try {
            // stopLeScan returns nothing, so success here only means no exception was thrown.
            adapter.stopLeScan(leScanCallback);
        } catch (Exception e) {
            uSDKLogger.e("BLE", "HAL", "BleScannerImplJB stopScanInternal failed , %s", e.getMessage());
            return false;
        }
        uSDKLogger.d("BLE", "HAL", "BleScannerImplJB stopScanInternal success!");
        return true;
    }

}
