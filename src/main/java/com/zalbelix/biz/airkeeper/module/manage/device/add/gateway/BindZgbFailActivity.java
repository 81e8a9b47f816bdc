/*
 * Failure screen whose single button sends the user back to a step-1 binding screen and then
 * closes itself. It picks the gateway step-1 screen when the isGateway extra is true and the
 * ZgbSwitch step-1 screen otherwise.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway;

import android.content.Intent;
import android.view.View;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.manage.device.add.zgbswitch.BindZgbSwitchStep1Activity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_bind_zgb_fail)
public class BindZgbFailActivity extends BaseActivity {
    /**
     * Read from the launching Intent; when the extra is missing it stays false, so the ZgbSwitch
     * flow is the fallback.
     */
    @Extra
    boolean isGateway;

    @Override
    public void initUI() {
        // The header's right-hand text view is hidden because this screen has no action there.
        tvRight.setVisibility(View.GONE);
    }

    @Click({R.id.btn_next})
    public void clickNext(){
        if (isGateway) {
            // CLEAR_TOP with SINGLE_TOP reuses an existing step-1 instance on the back stack and
            // drops the screens above it. The two flags are distinct bits, so adding them gives
            // the same value as OR-ing them.
            BindGatewayStep1Activity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP+Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        }else {
            BindZgbSwitchStep1Activity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP+Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        }
        // finish() closes this screen even when no step-1 instance was below it to return to.
        this.finish();
    }

    @Override
    public String title() {
        return "设备无响应";
    }

}
