/*
 * Collects the Wi-Fi network and password a gateway should join, then passes both to
 * BindLoadingActivityNew_ with device type "wifi". Each resume requests the Wi-Fi permissions,
 * shows the current SSID, refills a saved password when the SSID matches the saved one, and shows
 * a bar offering to turn Bluetooth on when the adapter is off. A receiver registered in onResume
 * and unregistered in onPause keeps that bar in step with Bluetooth state broadcasts, so those two
 * calls must stay paired. The two tip panels are chosen by the band of the current Wi-Fi
 * connection.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.LocationHelper;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.WifiUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_gateway_step2_new)
public class BindGatewayStep2ActivityNew extends BaseActivity {

    @ViewById(R.id.lly_ble_op)
    View view_ble;

    @ViewById(R.id.tip1LL)
    LinearLayout tip1LL;
    @ViewById(R.id.tip2LL)
    LinearLayout tip2LL;
    @ViewById(R.id.tv_wifi_name)
    TextView tvWifiName;
    @ViewById(R.id.edt_wifi_pass)
    EditText edtWifiPass;
    @ViewById(R.id.savePwdCB)
    CheckBox CheckBox;
    @ViewById(R.id.btn_next)
    Button btnNext;
    @ViewById(R.id.showPwdImg)
    ImageView showPwdImg;
    @ViewById(R.id.bt_connect_ble)
    TextView bt_ble;

    /**
     * Null on a device without Bluetooth; the resume callback checks it before use, and onDestroy
     * clears it.
     */
    private BluetoothAdapter blueAdapter;

    /**
     * Holds the latest permission result; onClickNext refuses to continue while it is false, so a
     * denied user cannot reach the loading screen.
     */
    private boolean wifiPermissionGranted;

    /**
     * Set only on denial and consumed by the very next onResume.
     */
    private boolean skipPermissionRequest;

    /**
     * Each message swaps which tip panel is visible and re-posts itself after 3000 ms, so once a
     * message is queued the tips alternate every 3 s until onPause or onDestroy removes what is
     * pending.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (tip1LL.getVisibility() == View.VISIBLE) {
                tip1LL.setVisibility(View.GONE);
                tip2LL.setVisibility(View.VISIBLE);
            } else {
                tip1LL.setVisibility(View.VISIBLE);
                tip2LL.setVisibility(View.GONE);
            }
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    };


    @Override
    public void initUI() {
        StatusBarUtil.setStatusBarTransparent(this);
        tvRight.setVisibility(View.GONE);
        // Returns null when the hardware has no Bluetooth, which is why the resume callback
        // null-checks this field.
        blueAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs on every resume, so the SSID, saved password and Bluetooth bar are read again after
        // the user comes back from Wi-Fi settings.
        // The resume that follows a denial does not ask again, so the dialog does not loop.
        if (skipPermissionRequest) {
            skipPermissionRequest = false;
        } else {
            new RxPermissions(this).request(LocationHelper.wifiPermissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    wifiPermissionGranted = granted;
                    if (granted) {
                        String ssid = WifiUtils.getWifiTitle(BindGatewayStep2ActivityNew.this);
                        tvWifiName.setText(ssid);
                        // The password is restored only for a non-empty SSID equal to the saved
                        // title, so a password saved for one network is never filled in for
                        // another.
                        if (!TextUtils.isEmpty(ssid) && ssid.equals(prefBase.wifiTitle().getOr(""))) {
                            edtWifiPass.setText(prefBase.wifiPwd().getOr(""));
                        }
                        if (blueAdapter != null) {
                            // INVISIBLE rather than GONE keeps the bar's space in the layout, so
                            // the rows below do not jump when Bluetooth is toggled.
                            view_ble.setVisibility(blueAdapter.isEnabled() ? View.INVISIBLE : View.VISIBLE);
                        }
                    } else {
                        skipPermissionRequest = true;
                        // The SSID label doubles as the permission prompt, so it is replaced
                        // rather than left showing an old network name.
                        tvWifiName.setText("请开启定位权限");
                    }
                }
            });
        }

        // Both branches set the panels explicitly, overwriting whatever state the tip handler left
        // them in.
        if (!is5G()) {
            tip1LL.setVisibility(View.GONE);
            tip2LL.setVisibility(View.VISIBLE);
        } else {
            tip1LL.setVisibility(View.VISIBLE);
            tip2LL.setVisibility(View.GONE);
        }
        Log.d("net_log", "注册蓝牙监听");
        // Registered on every resume and unregistered on every pause; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the pairing must
        // hold.
        registerReceiver(bleReceiver, makeFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(1);
        Log.d("net_log", "取消蓝牙监听");
        unregisterReceiver(bleReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        blueAdapter = null;
        handler.removeMessages(1);
    }

    @Click(R.id.btn_next)
    void onClickNext() {
        // The password check comes before the permission check, so an empty field is reported even
        // when permission is also missing.
        if (TextUtils.isEmpty(edtWifiPass.getText().toString())) {
            ToastUtils.showShort("请输入Wi-Fi密码");
            return;
        }
        if (!wifiPermissionGranted) {
            ToastUtils.showShort("请开启定位权限");
            return;
        }
        // Storing only when the box is ticked means the title compared in onResume changes only by
        // the user's choice.
        if (CheckBox.isChecked()) {
            prefBase.wifiTitle().put(tvWifiName.getText().toString());
            prefBase.wifiPwd().put(edtWifiPass.getText().toString());
        }

        KeyboardUtils.hideSoftInput(this);
        // The SSID is taken from the label, so it is whatever the permission callback last wrote
        // there.
        BindLoadingActivityNew_.intent(this).ssid(tvWifiName.getText().toString()).password(edtWifiPass.getText().toString()).deviceType("wifi").start();
    }


    @Click(R.id.tv_change_wifi)
    void onClickSetWifi() {
        // When the user returns from the system screen, onResume runs again and rereads the SSID.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }


    /**
     * Decides the band from the first digit of the frequency in MHz: 5180 gives "5180", then "5",
     * so true; 2437 gives "2", so false.
     */
    private boolean is5G() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int frequency = wifiInfo.getFrequency();
        String substring = String.valueOf(frequency).substring(0, 1);
        return substring.startsWith("5");
    }

    final int REQUEST_ENABLE_BT = 20;

    @Click(R.id.showPwdImg)
    void onShowPwdBtnClick() {
        // The position is reapplied at the end so the cursor stays where the user left it after
        // the transformation method is swapped.
        int position = edtWifiPass.getSelectionStart();    //保存转换前的光标位置
        if (edtWifiPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
            edtWifiPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdImg.setImageResource(R.mipmap.icon_44_visible);//显示密码
        } else {
            edtWifiPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdImg.setImageResource(R.mipmap.icon_44_in_visible);//隐藏密码
        }
        edtWifiPass.setSelection(position);
    }

    @Click(R.id.bt_connect_ble)
    void onOpenBle() {
        // A fresh lookup rather than the field, so this still works after onDestroy has cleared
        // the field.
        BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        if (blueAdapter == null) {
            ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("手机不支持蓝牙");
            return;
        }
        if (!blueAdapter.isEnabled()) {
            // enable() only starts turning Bluetooth on; the bar is hidden later, when the
            // receiver sees STATE_ON.
            blueAdapter.enable();
        } else {
            view_ble.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only ACTION_STATE_CHANGED reaches here, because makeFilter adds that action alone; the two
     * transitional states are just logged.
     */
    private BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: //这个action用与检查蓝牙开启状态
                    // The default 0 matches none of the four Bluetooth state constants, so a
                    // broadcast missing the extra changes nothing.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:

                            Log.e("net_log", "TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.e("net_log", "STATE_ON");
                            ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("蓝牙打开成功");
                            updateBleText(true);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:

                            Log.e("net_log", "STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:

                            Log.e("net_log", "STATE_OFF");
                            updateBleText(false);
                            break;
                    }
            }
        }


    };

    @UiThread
    void updateBleText(boolean isOpen) {
        view_ble.setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);
    }

    /*意图过滤器*/
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }


    @TextChange(R.id.edt_wifi_pass)
    void onTextChange(CharSequence s, int start, int before, int count) {

    }

    @Override
    public String title() {
        return "设备联网";
    }
}
