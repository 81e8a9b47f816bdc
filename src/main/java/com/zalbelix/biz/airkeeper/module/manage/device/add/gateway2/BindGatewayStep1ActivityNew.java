/*
 * First screen of the gateway binding guide. It shows an animated device GIF and instructions, and
 * keeps Next disabled until a checkbox is ticked. Next opens BindGatewayStep2ActivityNew_ only
 * when checkWifi finds a Wi-Fi connection; otherwise checkWifi shows a dialog that can open the
 * system Wi-Fi settings. checkWifi also runs once in initUI, so that dialog can appear as soon as
 * the screen opens.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2;

import android.content.Intent;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.WifiUtils;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_gateway_step1_new)
public class BindGatewayStep1ActivityNew extends BaseActivity {
    @ViewById
    ImageView gifImg;
    @ViewById
    TextView tvBindDesc;
    @ViewById(R.id.flashingCB)
    CheckBox flashingCB;
    @ViewById(R.id.btn_next)
    Button btnNext;


    @Override
    public void initUI() {
        StatusBarUtil.setStatusBarTransparent(this);
        tvRight.setVisibility(View.GONE);
        String strDesc = "1.接通电源后长按复位键5秒；<br />2.确认指示灯快闪（每秒闪2次） <br />" +
                "注意：重置设备后，请在三分钟内完成配网操作";
        tvBindDesc.setText(Html.fromHtml(strDesc));
        // The displayed text comes from the string resource, parsed as HTML so markup such as <br
        // /> becomes line breaks.
        tvBindDesc.setText(Html.fromHtml(getString(R.string.string_bind_desc2)));
        // Glide decodes the drawable as an animated GIF and scales it to fit inside gifImg without
        // cropping.
        Glide.with(this)
                .asGif()
                .apply(RequestOptions.centerInsideTransform())
                .load(R.drawable.device)
                .into(gifImg);

        // Next's enabled state follows this checkbox on every toggle, so unticking it disables
        // Next again.
        flashingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnNext.setEnabled(isChecked);
            }
        });

        checkWifi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When the screen is brought back with a new Intent, a ticked flashingCB is cleared, which
        // fires the listener above and disables Next until the user confirms again.
        flashingCB.setChecked(false);
    }

    /**
     * cb_bind drives Next the same way, so whichever checkbox changed last decides whether the
     * button is enabled.
     */
    @CheckedChange({R.id.cb_bind})
    void onChecked(CheckBox buttonView, boolean isChecked) {
        btnNext.setEnabled(isChecked);
    }

    @Click({R.id.btn_next})
    void onClickNext() {
        if (checkWifi()) {
            BindGatewayStep2ActivityNew_.intent(this).start();
        }
    }

    /**
     * Only the literal "<unknown ssid>", compared ignoring case, counts as no Wi-Fi. Any other
     * name, including null, passes and returns true.
     */
    private boolean checkWifi() {
        boolean isWifi = true;
        String name = WifiUtils.getWifiName(this);
        if ("<unknown ssid>".equalsIgnoreCase(name)) {
            isWifi = false;
            new DialogUtils.Builder(this)
                    .setMessage("目前手机没有连接Wi-Fi")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog only opens the settings screen; Wi-Fi is checked again
                            // only on the next tap of Next.
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .createDialogWithTwoBtn()
                    .show();
        }
        return isWifi;
    }

    @Override
    public String title() {
        return "添加设备向导";
    }
}
