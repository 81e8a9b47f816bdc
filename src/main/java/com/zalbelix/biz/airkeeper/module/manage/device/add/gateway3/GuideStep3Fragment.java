/*
 * Third page of the guide: each time it resumes it shows the current Wi-Fi name and picks a device
 * label and icon from the host activity's device type id. Next advances the flow only while the
 * phone is on a network whose name starts with "U-". The host must be a BindUplusDevWifiActivity
 * that is also a BaseActivity, because onResume casts getActivity to both.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.WifiUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 引导页3
 */
@EFragment(R.layout.activity_guide_step3)
public class GuideStep3Fragment extends GuideFragment {

    String deviceTypeId;
    String wifiTitle;

    @ViewById(R.id.ivType)
    ImageView ivType;

    @ViewById(R.id.tv_current_wifi)
    TextView tvWifi;

    @ViewById(R.id.btn_next)
    Button btnNext;

    @ViewById(R.id.tvUType)
    TextView tvUType;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so coming back from the system Wi-Fi settings shows the newly
        // joined network.
        wifiTitle = WifiUtils.getWifiTitle((BaseActivity) getActivity());
        tvWifi.setText(wifiTitle);

        deviceTypeId= ((BindUplusDevWifiActivity) getActivity()).getDeviceTypeId();

        // Calling equals on the literal means a null type id simply takes the else branch, giving
        // U-BAC.
        if ("890e4d7efa9de286".equals(deviceTypeId)){
            tvUType.setText("U-AC");
            ivType.setImageResource(R.drawable.icon_wifi);
        }else{
            tvUType.setText("U-BAC");
            ivType.setImageResource(R.drawable.icon_wifi_bac);
        }

    }

    @Click(R.id.btn_next)
    void onClickNext() {

        // The prefix check is case-insensitive: "u-ac01" passes, while an empty name, null or
        // "HomeNet" shows a toast asking for a Wi-Fi network starting with U- and stays on this
        // page.
        if (TextUtils.isEmpty(wifiTitle) || !wifiTitle.toUpperCase().startsWith("U-")) {
            ToastUtils.showShort("请连接以U-开头的wifi网络");
            return;
        }

        if (mListener != null) {
            // Reports step 3 as finished; with no listener set, the click does nothing after the
            // check.
            mListener.fragmentFinishClick(3);
        }

    }

    @Click(R.id.btn_set_wifi)
    void onClickSetWifi() {
        // Opens the system Wi-Fi settings screen; when the user returns, onResume reads the
        // network name again.
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        getActivity().startActivity(intent);
    }

}
