/*
 * Holds the speaker SDK's global state and its user queries. init stores the application context,
 * client id and login way, and setCustomToken stores a token only under CUSTOM_TOKEN. One shared
 * OkHttpClient adds the client id and token as headers to every request. Each query builds a
 * Retrofit UserApi against the current baseUrl, so a change to baseUrl takes effect on the next
 * call, and hands the raw JSON string to a ResponseCallback. OsPushService polls through userApi,
 * and BridgeWebView reads baseUrl and installs recordDataCallback.
 */
package com.iflytek.home.sdk

import android.content.Context
import com.iflytek.home.sdk.callback.ResponseCallback
import com.iflytek.home.sdk.pay.PayManager
import com.iflytek.home.sdk.record.Recorder
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET

/**
 * 音箱SDK入口
 */
object IFlyHome {

    /**
     * 登录方式
     */
    enum class LoginWay {
        /**
         * 接入方自己的服务端换取token，再通过setCustomToken设置给SDK
         */
        CUSTOM_TOKEN
    }

    /**
     * 音箱云服务地址（设置项），运行和测试时指向本机的替身服务
     */
    var baseUrl = "http://127.0.0.1/"

    /**
     * 支付，H5页面下单后通过PayOrderHandler调用
     */
    var payManager: PayManager? = PayManager()

    /**
     * 当前页面的录音机，由StartRecordingHandler创建
     */
    var recorder: Recorder? = null

    /**
     * 录音数据回调，开始录音前必须设置
     */
    var recordDataCallback: Recorder.RecordDataCallback? = null

    private var context: Context? = null
    private var clientId: String? = null
    private var loginWay: LoginWay? = null
    private var token: String? = null

    // 每个请求带上clientId和token
    private val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val builder = chain.request().newBuilder()
            // The interceptor reads the headers at request time, so a token set after the client
            // was built still applies. A null clientId or token just leaves that header out.
            clientId?.let { builder.header("X-Client-Id", it) }
            token?.let { builder.header("Authorization", "Bearer $it") }
            chain.proceed(builder.build())
        }
        .build()

    fun init(context: Context, clientId: String, loginWay: LoginWay) {
        this.context = context.applicationContext
        this.clientId = clientId
        this.loginWay = loginWay
    }

    /**
     * 设置接入方换取的token，成功返回0；未以CUSTOM_TOKEN方式初始化或token为空返回-1
     */
    fun setCustomToken(token: String): Int {
        // loginWay is checked first, so calling setCustomToken before init (loginWay still null)
        // returns -1 and stores nothing.
        if (loginWay != LoginWay.CUSTOM_TOKEN || token.isEmpty()) {
            return -1
        }
        this.token = token
        return 0
    }

    /**
     * 查询当前用户信息，返回 {"user_id": ...}
     */
    fun getUserInfo(callback: ResponseCallback) {
        userApi().getUserInfo().enqueue(adapt(callback))
    }

    /**
     * 查询当前用户的设备，返回 {"user_devices": [{"device_id": ..., "status": "online"|"offline"}]}
     */
    fun getUserDevices(callback: ResponseCallback) {
        userApi().getUserDevices().enqueue(adapt(callback))
    }

    /**
     * A new Retrofit is built on every call. The scalars converter hands the body over as a plain
     * String, so the caller parses the JSON. Because the UserApi paths start with '/', they
     * resolve from the host root, and any path inside baseUrl is dropped.
     */
    internal fun userApi(): UserApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
        .create(UserApi::class.java)

    /**
     * Retrofit calls onResponse for any HTTP reply, so a non-2xx status also lands there, usually
     * with a null body. onFailure only receives transport or conversion errors.
     */
    private fun adapt(callback: ResponseCallback) = object : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            callback.onResponse(response)
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            callback.onFailure(call, t)
        }
    }
}

/**
 * 用户相关API
 */
internal interface UserApi {

    /**
     * 用户信息
     */
    @GET("/sdk/v1/user")
    fun getUserInfo(): Call<String>

    /**
     * 用户的设备及在离线状态
     */
    @GET("/sdk/v1/user/devices")
    fun getUserDevices(): Call<String>
}
