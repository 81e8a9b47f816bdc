/*
 * Shows a device's H5 page and bridges it to native code. Page calls arrive on a WebView
 * background thread and are posted to the main thread. There, callHandler looks up the handler by
 * name, and callPage sends results back by evaluating a JavaScript call with JSON-quoted string
 * arguments.
 */
package com.iflytek.home.sdk.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Base64
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.iflytek.home.sdk.CloseCallbackAction
import com.iflytek.home.sdk.IFlyHome
import com.iflytek.home.sdk.PayOrderHandler
import com.iflytek.home.sdk.RequestRecordPermissionHandler
import com.iflytek.home.sdk.StartRecordingHandler
import com.iflytek.home.sdk.StopRecordingHandler
import com.iflytek.home.sdk.callback.IFlyHomeCallback
import com.iflytek.home.sdk.record.Recorder
import org.json.JSONObject

/**
 * 音箱设备的H5页面。页面通过JS桥window.IFlyHomeBridge调用：
 * callHandler(name, data, callbackId)按名字交给处理器，处理器的结果回传给页面的onBridgeCallBack(callbackId, data)；
 * closePage()关闭页面。录到的数据以base64回传给页面的onRecordData(tag, data)
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class BridgeWebView(activity: Activity, deviceId: String, callback: IFlyHomeCallback) : WebView(activity) {

    /**
     * A name missing from this map is ignored, and the page gets no callback for it.
     */
    private val handlers = mapOf(
        "requestRecordPermission" to RequestRecordPermissionHandler(this),
        "startRecording" to StartRecordingHandler(this, "webview-$deviceId"),
        "stopRecording" to StopRecordingHandler(),
        "payOrder" to PayOrderHandler(this, deviceId)
    )

    private val closeAction = CloseCallbackAction(callback)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        settings.javaScriptEnabled = true
        addJavascriptInterface(this, "IFlyHomeBridge")
        // 开始录音前必须设置录音数据回调
        IFlyHome.recordDataCallback = object : Recorder.RecordDataCallback {
            // Recorder calls this on its recording thread, so post moves the work to the main
            // thread before touching the view. The most recently created BridgeWebView replaces
            // any earlier global callback.
            override fun onRecordData(tag: String, data: ByteArray) {
                post { callPage("onRecordData", tag, Base64.encodeToString(data, Base64.NO_WRAP)) }
            }
        }
        // The path is appended directly to baseUrl, so baseUrl must end with a slash, as the
        // default does.
        loadUrl("${IFlyHome.baseUrl}sdk/v1/web/device?device_id=$deviceId")
    }

    /**
     * 页面调用处理器，在主线程上处理
     */
    @JavascriptInterface
    fun callHandler(name: String, data: String?, callbackId: String) {
        post {
            handlers[name]?.handler(data, object : CallBackFunction {
                override fun onCallBack(data: String) {
                    callPage("onBridgeCallBack", callbackId, data)
                }
            })
        }
    }

    @JavascriptInterface
    fun closePage() {
        post { closeAction() }
    }

    private fun callPage(function: String, vararg args: String) {
        // Example: callPage("onBridgeCallBack", "7", "ok") evaluates onBridgeCallBack("7","ok").
        // The quoting keeps quotes or newlines in the data from breaking the script.
        evaluateJavascript("$function(${args.joinToString(",") { JSONObject.quote(it) }})", null)
    }
}
