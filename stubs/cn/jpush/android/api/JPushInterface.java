// Stand-in for JPush's API (cn.jpush.android.api.JPushInterface): init registers this app and phone
// under a stable registration id derived from the package name and the device's ANDROID_ID, and
// delivers the registration to the app's receivers; stopPush/resumePush switch delivery off and on.
// deliver is the stand-in's push-service side: it sends a push to the app's receivers the way the
// service does, once with the action itself (plain receivers such as MyReceiver) and once as
// ACTION_RECEIVE_MESSAGE carrying the action in EXTRA_ACTION (JPushMessageReceiver subclasses).
// showNotification is its side for a notification push: the service shows the notification itself
// and a tap on it is delivered as ACTION_NOTIFICATION_OPENED with the push's extras; it numbers
// these notifications in a range of its own, apart from the app's.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPush";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_ACTION = "cn.jpush.android.ACTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    /** The push service's own tap action and notification channel. */
    private static final String ACTION_NOTIFICATION_CLICK = "cn.jpush.android.intent.NOTIFICATION_CLICK";
    private static final String CHANNEL_ID = "jpush";

    private static boolean debugMode;
    private static boolean registered;
    private static boolean stopped;
    /**
     * The service numbers the notifications it shows in a range of its own, apart from the small
     * ids an app gives its own notifications (JpushReceiver uses 1), so neither replaces the other.
     */
    private static final int FIRST_NOTIFICATION_ID = 0x4A500000;
    private static int lastNotificationId = FIRST_NOTIFICATION_ID;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        registered = true;
        stopped = false;
        // the service's own receiver of taps on the notifications it shows
        BroadcastReceiver tapReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                deliver(c, ACTION_NOTIFICATION_OPENED, intent.getExtras());
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_NOTIFICATION_CLICK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(tapReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(tapReceiver, filter);
        }
        String registrationId = getRegistrationID(context);
        if (debugMode) {
            Log.d(TAG, "init, registration id " + registrationId);
        }
        Bundle extras = new Bundle();
        extras.putString(EXTRA_REGISTRATION_ID, registrationId);
        deliver(context, ACTION_REGISTRATION_ID, extras);
    }

    /**
     * 19 hex digits, the same for this app on this phone every time; empty before init.
     */
    public static String getRegistrationID(Context context) {
        if (!registered) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "\n" + (androidId == null ? "" : androidId);
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString()
                .replace("-", "").substring(0, 19);
    }

    public static void stopPush(Context context) {
        stopped = true;
        if (debugMode) {
            Log.d(TAG, "push stopped");
        }
    }

    public static void resumePush(Context context) {
        stopped = false;
        if (debugMode) {
            Log.d(TAG, "push resumed");
        }
    }

    /**
     * Sends a push (action one of the ACTION_* above but ACTION_RECEIVE_MESSAGE, extras the EXTRA_*
     * values) to this app's receivers. Nothing is delivered before init or while push is stopped,
     * except the registration itself.
     */
    public static void deliver(Context context, String action, Bundle extras) {
        if (!ACTION_REGISTRATION_ID.equals(action) && (!registered || stopped)) {
            if (debugMode) {
                Log.d(TAG, "push not delivered (stopped or not registered): " + action);
            }
            return;
        }
        String packageName = context.getPackageName();
        Intent plain = new Intent(action);
        plain.addCategory(packageName);
        plain.setPackage(packageName);
        plain.putExtras(extras);
        context.sendBroadcast(plain);

        Intent wrapped = new Intent(ACTION_RECEIVE_MESSAGE);
        wrapped.addCategory(packageName);
        wrapped.setPackage(packageName);
        wrapped.putExtras(extras);
        wrapped.putExtra(EXTRA_ACTION, action);
        context.sendBroadcast(wrapped);
    }

    /**
     * Shows a notification push (extras EXTRA_TITLE, EXTRA_ALERT, EXTRA_EXTRA) the way the push
     * service does: on its own channel, tapping it opens nothing itself but tells the receivers
     * (ACTION_NOTIFICATION_OPENED); the receivers are told of its arrival too. Nothing is shown
     * before init or while push is stopped.
     */
    public static void showNotification(Context context, Bundle extras) {
        if (!registered || stopped) {
            return;
        }
        Context app = context.getApplicationContext();
        Bundle shown = new Bundle(extras);
        int id = ++lastNotificationId;
        shown.putInt(EXTRA_NOTIFICATION_ID, id);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(app, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(app);
        }
        Intent tap = new Intent(ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName()).putExtras(shown);
        builder.setSmallIcon(app.getApplicationInfo().icon)
                .setContentTitle(extras.getString(EXTRA_TITLE))
                .setContentText(extras.getString(EXTRA_ALERT))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(app, id, tap, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(id, builder.build());
        deliver(app, ACTION_NOTIFICATION_RECEIVED, shown);
    }
}
