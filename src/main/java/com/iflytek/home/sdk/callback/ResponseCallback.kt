/*
 * Receives each IFlyHome user query's HTTP reply, or the call and error when it fails.
 */
package com.iflytek.home.sdk.callback

import retrofit2.Call
import retrofit2.Response

/**
 * 接口请求回调，body为服务端返回的JSON字符串
 */
interface ResponseCallback {

    fun onResponse(response: Response<String>)

    fun onFailure(call: Call<String>, t: Throwable)
}
