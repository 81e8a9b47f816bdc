package com.zalbelix.nbiot.esdk.interfaces;

import com.zalbelix.nbiot.esdk.utils.ESDKError;

/**
 * Result of sending data to a device. Called on the main thread.
 */
public interface EsdkCallback {

    void success();

    void fail(ESDKError error);
}
