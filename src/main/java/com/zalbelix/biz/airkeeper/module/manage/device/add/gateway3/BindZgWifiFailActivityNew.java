/*
 * Failure screen shown when binding does not complete; it hides the header's right text and, when
 * tv_finish is tapped, returns to WifiDeviceAddActivity_ and closes itself.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import android.content.Intent;
import android.view.View;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.manage.device.add.WifiDeviceAddActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_bind_zgb_wifi_fail_new)
public class BindZgWifiFailActivityNew extends BaseActivity{

    @Extra
    boolean isGateway;

    @Override
    public void initUI() {

        tvRight.setVisibility(View.GONE);
    }

    @Override
    public String title() {
        return "连接失败";
    }

    @Click(R.id.tv_finish)
    public void clickNext() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing WifiDeviceAddActivity_ in the task and
        // removes the screens above it.
        WifiDeviceAddActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        finish();
    }
}
