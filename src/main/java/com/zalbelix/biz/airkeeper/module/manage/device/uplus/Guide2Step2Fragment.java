/*
 * Gets the Wi-Fi network the device should join and its password, for the second step of the
 * device guide. Each onResume shows the band tip that fits the connected frequency, then asks for
 * location permission and, once it is granted, fills in the network name. A change to that name
 * shows the band tip again. The password field turns Next on and off. Next reports step2 to
 * mListener. The skip flag is shared between onResume and the permission callback, so a refusal is
 * not followed at once by another request.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Second page of the soft-AP guide: the Wi-Fi the device should join (the phone's current
 * network) and its password. tip1LL is shown on a 5 GHz network, tip2LL on 2.4 GHz.
 */
@EFragment(R.layout.fragment_guide2_step2)
public class Guide2Step2Fragment extends GuideFragment {

    @ViewById(R.id.tip1LL)
    LinearLayout tip1LL;
    @ViewById(R.id.tip2LL)
    LinearLayout tip2LL;
    @ViewById(R.id.tv_wifi_name)
    TextView tvWifiName;
    @ViewById(R.id.edt_wifi_pass)
    EditText edtWifiPass;
    @ViewById(R.id.btn_next)
    Button btnNext;
    @ViewById(R.id.showPwdImg)
    ImageView showPwdImg;

    /**
     * Set only when location permission is refused. The next onResume clears it and returns before
     * asking, so just that one resume is skipped and the one after it asks again.
     */
    private boolean skipPermissionRequest;

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so coming back from Wi-Fi settings shows the new network.
        showBandTip();
        // The resume that follows a denial does not ask again, so the dialog does not loop.
        if (skipPermissionRequest) {
            skipPermissionRequest = false;
            return;
        }
        // The network name is read only after the location permission is granted. On refusal the
        // name text is cleared and only the hint is left.
        new RxPermissions(this)
                .request(LocationHelper.locationPermissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            String wifiTitle = WifiUtils.getWifiTitle((BaseActivity) getActivity());
                            tvWifiName.setText(wifiTitle);
                        } else {
                            skipPermissionRequest = true;
                            tvWifiName.setText("");
                            tvWifiName.setHint("请开启定位权限");
                        }
                    }
                });
    }

    private void showBandTip() {
        if (is5G()) {
            tip1LL.setVisibility(View.VISIBLE);
            tip2LL.setVisibility(View.GONE);
        } else {
            tip1LL.setVisibility(View.GONE);
            tip2LL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Frequency in MHz: 5180 starts with "5" (5 GHz), 2412 does not.
     */
    private boolean is5G() {
        // A null connection info counts as not 5 GHz, so the 2.4 GHz tip (tip2LL) is shown.
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return false;
        }
        // Only the leading digit of the frequency in MHz is tested. A value such as 2437 does not
        // start with "5", so it gives false.
        return String.valueOf(connectionInfo.getFrequency()).startsWith("5");
    }

    /**
     * The shown network changed: the band tip follows it.
     */
    @TextChange(R.id.tv_wifi_name)
    void onTextChange(CharSequence s, int start, int before, int count) {
        // If either tip layout is not bound, the band update is skipped rather than reading a null
        // view.
        if (tip1LL != null && tip2LL != null) {
            showBandTip();
        }
    }

    @TextChange(R.id.edt_wifi_pass)
    void onEditTextChange(CharSequence s, int start, int before, int count) {
        // Next is enabled only while the password is non-empty. onClickNext checks again, so an
        // empty password never reaches the listener, even if the button started out enabled.
        btnNext.setEnabled(!TextUtils.isEmpty(s));
    }

    @Click(R.id.btn_next)
    void onClickNext() {
        if (TextUtils.isEmpty(edtWifiPass.getText().toString())) {
            ToastUtils.showShort("请输入Wi-Fi密码");
            return;
        }
        if (mListener != null) {
            // With no listener attached nothing moves on to the next step, but the soft keyboard
            // is still hidden.
            mListener.fragmentFinishClick(BindUplusDevActivity2.step2);
        }
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Click(R.id.showPwdImg)
    void onShowPwdBtnClick() {
        // Changing the transformation method moves the cursor, so its position is kept.
        int selectionStart = edtWifiPass.getSelectionStart();
        if (edtWifiPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
            edtWifiPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdImg.setImageResource(R.mipmap.icon_44_visible);
        } else {
            edtWifiPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdImg.setImageResource(R.mipmap.icon_44_in_visible);
        }
        edtWifiPass.setSelection(selectionStart);
    }

    @Click(R.id.tv_change_wifi)
    void onClickSetWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        getActivity().startActivity(intent);
    }

    /**
     * Read by BindUplusDevActivity2 when step 2 finishes; valid only while the view exists.
     */
    public String getWifiName() {
        // Returns the text itself, not the hint. After a permission refusal the text was set to
        // "", so this returns an empty string.
        return tvWifiName.getText().toString();
    }

    public String getWifiPass() {
        return edtWifiPass.getText().toString();
    }
}
