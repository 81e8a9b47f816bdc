package com.galdarix.uhome.ble.hal;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.galdarix.uhome.ble.hal.jni.ShadowBleHalJNI;
import com.galdarix.uhome.usdk.api.uSDKManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The start-up the app does before the native core drives the HAL, and waits on what the HAL reports. */
final class HalTestSupport {

    private HalTestSupport() {
    }

    /** What MyApplication.onCreate does for the device SDK (uSDKManager.init, startSDK), with the radio on. */
    static BluetoothAdapter startSdkWithBluetoothOn() {
        ShadowBleHalJNI.clear();
        uSDKManager.getSingleInstance().init(RuntimeEnvironment.getApplication());
        uSDKManager.getSingleInstance().startSDK(null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** Runs the main looper (GATT requests and callbacks go through it) until the condition holds. */
    static void await(long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; the HAL reported " + ShadowBleHalJNI.responses());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The answers of one native method, oldest first. */
    static List<ShadowBleHalJNI.Resp> responses(String method) {
        List<ShadowBleHalJNI.Resp> list = new ArrayList<>();
        for (ShadowBleHalJNI.Resp resp : ShadowBleHalJNI.responses()) {
            if (resp.method.equals(method)) {
                list.add(resp);
            }
        }
        return list;
    }
}
