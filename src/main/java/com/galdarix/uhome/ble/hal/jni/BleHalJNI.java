/*
 * Connects native code to the Java BLE layer. Each on* method and enableCharacteristicNotification
 * takes a native callback pointer and context and passes them, with the request, to
 * BleHalCallbackManager. When the result is ready, the manager calls one of the native *Resp
 * methods with that same respFunc and ctx pair, so the native side can match it to its request.
 * init is the one native setup call, and the manager's ensureInitialized runs it.
 */
package com.galdarix.uhome.ble.hal.jni;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.Arrays;

public final class BleHalJNI {

    public static native void init();

    public static void onSearch(int DuratioMs, int intervalTimes, long respFunc, long ctx){
        uSDKLogger.i("BLE", "HAL", "durationMs = %d,times = %s", new Object[]{DuratioMs, intervalTimes});

        BleHalCallbackManager.getInstance().startSearch(DuratioMs, intervalTimes, respFunc, ctx);
    }

    public static void onStopSearch(){
        // Logs an empty message: a stop request carries no arguments.
        uSDKLogger.i("BLE", "HAL", "", new Object[0]);

        BleHalCallbackManager.getInstance().stopSearch();
    }

    /**
     * respFunc and ctx must be the pair stored when startSearch was called. They are sent once for
     * each device found.
     */
    public static native void searchResp(int errorcode, String deviceUid, String productType, byte[] broadcastData, long respFunc, long ctx);

    public static void onConnect(String mac, long respFunc, long ctx){
        uSDKLogger.i("BLE", "HAL", "address = %s", new Object[]{mac});

        BleHalCallbackManager.getInstance().connect(mac, respFunc, ctx);
    }

    /**
     * sendConnectResp passes its serviceProfile argument in the aesKey position.
     */
    public static native void connectResp(int errorcode, String address, String aesKey, long respFunc, long ctx);

    public static void onDisconnect(String mac, long respFunc, long ctx){
        uSDKLogger.i("BLE", "HAL", "address = %s", new Object[]{mac});

        BleHalCallbackManager.getInstance().disconnect(mac, respFunc, ctx);
    }

    public static native void disconnectResp(int errorcode, String address, long respFunc, long ctx);

    public static void onGattRead(String address, String serviceUid, String attributeUid, long respFunc, long ctx){
        uSDKLogger.i("BLE", "HAL", "address = %s,service = %s,character = %s", new Object[]{address, serviceUid, attributeUid});

        BleHalCallbackManager.getInstance().readCharacteristic(address, serviceUid, attributeUid, respFunc, ctx);
    }

    /**
     * value is never null when called from sendReadResp, which substitutes an empty array.
     */
    public static native void readResp(int errorcode, String address, String serviceUid, String attributeUid, byte[] value, long respFunc, long ctx);

    public static void onGattWrite(String address, String serviceUid, String attributeUid, byte[] hexBytes , long respFunc, long ctx){
        uSDKLogger.i("BLE", "HAL", "address = %s,service = %s,character = %s,data = %s", new Object[]{address, serviceUid, attributeUid, Arrays.toString(hexBytes)});

        BleHalCallbackManager.getInstance().writeCharacteristic(address, serviceUid, attributeUid, hexBytes, respFunc, ctx);
    }

    public static native void writeResp(int errorcode, String address, String serviceUid, String attributeUid, long respFunc, long ctx);

    public static int onSetDevConnectStatusListener(String address, long respFunc, long ctx){
        uSDKLogger.i("BLE", "HAL", "address = %s,respFunc = %d,ctx = %d", new Object[]{address, respFunc, ctx});
        int ret;
        // A zero pointer and a zero context together mean "remove". For example, (addr, 0, 0)
        // unsubscribes, while (addr, 0, 5) still stores a listener whose respFunc is 0.
        if((0 == respFunc) && (0 == ctx)){
            ret = BleHalCallbackManager.getInstance().rmDevConnectStatusListener(address);
        } else {
            ret = BleHalCallbackManager.getInstance().setDevConnectStatusListener(address, respFunc, ctx);
        }
        uSDKLogger.i("BLE", "HAL", "address = %s,respFunc = %d,ctx = %d,ret = %d", new Object[]{address, respFunc, ctx, ret});
        // Returns the HalFacade subscribe or unsubscribe result as it is.
        return ret;
    }

    public static native void devConnectStatusResp(int status, String address, long respFunc, long ctx);

    public static void enableCharacteristicNotification(String address, String serviceUid, String attributeUid, long respFunc, long ctx){
        uSDKLogger.i("BLE", "HAL", "address = %s,service = %s,character = %s", new Object[]{address, serviceUid, attributeUid});

        BleHalCallbackManager.getInstance().enableCharacteristicNotification(address, serviceUid, attributeUid, respFunc, ctx);
    }

    /**
     * Unlike the other responses, this one has no error code. It carries the raw notified bytes
     * for the characteristic.
     */
    public static native void notifyCharacteristicResp(String address, String serviceUid, String attributeUid, byte[] value, long respFunc, long ctx);
}
