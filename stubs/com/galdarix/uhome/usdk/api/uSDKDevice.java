// Stand-in for the device SDK's device (uSDKDevice): a device configured by soft-AP; its bind info is
// built from the device id and the token given (an empty token fails with ERR_USDK_INVALID_PARAM).
// Callbacks run on the main thread.
package com.galdarix.uhome.usdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class uSDKDevice {
    private final String deviceId;

    uSDKDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The bind info is "deviceId:key", the key derived from the device id and the token.
     */
    public void getDeviceBindInfo(String token, int timeoutSec, IuSDKGetDeviceBindInfoCallback callback) {
        if (TextUtils.isEmpty(token)) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onDeviceBindInfoGet(uSDKErrorConst.ERR_USDK_INVALID_PARAM, null));
            return;
        }
        String key = UUID.nameUUIDFromBytes((deviceId + "\n" + token).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        String bindInfo = deviceId + ":" + key;
        new Handler(Looper.getMainLooper()).post(() -> callback.onDeviceBindInfoGet(uSDKErrorConst.RET_USDK_OK, bindInfo));
    }

    @Override
    public String toString() {
        return "uSDKDevice{deviceId=" + deviceId + "}";
    }
}
