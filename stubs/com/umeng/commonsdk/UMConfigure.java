// Stand-in for the Umeng analytics SDK's UMConfigure (an analytics service: its real init reports to
// the vendor's servers, which runs here can't and mustn't reach). It keeps the settings it is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = context != null;
    }

    public static boolean isInit() {
        return initialized;
    }
}
