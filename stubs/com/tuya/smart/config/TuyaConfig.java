// Stand-in for Tuya's pairing entry point (TuyaConfig): EZ (Wi-Fi), wired (zigbee sub-device) and BLE
// Wi-Fi pairing. A pairing started with a token (and, for Wi-Fi, an SSID) makes a device that joins the
// cloud under that token, its id derived from the token and SSID; getPairedDeviceId is that cloud side,
// for the backend stand-in to find the device the app then polls for.
package com.tuya.smart.config;

import com.tuya.smart.sdk.config.ble.api.ITuyaBleWifiConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TuyaConfig {
    private static final TuyaEZConfig EZ_CONFIG = new TuyaEZConfig();
    private static final TuyaWiredConfig WIRED_CONFIG = new TuyaWiredConfig();
    private static final TuyaBleWifiConfig BLE_WIFI_CONFIG = new TuyaBleWifiConfig();

    private static final Map<String, String> PAIRED_DEVICES = new HashMap<>();

    public static TuyaEZConfig getEZInstance() {
        return EZ_CONFIG;
    }

    public static TuyaWiredConfig getWiredConfigInstance() {
        return WIRED_CONFIG;
    }

    public static ITuyaBleWifiConfig getBleWifiInstance() {
        return BLE_WIFI_CONFIG;
    }

    /**
     * The id of the device that was paired with the given pairing token, or null when none was.
     */
    public static String getPairedDeviceId(String token) {
        synchronized (PAIRED_DEVICES) {
            return PAIRED_DEVICES.get(token);
        }
    }

    /**
     * Records the device that joined under the token and returns its id: 20 hex digits derived from
     * the token and the SSID (empty for a wired sub-device).
     */
    static String pair(String token, String ssid) {
        String seed = token + "\n" + (ssid == null ? "" : ssid);
        String devId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString()
                .replace("-", "").substring(0, 20);
        synchronized (PAIRED_DEVICES) {
            PAIRED_DEVICES.put(token, devId);
        }
        return devId;
    }
}
