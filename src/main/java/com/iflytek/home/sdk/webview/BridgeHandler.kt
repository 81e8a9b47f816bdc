/*
 * A named action the page can call; it answers through CallBackFunction.
 */
package com.iflytek.home.sdk.webview

/**
 * H5页面通过JS桥调用的处理器，data为页面传来的参数，结果通过function回传给页面
 */
interface BridgeHandler {

    fun handler(data: String?, function: CallBackFunction)
}
