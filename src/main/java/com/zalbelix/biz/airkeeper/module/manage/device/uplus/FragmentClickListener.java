package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import com.galdarix.uhome.usdk.api.uSDKDevice;

/**
 * Host of the U+ guide fragments (BindUplusDevActivity, BindUplusDevActivity2,
 * BindWifiUplusDevActivity). Same shape as gateway3.FragmentClickListener.
 */
public interface FragmentClickListener {
    /**
     * step is the guide page that finished (1, 2, ...), or an event code of the host such as
     * switch Wi-Fi (5) or bind failed (7).
     */
    void fragmentFinishClick(int step);

    void softApBindSuccess(uSDKDevice device);
}
