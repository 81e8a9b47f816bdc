/*
 * Bridge handler that stops any shared recorder and always replies {"status":1}, even when no
 * recorder exists.
 */
package com.iflytek.home.sdk

import com.google.gson.JsonObject
import com.iflytek.home.sdk.webview.BridgeHandler
import com.iflytek.home.sdk.webview.CallBackFunction

/**
 * 停止录音
 */
class StopRecordingHandler : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        val result = JsonObject()
        result.addProperty("status", 1)

        IFlyHome.recorder?.stopRecording()
        function.onCallBack(result.toString())
    }

}
