/*
 * Second guide step: it collects the Wi-Fi name and password and reports step 2 to the listener.
 * On every resume it chooses a tip by the current band, asks for location permission before
 * showing the SSID, and restores a remembered password. The password is stored under one of two
 * preference keys, chosen by the host activity's device type id. The checkbox and the next button
 * write to that key, and the host reads the results back through getWifiName and getWifiPass.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.LocationHelper;
import com.zalbelix.biz.airkeeper.utils.PreferencesUtils;
import com.zalbelix.biz.airkeeper.utils.WifiUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_bind_gateway_wifi_step2_new)
public class GuideStep2Fragment extends GuideFragment {

    @ViewById(R.id.tv_wifi_name)
    TextView tvWifiName;
    @ViewById(R.id.edt_wifi_pass)
    EditText edtWifiPass;
    @ViewById(R.id.btn_next)
    Button btnNext;
    @ViewById(R.id.showPwdImg)
    ImageView showPwdImg;
    @ViewById(R.id.savePwdCB)
    CheckBox checkBox;
    @ViewById(R.id.tip1LL)
    LinearLayout tip1LL;
    @ViewById(R.id.tip2LL)
    LinearLayout tip2LL;

    /**
     * Refreshed from the host activity before each preference read or write.
     */
    String deviceTypeId;

    /**
     * Starts false, so the first resume always requests permission; when true, onClickNext refuses
     * to continue.
     */
    boolean locationPermissionDenied;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The band decision comes from is5G; for example, 2412 MHz counts as 2.4G and shows tip2,
        // while 5180 MHz shows tip1.
        if (!is5G()) { //2.4G
            tip1LL.setVisibility(View.GONE);
            tip2LL.setVisibility(View.VISIBLE);
        } else {
            tip1LL.setVisibility(View.VISIBLE);
            tip2LL.setVisibility(View.GONE);
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        // The SSID is filled in asynchronously once the permission result arrives. If permission
        // is denied, the field shows a prompt instead, and getWifiName returns that prompt text.
        // After a denial it is not asked again while the permission stays denied.
        if (locationPermissionDenied && !isLocationGranted(rxPermissions)) {
            tvWifiName.setText("请开启定位权限");
        } else {
            rxPermissions.request(LocationHelper.locationPermissions)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // Records the result for onClickNext and for the check on the next
                            // resume.
                            locationPermissionDenied = !aBoolean;
                            if (aBoolean) {
                                // The host activity must be a BaseActivity for this cast to
                                // succeed.
                                BaseActivity baseActivity = (BaseActivity) getActivity();
                                String wifitTitle = WifiUtils.getWifiTitle(baseActivity);
                                tvWifiName.setText(wifitTitle);
                            } else {
                                tvWifiName.setText("请开启定位权限");
                            }
                        }
                    });
        }

        //存入pwd代码开始
        deviceTypeId = ((BindUplusDevWifiActivity) getActivity()).getDeviceTypeId();
        // The host must be a BindUplusDevWifiActivity. The listed id reads and writes acPass, and
        // every other id uses bacPass.
        if ("890e4d7efa9de286".equals(deviceTypeId)) {
            if (!TextUtils.isEmpty(PreferencesUtils.getString(
                    getActivity(), "acPass"))) {
                edtWifiPass.setText(PreferencesUtils.getString(
                        getActivity(), "acPass"));
                // On the first resume the checkbox listener is not yet attached, so restoring the
                // checked state does not write back to preferences.
                checkBox.setChecked(true);
            }
            Log.e("==BaseFragment==", "acPass:");
        } else {
            if (!TextUtils.isEmpty(PreferencesUtils.getString(
                    getActivity(), "bacPass"))) {
                edtWifiPass.setText(PreferencesUtils.getString(
                        getActivity(), "bacPass"));
                checkBox.setChecked(true);
            }
            Log.e("==BaseFragment==", "bacPass:");
        }

        // Replaced on every resume. Checking stores the current text, while unchecking stores an
        // empty string, which the restore step treats as nothing saved.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deviceTypeId = ((BindUplusDevWifiActivity) getActivity()).getDeviceTypeId();
                if (isChecked) {
                    if ("890e4d7efa9de286".equals(deviceTypeId)) {
                        PreferencesUtils.putString(getActivity(), "acPass",
                                getWifiPass());
                        Log.e("==BaseFragment==", "存入acPass:");
                    } else {
                        PreferencesUtils.putString(getActivity(), "bacPass",
                                getWifiPass());
                        Log.e("==BaseFragment==", "存入bacPass:");
                    }
                } else {
                    if ("890e4d7efa9de286".equals(deviceTypeId)) {
                        PreferencesUtils.putString(getActivity(), "acPass",
                                "");
                        Log.e("==BaseFragment==", "存入acPass:");
                    } else {
                        PreferencesUtils.putString(getActivity(), "bacPass",
                                "");
                        Log.e("==BaseFragment==", "存入bacPass:");
                    }
                }
            }
        });
        //存入pwd结束


    }

    private boolean is5G() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 获取连接信息
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        // 解析connectionInfo 里面的频率
        int frequency = connectionInfo.getFrequency();// MHz
        String s = String.valueOf(frequency);
        // Compares only the first digit of the frequency in MHz: "5180" starts with "5", while
        // "2412" does not.
        return s.startsWith("5");
    }

    @Click(R.id.btn_next)
    void onClickNext() {
        // Checks run in order: empty password first, then denied permission; either one stops
        // before the listener is called.
        if (TextUtils.isEmpty(edtWifiPass.getText().toString())) {
            ToastUtils.showShort("请输入Wi-Fi密码");
            return;
        }
        if (locationPermissionDenied) {
            ToastUtils.showShort("请开启定位权限");
            return;
        }
        // The listener is told step 2 is done before the password is saved.
        if (mListener != null) {
            mListener.fragmentFinishClick(2);
        }

        //存入pwd代码开始
        if (checkBox.isChecked()) {
            // Saving again here records any edits made after the box was checked, because the
            // checkbox listener saves only at the moment of checking.
            deviceTypeId = ((BindUplusDevWifiActivity) getActivity()).getDeviceTypeId();
            if ("890e4d7efa9de286".equals(deviceTypeId)) {
                PreferencesUtils.putString(getActivity(), "acPass",
                        getWifiPass());
                Log.e("==BaseFragment==", "存入acPass:");
            } else {
                PreferencesUtils.putString(getActivity(), "bacPass",
                        getWifiPass());
                Log.e("==BaseFragment==", "存入bacPass:");
            }
        }
        //存入pwd结束

        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Click(R.id.showPwdImg)
    void onShowPwdBtnClick() {
        // The cursor position is captured before the transformation method is swapped and restored
        // afterwards.
        int selectionStart = edtWifiPass.getSelectionStart();
        TransformationMethod method = edtWifiPass.getTransformationMethod();
        // Password masking switches to visible text and the eye icon changes; any other method
        // switches back to masked.
        if (method instanceof PasswordTransformationMethod) {
            edtWifiPass.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            showPwdImg.setImageResource(R.mipmap.icon_44_visible);
        } else {
            edtWifiPass.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            showPwdImg.setImageResource(R.mipmap.icon_44_in_visible);
        }
        edtWifiPass.setSelection(selectionStart);
    }

    @TextChange(R.id.edt_wifi_pass)
    void onTextChange(CharSequence s, int start, int before, int count) {
    }

    @Click(R.id.wifi_setting_btn)
    void onClickSetWifi() {
        // Opens the system Wi-Fi settings so the user can change networks; the SSID refreshes on
        // the next onResume.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        getActivity().startActivity(intent);
    }

    public String getWifiName() {
        return tvWifiName.getText().toString();
    }

    public String getWifiPass() {
        return edtWifiPass.getText().toString();
    }

    private boolean isLocationGranted(RxPermissions rxPermissions) {
        // Every permission must already be granted; an empty permission list returns true.
        for (String permission : LocationHelper.locationPermissions) {
            if (!rxPermissions.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }
}
