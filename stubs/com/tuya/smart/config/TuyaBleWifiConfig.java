// Stand-in for Tuya's BLE Wi-Fi pairing: the scan reports each BLE device the phone's Bluetooth radio
// sees (its address as uuid, its advertised name as product id) until the timeout; startConfig sends
// the token, SSID and password to the scanned device, which joins the cloud under the token
// (TuyaConfig.getPairedDeviceId) and onSuccess follows; an empty token or SSID fails. Callbacks run on
// the main thread.
package com.tuya.smart.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.sdk.config.ble.api.ITuyaBleWifiConfig;
import com.tuya.smart.sdk.config.ble.api.TuyaBleConfigListener;
import com.tuya.smart.sdk.config.ble.api.TuyaBleScanCallback;
import com.tuya.smart.sdk.config.ble.api.bean.BLEScanBean;
import com.tuya.smart.sdk.config.ble.api.bean.ConfigParams;

import java.util.HashSet;
import java.util.Set;

class TuyaBleWifiConfig implements ITuyaBleWifiConfig {
    private final Handler scanHandler = new Handler(Looper.getMainLooper());
    private final Handler configHandler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;

    /**
     * With Bluetooth off or absent nothing is found; the caller's own timeout reports that.
     */
    @Override
    public void startScan(int timeoutMs, TuyaBleScanCallback callback) {
        stopScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            return;
        }
        Set<String> found = new HashSet<>();
        scanner = adapter.getBluetoothLeScanner();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String address = result.getDevice().getAddress();
                if (!found.add(address)) {
                    return;
                }
                BLEScanBean bean = new BLEScanBean();
                bean.devUuId = address;
                bean.productId = result.getScanRecord() != null
                        ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
                // reported from the main looper, as the SDK does, after startScan has returned
                scanHandler.post(() -> callback.onResult(bean));
            }
        };
        scanner.startScan(scanCallback);
        scanHandler.postDelayed(this::stopScan, timeoutMs);
    }

    @Override
    public void stopScan() {
        scanHandler.removeCallbacksAndMessages(null);
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        scanner = null;
        scanCallback = null;
    }

    @Override
    public void startConfig(ConfigParams params, TuyaBleConfigListener listener) {
        String uuid = params.getScanBean() == null ? null : params.getScanBean().devUuId;
        if (TextUtils.isEmpty(params.getToken())) {
            configHandler.post(() -> listener.onFail(uuid, "TOKEN_EMPTY", "配网token为空"));
            return;
        }
        if (TextUtils.isEmpty(params.getSsid())) {
            configHandler.post(() -> listener.onFail(uuid, "SSID_EMPTY", "wifi名称为空"));
            return;
        }
        configHandler.post(() -> {
            TuyaConfig.pair(params.getToken(), params.getSsid());
            listener.onSuccess(uuid);
        });
    }

    @Override
    public void stopConfig(String uuid) {
        configHandler.removeCallbacksAndMessages(null);
    }
}
