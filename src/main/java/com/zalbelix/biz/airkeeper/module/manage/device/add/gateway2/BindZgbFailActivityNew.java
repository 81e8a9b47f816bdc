/*
 * Failure screen of the binding flow. Its button returns the user to step one of either the
 * gateway flow or the zgb switch flow, chosen by isGateway.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2;

import android.content.Intent;
import android.view.View;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.manage.device.add.zgbswitch.BindZgbSwitchStep1Activity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_bind_zgb_fail_new)
public class BindZgbFailActivityNew extends BaseActivity {
    /**
     * Filled from the launch intent; it stays false when the extra is absent, which selects the
     * switch flow.
     */
    @Extra
    boolean isGateway;

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);
    }

    @Click(R.id.btn_next)
    public void clickNext() {
        if (isGateway) {
            // CLEAR_TOP with SINGLE_TOP reuses an existing step-one instance in the task and
            // removes the screens above it, instead of stacking a new copy.
            BindGatewayStep1ActivityNew_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        } else {
            BindZgbSwitchStep1Activity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        }
        // Closing this screen keeps it out of the back stack after a retry.
        finish();
    }

    @Override
    public String title() {
        return "连接失败";
    }
}
