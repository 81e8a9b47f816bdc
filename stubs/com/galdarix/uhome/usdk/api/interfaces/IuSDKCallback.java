// Stand-in for the device SDK's result callback (IuSDKCallback) of uSDKManager.initLog and startSDK.
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface IuSDKCallback {
    void onCallback(uSDKErrorConst result);
}
