package com.zalbelix.biz.airkeeper.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zalbelix.biz.airkeeper.base.BaseActivity;

/**
 * The Wi-Fi network the phone is connected to.
 */
public class WifiUtils {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private static WifiInfo connectionInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }

    /**
     * SSID of the current network without the quotes Android puts around it; Android's
     * "<unknown ssid>" when not connected (or when the system hides the name).
     */
    public static String getWifiName(Context context) {
        WifiInfo info = connectionInfo(context);
        if (info == null || info.getSSID() == null) {
            return UNKNOWN_SSID;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The current network's name as the pairing screens show it; "" when not connected.
     */
    public static String getWifiTitle(BaseActivity activity) {
        String ssid = getWifiName(activity);
        return UNKNOWN_SSID.equalsIgnoreCase(ssid) ? "" : ssid;
    }

    /**
     * BSSID (MAC of the access point) of the current network, "" when not connected.
     */
    public static String getBSSID(Context context) {
        WifiInfo info = connectionInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }
}
