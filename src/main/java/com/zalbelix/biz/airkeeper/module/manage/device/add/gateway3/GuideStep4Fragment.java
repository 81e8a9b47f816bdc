/*
 * Progress page for soft-AP network setup: once its views are bound it spins rotateImg without
 * end. softApConnt passes router credentials to the uSDK device manager and reports the result to
 * the flow listener. startAnim gathers the three stage image and text pairs into arrays for
 * indexed access. Success passes the device to softApBindSuccess. Failure shows the error and
 * reports step 7, and a config-sent notice reports step 5.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import android.util.Log;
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
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.WifiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_guide_wifi_step4)
public class GuideStep4Fragment extends GuideFragment {

    @ViewById(R.id.rotateImg)
    ImageView rotateImg;

    //设备发现
    @ViewById(R.id.findDeviceImg)
    ImageView findDeviceImg;
    @ViewById(R.id.findDeviceText)
    TextView findDeviceText;

    //设备注册
    @ViewById(R.id.registDeviceImg)
    ImageView registDeviceImg;
    @ViewById(R.id.registDeviceText)
    TextView registDeviceText;

    //设备初始化
    @ViewById(R.id.initDeviceImg)
    ImageView initDeviceImg;
    @ViewById(R.id.initDeviceText)
    TextView initDeviceText;

    /**
     * Index 0 is discovery, 1 registration, 2 initialization; slots stay null until startAnim
     * fills them.
     */
    ImageView[] imgs = new ImageView[3];
    TextView[] texts = new TextView[3];

    @Override
    public void onResume() {
        super.onResume();
        WifiUtils.getWifiTitle((BaseActivity) getActivity());
    }

    @AfterViews
    void init() {
        // Runs only after the widget fields are bound, so startAnim sees the current views.
        startAnim();
    }

    private void startAnim() {

        // Refilled on each call because the widget fields change whenever a new view is bound.
        imgs[0] = findDeviceImg;
        imgs[1] = registDeviceImg;
        imgs[2] = initDeviceImg;
        texts[0] = findDeviceText;
        texts[1] = registDeviceText;
        texts[2] = initDeviceText;


        // Pivot 0.5 relative to self on both axes spins the image about its centre; one full turn
        // per 1000 ms, linear for constant speed, restarting without end.
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setFillAfter(true);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateImg.startAnimation(rotateAnim);
    }


    /**
     * Sends the SSID and password unencrypted, with timing off in background and configTimeout 60;
     * the outcome arrives later in the callback, not as a return value.
     */
    public void softApConnt(String routerName, String pass) {

        WifiUtils.getBSSID(getActivity());

        //配网信息
        final uSDKSoftApConfigInfo softApConfigInfo = new uSDKSoftApConfigInfo.Builder()
                .timerValidInBackground(false)//后台是否定时
                .routerInfo(routerName, pass)//路由器SSID和密码
                .security(false)//不加密
                .configTimeout(60).build();//配网超时时间

        //执行配网
        uSDKDeviceManager.getSingleInstance().configDeviceBySoftAp(softApConfigInfo, new IuSDKSoftApCallback() {
            @Override
            public void onSoftApConfigCallback(uSDKDevice device, uSDKErrorConst errorConst) {
                // Only RET_USDK_OK counts as success; every other code shows its value in a toast
                // and reports step 7.
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    Log.e("==BindUplus==", "onSuccess====>> " + device.toString());
                    mListener.softApBindSuccess(device);
                } else {
                    Log.e("==BindUplus==", "onFailure====>> " + errorConst.toString());
                    ToastUtils.showShort(errorConst.getValue());
                    mListener.fragmentFinishClick(7);
                }
            }

            @Override
            public void sendConfigInfoSuccess() {
                Log.e("==BindUplus==", "switchNetworkNotify:请您连接WIFI或打开流量以绑定设备");
                ToastUtils.showShort("请您连接WIFI或打开流量以绑定设备！");
                mListener.fragmentFinishClick(5);
            }
        });
    }

}
