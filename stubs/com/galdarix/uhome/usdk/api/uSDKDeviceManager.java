// Stand-in for the device SDK's device manager (uSDKDeviceManager): a soft-AP configuration hands the
// router info to the module whose network (U-…) the phone is on (sendConfigInfoSuccess), then reports
// the device that joined the router, its id derived from that module network's name; an empty SSID
// fails with ERR_USDK_INVALID_PARAM, and with the phone on no module's network nothing answers until
// the configuration's timeout (ERR_USDK_TIMEOUT). Callbacks run on the main thread.
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;
import com.galdarix.uhome.usdk.base.service.ContextHolder;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class uSDKDeviceManager {
    private static final uSDKDeviceManager INSTANCE = new uSDKDeviceManager();

    public static uSDKDeviceManager getSingleInstance() {
        return INSTANCE;
    }

    public void configDeviceBySoftAp(uSDKSoftApConfigInfo configInfo, IuSDKSoftApCallback callback) {
        if (configInfo == null || TextUtils.isEmpty(configInfo.routerSsid)) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSoftApConfigCallback(null, uSDKErrorConst.ERR_USDK_INVALID_PARAM));
            return;
        }
        String module = moduleNetwork();
        if (module == null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onSoftApConfigCallback(null, uSDKErrorConst.ERR_USDK_TIMEOUT),
                    configInfo.configTimeout * 1000L);
            return;
        }
        uSDKDevice device = new uSDKDevice(deviceIdOf(module));
        new Handler(Looper.getMainLooper()).post(callback::sendConfigInfoSuccess);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSoftApConfigCallback(device, uSDKErrorConst.RET_USDK_OK));
    }

    /**
     * The module's own network (its name starts with "U-") that the phone is joined to, or null.
     */
    private static String moduleNetwork() {
        Context context = ContextHolder.getInstance().getContext();
        WifiManager wifi = context == null ? null : (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        return ssid.startsWith("U-") ? ssid : null;
    }

    /**
     * A 12-digit hex id (MAC-like) named from the module's network.
     */
    private static String deviceIdOf(String moduleNetwork) {
        String hex = UUID.nameUUIDFromBytes(moduleNetwork.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return hex.substring(0, 12).toUpperCase(Locale.ROOT);
    }
}
