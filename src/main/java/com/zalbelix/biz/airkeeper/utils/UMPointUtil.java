/*
 * Sends analytics events through MobclickAgent, and each event's attribute map comes from
 * baseValues, so every event starts with the current phone field. Plain counts, counts with a
 * duration value and counts with extra attributes all share that start.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.content.Context;

import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计埋点。Every point is sent under its pointKey and carries the signed-in user's phone.
 */
public class UMPointUtil {

    /**
     * Phone of the signed-in user, set by HomeActivity.
     */
    public static String phone = "";

    /**
     * 功能点点击次数
     */
    public static void addPoint(Context context, UMPointConstant point) {
        MobclickAgent.onEvent(context, point.getPointKey(), baseValues());
    }

    /**
     * 时长统计，duration 单位秒
     */
    public static void addTimePointValue(Context context, UMPointConstant point, int duration) {
        MobclickAgent.onEventValue(context, point.getPointKey(), baseValues(), duration);
    }

    /**
     * 带自定义属性的功能点
     */
    public static void addOtherValuePoint(Context context, UMPointConstant point, HashMap<String, String> values) {
        Map<String, String> map = baseValues();
        if (values != null) {
            // Extra keys go in after the phone, so an extra "phone" key replaces the user's phone;
            // a null map sends only the phone.
            map.putAll(values);
        }
        MobclickAgent.onEvent(context, point.getPointKey(), map);
    }

    /**
     * A new map on each call, so callers can add to it freely; a null phone is sent as an empty
     * string rather than left out.
     */
    private static Map<String, String> baseValues() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone == null ? "" : phone);
        return map;
    }
}
