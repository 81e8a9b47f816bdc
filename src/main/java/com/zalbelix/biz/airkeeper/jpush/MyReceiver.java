/*
 * Broadcast-based JPush receiver that dispatches on the intent action string. A custom message is
 * shown as a notification that opens the home screen, while registration ids and notification
 * events are only logged. processCustomMessage reads the title, text and notification id from the
 * extras bundle and hands them to the IM kit's NotificationUtil. printBundle formats every extra
 * into a debug string.
 */
package com.zalbelix.biz.airkeeper.jpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;

import io.rong.imkit.utils.NotificationUtil;

import java.util.Iterator;

import logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 我的接收器
 */
@Deprecated
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Notification service, fetched lazily on the first broadcast and kept for later ones.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // A missing extras bundle or a runtime error in any branch is caught here and logged with
        // its message rather than thrown.
        try {
            Bundle bundle = intent.getExtras();
            // Each action constant is compared with equals, so a null action falls through to the
            // final else and is logged.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.i(TAG, "[MyReceiver] 接收到推送下来的通知");
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.i(TAG, "[MyReceiver] 用户点击打开了通知");

            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.e(TAG, "[MyReceiver] Exception - " + e.getMessage());
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each extra becomes a line "key:K, value:V". Known keys are read with their typed getter;
        // for example, NOTIFICATION_ID is read as an int.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA is skipped with a log line. Otherwise each key of its
                // JSON object is listed on its own line, and invalid JSON is logged without
                // stopping the loop.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                            myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.TITLE");
        String message = bundle.getString("cn.jpush.android.MESSAGE");

        // Unlike JpushReceiver, no fallback title is tried: an empty title drops the message.
        if (StringUtils.isEmpty(title)) {
            Logger.w(TAG, "Unexpected: empty title (friend). Give up");
            return;
        }
        // getInt returns 0 when the extra is absent, so all such messages pass id 0.
        int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

        // Same home-screen PendingIntent as in JpushReceiver: request code 0 with
        // FLAG_UPDATE_CURRENT, so one shared intent is refreshed for every message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, HomeActivity_.intent(context)
            .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).get(), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtil.showNotification(context, title, message, pendingIntent, notifactionId);
    }

}
