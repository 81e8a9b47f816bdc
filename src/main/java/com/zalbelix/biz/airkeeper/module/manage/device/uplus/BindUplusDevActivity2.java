/*
 * Walks the user through putting a device on Wi-Fi and binding it, showing one of four guide
 * fragments at a time in a single container. The step fragments report back through
 * fragmentFinishClick, which advances stepIndex. After the second step it hands the entered Wi-Fi
 * name and password to the third fragment to start the soft-AP connection. A device delivered to
 * softApBindSuccess triggers a presenter token request, and the token is stored and used to ask
 * the device for its bind key, which the presenter sends on with the Wi-Fi info. A scheduled task
 * then polls the server for the bound device until it is found or the retry limit passes, and then
 * moves on or shows an error dialog.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.DeviceBindActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.newEntity.FindDeviceResultBean;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_uplus_dev2)
public class BindUplusDevActivity2 extends BaseActivity implements FragmentClickListener, BindUplusDevContract.IView {
    /**
     * Type codes passed to fragmentFinishClick; stepIndex, not these codes, indexes fragmentList,
     * and step0 is only its starting value.
     */
    public static final int step1 = 1;
    public static final int step2 = 2;
    public static final int step3 = 3;
    public static final int failed = 4;
    final int step0 = 0;
    public static final int switch_wifi = 5;
    public final static int BIND_SUCCESS = 6;
    public static final int BIND_FAIL = 7;

    public static final String TAG = "==BindUplus==";

    /**
     * Index of the visible fragment in fragmentList; raised by step1 and step2 clicks and lowered
     * by back presses, which never take it below step0.
     */
    int stepIndex = step0;
    uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();

    @Extra
    String deviceCode;
    @Extra
    String deviceTypeId;
    @Extra
    boolean hasBound = false;

    @ViewById(R.id.fl_container)
    FrameLayout flContainer;

    Guide2Step1Fragment fragment1;
    Guide2Step2Fragment fragment2;
    Guide2Step3Fragment fragment3;
    Guide2FailedFragment failedFragment;

    String wifiName, wifiPass;

    /**
     * Order matters: positions 0, 1 and 2 are the three steps and 3 is the failure page, matching
     * the stepIndex values given to FragmentUtils.showHide.
     */
    List<Fragment> fragmentList;

    BindUplusDevContract.IPresenter mPresenter;

    /**
     * Handle of the current polling task; cancelling it stops later runs.
     */
    private ScheduledFuture<?> scheduledFuture;
    private ScheduledExecutorService executors;

    @Override
    public void initUI() {
        StatusBarUtil.setStatusBarTransparent(this);
        initPresenter();
        ivBack.setVisibility(View.GONE);
        tvRight.setText("取消");
        fragment1 = Guide2Step1Fragment_.builder().build();
        fragment2 = Guide2Step2Fragment_.builder().build();
        fragment3 = Guide2Step3Fragment_.builder().build();
        failedFragment = Guide2FailedFragment_.builder().build();
        // The failure fragment is not given this activity as listener here, unlike the three step
        // fragments.
        fragment1.setmListener(this);
        fragment2.setmListener(this);
        fragment3.setmListener(this);
        fragmentList = new ArrayList<>();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(failedFragment);
        // Adds all four fragments at once and shows index 0, so later steps only switch visibility
        // and each fragment keeps its state.
        FragmentUtils.add(getSupportFragmentManager(), fragmentList, R.id.fl_container, 0);
    }

    private void initPresenter() {
        mPresenter = new BindUplusDevPresenter(this);
    }

    private void initUSDK() {
    }

    @Override
    public String title() {
        return "设备联网";
    }

    @Click(R.id.tv_head_right)
    void onClickRight() {
        finish();
    }

    @Override
    public void fragmentFinishClick(int type) {
        switch (type) {
            // Each finished step shows the next fragment: from stepIndex 0, step1 makes it 1, and
            // step2 then makes it 2 so the third fragment is visible.
            case step1:
                stepIndex = stepIndex + 1;
                FragmentUtils.showHide(stepIndex, fragmentList);
                break;
            case step2:
                stepIndex = stepIndex + 1;
                FragmentUtils.showHide(stepIndex, fragmentList);
                // The values are read from the second fragment so the third one connects with what
                // the user entered there.
                wifiName = fragment2.getWifiName();
                wifiPass = fragment2.getWifiPass();
                fragment3.softApConnt(wifiName, wifiPass);
                break;
            case BIND_SUCCESS:
                break;
            case BIND_FAIL:
                Log.d(TAG, "Bind fail! return");
                ToastUtils.showShort("设备配网失败！");
                break;
            case switch_wifi:
                showWifiDialog();
                break;
            case failed:

                break;
        }
    }


    @Override
    public void softApBindSuccess(uSDKDevice device) {
        // Stored before the null check so getUplusTokenSucc can use it once the presenter returns
        // the token; a valid device's id replaces any deviceCode passed as an extra.
        mDevice = device;
        if (device == null || device.getDeviceId() == null) {
            showError("获取设备信息失败");
            return;
        }
        deviceCode = device.getDeviceId();
        Log.d(TAG, deviceCode);
        mPresenter.getUplusToken(deviceCode);
    }

    private uSDKDevice mDevice;

    @Override
    public void getUplusTokenSucc(String token) {
        // The token must be saved first because refreshDev reads it back from prefBase when asking
        // the device for its bind info.
        prefBase.uplusToken().put(token);
        Log.d(TAG, "uplus token received");
        if (mDevice != null) {
            refreshDev(mDevice);
        }
        initUSDK();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private IuSDKGetDeviceBindInfoCallback bindCallBack = new IuSDKGetDeviceBindInfoCallback() {
        @Override
        public void onDeviceBindInfoGet(uSDKErrorConst uSDKErrorConst, String devKey) {
            // Any error code other than RET_USDK_OK reports BIND_FAIL instead of sending devKey.
            fragment3.setSetp(0);
            Log.d(TAG, "device key find===>" + devKey + ",uSDKErrorConst=" + uSDKErrorConst.toString());
            if (uSDKErrorConst != com.galdarix.uhome.usdk.api.uSDKErrorConst.RET_USDK_OK) {
                fragmentFinishClick(BIND_FAIL);
                return;
            }
            // The key goes to the presenter with deviceCode and deviceTypeId; its success comes
            // back through sendWifiSucc, which starts polling.
            mPresenter.sendWifiInfo(deviceCode, devKey, deviceTypeId);
        }
    };

    private void refreshDev(uSDKDevice device) {

        if (device == null) {
            return;
        }
        //获取设备绑定信息，结果交给bindCallBack
        device.getDeviceBindInfo(prefBase.uplusToken().get(), 120, bindCallBack);
    }

    @Override
    public void sendWifiSucc() {
        fragment3.setSetp(1);
        // A fresh counter gives each polling run its own count against MAX_RETRY_COUNT.
        retryCount = new AtomicInteger(0);
        getBindInfo();
    }

    private AtomicInteger retryCount = new AtomicInteger(0);
    private final int MAX_RETRY_COUNT = 10;

    public void getBindInfo() {
        if (executors != null) {
            // Shuts down any earlier pool so repeated calls do not leave two polling loops
            // querying the same deviceCode.
            executors.shutdownNow();
        }
        executors = Executors.newScheduledThreadPool(2);
        scheduledFuture = executors.scheduleWithFixedDelay(queryDeviceRunnable, 1, 10, TimeUnit.SECONDS);//1秒后开始，每隔10秒执行一次
    }

    private Runnable queryDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            // The counter is bumped before the request, so it also counts requests whose answer
            // has not arrived yet.
            Log.e(TAG, "第==" + retryCount.incrementAndGet() + "==次尝试。。。。。。。。");
            RetrofitManager.getApiService().getBindDev(deviceCode, "")
                    .timeout(150, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applySchedulers(BindUplusDevActivity2.this))
                    .subscribe(new ObserverHandler<FindDeviceResultBean>(BindUplusDevActivity2.this) {
                        @Override
                        public void onSuccess(FindDeviceResultBean findDeviceResultBean) {
                            Log.e(TAG, "retryCount=" + retryCount + ",bindsuccess");
                            //bindsuccess
                            if (scheduledFuture != null) {
                                scheduledFuture.cancel(true);
                            }
                            fragment3.setSetp(2);
                            gotoNext();
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            Log.e(TAG, "retryCount=" + retryCount + ",msg=" + msg);

                            // The limit is first crossed on the eleventh try; with the first run
                            // at 1 s and 10 s between runs, that try starts about 101 s after
                            // polling begins.
                            if (retryCount.get() > MAX_RETRY_COUNT) {
                                //retry over!
                                if (scheduledFuture != null && scheduledFuture.cancel(true)) {
                                    // Reached only when this call did the cancelling, since cancel
                                    // returns true just once, so a later failing reply does not
                                    // open a second dialog.
                                    showErrorDialog();
                                }
                            }
                        }
                    });
        }
    };

    @UiThread(delay = 500)
    void gotoNext() {
        // The success handler may already have cancelled the task; the isCancelled check skips a
        // repeated cancel.
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            scheduledFuture.cancel(true);
        }
        // With hasBound the home screen is brought up with activities above it cleared; otherwise
        // DeviceBindActivity_ gets the device as a Wi-Fi device and this screen finishes.
        if (hasBound) {
            HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            DeviceBindActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).deviceCode(deviceCode).isWifi(true).devNum(2).start();
            finish();
        }
    }

    private void showErrorDialog() {
        Dialog dialog = new DialogUtils.Builder(this).setMessage("绑定失败,再试一次")
                .setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .createDialogWithOneBtn();
        // Not cancelable, so the confirm button, which closes this screen, is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showWifiDialog() {
        new DialogUtils.Builder(this).setMessage("请您连接WIFI或打开流量以绑定设备！").
                setPositiveButton("确定", view -> {
                    openWifi();
                }).setNegativeButton("取消", null)
                .createDialogWithTwoBtn().show();
    }

    private void openWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops the polling pool so no query runs after the activity is gone.
        if (executors != null) {
            executors.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the guide in reverse before leaving: from stepIndex 2, two presses
        // return to the first fragment and a third exits.
        if (stepIndex > step0) {
            stepIndex--;
            FragmentUtils.showHide(stepIndex, fragmentList);
        } else {
            super.onBackPressed();
        }
    }
}
