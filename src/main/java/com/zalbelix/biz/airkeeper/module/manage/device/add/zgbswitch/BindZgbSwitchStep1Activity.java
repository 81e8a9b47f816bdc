/*
 * Reset screen for a Zigbee switch before binding. It shows the reset steps as HTML text and an
 * animated GIF. The Next button is enabled only while the confirmation checkbox is ticked. Next
 * opens the bind-loading screen, passing along the gateway and space ids this screen received and
 * a fixed device type of "zigbee".
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.zgbswitch;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.manage.device.add.gateway.BindLoadingActivity_;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Zigbee开关重置
 */
@EActivity(R.layout.activity_bind_zgb_switch_step1)
public class BindZgbSwitchStep1Activity extends BaseActivity {
    @Extra
    String gatewayId;
    @Extra
    String spaceId;
    @ViewById(R.id.tv_bind_desc)
    TextView tvBindDesc;
    @ViewById(R.id.btn_next)
    Button btnNext;
    @ViewById(R.id.iv_bind)
    ImageView ivBind;

    @Override
    public String title() {
        return "重置设备";
    }

    @Override
    public void initUI() {
        // Hides the header's right-hand text, since this screen has no action there.
        tvRight.setVisibility(View.GONE);
        // Html.fromHtml turns each br tag into a line break, so the two steps show on separate
        // lines.
        tvBindDesc.setText(Html.fromHtml("1.将设备与电源连接，同时确保手机已连接到网络； <br/>2.长按所有按钮10S以上至配网指示灯闪烁。"));


        // asGif makes Glide play the drawable as an animation instead of showing only one frame.
        Glide.with(this)
                .asGif()
                .apply(RequestOptions.centerInsideTransform())
                .load(R.drawable.ic_zgbswitch_bind)
                .into(ivBind);
    }

    @CheckedChange(R.id.cb_bind)
    void onChecked(CheckBox view, boolean bl) {
        // Button state follows the checkbox each time it changes, so unticking disables Next
        // again.
        btnNext.setEnabled(bl);
    }

    @Click(R.id.btn_next)
    void onClickNext() {
        BindLoadingActivity_.intent(this)
                .gatewayId(gatewayId)
                .spaceId(spaceId)
                .deviceType("zigbee")
                .start();

    }
}
