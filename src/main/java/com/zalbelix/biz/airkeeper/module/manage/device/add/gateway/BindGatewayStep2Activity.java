/*
 * Wi-Fi step of gateway binding. On each resume it asks for location permission, then shows either
 * the current network name or a prompt to allow location. Next checks that a password is typed and
 * permission was granted, then starts the loading screen with the SSID, the password and device
 * type "wifi". locationGranted and skipPermissionRequest carry the permission result between
 * resumes and clicks.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.LocationHelper;
import com.zalbelix.biz.airkeeper.utils.WifiUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_gateway_step2)
public class BindGatewayStep2Activity extends BaseActivity {

    @ViewById(R.id.tv_wifi_name)
    TextView tvWifiName;
    @ViewById(R.id.edt_wifi_pass)
    EditText edtWifiPass;
    @ViewById(R.id.btn_next)
    Button btnNext;

    /**
     * Holds the result of the latest permission request; Next refuses to continue while it is
     * false.
     */
    private boolean locationGranted;

    /**
     * Set on denial and cleared by the next onResume, so only the resume right after a denial
     * skips the request.
     */
    private boolean skipPermissionRequest;

    @Override
    public String title() {
        return "设备联网";
    }

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume that follows a denial does not ask again, so the dialog does not loop.
        if (skipPermissionRequest) {
            // Reset here so the resume after this one asks again, for example after a return from
            // settings.
            skipPermissionRequest = false;
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(LocationHelper.locationPermissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                locationGranted = aBoolean;
                if (aBoolean) {
                    // The network name is read only after permission is granted.
                    String ssid = WifiUtils.getWifiTitle(BindGatewayStep2Activity.this);
                    tvWifiName.setText(ssid);
                } else {
                    skipPermissionRequest = true;
                    // The prompt replaces the network name; Next stays blocked because
                    // locationGranted is false.
                    tvWifiName.setText("请开启定位权限");
                }
            }
        });
    }

    @Click(R.id.tv_set_wifi)
    void onClickSetWifi() {
        // Returning from Wi-Fi settings fires onResume, which reads the network name again.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Click(R.id.btn_next)
    void onClickNext() {
        // An empty password stops here, before the permission check, so that toast is shown first.
        if (TextUtils.isEmpty(edtWifiPass.getText().toString())) {
            ToastUtils.showShort("请输入Wi-Fi密码");
            return;
        }
        if (!locationGranted) {
            ToastUtils.showShort("请开启定位权限");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        BindLoadingActivity_.intent(this)
                .ssid(tvWifiName.getText().toString())
                .password(edtWifiPass.getText().toString())
                .deviceType("wifi")
                .start();
    }

    @TextChange(R.id.edt_wifi_pass)
    void onTextChange(CharSequence text, int start, int before, int count) {

    }
}
