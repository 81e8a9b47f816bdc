package com.zalbelix.biz.airkeeper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain key/value strings kept in the app's "airkeeper" preferences file.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "airkeeper";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved value, or null when the key was never saved.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }
}
