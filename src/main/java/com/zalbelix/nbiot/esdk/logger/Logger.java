package com.zalbelix.nbiot.esdk.logger;

import android.util.Log;

/**
 * Debug log of the ESDK. Nothing is printed until ESDKManager.setIsShowDebug(true).
 */
public class Logger {

    private static final String TAG = "ESDK";

    private static volatile boolean showDebug = false;

    public static void setShowDebug(boolean show) {
        showDebug = show;
    }

    public static void e(String msg) {
        if (showDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
