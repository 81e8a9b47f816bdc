/*
 * First gateway-binding screen. It shows reset instructions and an animated picture, and lets the
 * user go on to step 2 only while the confirmation checkbox is ticked.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway;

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

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_gateway_step1)
public class BindGatewayStep1Activity extends BaseActivity {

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
        tvRight.setVisibility(View.GONE);
        // Html.fromHtml turns the <br /> tags into line breaks in the TextView.
        tvBindDesc.setText(Html.fromHtml("1.接通电源后长按复位键5秒；<br />2.确认指示灯快闪（每秒闪2次） <br />注意：重置设备后，请在三分钟内完成配网操作"));
        // asGif needs the drawable to be a GIF, or the load fails; centerInside keeps the whole
        // animation visible.
        Glide.with(this).asGif().apply(RequestOptions.centerInsideTransform()).load(R.drawable.ic_gateway_bind).into(ivBind);
    }

    @Click(R.id.btn_next)
    void onClickNext() {
        // Starts the subclass, since only it binds the views and listeners.
        BindGatewayStep2Activity_.intent(this).start();
    }

    @CheckedChange(R.id.cb_bind)
    void onChecked(CheckBox checkBox, boolean isChecked) {
        // The enabled state follows the checkbox from then on; before the first change, the layout
        // decides it.
        btnNext.setEnabled(isChecked);
    }
}
