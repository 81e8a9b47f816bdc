/*
 * Receives JPush callbacks and turns them into UI. A pass-through custom message becomes a local
 * notification that opens the home screen. A tapped push notification has its JSON extras decoded
 * into a JPushMsgBean and is routed to a screen chosen by its scene mode code. Registration and
 * command results are only logged, and no instance state is kept.
 */
package com.zalbelix.biz.airkeeper.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.CreateAILinkageActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.createScenes.CreateScenesActivity_;
import com.zalbelix.biz.airkeeper.pojo.JPushMsgBean;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;

import java.util.HashMap;

import logger.Logger;

public class JpushReceiver extends JPushMessageReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        Log.d(TAG, "[MyReceiver] 接收Registration Id : " + s);
    }

    /**
     * 透传推送
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.d(TAG, "[MyReceiver] onMessage," + customMessage.toString());
        // Every custom message goes through processCustomMessage, which drops it when no title can
        // be found.
        processCustomMessage(context, customMessage);

    }


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        //打开自定义的Activity
        String notificationExtras = message.notificationExtras;
        Log.d(TAG, "[MyReceiver] 用户点击打开了通知," + notificationExtras);

        try {
            // A null or malformed extras string, a missing field or a non-numeric poolId all throw
            // inside this try. The exception is only printed, so the tap then opens nothing.
            JPushMsgBean contentBean = new Gson().fromJson(notificationExtras, JPushMsgBean.class);

            // The event type string is resolved through ModeUtils.SCENES_MODE. A negative code
            // ends handling.
            int modeCode = ModeUtils.SCENES_MODE.fromTypeName(contentBean.getEvenType()).getModeCode();
            String poolId = contentBean.getPoolId();
            String title = contentBean.getTitle();
            if (modeCode < 0) {
                return;
            }
            switch (modeCode) {
                case 2:
                    // NEW_TASK is needed because a receiver context has no task. CLEAR_TOP with
                    // SINGLE_TOP reuses the existing HomeActivity instead of stacking another.
                    HomeActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();//再次打开HomeActivity
                    break;
                case 17:
                    // Code 17 opens the AI linkage editor with an empty JSON array of custom
                    // scenes.
                    CreateAILinkageActivity_.intent(context)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .customScenesStr("[]")
                            .start();
                    break;
                default:
                    // Any other code opens the scene editor in edit mode for the scene whose id is
                    // poolId; for example, "42" becomes 42L. If parsing throws, the analytics
                    // point below is skipped.
                    CreateScenesActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).
                            scenesId(Long.parseLong(poolId))
                            .isCreate(false)
                            .startForResult(START_EDIT_CUSTOM);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("custom_scenes_id", poolId);
                    map.put("custom_scenes_name", title);
                    UMPointUtil.addOtherValuePoint(context, UMPointConstant.custom_scenes_click, map);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义跳转启动
     */
    public static final int START_EDIT_CUSTOM = 0x10;

    /**
     * Notification channel id, registered on Android 8 and later before each custom-message
     * notification.
     */
    private static final String PUSH_CHANNEL_ID = "push_message";

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        Log.d(TAG, cmdMessage.toString());
    }

    /**
     * 处理信息
     *
     * @param context 上下文
     * @param message 信息
     */
    private void processCustomMessage(Context context, CustomMessage message) {
        String title = message.title;
        String t = message.message;
        // Falls back to the title inside the JSON extra, and a null bean is handled. If that title
        // is also empty, no notification is shown.
        if (StringUtils.isEmpty(title)) {
            Logger.w(TAG, "Unexpected: empty title (friend). Give up");
            JPushMsgBean jPushMsgBean = GsonUtils.fromJson(message.extra, JPushMsgBean.class);
            title = jPushMsgBean == null ? null : jPushMsgBean.getTitle();
            if (StringUtils.isEmpty(title)) {
                return;
            }
        }


        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent, refreshed each time. A tap opens HomeActivity, reusing an existing
        // instance.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, HomeActivity_.intent(context)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).get(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 on a notification shows only on a channel
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeating this for an existing id leaves the user's settings for that channel in
            // place, so it can run on every message.
            notificationManager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, PUSH_CHANNEL_ID);
        }
        // BigTextStyle shows the full message text when the notification is expanded.
        Notification notification = builder
                .setContentTitle(title)
                .setContentText(t)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new Notification.BigTextStyle().bigText(t))
                .build();
        // The fixed id 1 makes each new message replace the previous notification.
        notificationManager.notify(1, notification);

    }

}
