// Stand-in for the device SDK's native core behind BleHalJNI (a device SDK that can't be had here):
// a Robolectric shadow whose native methods record what the HAL reports back to the core.
package com.galdarix.uhome.ble.hal.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Implements(BleHalJNI.class)
public class ShadowBleHalJNI {

    /** One answer of the HAL: the native method's name and its arguments, in order. */
    public static final class Resp {
        public final String method;
        public final Object[] args;

        Resp(String method, Object... args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return method + Arrays.deepToString(args);
        }
    }

    private static final List<Resp> RESPONSES = Collections.synchronizedList(new ArrayList<>());

    /** What the HAL has reported so far, oldest first. */
    public static List<Resp> responses() {
        synchronized (RESPONSES) {
            return new ArrayList<>(RESPONSES);
        }
    }

    public static void clear() {
        RESPONSES.clear();
    }

    @Implementation
    protected static void init() {
    }

    @Implementation
    protected static void searchResp(int errorcode, String deviceUid, String productType, byte[] broadcastData, long respFunc, long ctx) {
        RESPONSES.add(new Resp("searchResp", errorcode, deviceUid, productType, broadcastData, respFunc, ctx));
    }

    @Implementation
    protected static void connectResp(int errorcode, String address, String aesKey, long respFunc, long ctx) {
        RESPONSES.add(new Resp("connectResp", errorcode, address, aesKey, respFunc, ctx));
    }

    @Implementation
    protected static void disconnectResp(int errorcode, String address, long respFunc, long ctx) {
        RESPONSES.add(new Resp("disconnectResp", errorcode, address, respFunc, ctx));
    }

    @Implementation
    protected static void readResp(int errorcode, String address, String serviceUid, String attributeUid, byte[] value, long respFunc, long ctx) {
        RESPONSES.add(new Resp("readResp", errorcode, address, serviceUid, attributeUid, value, respFunc, ctx));
    }

    @Implementation
    protected static void writeResp(int errorcode, String address, String serviceUid, String attributeUid, long respFunc, long ctx) {
        RESPONSES.add(new Resp("writeResp", errorcode, address, serviceUid, attributeUid, respFunc, ctx));
    }

    @Implementation
    protected static void devConnectStatusResp(int status, String address, long respFunc, long ctx) {
        RESPONSES.add(new Resp("devConnectStatusResp", status, address, respFunc, ctx));
    }

    @Implementation
    protected static void notifyCharacteristicResp(String address, String serviceUid, String attributeUid, byte[] value, long respFunc, long ctx) {
        RESPONSES.add(new Resp("notifyCharacteristicResp", address, serviceUid, attributeUid, value, respFunc, ctx));
    }
}
