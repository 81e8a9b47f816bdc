// Stand-in for the device SDK's bind-info callback (IuSDKGetDeviceBindInfoCallback).
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface IuSDKGetDeviceBindInfoCallback {
    void onDeviceBindInfoGet(uSDKErrorConst error, String bindInfo);
}
