/*
 * Bridge handler that reads a trade number and a pay channel from the page's JSON and passes them,
 * with this page's device id, to the SDK's pay manager.
 */
package com.iflytek.home.sdk

import android.app.Activity
import android.webkit.WebView
import com.iflytek.home.sdk.webview.BridgeHandler
import com.iflytek.home.sdk.webview.CallBackFunction
import org.json.JSONObject

/**
 * 支付handler
 */
class PayOrderHandler(private val webView: WebView, private val deviceId: String) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        // Expects {"trade_data":{"trade_no":...},"pay_channel":...}; a missing key makes
        // getJSONObject or getString throw JSONException.
        val jsonObject = JSONObject(data)
        val tradeNo = jsonObject.getJSONObject("trade_data").getString("trade_no")
        val payChannel = jsonObject.getString("pay_channel")
        // Payment needs an Activity, so with any other context, or with no pay manager set, no
        // payment starts.
        if (webView.context is Activity) {
            IFlyHome.payManager?.payOrder(
                webView.context as Activity,
                tradeNo,
                payChannel,
                deviceId
            )
        }
    }
}
