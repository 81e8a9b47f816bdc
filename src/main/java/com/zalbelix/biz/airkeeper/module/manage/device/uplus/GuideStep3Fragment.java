/*
 * Step 3 of the guide reads the current Wi-Fi title on every resume and shows it. Its Next button
 * advances the flow only when that title starts with "U-", ignoring case, and then reports step 3
 * as finished to mListener. A second button opens the system Wi-Fi settings.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.WifiUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_guide_step3)
public class GuideStep3Fragment extends GuideFragment {

    @ViewById(R.id.tv_current_wifi)
    TextView tvWifi;

    @ViewById(R.id.btn_next)
    Button btnNext;

    String wifiTitle;

    @Override
    public void onResume() {
        super.onResume();
        // Read in onResume so the check sees the network picked after returning from the settings
        // screen.
        wifiTitle = WifiUtils.getWifiTitle((BaseActivity) getActivity());
        tvWifi.setText("当前网络："+wifiTitle);
    }

    @Click(R.id.btn_next)
    void onClickNext() {
        // A null or empty title, or one like "home-net", shows a toast and stops; "u-ac01" passes
        // because it is uppercased first.
        if (TextUtils.isEmpty(wifiTitle) || !wifiTitle.toUpperCase().startsWith("U-")) {
            ToastUtils.showShort("请连接以U-开头的wifi网络");
            return;
        }
        // When no listener is set, the click ends here after passing the check.
        if (mListener != null)
            mListener.fragmentFinishClick(3);
    }

    @Click(R.id.btn_set_wifi)
    void onClickSetWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        getActivity().startActivity(intent);
    }
}
