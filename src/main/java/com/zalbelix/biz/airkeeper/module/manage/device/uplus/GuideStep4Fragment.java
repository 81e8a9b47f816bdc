/*
 * Step 4 of the guide shows the current Wi-Fi title on each resume, along with an animated
 * connecting image. softApConnt asks the uSDK device manager to configure a device over soft AP
 * using the given router credentials. The SDK callback reports the result to mListener: the bound
 * device on success, step 7 on a config error, or step 5 once the config info has been sent and
 * the phone needs a normal network again.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKSoftApConfigInfo;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.WifiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_guide_step4)
public class GuideStep4Fragment extends GuideFragment {

    @ViewById(R.id.tv_current_wifi)
    TextView tvWifi;

    @ViewById(R.id.iv_wifi_connecting)
    ImageView ivWifiConnecting;

    String wifiName;
    String wifiPass;

    @Override
    public void onResume() {
        super.onResume();
        String wifiTitle = WifiUtils.getWifiTitle((BaseActivity) getActivity());
        tvWifi.setText("当前网络："+wifiTitle);
    }

    @AfterViews
    void init() {
        // Glide loads ic_wifi_connecting into the image view; this runs after view binding, so
        // ivWifiConnecting is already set.
        Glide.with(this)
                .load(R.drawable.ic_wifi_connecting)
                .into(ivWifiConnecting);
    }


    public void softApConnt(String ssid, String password) {

        // The value returned here is not used.
        WifiUtils.getBSSID(getActivity());
        uSDKSoftApConfigInfo softApConfInfo;
        // Sets no background timer, the given SSID and password as router info, security off and a
        // config timeout value of 60.
        softApConfInfo = new uSDKSoftApConfigInfo.Builder()
                .timerValidInBackground(false)
                .routerInfo(ssid, password)
                .security(false)
                .configTimeout(60)
                .build();

        uSDKDeviceManager.getSingleInstance().configDeviceBySoftAp(softApConfInfo, new IuSDKSoftApCallback() {
            @Override
            public void onSoftApConfigCallback(uSDKDevice device, uSDKErrorConst error) {
                // Only RET_USDK_OK counts as success; any other code shows its value in a toast
                // and reports 7.
                if (error == uSDKErrorConst.RET_USDK_OK) {
                    Log.e("==BindUplus==","onSuccess====>> "+device.toString());
                    mListener.softApBindSuccess(device);
                } else {
                    Log.e("==BindUplus==","onFailure====>> "+error.toString());
                    ToastUtils.showShort(error.getValue());
                    mListener.fragmentFinishClick(7);
                }
            }

            @Override
            public void sendConfigInfoSuccess() {
                // Called once the credentials have been sent to the device; reporting 5 lets the
                // host move the guide forward.
                Log.e("==BindUplus==","switchNetworkNotify:请您连接WIFI或打开流量以绑定设备");
                ToastUtils.showShort("请您连接WIFI或打开流量以绑定设备！");
                mListener.fragmentFinishClick(5);
            }
        });
    }

}
