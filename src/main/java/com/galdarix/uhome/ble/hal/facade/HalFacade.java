/*
 * Gives the process one entry point to the BLE layer. Scan calls go to a ScanController, and
 * connection, data and notification calls go to a BleHalApi implementation, each passed through
 * unchanged with the delegate's return value handed back. Both delegates are built when the single
 * instance is first created. Building the ScanController registers a listener on the shared
 * scanner singleton, so scan events are forwarded only after getInstance() has run once.
 */
package com.galdarix.uhome.ble.hal.facade;

import com.galdarix.uhome.ble.hal.gatt.BleHalApi;
import com.galdarix.uhome.ble.hal.gatt.BleHalImpl;
import com.galdarix.uhome.ble.hal.scan.ScanController;

public class HalFacade {

    /**
     * volatile makes the fully constructed object visible to threads that read this field outside
     * the lock in getInstance().
     */
    private static volatile HalFacade instance = null;

    private final BleHalApi gattDelegate = new BleHalImpl();

    private final ScanController scanDelegate = new ScanController();

    private HalFacade() {
    }

    public static HalFacade getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building a facade.
        if (instance == null) {
            synchronized (HalFacade.class) {
                if (instance == null) {
                    instance = new HalFacade();
                }
            }
        }
        return instance;
    }

    //region 设备扫描管理
    //---------- 设备扫描管理 ----------

    public void startScan(int duration, int times) {
        scanDelegate.startScan(duration, times);
    }

    public void stopScan() {
        scanDelegate.stopScan();
    }

    //endregion

    //region Gatt连接管理
    //---------- Gatt连接管理 ----------

    public void connect(String address) {
        gattDelegate.connect(address);
    }

    public void disconnect(String address) {
        gattDelegate.disconnect(address);
    }

    public int addSubscribed(String address) {
        return gattDelegate.addSubscribed(address);
    }

    public int removeSubscribed(String address) {
        return gattDelegate.removeSubscribed(address);
    }

    //endregion

    //region 数据传输管理
    //---------- 数据传输管理 ----------

    public void readCharacteristic(String address, String serviceUuid, String characteristicUuid) {
        gattDelegate.readCharacteristic(address, serviceUuid, characteristicUuid);
    }

    public void writeCharacteristic(String address, String serviceUuid, String characteristicUuid, byte[] data) {
        gattDelegate.writeCharacteristic(address, serviceUuid, characteristicUuid, data);
    }

    //endregion

    //region Notification管理
    //---------- Notification管理 ----------

    public void enableNotification(String address, String serviceUuid, String characteristicUuid) {
        gattDelegate.enableNotification(address, serviceUuid, characteristicUuid);
    }

    public void disableNotification(String address, String serviceUuid, String characteristicUuid) {
        gattDelegate.disableNotification(address, serviceUuid, characteristicUuid);
    }

    //endregion

}
