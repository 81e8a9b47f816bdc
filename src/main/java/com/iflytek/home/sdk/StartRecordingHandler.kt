package com.iflytek.home.sdk

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView
import com.google.gson.JsonObject
import com.iflytek.home.sdk.record.Recorder
import com.iflytek.home.sdk.webview.BridgeHandler
import com.iflytek.home.sdk.webview.CallBackFunction

/**
 * 开始录音
 */
class StartRecordingHandler(private val webView: WebView, private val webViewTag: String) : BridgeHandler {

    /**
     * Replies {"status":1} once recording has started, {"status":0} otherwise. Below M the
     * permission was granted at install, so it is only checked at runtime from M on.
     */
    override fun handler(data: String?, function: CallBackFunction) {
        val result = JsonObject()
        // 检查是否有录音权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            webView.context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
        ) {
            // 无录音权限
            result.addProperty("status", 0)
            function.onCallBack(result.toString())
            return
        }
        // A recorder still running from an earlier start is stopped, so it frees the microphone,
        // before a new Recorder, tagged with this page's webViewTag, replaces it.
        IFlyHome.recorder?.stopRecording()
        IFlyHome.recorder = Recorder(webViewTag)
        // The cast throws if recordDataCallback is null, so it must be set before the page asks to
        // record.
        IFlyHome.recorder?.addDataCallback(IFlyHome.recordDataCallback as Recorder.RecordDataCallback)
        IFlyHome.recorder?.startRecording()

        result.addProperty("status", 1)
        function.onCallBack(result.toString())
    }

}
