// Stand-in for the device SDK's entry point (uSDKManager): init keeps the application context for the
// SDK (ContextHolder), initLog and startSDK answer RET_USDK_OK on the main thread (the stand-in's log
// goes to android.util.Log whatever the level); startSDK also starts the BLE HAL's native side.
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galdarix.uhome.ble.hal.jni.BleHalCallbackManager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.base.service.ContextHolder;

public class uSDKManager {
    private static final uSDKManager INSTANCE = new uSDKManager();

    public static uSDKManager getSingleInstance() {
        return INSTANCE;
    }

    public uSDKErrorConst init(Context context) {
        ContextHolder.getInstance().setContext(context);
        return uSDKErrorConst.RET_USDK_OK;
    }

    public void initLog(uSDKLogLevelConst level, boolean writeToFile, IuSDKCallback callback) {
        post(callback, uSDKErrorConst.RET_USDK_OK);
    }

    public void startSDK(IuSDKCallback callback) {
        BleHalCallbackManager.getInstance().ensureInitialized();
        post(callback, uSDKErrorConst.RET_USDK_OK);
    }

    private void post(IuSDKCallback callback, uSDKErrorConst result) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(result));
        }
    }
}
