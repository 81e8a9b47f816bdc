/*
 * Screen that walks a user through four guide fragments to put a device on Wi-Fi and then
 * registers the device with the server. The fragments report progress by calling
 * fragmentFinishClick with a step code; step 2 captures the Wi-Fi name and password, and step 3
 * hands them to the fourth fragment for a soft-AP connection. When a device comes back through
 * softApBindSuccess, its id becomes deviceCode, a token is fetched, the device's bind info is read
 * and sent to the server, and a scheduled task then polls the server until the device is found, is
 * reported as already added, or the retries run out.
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
public class BindWifiUplusDevActivity extends BaseActivity implements FragmentClickListener, BindUplusDevContract.IView {
    /**
     * Created in initUI through initPresenter; its results come back through the IView methods
     * below.
     */
    BindUplusDevContract.IPresenter mPresenter;
    final int step0 = 0;
    /**
     * Codes passed to fragmentFinishClick; 1 to 4 name the guide steps, and the higher codes name
     * Wi-Fi and binding events.
     */
    public final static int step1 = 1;
    public final static int step2 = 2;
    public final static int step3 = 3;
    public final static int step4 = 4;
    public final static int switch_wifi = 5;
    public final static int BIND_SUCCESS = 6;
    public final static int BIND_FAIL = 7;
    public final static String TAG = "==BindUplus==";
    @Extra
    boolean hasBound = false;
    @Extra
    String deviceTypeId;
    @Extra
    String deviceCode;
    String wifiPass;
    String wifiName;
    List<Fragment> fragmentList;
    /**
     * Index into fragmentList of the fragment being shown; fragmentFinishClick moves it up and
     * onBackPressed moves it down.
     */
    int stepIndex = step0;
    @ViewById(R.id.fl_container)
    FrameLayout flContainer;
    GuideStep1Fragment fragment1;
    GuideStep2Fragment fragment2;
    GuideStep3Fragment fragment3;
    GuideStep4Fragment fragment4;
    // uSDK device对象
    private uSDKDevice mDevice;
    // 设备管理器
    uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    /**
     * Handle of the polling task; it is cancelled when the device is found, when the device is
     * reported as already added, when retries run out, and in gotoNext.
     */
    private ScheduledFuture<?> scheduledFuture;
    private ScheduledExecutorService executors;
    // 重连次数
    private AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Failures are acted on only once retryCount exceeds this value, that is, from the eleventh
     * attempt on.
     */
    private final int MAX_RETRY_COUNT = 10;

    @Override
    public void initUI() {
        initPresenter();
        // The header back arrow is hidden, so the screen is left through the right-hand cancel
        // text or the system back key.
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
        // Adds all four fragments to the container and shows the one at stepIndex (0), hiding the
        // rest.
        FragmentUtils.add(getSupportFragmentManager(), fragmentList, R.id.fl_container, stepIndex);
    }

    private void initPresenter() {
        mPresenter = new BindUplusDevPresenter(this);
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
    public void fragmentFinishClick(int step) {
        // Steps 1 to 3 each advance by one fragment: starting from index 0, step1 shows 1, step2
        // shows 2 and step3 shows 3.
        switch (step) {
            case step1:
                stepIndex++;
                FragmentUtils.showHide(stepIndex, fragmentList);
                break;
            case step2:
                stepIndex++;
                FragmentUtils.showHide(stepIndex, fragmentList);
                // The credentials are read only here and reused at step 3, so later edits in
                // fragment2 are picked up only if step 2 fires again.
                wifiName = fragment2.getWifiName();
                wifiPass = fragment2.getWifiPass();
                break;
            case step3:
                stepIndex++;
                FragmentUtils.showHide(stepIndex, fragmentList);
                fragment4.softApConnt(wifiName,wifiPass);
                break;
            case step4:
                showWarnMsg("连接成功");
                break;
            case switch_wifi:
                showWifiDialog();
                break;
            // Also raised by bindCallBack when the device returns a bind-info result other than
            // OK.
            case BIND_FAIL:
                Log.d(TAG, "Bind fail! return");
                ToastUtils.showShort("设备配网失败！");
                break;
            default:
                break;
        }
    }

    @Override
    public void softApBindSuccess(uSDKDevice dev) {
        // mDevice is stored before the check, so a null device later leaves refreshDev with
        // nothing to do.
        mDevice = dev;
        if (dev == null || dev.getDeviceId() == null) {
            showError("获取设备信息失败");
            return;
        }
        // The device's id replaces any deviceCode extra and is then used for the token request,
        // the bind-info upload and the polling.
        deviceCode = dev.getDeviceId();
        Log.d(TAG, deviceCode);
        mPresenter.getUplusToken(deviceCode);
    }

    private void showWifiDialog() {
        Dialog dialog= new DialogUtils.Builder(this)
                .setMessage("请您连接WIFI或打开流量以绑定设备！")
                .setPositiveButton("确定", view -> openWifi())
                .setNegativeButton("取消", null).createDialogWithTwoBtn();
        dialog.show();
    }

    private void openWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (executors != null) {
            // Stops the polling threads so that queries do not keep firing after the screen is
            // gone.
            executors.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the guide one fragment at a time, for example from index 3 to 2; the
        // activity closes only when back is pressed at index 0.
        if(stepIndex>0){
            stepIndex--;
            FragmentUtils.showHide(stepIndex, fragmentList);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void sendWifiSucc() {
        showWarnMsg("配网成功!");
        // A fresh counter, so the attempt count for this upload starts again from zero.
        retryCount = new AtomicInteger(0);
        getBindInfo();
    }

    private void showErrorDialog() {
        Dialog dialog= new DialogUtils.Builder(BindWifiUplusDevActivity.this)
                .setMessage("绑定失败,再试一次")
                .setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).createDialogWithOneBtn();
        // Not cancelable, so the only way out is the button, and the button closes the screen.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Runs on the main thread 500 ms after being called.
     */
    @UiThread(delay = 500)
    void gotoNext() {
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            scheduledFuture.cancel(true);
        }
        // The already-bound path returns to the home screen with CLEAR_TOP and does not finish
        // this activity here; otherwise the device bind screen opens with the device id and this
        // screen closes.
        if (hasBound) {
            HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            DeviceBindActivity_.intent(this)
                    .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .deviceCode(deviceCode)
                    .isWifi(true).devNum(2)
                    .start();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getUplusTokenSucc(String uplusToken) {
        // Stored in preferences because refreshDev reads the token back from there.
        prefBase.uplusToken().put(uplusToken);
        Log.d(TAG, uplusToken);
        refreshDev(mDevice);
        initUSDK();
    }

    // 获取到绑定信息后上报给服务端
    private IuSDKGetDeviceBindInfoCallback bindCallBack = new IuSDKGetDeviceBindInfoCallback() {
        @Override
        public void onDeviceBindInfoGet(uSDKErrorConst errorConst, String bindInfo) {
            Log.d(TAG, "device key find===>" + bindInfo + ",uSDKErrorConst=" + errorConst.toString());
            // Any result other than RET_USDK_OK ends the flow with the failure toast, and nothing
            // is uploaded.
            if (errorConst != uSDKErrorConst.RET_USDK_OK) {
                fragmentFinishClick(BIND_FAIL);
                return;
            }
            // bindInfo fills the wifiPwd parameter and deviceTypeId fills the wifiSsid parameter.
            mPresenter.sendWifiInfo(deviceCode, bindInfo, deviceTypeId);
        }
    };

    private void refreshDev(uSDKDevice device) {
        if (device == null) {
            return;
        }
        device.getDeviceBindInfo(prefBase.uplusToken().get(), 120, bindCallBack);
    }

    private Runnable queryDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            // incrementAndGet makes the first poll log and count as attempt 1.
            Log.e(TAG, "第==" + retryCount.incrementAndGet() + "==次尝试。。。。。。。。");
            RetrofitManager.getApiService()
                    .getBindDev(deviceCode, "")
                    .timeout(150, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applySchedulers(BindWifiUplusDevActivity.this))
                    .subscribe(new ObserverHandler<FindDeviceResultBean>(BindWifiUplusDevActivity.this) {
                        @Override
                        public void onSuccess(FindDeviceResultBean bean) {
                            Log.e(TAG, "尝试onSuccess,retryCount=" + retryCount + ",bindsuccess");
                            if (scheduledFuture != null) {
                                scheduledFuture.cancel(true);
                            }
                            gotoNext();
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            // This server code is handled as an already-added device: a toast is
                            // shown, polling stops and the screen closes.
                            if ("221501".equals(code)) {
                                ToastUtils.showShort("您已添加该设备，无需再次添加");
                                if (scheduledFuture != null) {
                                    scheduledFuture.cancel(true);
                                }
                                finish();
                                return;
                            }
                            Log.e(TAG, "尝试onFail,retryCount=" + retryCount + ",msg=" + msg);
                            // With MAX_RETRY_COUNT at 10, failures 1 to 10 only log; a failure at
                            // count 11 or more cancels polling, and because cancel returns true
                            // only the first time, the dialog appears at most once per polling
                            // run.
                            if (retryCount.get() > MAX_RETRY_COUNT) {
                                if (scheduledFuture != null && scheduledFuture.cancel(true)) {
                                    showErrorDialog();
                                }
                            }
                        }
                    });
        }
    };

    /**
     * 轮询绑定状态
     */
    public void getBindInfo() {
        // A new executor is made on every call; the previous one is shut down first.
        if (executors != null) {
            executors.shutdownNow();
        }
        // Two threads are enough because queryDeviceRunnable only starts an asynchronous request,
        // so each run finishes quickly.
        executors = Executors.newScheduledThreadPool(2);
        // The first poll comes after 1 s, then each later one 10 s after the previous run ends;
        // since a run ends as soon as its request is sent, polls come about every 10 s even while
        // earlier requests, which are allowed up to 150 s, are still pending.
        scheduledFuture = executors.scheduleWithFixedDelay(queryDeviceRunnable, 1, 10, TimeUnit.SECONDS);
    }

    private void initUSDK() {
    }
}
