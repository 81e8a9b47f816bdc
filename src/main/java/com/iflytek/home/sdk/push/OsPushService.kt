/*
 * Turns periodic polls of the user-devices endpoint into change messages for the registered
 * callbacks. The first subscribeUserDeviceState starts one single-thread scheduler, which runs
 * pollStates at once and then 3 s after each run ends; later calls only record another user id.
 * Each poll compares every device's status with the last value kept for that user and notifies all
 * callbacks only for new or changed states. As a result, the first poll after subscribing reports
 * every device. onDestroy stops the scheduler and forgets all subscriptions.
 */
package com.iflytek.home.sdk.push

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.iflytek.home.sdk.IFlyHome
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 音箱推送服务：订阅用户设备的在离线状态，状态变化时把消息交给订阅回调。
 * 状态取自音箱云的用户设备接口（IFlyHome.baseUrl，当前token对应的用户），定时查询。
 */
open class OsPushService : Service() {

    /**
     * 订阅回调，回调在推送线程上执行
     */
    open class SubscribeCallback {
        open fun onDeviceMediaStateSubscribed(userId: String) {
        }

        open fun onDeviceMediaStateUnsubscribed(userId: String) {
        }

        /**
         * message: {"data": {"device_id": ..., "state": "online"|"offline"}}
         */
        open fun onDeviceStateMessage(userId: String, message: String) {
        }
    }

    private val callbacks = CopyOnWriteArrayList<SubscribeCallback>()

    // 已订阅的用户 -> 每台设备最后一次推送的状态
    private val subscribed = ConcurrentHashMap<String, MutableMap<String, String>>()

    /**
     * Guarded by synchronized(this), so concurrent first subscriptions still create only one
     * scheduler.
     */
    private var executor: ScheduledExecutorService? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        synchronized(this) {
            executor?.shutdownNow()
            executor = null
        }
        subscribed.clear()
        super.onDestroy()
    }

    fun addSubscribeCallback(callback: SubscribeCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeSubscribeCallback(callback: SubscribeCallback) {
        callbacks.remove(callback)
    }

    /**
     * 订阅用户设备的在离线状态，成功返回0，userId为空返回-1。
     * 订阅后先推送每台设备当前的状态，之后只推送变化。
     */
    fun subscribeUserDeviceState(userId: String?): Int {
        if (userId.isNullOrEmpty()) {
            return -1
        }
        // putIfAbsent keeps the state map of a user who subscribes again, so a repeated
        // subscription does not resend states already known.
        subscribed.putIfAbsent(userId, HashMap())
        synchronized(this) {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor().also {
                    it.scheduleWithFixedDelay({ pollStates() }, 0, STATE_POLL_INTERVAL_MS, TimeUnit.MILLISECONDS)
                }
            }
        }
        return 0
    }

    private fun pollStates() {
        for ((userId, states) in subscribed) {
            try {
                // The request does not depend on userId; it carries whatever token IFlyHome
                // currently holds. A null body or a missing user_devices array skips this user for
                // the round.
                val body = IFlyHome.userApi().getUserDevices().execute().body() ?: continue
                val devices = JSONObject(body).optJSONArray("user_devices") ?: continue
                for (i in 0 until devices.length()) {
                    val device = devices.getJSONObject(i)
                    val deviceId = device.getString("device_id")
                    val state = device.getString("status")
                    // Example: stored online, polled online is skipped. Polled offline is stored
                    // and sent as {"data":{"device_id":...,"state":"offline"}}.
                    if (states[deviceId] == state) {
                        continue
                    }
                    states[deviceId] = state
                    val data = JSONObject().put("device_id", deviceId).put("state", state)
                    val message = JSONObject().put("data", data).toString()
                    callbacks.forEach { it.onDeviceStateMessage(userId, message) }
                }
            } catch (e: IOException) {
                Log.w(TAG, "poll device state of $userId failed", e)
            } catch (e: JSONException) {
                Log.w(TAG, "bad device state of $userId", e)
            }
        }
    }

    companion object {
        private const val TAG = "OsPushService"
        private const val STATE_POLL_INTERVAL_MS = 3000L
    }
}
