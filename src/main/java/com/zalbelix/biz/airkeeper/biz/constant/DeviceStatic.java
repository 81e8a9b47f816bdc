/*
 * Keeps, per device code, the time a command was last sent and an optional DeviceInfo snapshot, so
 * that status reports arriving shortly after a send can be held back. afterSend opens or refreshes
 * that window. canUpdate and getE27 both compare the elapsed time with ignoreTime and drop the
 * entry once the window has passed. The class also holds default, minimum and maximum set points
 * for indoor, cold-water and hot-water temperatures.
 */
package com.zalbelix.biz.airkeeper.biz.constant;

import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.biz.airkeeper.utils.Logg;

import java.util.HashMap;
import java.util.Map;

public class DeviceStatic {
    /**
     * An entry stays here until canUpdate or getE27 finds it older than ignoreTime; no other code
     * in this class removes it.
     */
    static Map<String, DeviceCountDown> map = new HashMap<>();

    public static void afterSend(String deviceCode, DeviceInfo deviceInfo) {
        if (!map.containsKey(deviceCode)) {
            map.put(deviceCode, new DeviceCountDown(System.currentTimeMillis(), deviceInfo));
        } else {
            // For a known device only the send time is refreshed, and a null deviceInfo keeps the
            // snapshot already stored.
            map.get(deviceCode).sendTime = System.currentTimeMillis();

            if (deviceInfo != null) {
                map.get(deviceCode).e27 = deviceInfo;
            }
        }
    }

    public static boolean canUpdate(String deviceCode) {
        if (map.containsKey(deviceCode)) {
            long interval = System.currentTimeMillis() - map.get(deviceCode).sendTime;
            // The boundary counts as inside the window: after a send at 0 ms, a check at 10000 ms
            // is still ignored, while a check at 10001 ms removes the entry and returns true.
            if (interval <= ignoreTime) {
                Logg.e("上报命令--忽略", "deviceCode = sdkDevice.getDeviceCode()");
                return false;
            }

            map.remove(deviceCode);
            Logg.e("上报命令--更新", "deviceCode = sdkDevice.getDeviceCode()");
        }

        return true;
    }

    /**
     * Returns the snapshot only while the window is open; after it closes, or if the snapshot was
     * null, the result is null.
     */
    public static DeviceInfo getE27(String deviceCode) {
        if (map.containsKey(deviceCode)) {
            long interval = System.currentTimeMillis() - map.get(deviceCode).sendTime;
            if (interval <= ignoreTime) {
                return map.get(deviceCode).e27;
            } else {
                map.remove(deviceCode);
            }
        }

        return null;
    }


    public static final long ignoreTime = 10*1000;

    public static class DeviceCountDown {
        public long sendTime;
        public DeviceInfo e27;

        public DeviceCountDown(long sendTime, DeviceInfo lastDeviceInfo) {
            this.sendTime = sendTime;
            this.e27 = lastDeviceInfo;
        }
    }


    public static float indoorTempDefault = 25.5f;
    public static float indoorTempMax = 30;
    public static float indoorTempMin = 16;

    public static float coldWaterTempDefault = 9.0f;
    public static float coldWaterTempMax = 20.0f;
    public static float coldWaterTempMin = 5.0f;

    public static float hotWaterTempDefault = 40.0f;
    public static float hotWaterTempMax = 55.0f;
    public static float hotWaterTempMin = 25.0f;
}
