/*
 * Bridge handler that, on Android M or later, asks the user for microphone permission if it is not
 * yet granted. It only starts the system request, and the result arrives at the hosting Activity's
 * permission callback under request code 1000.
 */
package com.iflytek.home.sdk

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView
import com.iflytek.home.sdk.webview.BridgeHandler
import com.iflytek.home.sdk.webview.CallBackFunction

/**
 * 申请麦克风权限
 */
class RequestRecordPermissionHandler(private val webView: WebView) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction) {
        // 对应权限请求码
        val permissionRequestCode = 1000
        // Below M, or when the permission is already granted, nothing happens; a context that is
        // not an Activity also skips the request, since only an Activity can show the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            webView.context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
        ) {
            // android6.0以上需要申请动态权限
            if (webView.context is Activity) {
                (webView.context as Activity).requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), permissionRequestCode)
            }
        }
    }
}
