// Stand-in for the Umeng analytics SDK's MobclickAgent (an analytics service that can't be reached
// here): it keeps the signed-in account and the events the app records, in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static volatile String account;

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        EVENTS.add(eventId + attributes);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        EVENTS.add(eventId + attributes + "=" + value);
    }

    public static void onProfileSignIn(String id) {
        account = id;
    }

    public static void onProfileSignOff() {
        account = null;
    }

    /** The account signed in, or null. */
    public static String account() {
        return account;
    }

    /** The events recorded so far, oldest first. */
    public static List<String> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
