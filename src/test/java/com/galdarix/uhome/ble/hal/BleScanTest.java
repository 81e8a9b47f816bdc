package com.galdarix.uhome.ble.hal;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.galdarix.uhome.ble.hal.jni.BleHalJNI;
import com.galdarix.uhome.ble.hal.jni.ShadowBleHalJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.List;

import static com.galdarix.uhome.ble.hal.HalTestSupport.await;
import static com.galdarix.uhome.ble.hal.HalTestSupport.responses;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The native core scans through BleHalJNI.onSearch; Robolectric's LE scanner plays the radio. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleScanTest {

    private static final int STARTED = 1, STOPPED = 2, FOUNDED = 4, START_FAIL = 5;
    private static final long RESP_FUNC = 0x51, CTX = 0x52;

    /** flags, service data for 0xFF01 starting with the given header, complete local name */
    private static byte[] advert(int header2, String name) {
        byte[] n = name.getBytes();
        byte[] record = new byte[3 + 8 + 2 + n.length];
        byte[] head = {0x02, 0x01, 0x06, 0x07, 0x16, 0x01, (byte) 0xFF, 0x55, (byte) header2, 0x10, 0x20, (byte) (1 + n.length), 0x09};
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(n, 0, record, head.length, n.length);
        return record;
    }

    private static ScanResult result(BluetoothAdapter adapter, String mac, byte[] record) {
        return new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(record), -50, 0L);
    }

    @Test
    public void searchReportsStartedEachMatchingAdvertiserAFailureAndStopped() throws Exception {
        BluetoothAdapter adapter = HalTestSupport.startSdkWithBluetoothOn();
        ShadowBluetoothLeScanner radio = shadowOf(adapter.getBluetoothLeScanner());
        byte[] matching = advert(0x2B, "U-AC01");
        // around when the scan starts: one device with the filter's header 55 2B, one with 55 2C
        radio.addScanResult(result(adapter, "AA:BB:CC:00:00:01", matching));
        radio.addScanResult(result(adapter, "AA:BB:CC:00:00:02", advert(0x2C, "OTHER")));

        BleHalJNI.onSearch(10000, 1, RESP_FUNC, CTX);
        assertEquals(STARTED, responses("searchResp").get(0).args[0]);
        // the scanner's periodic job starts the radio scan
        await(20000, () -> !radio.getScanCallbacks().isEmpty() && !found("AA:BB:CC:00:00:01").isEmpty());
        // let the job's stop-and-restart of that tick (500 ms off) finish
        Thread.sleep(700);
        // the tick starts the radio scan once, so the device already in range is reported once
        assertEquals(1, found("AA:BB:CC:00:00:01").size());

        ShadowBleHalJNI.Resp first = found("AA:BB:CC:00:00:01").get(0);
        assertEquals("U-AC01", first.args[2]);
        assertArrayEquals(matching, (byte[]) first.args[3]);
        assertEquals(RESP_FUNC, first.args[4]);
        assertEquals(CTX, first.args[5]);
        assertEquals(1, radio.getActiveScans().get(0).scanFilters().size());
        assertFalse(responses("searchResp").toString().contains("AA:BB:CC:00:00:02"));

        // a device that shows up later, through the platform's callback
        ScanCallback callback = radio.getScanCallbacks().iterator().next();
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, "AA:BB:CC:00:00:03", advert(0x2B, "U-AC03")));
        assertEquals("U-AC03", found("AA:BB:CC:00:00:03").get(0).args[2]);

        // a platform failure is reported with START_FAIL, not with another event's code
        callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        List<ShadowBleHalJNI.Resp> all = responses("searchResp");
        assertEquals(START_FAIL, all.get(all.size() - 1).args[0]);

        BleHalJNI.onStopSearch();
        all = responses("searchResp");
        assertEquals(STOPPED, all.get(all.size() - 1).args[0]);
        // nothing reaches the core once the search is stopped
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, "AA:BB:CC:00:00:04", matching));
        assertEquals(all.size(), responses("searchResp").size());
    }

    private static List<ShadowBleHalJNI.Resp> found(String mac) {
        List<ShadowBleHalJNI.Resp> list = responses("searchResp");
        list.removeIf(r -> !(FOUNDED == (int) r.args[0] && mac.equals(r.args[1])));
        return list;
    }
}
