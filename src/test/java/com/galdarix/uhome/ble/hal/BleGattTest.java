/*
 * Plays the native core against the Bluetooth HAL: each test calls BleHalJNI entry points
 * directly, lets Robolectric's BluetoothGatt shadow act as the remote device, and checks the
 * answers recorded per method name by ShadowBleHalJNI through responses(). The connect helper must
 * run first in each test, because it is what opens the link and fills rwChar and notifyChar, which
 * later reads, writes and notifications use. Recorded answers accumulate, so waits compare counts
 * or take the latest entry rather than expecting an empty list.
 */
package com.galdarix.uhome.ble.hal;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.galdarix.uhome.ble.hal.jni.BleHalCallbackManager;
import com.galdarix.uhome.ble.hal.jni.BleHalJNI;
import com.galdarix.uhome.ble.hal.jni.ShadowBleHalJNI;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static com.galdarix.uhome.ble.hal.HalTestSupport.await;
import static com.galdarix.uhome.ble.hal.HalTestSupport.responses;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native core connects, reads, writes, subscribes to notifications and watches the link
 * through BleHalJNI; Robolectric's BluetoothGatt shadow plays the remote device.
 * Each test uses its own address, as the HAL keeps its connections across requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleGattTest {

    /**
     * 16-bit ids placed in the Bluetooth base UUID; CCCD is 0x2902, the standard descriptor a
     * client writes to switch notifications on or off.
     */
    private static final String SERVICE = "0000ff00-0000-1000-8000-00805f9b34fb";
    private static final String RW_CHAR = "0000ff02-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY_CHAR = "0000ff03-0000-1000-8000-00805f9b34fb";
    private static final String CCCD = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Values of the first argument of devConnectStatusResp, as the link-state test asserts them.
     */
    private static final int CONNECTED = 0, DISCONNECTED = 1;

    private BluetoothAdapter adapter;
    /**
     * Rebuilt on every connect call, so they always belong to the device of the current test.
     */
    private BluetoothGattCharacteristic rwChar;
    private BluetoothGattCharacteristic notifyChar;

    @Before
    public void setUp() {
        // Remote devices and their GATT shadows are looked up through this adapter in connect.
        adapter = HalTestSupport.startSdkWithBluetoothOn();
    }

    /** The core's onConnect; the device accepts the link and offers one service. */
    private BluetoothGatt connect(String mac, long respFunc, long ctx) {
        // The count before the request lets the final wait require a new connectResp rather than
        // be satisfied by an earlier one.
        int answered = responses("connectResp").size();
        BleHalJNI.onConnect(mac, respFunc, ctx);
        ShadowBluetoothDevice device = shadowOf(adapter.getRemoteDevice(mac));
        // The HAL opens its GATT client asynchronously; get(0) is then the only one, since each
        // address is fresh.
        await(5000, () -> !device.getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = device.getBluetoothGatts().get(0);

        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        rwChar = new BluetoothGattCharacteristic(UUID.fromString(RW_CHAR),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyChar = new BluetoothGattCharacteristic(UUID.fromString(NOTIFY_CHAR),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CCCD), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rwChar);
        service.addCharacteristic(notifyChar);
        ShadowBluetoothGatt remote = shadowOf(gatt);
        // Added before the connection is reported, so the discovery the HAL runs on connect finds
        // the service and its profile string can list all four UUIDs.
        remote.addDiscoverableService(service);
        remote.allowCharacteristicNotification(notifyChar);

        // Reports the link as connected to the HAL's GATT callback, which leads to the connectResp
        // awaited next.
        remote.notifyConnection(mac);
        await(5000, () -> responses("connectResp").size() > answered);
        return gatt;
    }

    /**
     * Throws on an empty list, so callers await at least one answer first.
     */
    private static ShadowBleHalJNI.Resp last(String method) {
        List<ShadowBleHalJNI.Resp> list = responses(method);
        return list.get(list.size() - 1);
    }

    @Test
    public void connectReadWriteAndDisconnectAnswerTheCore() {
        String mac = "AA:BB:CC:00:01:01";
        BluetoothGatt gatt = connect(mac, 11, 12);

        ShadowBleHalJNI.Resp connected = last("connectResp");
        // connectResp arguments are status, address, profile text, respFunc and ctx; here 0, the
        // mac, the profile, then 11L and 12L passed back unchanged as longs.
        assertEquals(Arrays.asList(0, mac), Arrays.asList(connected.args).subList(0, 2));
        String profile = (String) connected.args[2];
        assertTrue(profile, profile.contains(SERVICE) && profile.contains(RW_CHAR) && profile.contains(NOTIFY_CHAR) && profile.contains(CCCD));
        assertEquals(Arrays.asList(11L, 12L), Arrays.asList(connected.args).subList(3, 5));

        // A read answers the characteristic's current value, so it is set before the request.
        rwChar.setValue(new byte[]{0x01, 0x7F});
        BleHalJNI.onGattRead(mac, SERVICE, RW_CHAR, 13, 14);
        await(5000, () -> !responses("readResp").isEmpty());
        ShadowBleHalJNI.Resp read = last("readResp");
        assertEquals(Arrays.asList(0, mac, SERVICE, RW_CHAR), Arrays.asList(read.args).subList(0, 4));
        assertArrayEquals(new byte[]{0x01, 0x7F}, (byte[]) read.args[4]);
        // Index 5 is the read's respFunc, 13, echoed back.
        assertEquals(13L, read.args[5]);

        BleHalJNI.onGattWrite(mac, SERVICE, RW_CHAR, new byte[]{0x55, 0x2B, 0x03}, 15, 16);
        await(5000, () -> !responses("writeResp").isEmpty());
        assertEquals(Arrays.asList(0, mac, SERVICE, RW_CHAR, 15L, 16L), Arrays.asList(last("writeResp").args));
        // The written bytes must reach the GATT itself, not just produce a success answer.
        assertArrayEquals(new byte[]{0x55, 0x2B, 0x03}, shadowOf(gatt).getLatestWrittenBytes());

        BleHalJNI.onDisconnect(mac, 17, 18);
        await(5000, () -> !responses("disconnectResp").isEmpty());
        assertEquals(Arrays.asList(0, mac, 17L, 18L), Arrays.asList(last("disconnectResp").args));
        // Disconnecting closes the GATT client, not only the link.
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void notificationsKeepComingUntilDisabled() {
        String mac = "AA:BB:CC:00:01:02";
        BluetoothGatt gatt = connect(mac, 21, 22);
        BleHalJNI.enableCharacteristicNotification(mac, SERVICE, NOTIFY_CHAR, 23, 24);
        // the HAL tells the device to send by writing the notification descriptor
        await(5000, () -> Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes()));

        // Each change is fed straight into the HAL's GATT callback; three changes give three
        // answers, the last carrying b = 3 and the respFunc and ctx 23 and 24 given when enabling.
        for (byte b = 1; b <= 3; b++) {
            byte[] value = {0x55, 0x2B, b};
            notifyChar.setValue(value);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyChar, value);
        }
        List<ShadowBleHalJNI.Resp> notes = responses("notifyCharacteristicResp");
        assertEquals(3, notes.size());
        assertEquals(Arrays.asList(mac, SERVICE, NOTIFY_CHAR), Arrays.asList(notes.get(2).args).subList(0, 3));
        assertArrayEquals(new byte[]{0x55, 0x2B, 3}, (byte[]) notes.get(2).args[3]);
        assertEquals(Arrays.asList(23L, 24L), Arrays.asList(notes.get(2).args).subList(4, 6));

        // Disabling goes through BleHalCallbackManager; once the descriptor holds the disable
        // value, the fourth change must produce no answer, leaving the count at 3.
        BleHalCallbackManager.getInstance().disableCharacteristicNotification(mac, SERVICE, NOTIFY_CHAR);
        await(5000, () -> Arrays.equals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes()));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyChar, new byte[]{0x55, 0x2B, 4});
        assertEquals(3, responses("notifyCharacteristicResp").size());
    }

    @Test
    public void linkStateListenerReportsConnectAndDisconnectUntilRemoved() {
        String mac = "AA:BB:CC:00:01:03";
        // The listener answers 0 when set and is registered before any link exists; its own 31 and
        // 32, not connect's 33 and 34, come back in each status answer.
        assertEquals(0, BleHalJNI.onSetDevConnectStatusListener(mac, 31, 32));
        connect(mac, 33, 34);
        assertEquals(Arrays.asList(CONNECTED, mac, 31L, 32L), Arrays.asList(last("devConnectStatusResp").args));

        BleHalJNI.onDisconnect(mac, 35, 36);
        // Two status answers: one for the connect, one for this disconnect.
        await(5000, () -> responses("devConnectStatusResp").size() == 2);
        assertEquals(Arrays.asList(DISCONNECTED, mac, 31L, 32L), Arrays.asList(last("devConnectStatusResp").args));

        // respFunc and ctx 0 remove the listener: that device's link changes no longer reach the core
        String other = "AA:BB:CC:00:01:04";
        BleHalJNI.onSetDevConnectStatusListener(other, 37, 38);
        assertEquals(0, BleHalJNI.onSetDevConnectStatusListener(other, 0, 0));
        // The connect itself still succeeds for this address, but with the listener removed the
        // status answers stay at the two from the first device.
        connect(other, 39, 40);
        assertEquals(Arrays.asList(0, other), Arrays.asList(last("connectResp").args).subList(0, 2));
        assertEquals(2, responses("devConnectStatusResp").size());
    }

    @Test
    public void requestsForWhatTheDeviceLacksAnswerTheSdkErrorCode() {
        String mac = "AA:BB:CC:00:01:05";
        connect(mac, 41, 42);
        String unknown = "0000ffee-0000-1000-8000-00805f9b34fb";
        // The error id the HAL answers when a service or characteristic is missing.
        int notFound = ErrorConst.ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND.getErrorId();

        BleHalJNI.onGattRead(mac, SERVICE, unknown, 43, 44);
        BleHalJNI.onGattWrite(mac, SERVICE, unknown, new byte[]{1}, 45, 46);
        BleHalJNI.onGattRead(mac, unknown, RW_CHAR, 47, 48);
        // the notify-only characteristic cannot be read
        BleHalJNI.onGattRead(mac, SERVICE, NOTIFY_CHAR, 49, 50);
        // Three reads and one write were issued; the wait covers all of them before any answer is
        // inspected.
        await(5000, () -> responses("readResp").size() == 3 && responses("writeResp").size() == 1);

        // Entries are checked in request order: unknown characteristic, unknown service, then the
        // notify-only characteristic.
        List<ShadowBleHalJNI.Resp> reads = responses("readResp");
        assertEquals(Arrays.asList(notFound, mac, SERVICE, unknown), Arrays.asList(reads.get(0).args).subList(0, 4));
        assertEquals(Arrays.asList(notFound, mac, unknown, RW_CHAR), Arrays.asList(reads.get(1).args).subList(0, 4));
        assertEquals(ErrorConst.ERR_USDK_BLE_OPERATION_NOT_SUPPORT.getErrorId(), reads.get(2).args[0]);
        // A failed read still answers a byte array, empty rather than null.
        assertEquals(0, ((byte[]) reads.get(0).args[4]).length);
        assertEquals(Arrays.asList(notFound, mac, SERVICE, unknown, 45L, 46L), Arrays.asList(last("writeResp").args));
    }
}
