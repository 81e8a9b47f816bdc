package com.iflytek.home.sdk.callback

/**
 * 页面相关回调
 */
interface IFlyHomeCallback {

    /**
     * 关闭页面
     */
    fun closePage()
}
