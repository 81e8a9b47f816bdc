// Stand-in for Tuya's EZ (Wi-Fi broadcast) pairing: the device hears the SSID, password and token and
// joins the cloud under the token (see TuyaConfig.getPairedDeviceId). Nothing calls back; an empty
// token or SSID pairs nothing. stopConfig drops a pairing not yet done.
package com.tuya.smart.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class TuyaEZConfig {
    private static final String TAG = "TuyaEZConfig";

    private Handler handler;

    public void startConfig(String ssid, String password, String token) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(ssid)) {
            Log.e(TAG, "startConfig: empty token or ssid, nothing paired");
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        handler.post(() -> Log.i(TAG, "paired device " + TuyaConfig.pair(token, ssid)));
    }

    public void stopConfig() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
