package com.zalbelix.biz.airkeeper.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification channel of the app's update and download notices.
 */
public class Constants {

    public static final String CHANNEL_ID = "airkeeper_update";
    public static final String CHANNEL_NAME = "应用更新";

    /**
     * Creates the channel (Android 8 and later); creating it again changes nothing.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }
}
