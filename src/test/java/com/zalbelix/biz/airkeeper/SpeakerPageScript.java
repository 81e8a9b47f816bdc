package com.zalbelix.biz.airkeeper;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.home.sdk.IFlyHome;
import com.iflytek.home.sdk.pay.PayManager;
import com.iflytek.home.sdk.webview.BridgeWebView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The speaker page's script, the host of the bridge handlers that the open speaker page
 * (SmartBoxActivity's BridgeWebView) registers: Robolectric's WebView runs no script, so the step
 * "bridge <handler> <json>" calls window.IFlyHomeBridge as the script would (callHandler with a
 * callback id of its own, or closePage) and prints what the page is handed back (onBridgeCallBack,
 * onRecordData) and what the pay module holds of an order; the phone (AppDriver) shows and answers
 * what the app then asks the person.
 * The phone's microphone hears a steady tone, at the pace of a 16 kHz, 16-bit mono recording.
 */
final class SpeakerPageScript {
    private static final ShadowAudioRecord.AudioRecordSource MIC = new ShadowAudioRecord.AudioRecordSource() {
        private long sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                short s = (short) (3000 * Math.sin(2 * Math.PI * 440 * sample / 16000));
                data[i] = (byte) s;
                data[i + 1] = (byte) (s >> 8);
            }
            try {
                Thread.sleep(Math.max(1, size / 32));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    };
    private static int callbackIds;

    private SpeakerPageScript() {
    }

    static void bridge(AppDriver app, String handler, String json) {
        WebView view = find(app.top().getWindow().getDecorView());
        if (view == null) {
            throw new IllegalStateException("no speaker page on " + app.top().getClass().getSimpleName());
        }
        ShadowAudioRecord.setSource(MIC);
        ShadowWebView shadow = shadowOf(view);
        // what the page's script reaches as window.IFlyHomeBridge
        BridgeWebView page = (BridgeWebView) shadow.getJavascriptInterface("IFlyHomeBridge");
        String toPage = shadow.getLastEvaluatedJavascript();
        if ("closePage".equals(handler)) {
            page.closePage();
        } else {
            String callbackId = "cb" + ++callbackIds;
            System.out.println("  callHandler(\"" + handler + "\", " + json + ", \"" + callbackId + "\")");
            page.callHandler(handler, json, callbackId);
        }
        // the main looper, one task at a time, so that each call handed to the page is seen
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int replies = 0, sounds = 0, bytes = 0;
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
            try {
                if (looper.isIdle()) {
                    looper.idleFor(Duration.ofMillis(10));
                    Thread.sleep(10);
                } else {
                    looper.runOneTask();
                }
            } catch (Exception e) {
                System.out.println("  the app threw " + e);
            }
            String last = shadow.getLastEvaluatedJavascript();
            if (last != null && last != toPage) {
                toPage = last;
                if (last.startsWith("onRecordData(")) {
                    sounds++;
                    bytes += Base64.decode(last.replaceAll("^.*,\"|\"\\)$", ""), Base64.NO_WRAP).length;
                } else {
                    replies++;
                    System.out.println("  page < " + last);
                }
            }
        }
        if (sounds > 0) {
            System.out.println("  page < onRecordData x" + sounds + ", " + bytes + " bytes of sound");
        }
        if (replies == 0) {
            System.out.println("  (no reply to the page)");
        }
        if ("payOrder".equals(handler)) {
            String tradeNo = null;
            try {
                tradeNo = new JSONObject(json).getJSONObject("trade_data").getString("trade_no");
            } catch (Exception e) {
                // the script's own order is malformed: nothing to look up
            }
            PayManager.Order order = tradeNo == null ? null : IFlyHome.INSTANCE.getPayManager().order(tradeNo);
            System.out.println("  pay module: " + (order == null ? "no order placed"
                    : "order " + order.tradeNo + " via " + order.payChannel + " for " + order.deviceId + ": " + order.status));
        }
        app.settle(300);
    }

    private static WebView find(View v) {
        if (v instanceof BridgeWebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
