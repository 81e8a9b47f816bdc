/*
 * BridgeWebView creates one per call, and onCallBack returns data to the page under that call's
 * callbackId.
 */
package com.iflytek.home.sdk.webview

/**
 * 把处理结果回传给H5页面
 */
interface CallBackFunction {

    fun onCallBack(data: String)
}
