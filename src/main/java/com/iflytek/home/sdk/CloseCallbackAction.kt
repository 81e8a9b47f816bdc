/*
 * Makes the callback's closePage callable as a plain no-argument function.
 */
package com.iflytek.home.sdk

import com.iflytek.home.sdk.callback.IFlyHomeCallback

/**
 * 回调关闭页面
 */
class CloseCallbackAction(private val callback: IFlyHomeCallback) : () -> Unit {
    override fun invoke() {
        callback.closePage()
    }
}
