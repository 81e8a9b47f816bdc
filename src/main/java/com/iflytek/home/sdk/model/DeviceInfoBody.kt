package com.iflytek.home.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * 设备信息
 */
data class DeviceInfoBody(
    @SerializedName("device_id") var deviceId: String,
    var alias: String?,
    @SerializedName("children_mode") var childrenMode: Boolean?,
    @SerializedName("continous_mode") var continousMode: Boolean?,
)
