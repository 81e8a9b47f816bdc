// Stand-in for the device SDK's logger (uSDKLogger): printf-style messages written to android.util.Log,
// either under the SDK tag or under "module-sub" (e.g. "BLE-HAL").
package com.galdarix.library.common.logger;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

public class uSDKLogger {
    private static final String TAG = "uSDK";

    public static void d(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void i(String fmt, Object... args) {
        Log.i(TAG, format(fmt, args));
    }

    public static void e(String fmt, Object... args) {
        Log.e(TAG, format(fmt, args));
    }

    public static void d(String module, String sub, String fmt, Object... args) {
        Log.d(module + "-" + sub, format(fmt, args));
    }

    public static void i(String module, String sub, String fmt, Object... args) {
        Log.i(module + "-" + sub, format(fmt, args));
    }

    public static void e(String module, String sub, String fmt, Object... args) {
        Log.e(module + "-" + sub, format(fmt, args));
    }

    /**
     * A pattern whose conversions do not fit its arguments is logged as it is, followed by the
     * arguments, so a log line never throws into the caller.
     */
    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return String.valueOf(Arrays.toString(args));
        }
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (IllegalFormatException e) {
            return fmt + " " + Arrays.toString(args);
        }
    }
}
