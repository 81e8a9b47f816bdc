/*
 * Keeps the native callback pointer and context for each pending BLE request, sends the request to
 * HalFacade, and hands the result back through the matching BleHalJNI native method. Each entry is
 * stored under a hash of the operation name plus address, service and characteristic. A request
 * method stores its entry before calling HalFacade, so a result that arrives straight away still
 * finds it. Connect, disconnect, read and write entries are removed once their result is sent.
 * Search, connection-status and notification entries stay and receive every event until a stop,
 * remove or disable call drops them.
 */
package com.galdarix.uhome.ble.hal.jni;

import android.util.SparseArray;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.ble.hal.facade.HalFacade;

import java.util.concurrent.atomic.AtomicBoolean;

public class BleHalCallbackManager {

    /*
    * KEY 实体Hash
    * Value 函数指针
     */
    private SparseArray<CallbackEntry> callbacks = new SparseArray<>();
    /**
     * Used by ensureInitialized so that BleHalJNI.init runs at most once per process.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private BleHalCallbackManager() {

    }

    public static BleHalCallbackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is created lazily
     * under the JVM's class-initialization lock.
     */
    private static class InstanceHolder {
        private static BleHalCallbackManager INSTANCE = new BleHalCallbackManager();

    }


    /**
     * 只初始化一次native层
     */
    public void ensureInitialized() {
        if (!initialized.get()) {
            synchronized (this) {
                // This second check runs inside the lock. Two threads that both saw false above
                // then call init only once. The flag is set before init, so init is not retried if
                // it throws.
                if (!initialized.get()) {
                    initialized.set(true);
                    BleHalJNI.init();
                }
            }
        }
    }


    public void startSearch(int duration, int times, long respFunc, long ctx) {
        // The search key has no address, so a new startSearch replaces the callback of any earlier
        // search.
        int key = buildKey("search");
        callbacks.put(key, new CallbackEntry(respFunc, ctx));

        HalFacade.getInstance().startScan(duration, times);
    }

    public void stopSearch() {
        HalFacade.getInstance().stopScan();

        // After this entry is removed, sendSearchResult finds nothing and drops any results that
        // are still arriving.
        int key = buildKey("search");
        callbacks.remove(key);
    }

    public void sendSearchResult(int code, String deviceUid, String productType, byte[] broadcastData) {
        int key = buildKey("search");
        CallbackEntry entry = callbacks.get(key);
        if (null != entry) {
            // The entry is not removed here, so every result of one search goes to the same native
            // callback. Null arguments become an empty string or an empty array before they cross
            // into native code.
            BleHalJNI.searchResp(code, null == deviceUid ? "" : deviceUid, null == productType ? "" : productType, null == broadcastData ? new byte[0] : broadcastData, entry.respFunc, entry.ctx);
        }

    }

    /**
     * @param mac      蓝牙设备mac地址
     * @param respFunc 连接结果回调
     * @param ctx      回调上下文
     */
    public void connect(String mac, long respFunc, long ctx) {
        uSDKLogger.d("BLE", "HAL", "connect address = %s,respFunc = %d, ctx = %d", new Object[]{mac, respFunc, ctx});
        // For example, a mac of "AA:BB" gives the hash of "connectAA:BB". sendConnectResp must get
        // the same address string to find this entry.
        int key = buildKey("connect", mac);
        callbacks.put(key, new CallbackEntry(respFunc, ctx));

        HalFacade.getInstance().connect(mac);
    }

    public void sendConnectResp(int code, String address, String serviceProfile) {
        int key = buildKey("connect", address);
        CallbackEntry entry = callbacks.get(key);
        // entry may be null here and is logged as such, for example when no connect is pending for
        // this address.
        uSDKLogger.d("BLE", "HAL", "sendConnectResp address = %s, func = %s, code = %d", new Object[]{address, entry, code});
        if (null != entry) {
            BleHalJNI.connectResp(code, null == address ? "" : address, null == serviceProfile ? "" : serviceProfile, entry.respFunc, entry.ctx);
            // Removing the entry makes this a one-shot callback: a second connect result for the
            // address is dropped unless connect is called again.
            callbacks.remove(key);
        }
    }

    public void disconnect(String address, long respFunc, long ctx) {
        uSDKLogger.d("BLE", "HAL", "disconnect address = %s,respFunc = %d, ctx = %d", new Object[]{address, respFunc, ctx});
        int key = buildKey("disconnect", address);
        callbacks.put(key, new CallbackEntry(respFunc, ctx));

        HalFacade.getInstance().disconnect(address);
    }

    public void sendDisconnectResp(int code, String address) {
        int key = buildKey("disconnect", address);
        CallbackEntry entry = callbacks.get(key);
        uSDKLogger.d("BLE", "HAL", "sendDisconnectResp address = %s, func = %s, code = %d", new Object[]{address, entry, code});
        if (null != entry) {
            BleHalJNI.disconnectResp(code, null == address ? "" : address, entry.respFunc, entry.ctx);
            callbacks.remove(key);
        }
    }

    public void readCharacteristic(String address, String s, String c, long respFunc, long ctx) {
        uSDKLogger.d("BLE", "HAL", "readCharacteristic address = %s,character = %s,respFunc = %d, ctx = %d", new Object[]{address, c, respFunc, ctx});
        // The parts are joined with no separator, for example "gattRead" + address + service +
        // characteristic.
        int key = buildKey("gattRead", address, s, c);
        callbacks.put(key, new CallbackEntry(respFunc, ctx));

        HalFacade.getInstance().readCharacteristic(address, s, c);
    }

    public void sendReadResp(int code, String address, String s, String c, byte[] d) {
        int key = buildKey("gattRead", address, s, c);
        CallbackEntry entry = callbacks.get(key);
        uSDKLogger.d("BLE", "HAL", "sendReadResp address = %s,character = %s,func = %s, code = %d", new Object[]{address, c, entry, code});
        if (null != entry) {
            BleHalJNI.readResp(code, null == address ? "" : address, null == s ? "" : s, null == c ? "" : c, null == d ? new byte[0] : d, entry.respFunc, entry.ctx);
            callbacks.remove(key);
        }
    }

    public void writeCharacteristic(String address, String s, String c, byte[] d, long respFunc, long ctx) {
        uSDKLogger.d("BLE", "HAL", "writeCharacteristic address = %s,character = %s,respFunc = %d, ctx = %d", new Object[]{address, c, respFunc, ctx});
        int key = buildKey("gattWrite", address, s, c);
        callbacks.put(key, new CallbackEntry(respFunc, ctx));

        HalFacade.getInstance().writeCharacteristic(address, s, c, d);
    }

    public void sendWriteResp(int code, String address, String s, String c) {
        int key = buildKey("gattWrite", address, s, c);
        CallbackEntry entry = callbacks.get(key);
        uSDKLogger.d("BLE", "HAL", "sendWriteResp address = %s,character = %s,func = %s, code = %d", new Object[]{address, c, entry, code});
        if (null != entry) {
            BleHalJNI.writeResp(code, null == address ? "" : address, null == s ? "" : s, null == c ? "" : c, entry.respFunc, entry.ctx);
            callbacks.remove(key);
        }
    }

    public int setDevConnectStatusListener(String address, long respFunc, long ctx) {
        uSDKLogger.d("BLE", "HAL", "setDevConnectStatusListener %s-%d-%d", new Object[]{address, respFunc, ctx});
        int key = buildKey("DevConnectStatusListener", address);
        callbacks.put(key, new CallbackEntry(respFunc, ctx));

        // Returns HalFacade.addSubscribed's result unchanged to the caller in BleHalJNI.
        return HalFacade.getInstance().addSubscribed(address);
    }

    /**
     * 此方法会停止sdk获取此设备状态
     */
    public int rmDevConnectStatusListener(String address) {
        uSDKLogger.d("BLE", "HAL", "rmDevConnectStatusListener %s", new Object[]{address});
        int key = buildKey("DevConnectStatusListener", address);
        // The callback is removed before unsubscribing, so a status change that arrives during
        // removal is dropped rather than forwarded.
        callbacks.remove(key);

        return HalFacade.getInstance().removeSubscribed(address);
    }

    public void devConnectStatusResp(int code, String address) {
        int key = buildKey("DevConnectStatusListener", address);
        CallbackEntry entry = callbacks.get(key);
        uSDKLogger.d("BLE", "HAL", "devConnectStatusResp address = %s,state = %d,func = %s", new Object[]{address, code, entry});
        if (null != entry) {
            // The entry is kept, so each connection-status change for the address is forwarded
            // until rmDevConnectStatusListener runs.
            BleHalJNI.devConnectStatusResp(code, null == address ? "" : address, entry.respFunc, entry.ctx);
        }
    }

    public void enableCharacteristicNotification(String address, String s, String c, long respFunc, long ctx) {
        int key = buildKey("CharacteristicNotification", address, s, c);
        callbacks.put(key, new CallbackEntry(respFunc, ctx));

        HalFacade.getInstance().enableNotification(address, s, c);
    }

    public void disableCharacteristicNotification(String address, String s, String c) {
        int key = buildKey("CharacteristicNotification", address, s, c);
        callbacks.remove(key);

        HalFacade.getInstance().disableNotification(address, s, c);
    }

    public void characteristicNotificationResp(String address, String s, String c, byte[] d) {
        uSDKLogger.d("BLE", "HAL", "characteristicNotificationResp %s (%s) = %s", new Object[]{address, c, StringUtil.printHex(d)});
        int key = buildKey("CharacteristicNotification", address, s, c);
        CallbackEntry entry = callbacks.get(key);
        if (null != entry) {
            BleHalJNI.notifyCharacteristicResp(null == address ? "" : address, null == s ? "" : s, null == c ? "" : c, d, entry.respFunc, entry.ctx);
        }

    }


    /**
     * Appends the parts in order and returns String.hashCode of the result. A null part is
     * appended as "null". For example, ("gattRead","A","S","C") hashes "gattReadASC".
     */
    private int buildKey(String... s) {
        StringBuilder builder = new StringBuilder();
        for (String a : s) {
            builder.append(a);
        }
        return builder.toString().hashCode();
    }
}
