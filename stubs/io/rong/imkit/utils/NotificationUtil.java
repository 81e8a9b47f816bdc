// Stand-in for Rong IM's notification helper (io.rong.imkit.utils.NotificationUtil): posts a system
// notification through NotificationManager (on its own channel from Android 8 on), tapping it sends
// the PendingIntent.
package io.rong.imkit.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Posts one auto-cancelling notification with the app's icon, the title and the text, creating its
 * channel first on Android 8 and later; reusing a notificationId replaces the earlier
 * notification.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "rong_im_message";

    public static void showNotification(Context context, String title, String content,
                                        PendingIntent intent, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        manager.notify(notificationId, notification);
    }
}
