/*
 * Bridges the shared BaseScanner to BleHalCallbackManager. The constructor registers one listener
 * that turns each scan event into a sendSearchResult call with a numeric event code. startScan and
 * stopScan pass straight to the scanner.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.annotation.TargetApi;
import android.os.Build;

import com.galdarix.uhome.ble.hal.jni.BleHalCallbackManager;

/**
 * 扫描发现控制器
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ScanController {

    private BaseScanner scanner;

    public ScanController() {
        scanner = BaseScanner.getInstance();
        scanner.addListener(new ScanListener() {
            @Override
            public void onScanStarted() {
                BleHalCallbackManager.getInstance().sendSearchResult(ScanEvent.STARTED.getCode(), null, null, null);
            }

            @Override
            public void onScanStopped() {
                BleHalCallbackManager.getInstance().sendSearchResult(ScanEvent.STOPPED.getCode(), null, null, null);
            }

            @Override
            public void onScanFailed(int errorCode) {
                // errorCode is not forwarded; each failure reaches the callback manager as
                // START_FAIL with null fields.
                BleHalCallbackManager.getInstance().sendSearchResult(ScanEvent.START_FAIL.getCode(), null, null, null);
            }

            @Override
            public void onScanTimeout() {
                BleHalCallbackManager.getInstance().sendSearchResult(ScanEvent.CANCELED.getCode(), null, null, null);
            }

            @Override
            public void onDeviceFound(String address, String name, byte[] scanRecord) {
                // Removing MSG_RELEASE_BLE on each found device cancels the cache release that
                // startScan scheduled 15000 ms ahead.
                BleHalCallbackManager.getInstance().sendSearchResult(ScanEvent.FOUNDED.getCode(), address, name, scanRecord);
                scanner.getHandler().removeMessages(BaseScanner.MSG_RELEASE_BLE);
            }
        });
    }

    /**
     * 开始搜索
     */
    public void startScan(int duration, int times) {
        scanner.startScan(duration, times);
    }

    /**
     * 停止搜索
     */
    public void stopScan() {
        scanner.stopScan();
    }


    enum ScanEvent {

        STARTED,

        STOPPED,

        CANCELED,

        FOUNDED,

        START_FAIL;

        public int getCode() {
            // Codes run from 1 in declaration order, STARTED = 1 through START_FAIL = 5, so
            // reordering or inserting constants changes the values sent.
            return ordinal() + 1;
        }
    }

}
