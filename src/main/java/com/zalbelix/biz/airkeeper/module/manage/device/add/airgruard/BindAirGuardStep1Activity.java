/*
 * Shows the first step of binding an air guard: an instruction text with a picture, and a consent
 * checkbox that gates the next button. Pressing next leads to QR scanning or to the code-entry
 * step, depending on the isBindWithQr launch extra.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.airgruard;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureAmActivity_;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_air_guard_step1)
public class BindAirGuardStep1Activity extends BaseActivity {
    /**
     * Launch extra that chooses between the QR flow and the code-entry flow. It stays false when
     * the launching intent does not supply it.
     */
    @Extra
    boolean isBindWithQr;

    @ViewById(R.id.tv_bind_desc)
    TextView tvBindDesc;

    @ViewById(R.id.btn_next)
    Button btnNext;

    @ViewById(R.id.iv_am_bind)
    ImageView ivAmBind;

    @Override
    public String title() {
        return getString(R.string.string_airguard);
    }

    @Override
    public void initUI() {
        // Hides the header's right-side action, which this step does not use.
        tvRight.setVisibility(View.GONE);
        String bindDesc = getString(R.string.string_airguard_bind_desc);

        bindDesc = "请确保设备已连接Wi-Fi，并以进入“空气管家”界面：<br />"
                + "1、未连接空气管家时，请用输入设备界面显示的<font color=\"#317CFD\">6位验证码</font>进行连接；<br />"
                + "2、如果该设备已经连接到其他账号，请在界面中点击<font color=\"#317CFD\">\"断开连接\"</font>按钮，出现6位验证码后再填写连接。";
        // QR mode replaces both the instruction text and the illustration. Otherwise the layout's
        // default image stays.
        if (isBindWithQr) {
            bindDesc = "请确保设备已连接Wi-Fi，并已进入“空气管家”界面： <br/>"
                    + "1、未连接空气管家时，请用空气管家App扫描该界面中的<font color=\"#317CFD\">二维码</font>；<br/>"
                    + "2、如果该设备已经连接到其他账号，请在界面中点击“<font color=\"#317CFD\">断开连接</font>”按钮，出现二维码后再扫码连接。";
            ivAmBind.setImageResource(R.drawable.ic_airguard_bind_qr);
        }
        // Html.fromHtml renders the br line breaks and the coloured font highlights embedded in
        // the text.
        tvBindDesc.setText(Html.fromHtml(bindDesc));
    }

    @CheckedChange(R.id.cb_bind)
    void onChecked(CheckBox cb, boolean isChecked) {
        // The next button is usable only while the checkbox is ticked.
        btnNext.setEnabled(isChecked);
    }

    @Click(R.id.btn_next)
    void onClickNext() {
        // Both routes start the next screen without passing any extras.
        if (isBindWithQr) {
            CaptureAmActivity_.intent(this).start();
        } else {
            BindAirGuardStep2Activity_.intent(this).start();
        }
    }
}
