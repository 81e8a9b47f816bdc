/*
 * Walks the user through a four-step guide for putting a device on the network, then confirms the
 * binding with the server. Fragments 2 to 4 are shown one at a time, and each fragment reports its
 * finished step back through fragmentFinishClick. After step 3 the last fragment gets the saved
 * Wi-Fi name and password. A successful soft-AP callback then starts a chain: the presenter
 * fetches a token, the device SDK returns a bind key, the presenter sends the Wi-Fi info, and
 * sendWifiSucc starts a background poll that asks the server for the bound device. The poll ends
 * by moving on to the next screen, by closing the page, or by showing a failure dialog after too
 * many failed attempts.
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

@EActivity(R.layout.activity_bind_uplus_dev)
public class BindUplusDevActivity extends BaseActivity implements FragmentClickListener, BindUplusDevContract.IView {

    /**
     * Kept as fields because fragment2 is read for the Wi-Fi values and fragment4 is told to
     * connect. Their order in fragmentList must match the step numbers.
     */
    GuideStep1Fragment fragment1;
    GuideStep2Fragment fragment2;
    GuideStep3Fragment fragment3;
    GuideStep4Fragment fragment4;

    @Extra
    boolean hasBound = false;

    public static final String TAG = "==BindUplus==";
    final int step0 = 0;
    /**
     * step1 to step4 are the step numbers reported by the guide fragments. switch_wifi,
     * BIND_SUCCESS and BIND_FAIL are other events that go through the same fragmentFinishClick
     * callback.
     */
    public static final int step1 = 1;
    public static final int step2 = 2;
    public static final int step3 = 3;
    public static final int step4 = 4;
    public static final int switch_wifi = 5;
    public static final int BIND_SUCCESS = 6;
    public static final int BIND_FAIL = 7;
    /**
     * Always equals the index of the visible fragment in fragmentList. It goes up in
     * fragmentFinishClick and down in onBackPressed.
     */
    int stepIndex = step0;

    String wifiName;
    String wifiPass;
    BindUplusDevContract.IPresenter mPresenter;

    List<Fragment> fragmentList;

    @Extra
    String deviceCode;
    @Extra
    String deviceTypeId;

    @ViewById(R.id.fl_container)
    FrameLayout flContainer;
    uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();

    /**
     * Counts poll attempts. The runnable reads this field each time it runs, so assigning a new
     * counter in sendWifiSucc starts the count again from zero.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private final int MAX_RETRY_COUNT = 10;

    private ScheduledExecutorService executors;
    private ScheduledFuture<?> scheduledFuture;

    private uSDKDevice mDevice;

    /**
     * Each run only starts an asynchronous request and then returns, so the fixed 10-second delay
     * is measured from when the request starts, not from when it finishes.
     */
    private Runnable queryDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "第==" + retryCount.incrementAndGet() + "==次尝试。。。。。。。。");

            // Each request may take up to 2*60+30 = 150 seconds, which is longer than the poll
            // interval.
            RetrofitManager.getApiService()
                    .getBindDev(deviceCode, "")
                    .timeout(2 * 60 + 30, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applySchedulers(BindUplusDevActivity.this))
                    .subscribe(new ObserverHandler<FindDeviceResultBean>(BindUplusDevActivity.this) {
                        @Override
                        public void onSuccess(FindDeviceResultBean baseResultBean) {
                            Log.e(TAG, "尝试onSuccess,retryCount=" + String.valueOf(retryCount) + ",bindsuccess");
                            if (scheduledFuture != null) {
                                // Stops further runs so that gotoNext is not started again by a
                                // later attempt.
                                scheduledFuture.cancel(true);
                            }
                            gotoNext();
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            // For this code the page closes with a toast and skips both the retry
                            // and the error dialog.
                            if ("221501".equals(code)) {
                                ToastUtils.showShort("您已添加该设备，无需再次添加");
                                if (scheduledFuture != null) {
                                    scheduledFuture.cancel(true);
                                }
                                finish();
                                return;
                            }
                            Log.e(TAG, "尝试onFail,retryCount=" + String.valueOf(retryCount) + ",msg=" + msg);
                            // The counter goes up before each request. The 11th failing attempt,
                            // about 1 + 10*10 = 101 seconds after polling starts, is the first one
                            // where the count is greater than 10.
                            if (retryCount.get() > MAX_RETRY_COUNT) {
                                // cancel returns true only the first time, so the dialog appears
                                // at most once even if several overlapping requests fail.
                                if (scheduledFuture != null && scheduledFuture.cancel(true)) {
                                    showErrorDialog();
                                }
                            }
                        }
                    });
        }
    };

    @Override
    public void initUI() {
        initPresenter();
        ivBack.setVisibility(View.GONE);
        tvRight.setText("取消");
        fragment1 = GuideStep1Fragment_.builder().build();
        fragment2 = GuideStep2Fragment_.builder().build();
        fragment3 = GuideStep3Fragment_.builder().build();
        fragment4 = GuideStep4Fragment_.builder().build();

        fragment1.setmListener(this);
        fragment2.setmListener(this);
        fragment3.setmListener(this);
        fragment4.setmListener(this);

        fragmentList = new ArrayList<>();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);

        // Adds all four fragments to the container and shows the one at index 0, which matches the
        // starting stepIndex.
        FragmentUtils.add(getSupportFragmentManager(), fragmentList, R.id.fl_container, step0);
    }

    private void initPresenter() {
        mPresenter = new BindUplusDevPresenter(this);
    }


    @Override
    public String title() {
        return "设备联网";
    }

    @Click(R.id.tv_right)
    void onClickRight() {
        finish();
    }

    @Override
    public void fragmentFinishClick(int step) {
        switch (step) {
            case step1:
                // Moves on to fragment index 1, the step that asks for the Wi-Fi values.
                stepIndex++;
                FragmentUtils.showHide(stepIndex, fragmentList);
                break;
            case step2:
                stepIndex++;
                FragmentUtils.showHide(stepIndex, fragmentList);
                // Read as the user leaves step 2, because step 3 needs these values to pass to
                // fragment4.
                wifiName = fragment2.getWifiName();
                wifiPass = fragment2.getWifiPass();
                break;
            case step3:
                stepIndex++;
                FragmentUtils.showHide(stepIndex, fragmentList);
                // stepIndex is now 3, so fragment4 is visible when it starts connecting.
                fragment4.softApConnt(wifiName, wifiPass);
                break;
            case step4:
                showWarnMsg("连接成功");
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

        }
    }

    @Override
    public void softApBindSuccess(uSDKDevice device) {
        mDevice = device;

        // Without a device id there is nothing to request a token for, so the chain stops here
        // with an error.
        if (device != null && device.getDeviceId() != null) {
            deviceCode = device.getDeviceId();
            Log.d(TAG, deviceCode);
            mPresenter.getUplusToken(deviceCode);
        } else {
            showError("获取设备信息失败");
        }

    }

    private void showWifiDialog() {
        Dialog dialog = new DialogUtils.Builder(this)
                .setMessage("请您连接WIFI或打开流量以绑定设备！")
                .setPositiveButton("确定", view -> openWifi())
                .setNegativeButton("取消", null)
                .createDialogWithTwoBtn();
        dialog.show();
    }

    private void openWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops any running poll so its callbacks do not keep working on a destroyed activity.
        if (executors != null) {
            executors.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the guide fragments first and only leaves the page from the first
        // one.
        if (stepIndex > step0) {
            stepIndex--;
            FragmentUtils.showHide(stepIndex, fragmentList);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void sendWifiSucc() {
        showWarnMsg("配网成功!");
        retryCount = new AtomicInteger(0);
        getBindInfo();
    }

    /**
     * 显示绑定失败的对话框，点击后关闭当前页
     */
    private void showErrorDialog() {
        Dialog dialog = new DialogUtils.Builder(this)
                .setMessage("绑定失败,再试一次")
                .setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .createDialogWithOneBtn();
        dialog.setCancelable(false);
        dialog.show();
    }

    public void getBindInfo() {
        // Shutting down any earlier executor keeps only one poll loop active when this is called
        // more than once.
        if (executors != null) {
            executors.shutdownNow();
        }
        //实例化线程池，设置核心线程数
        executors = Executors.newScheduledThreadPool(2);
        //设置任务周期
        scheduledFuture = executors.scheduleWithFixedDelay(queryDeviceRunnable, 1, 10, TimeUnit.SECONDS);
    }

    @UiThread(delay = 500)
    void gotoNext() {
        if (scheduledFuture != null && !scheduledFuture.isCancelled()){
            scheduledFuture.cancel(true);
        }
        // When hasBound is true this page is not finished explicitly. The clear-top flag removes
        // it if the home activity is already below it in the task.
        if (hasBound) {
            HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            DeviceBindActivity_
                    .intent(this)
                    .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .deviceCode(deviceCode)
                    .isWifi(true)
                    .devNum(2)
                    .start();
            // Finished after starting the bind screen so that going back does not return to this
            // guide.
            finish();
        }
    }

    @Override
    public void getUplusTokenSucc(String uplusToken) {
        // Stored before refreshDev, because refreshDev reads the token back from preferences.
        prefBase.uplusToken().put(uplusToken);
        Log.d(TAG, uplusToken);
        if (mDevice != null) {
            refreshDev(mDevice);
        }
        initUSDK();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void refreshDev(uSDKDevice mDevice) {
        if (mDevice == null) {
            return;
        }

        // 2*2*30 = 120 is the timeout value passed to the SDK. The result comes back in
        // bindCallBack.
        mDevice.getDeviceBindInfo(prefBase.uplusToken().get(), 2 * 2 * 30, bindCallBack);
    }


    private IuSDKGetDeviceBindInfoCallback bindCallBack = new IuSDKGetDeviceBindInfoCallback() {
        @Override
        public void onDeviceBindInfoGet(final uSDKErrorConst code, final String key) {
            Log.d(TAG, "device key find===>" + key + ",uSDKErrorConst=" + code.toString());
            // Any SDK result other than OK is reported as a bind failure through the same step
            // callback.
            if (code != uSDKErrorConst.RET_USDK_OK) {
                fragmentFinishClick(BIND_FAIL);
                return;
            }

            // Uses deviceCode, which softApBindSuccess has already set to the device id. A
            // successful send leads to sendWifiSucc and the start of the poll.
            mPresenter.sendWifiInfo(deviceCode,key,deviceTypeId);
        }
    };

    private void initUSDK(){

    }
}
