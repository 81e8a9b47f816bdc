// Stand-in for the device SDK's device manager (uSDKDeviceManager): a soft-AP configuration hands the
// router info to the device (sendConfigInfoSuccess), then reports the device that joined the router,
// its id derived from the SSID and password given; an empty SSID fails with ERR_USDK_INVALID_PARAM.
// Callbacks run on the main thread.
package com.galdarix.uhome.usdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;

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
        uSDKDevice device = new uSDKDevice(deviceIdOf(configInfo));
        new Handler(Looper.getMainLooper()).post(callback::sendConfigInfoSuccess);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSoftApConfigCallback(device, uSDKErrorConst.RET_USDK_OK));
    }

    /**
     * A 12-digit hex id (MAC-like) named from the router SSID and password the device was given.
     */
    private static String deviceIdOf(uSDKSoftApConfigInfo configInfo) {
        String seed = configInfo.routerSsid + "\n" + (configInfo.routerPassword == null ? "" : configInfo.routerPassword);
        String hex = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return hex.substring(0, 12).toUpperCase(Locale.ROOT);
    }
}
