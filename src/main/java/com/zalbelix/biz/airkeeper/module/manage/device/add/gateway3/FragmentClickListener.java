/*
 * Callback from guide steps to their host: step completion and soft-AP bind success.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import com.galdarix.uhome.usdk.api.uSDKDevice;

public interface FragmentClickListener {
    void fragmentFinishClick(int step);
    void softApBindSuccess(uSDKDevice device);
}
