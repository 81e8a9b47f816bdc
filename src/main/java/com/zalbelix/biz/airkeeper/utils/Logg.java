package com.zalbelix.biz.airkeeper.utils;

import android.util.Log;

/**
 * The app's own error log, under one tag.
 */
public class Logg {

    public static final String TAG = "AirKeeper";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * A message under its own heading, e.g. e("删除失败", "msg=" + msg).
     */
    public static void e(String title, String msg) {
        Log.e(TAG, title + " " + msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
