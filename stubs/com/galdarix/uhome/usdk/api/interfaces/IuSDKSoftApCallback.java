// Stand-in for the device SDK's soft-AP configuration callback (IuSDKSoftApCallback): the router info
// reached the device, then the configured device (or the error).
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface IuSDKSoftApCallback {
    void onSoftApConfigCallback(uSDKDevice device, uSDKErrorConst error);

    void sendConfigInfoSuccess();
}
