/*
 * Forwards ESDK results to DeviceWindControlActivity: success does nothing, and a failure shows
 * the error message as a warning.
 */
package com.zalbelix.biz.airkeeper.module.control;

import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

class DeviceWindControlActivityCallback implements EsdkCallback {

    final DeviceWindControlActivity activity;

    DeviceWindControlActivityCallback(DeviceWindControlActivity activity) { this.activity = activity; }

    @Override
    public void success() { }

    @Override
    public void fail(ESDKError esdkError) { activity.showWarnMsg(esdkError.getErrorMessage()); }
}
