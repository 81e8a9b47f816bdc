/*
 * Runs BLE scans with the API 21 BluetoothLeScanner for the BaseScanner template. The scan uses
 * low-latency mode and a single service-data filter built from BaseScanner's SCAN_SERVICE_UUID and
 * FILTER_HEADER. The settings and filter are built once in the constructor and reused for every
 * start. One ScanCallback instance is passed to both startScan and stopScan, so the stop call
 * matches the running scan. Each result is reported through notifyDeviceFound, and scan errors
 * through notifyScanFailed.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.Collections;
import java.util.List;

/**
 * TargetApi only silences lint. The caller must still avoid creating this class below API 21.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopScanner extends BaseScanner {
    private ScanSettings scanSettings;
    private List<ScanFilter> scanFilters;
    /**
     * This must stay the same object for the life of the scanner, because stopScan identifies the
     * scan by this callback.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results go through the same path as single results, one device at a time.
            for (ScanResult result : results) {
                handleScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            notifyScanFailed(errorCode);
        }

        void handleScanResult(ScanResult result) {
            // Results without a scan record are skipped, because the raw advertising bytes are
            // what gets reported.
            if (null == result || result.getScanRecord() == null) {
                return;
            }
            ScanRecord record = result.getScanRecord();
            // getDeviceName may return null when the advertisement carries no name.
            notifyDeviceFound(result.getDevice().getAddress(), record.getDeviceName(), record.getBytes());
        }
    };

    LollipopScanner(){
        ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // setCallbackType is only called from API 23 (M) upward; older versions keep the builder's
        // default callback type.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }
        this.scanSettings = builder.build();
        // The filter passes only advertisements whose service data for SCAN_SERVICE_UUID begins
        // with FILTER_HEADER.
        ScanFilter filter = new ScanFilter.Builder().setServiceData(SCAN_SERVICE_UUID, FILTER_HEADER).build();
        this.scanFilters = Collections.singletonList(filter);
    }

    @Override
    protected boolean startScanInternal(BluetoothAdapter adapter) {
        uSDKLogger.d("BLE", "HAL", "BleScannerImplLP startScanInternal", new Object[0]);
        if(null == adapter){
            uSDKLogger.e("BLE", "HAL", "BleScannerImplLP startScanInternal,adapter is null", new Object[0]);
            return false;
        }
        // The scanner is fetched from the adapter on every call
        try {
            // getBluetoothLeScanner returns null while Bluetooth is turned off, which is handled
            // as a failed start.
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if(null == scanner){
                uSDKLogger.e("BLE", "HAL", "BleScannerImplLP startScanInternal,scanner is null", new Object[0]);
                return false;
            }
            scanner.startScan(scanFilters, scanSettings, scanCallback);
        } catch (Exception e) {
            uSDKLogger.e("BLE", "HAL", "BleScannerImplLP startScanInternal failed , %s", new Object[]{e.getMessage()});
            return false;
        }
        uSDKLogger.d("BLE", "HAL", "BleScannerImplLP startScanInternal success !", new Object[0]);
        return true;
    }

    @Override
    protected boolean stopScanInternal(BluetoothAdapter adapter) {
        uSDKLogger.d("BLE", "HAL", "BleScannerImplLP stopScanInternal", new Object[0]);
        if(null == adapter){
            uSDKLogger.e("BLE", "HAL", "BleScannerImplLP stopScanInternal,adapter is null", new Object[0]);
            return false;
        }
        try {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if(null == scanner){
                uSDKLogger.e("BLE", "HAL", "BleScannerImplLP stopScanInternal,scanner is null", new Object[0]);
                return false;
            }
            // The scan is matched by the scanCallback instance, so this stops only the scan this
            // object started.
            scanner.stopScan(scanCallback);
        } catch (Exception e) {
            uSDKLogger.e("BLE", "HAL", "BleScannerImplLP stopScanInternal failed , %s", new Object[]{e.getMessage()});
            return false;
        }
        uSDKLogger.d("BLE", "HAL", "BleScannerImplLP stopScanInternal success !", new Object[0]);
        return true;
    }
}
