/*
 * Shows the progress screen for configuring a device over a soft access point and starts that
 * configuration. init runs once the views are bound, copying the three step images and labels into
 * parallel arrays and starting an endless spin on rotateImg. setSetp uses those arrays to reveal
 * progress. softApConnt passes the router SSID and password to the uSDK device manager and reports
 * the outcome through mListener, which must be set before the callback arrives.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKSoftApConfigInfo;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.utils.WifiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_guide2_step3)
public class Guide2Step3Fragment extends GuideFragment {

    @ViewById(R.id.rotateImg)
    ImageView rotateImg;

    @ViewById(R.id.findDeviceImg)
    ImageView findDeviceImg;

    @ViewById(R.id.registDeviceImg)
    ImageView registDeviceImg;

    @ViewById(R.id.initDeviceImg)
    ImageView initDeviceImg;

    @ViewById(R.id.findDeviceText)
    TextView findDeviceText;

    @ViewById(R.id.registDeviceText)
    TextView registDeviceText;

    @ViewById(R.id.initDeviceText)
    TextView initDeviceText;

    /**
     * Index 0 is find, 1 register and 2 init; setSetp needs both arrays filled by init first.
     */
    ImageView[] imgs = new ImageView[3];
    TextView[] texts = new TextView[3];

    String wifiName;
    String wifiPass;

    @Override
    public void onResume() {
        super.onResume();
    }

    @AfterViews
    void init() {
        imgs[0] = findDeviceImg;
        imgs[1] = registDeviceImg;
        imgs[2] = initDeviceImg;
        texts[0] = findDeviceText;
        texts[1] = registDeviceText;
        texts[2] = initDeviceText;
        // Pivots at the image centre (0.5 of its own width and height) and turns once per 1000 ms,
        // linearly and forever, so the spinner runs at a constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateImg.startAnimation(rotateAnimation);
    }

    public void softApConnt(String ssid, String pass) {
        WifiUtils.getBSSID(getActivity());
        uSDKSoftApConfigInfo softApConfigInfo = new uSDKSoftApConfigInfo.Builder()
                .timerValidInBackground(false)// 设置APP在后台时配置是否继续
                .routerInfo(ssid, pass)
                // 路由器的SSID及密码
                .security(false)
                // 是否加密
                .configTimeout(60)
                // 若超过此时间，则配置操作超时
                .build();
        uSDKDeviceManager.getSingleInstance().configDeviceBySoftAp(
                softApConfigInfo, new IuSDKSoftApCallback() {
                    @Override
                    public void onSoftApConfigCallback(uSDKDevice device, uSDKErrorConst errorCode) {
                        // Only RET_USDK_OK counts as success and hands the configured device to
                        // the listener; any other code shows its value in a toast and finishes
                        // with code 7.
                        if (errorCode == uSDKErrorConst.RET_USDK_OK) {
                            Log.e("==BindUplus==", "onSuccess====>> " + device.toString());
                            mListener.softApBindSuccess(device);

                        } else {
                            Log.e("==BindUplus==", "onFailure====>> " + errorCode.toString());
                            ToastUtils.showShort(errorCode.getValue());
                            mListener.fragmentFinishClick(7);
                        }
                    }

                    @Override
                    public void sendConfigInfoSuccess() {
                        Log.e("==BindUplus==", "switchNetworkNotify:请您连接WIFI或打开流量以绑定设备");
                        ToastUtils.showShort("请您连接WIFI或打开流量以绑定设备！");
                        // Reports code 5, distinct from the failure code 7, so the listener can
                        // tell the two outcomes apart.
                        mListener.fragmentFinishClick(5);
                    }
                });
    }

    /**
     * Reveals every step up to and including step: with step 1, images 0 and 1 show and labels 0
     * and 1 are enabled while image 2 is hidden and label 2 disabled; a negative step hides all
     * three and 2 or more shows all.
     */
    public void setSetp(int step) {
        for (int i = 0; i < imgs.length; i++) {
            imgs[i].setVisibility((i <= step) ? View.VISIBLE : View.INVISIBLE);
            texts[i].setEnabled((i <= step));
        }
    }

}
