/*
 * Runs the about screen. initUI hides the header's right-hand text and writes a fixed version
 * label. Two rows open UserUsageProtocolActivity_ with isProtocol set to true or false. The update
 * row shows loading before starting the base class's version check.
 */
package com.zalbelix.biz.airkeeper.module.user.setting;

import android.view.View;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.protocol.UserUsageProtocolActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewById(R.id.tv_aboutus_version)
    TextView tvVersion = null;

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);
        tvVersion.setText("版本V1.8.5");
    }

    @Click(R.id.layout_user_protocol)
    void onClickProtocol() {
        // Both rows start the same activity and differ only in this flag.
        UserUsageProtocolActivity_.intent(this).isProtocol(true).start();
    }

    @Click(R.id.layout_privacy)
    void onClickPrivacy() {
        UserUsageProtocolActivity_.intent(this).isProtocol(false).start();
    }

    @Click(R.id.rl_check_version)
    void appUpdate() {
        showLoading();
        baseCheckVersion(true,true);
    }


    @Override
    public String title() {
        return "关于我们";
    }
}
