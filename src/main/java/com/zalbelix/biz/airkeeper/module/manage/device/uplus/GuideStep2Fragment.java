/*
 * Second guide step: shows the current Wi-Fi network name and collects its password, depending on
 * location permission. onResume requests the permission and fills tvWifiName from the result.
 * onClickNext checks that a password was typed and that permission was granted before reporting
 * step 2 to the listener. getWifiName and getWifiPass read the two fields for callers.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_guide_step2)
public class GuideStep2Fragment extends GuideFragment {

    @ViewById(R.id.tv_wifi_name)
    TextView tvWifiName;

    @ViewById(R.id.edt_wifi_pass)
    EditText edtWifiPass;

    @ViewById(R.id.btn_next)
    Button btnNext;

    /**
     * Set from the latest permission result; false until the first result arrives, so Next is
     * refused until then.
     */
    private boolean locationGranted;

    private boolean skipPermissionRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission is requested on every resume except the one right after a denial, so returning
        // from Wi-Fi settings refreshes the network name. If permission is denied, the field shows a
        // prompt, and getWifiName then returns that prompt text.
        if (skipPermissionRequest) {
            skipPermissionRequest = false;
            return;
        }
        new RxPermissions(this)
                .request(LocationHelper.locationPermissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        locationGranted = aBoolean;
                        if (aBoolean) {
                            // The cast requires the host activity to be a BaseActivity.
                            String wifiTitle = WifiUtils.getWifiTitle((BaseActivity) getActivity());
                            tvWifiName.setText(wifiTitle);
                        }else {
                            skipPermissionRequest = true;
                            tvWifiName.setText("请开启定位权限");
                        }
                    }
                });
    }

    @TextChange(2131296549)
    void onTextChange(CharSequence c, int a, int b, int d) {
    }

    @Click(R.id.btn_next)
    void onClickNext() {
        // The empty-password check comes first, so it is reported even when permission is also
        // missing; the keyboard is hidden only when both checks pass, with or without a listener.
        if (TextUtils.isEmpty(edtWifiPass.getText().toString())) {
            ToastUtils.showShort("请输入Wi-Fi密码");
            return;
        }
        if (!locationGranted) {
            ToastUtils.showShort("请开启定位权限");
            return;
        }
        if (mListener != null) {
            mListener.fragmentFinishClick(2);
        }
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Click(R.id.tv_change_wifi)
    void onClickSetWifi() {
        // Launched from the host activity, so getActivity must be non-null when the link is
        // clicked.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        getActivity().startActivity(intent);
    }

    public String getWifiName() {
        return tvWifiName.getText().toString();
    }

    public String getWifiPass() {
        // Returns the typed text as it stands, including spaces, or an empty string when nothing
        // was typed.
        return edtWifiPass.getText().toString();
    }


}
