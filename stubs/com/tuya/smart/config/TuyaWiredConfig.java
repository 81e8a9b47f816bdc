// Stand-in for Tuya's wired pairing (a zigbee sub-device joining the gateway that the token opens): the
// device joins the cloud under the token (see TuyaConfig.getPairedDeviceId). Nothing calls back; an
// empty token pairs nothing. stopConfig drops a pairing not yet done.
package com.tuya.smart.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class TuyaWiredConfig {
    private static final String TAG = "TuyaWiredConfig";

    private Handler handler;

    public void startConfig(Context context, String token) {
        if (TextUtils.isEmpty(token)) {
            Log.e(TAG, "startConfig: empty token, nothing paired");
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        handler.post(() -> Log.i(TAG, "paired device " + TuyaConfig.pair(token, null)));
    }

    public void stopConfig() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
