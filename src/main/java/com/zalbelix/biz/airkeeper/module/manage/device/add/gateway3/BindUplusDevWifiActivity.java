/*
 * Guides the user through four fragment steps to put a U+ device on Wi-Fi, then confirms the
 * binding with the server. The fragments call fragmentFinishClick to move forward, and step 3
 * hands the saved Wi-Fi name and password to fragment4; softApBindSuccess is where a found device
 * enters the chain. From there the presenter fetches a U+ token, the token is saved in prefBase,
 * the device's bind key is read through bindCallBack, and the presenter sends the Wi-Fi info.
 * After that send succeeds, getBindInfo polls the server until the device shows as bound, is
 * already bound, or the retry limit is passed.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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

@EActivity(R.layout.activity_bind_uplus_dev_wifi)
public class BindUplusDevWifiActivity extends BaseActivity implements FragmentClickListener, BindUplusDevContract.IView {

    /**
     * Step codes received by fragmentFinishClick; step1 to step4 advance the guide, switch_wifi
     * opens the Wi-Fi prompt and BIND_FAIL jumps to the failure screen.
     */
    public final static int step1 = 1;
    public final static int step2 = 2;
    public final static int step3 = 3;
    public final static int step4 = 4;
    public final static int switch_wifi = 5;
    public final static int BIND_SUCCESS = 6;
    public final static int BIND_FAIL = 7;
    public static final String TAG = "==BindUplus==";

    @ViewById(R.id.fl_container)
    FrameLayout flContainer;
    @ViewById(R.id.ll_bg)
    LinearLayout llBg;
    /**
     * Extras from the launching intent; hasBound decides where gotoNext goes, and deviceCode is
     * overwritten with the found device's ID in softApBindSuccess.
     */
    @Extra
    boolean hasBound = false;
    @Extra
    String deviceCode;
    @Extra
    String deviceTypeId;

    /**
     * The four steps, kept in fragmentList in order so a list index equals the step shown.
     */
    GuideStep1Fragment fragment1;
    GuideStep2Fragment fragment2;
    GuideStep3Fragment fragment3;
    GuideStep4Fragment fragment4;
    List<Fragment> fragmentList;

    String wifiName;
    String wifiPass;

    /**
     * stepIndex is the index in fragmentList of the visible fragment, from step0 (0) up;
     * fragmentFinishClick raises it and onBackPressed lowers it.
     */
    final int step0 = 0;
    int stepIndex = step0;
    uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    BindUplusDevContract.IPresenter mPresenter;
    /**
     * Poller state: getBindInfo replaces executors and scheduledFuture, retryCount counts queries,
     * and failures stop the poll once it passes MAX_RETRY_COUNT.
     */
    private ScheduledFuture<?> scheduledFuture;
    private ScheduledExecutorService executors;
    private AtomicInteger retryCount = new AtomicInteger(0);
    private final int MAX_RETRY_COUNT = 10;

    /**
     * Device from softApBindSuccess, kept so getUplusTokenSucc can read its bind key once the
     * token arrives.
     */
    private uSDKDevice mDevice;

    @Override
    public void initUI() {
        StatusBarUtil.setStatusBarTransparent(this);
        initPresenter();
        ivBack.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        fragment1 = GuideStep1Fragment_.builder().build();
        fragment2 = GuideStep2Fragment_.builder().build();
        fragment3 = GuideStep3Fragment_.builder().build();
        fragment4 = GuideStep4Fragment_.builder().build();
        // Each fragment reports back through this activity's FragmentClickListener methods.
        fragment1.setmListener(this);
        fragment2.setmListener(this);
        fragment3.setmListener(this);
        fragment4.setmListener(this);
        fragmentList = new ArrayList<>();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        // All four fragments are added at once with index step0 shown and the rest hidden, so
        // later steps only switch visibility with showHide.
        FragmentUtils.add(getSupportFragmentManager(), fragmentList, R.id.fl_container, step0);

    }

    private void initPresenter() {
        mPresenter = new BindUplusDevPresenter(this);
    }

    @Override
    public String title() {
        return "添加设备向导";
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    @Click(R.id.iv_head_back)
    void onClickRight() {
        finish();
    }


    @Override
    public void fragmentFinishClick(int step) {
        // stepIndex is incremented rather than set from step, so the visible fragment is right
        // only while step codes arrive in order.
        switch (step) {
            case step1:
                stepIndex++;
                FragmentUtils.showHide(stepIndex, fragmentList);
                break;
            // The Wi-Fi name and password are read from fragment2 as the user leaves it and kept
            // for step 3.
            case step2:
                tvTitle.setText("连接中央空调Wi-Fi");
                stepIndex++;
                FragmentUtils.showHide(stepIndex, fragmentList);
                //获取wifi名字和密码
                wifiName = fragment2.getWifiName();
                wifiPass = fragment2.getWifiPass();
                break;
            case step3:
                tvTitle.setText("连接中");
                stepIndex++;
                // fragment4 is shown before softApConnt is called with the name and password saved
                // at step 2; they are null if step 2 was never passed.
                FragmentUtils.showHide(stepIndex, fragmentList);
                //开始配置wifi
                fragment4.softApConnt(wifiName,wifiPass);

                break;
            // Step 4 only shows a message and leaves stepIndex unchanged.
            case step4://配置成功

                showWarnMsg("连接成功");
                break;
            case switch_wifi://转换wifi
                showWifiDialog();
                break;
            // Opens the failure screen and closes this one; getUplusTokenFail and bindCallBack
            // also end the flow here.
            case BIND_FAIL:
                Log.d(TAG, "Bind fail! return");
                BindZgWifiFailActivityNew_.intent(this).start();
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * With no device or no device ID an error is shown and nothing else happens; otherwise the ID
     * replaces deviceCode, which later goes to sendWifiInfo and the bind poll, and a U+ token is
     * requested for it.
     */
    @Override
    public void softApBindSuccess(uSDKDevice device) {
        mDevice = device;
        if(device == null || device.getDeviceId() == null) {
            showError("获取设备信息失败");
            return;
        }
        deviceCode = device.getDeviceId();
        Log.d(TAG, deviceCode);
        mPresenter.getUplusToken(deviceCode);
    }

    private void showWifiDialog() {
        new DialogUtils.Builder(this)
                .setMessage("请您连接WIFI或打开流量以绑定设备！")
                .setPositiveButton("确定", view -> openWifi())
                .setNegativeButton("取消", null)
                .createDialogWithTwoBtn()
                .show();
    }

    private void openWifi() {
        Intent localIntent = new Intent(
                "android.settings.WIFI_SETTINGS");
        startActivity(localIntent);
    }

    /**
     * Stops the poller so queryDeviceRunnable does not keep firing after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (executors != null) {
            executors.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous fragment, for example from index 2 to 1, and closes the
        // activity only when the first fragment is showing.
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
        // A fresh counter gives each successful send the full retry budget.
        retryCount = new AtomicInteger(0);
        getBindInfo();
    }

    /**
     * 绑定失败提示
     */
    private void showErrorDialog() {
        // Not cancelable, so the user can only leave through the button, which closes the
        // activity.
        Dialog dialog = new DialogUtils.Builder(this)
                .setMessage("绑定失败,再试一次")
                .setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).createDialogWithOneBtn();
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Any earlier poller is stopped first so only one schedule runs. The first query fires 1
     * second in, then 10 seconds after each run returns; since a run only subscribes, failures
     * stop at the 11th query, about 101 seconds in, plus request time.
     */
    public void getBindInfo() {
        if (executors != null) {
            executors.shutdownNow();
        }
        executors = Executors.newScheduledThreadPool(2);
        scheduledFuture = executors.scheduleWithFixedDelay(queryDeviceRunnable, 1, 10, TimeUnit.SECONDS);
    }

    /**
     * Each run increments retryCount and asks the server whether deviceCode is bound, with the
     * reply handled on the schedulers from RxSchedulers.applySchedulers.
     */
    private Runnable queryDeviceRunnable = new Runnable() {

        @Override
        public void run() {
            Log.e(TAG, "第==" + retryCount.incrementAndGet() + "==次尝试。。。。。。。。");
            RetrofitManager.getApiService().getBindDev(deviceCode, "")
                    .timeout(150, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applySchedulers(BindUplusDevWifiActivity.this))
                    .subscribe(new ObserverHandler<FindDeviceResultBean>(BindUplusDevWifiActivity.this) {
                        @Override
                        public void onSuccess(FindDeviceResultBean resultBean) {
                            Log.e(TAG, "尝试onSuccess,retryCount=" + retryCount + ",bindsuccess");
                            // Cancelling first stops further queries before gotoNext leaves the
                            // screen.
                            if (scheduledFuture != null) {
                                scheduledFuture.cancel(true);
                            }
                            gotoNext();
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            // This code means the device is already bound: polling stops and the
                            // activity closes without the failure dialog.
                            if ("221501".equals(code)) {//设备已经绑定
                                ToastUtils.showShort("您已添加该设备，无需再次添加");
                                if (scheduledFuture != null) {
                                    scheduledFuture.cancel(true);
                                }
                                finish();
                                return;
                            }
                            Log.e(TAG, "尝试onFail,retryCount=" + retryCount + ",msg=" + msg);
                            // Other failures are ignored until the count passes 10; the dialog
                            // appears only if this call's cancel succeeds, so a later onFail after
                            // cancellation shows nothing.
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
     * Runs on the UI thread 500 ms after the call. Already bound users go back to HomeActivity_
     * with CLEAR_TOP; otherwise DeviceBindActivity_ gets the device code, isWifi true and devNum
     * 2, and this activity closes.
     */
    @UiThread(delay = 500)
    void gotoNext() {
        if (scheduledFuture != null) {
            if (!scheduledFuture.isCancelled()) {
                scheduledFuture.cancel(true);
            }
        }
        if(hasBound) {
            HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            DeviceBindActivity_.intent(this)
                    .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .deviceCode(deviceCode)
                    .isWifi(true)
                    .devNum(2)
                    .start();

            finish();
        }
    }

    /**
     * The token is stored in prefBase before refreshDev, which reads it back from there; an empty
     * token or a null prefBase ends with a toast and no further step.
     */
    @Override
    public void getUplusTokenSucc(String token) {
        if (prefBase != null) {
            if (!TextUtils.isEmpty(token)) {
                prefBase.uplusToken().put(token);
                Log.d(TAG, "uplus token received");
                if(mDevice != null) {
                    refreshDev(mDevice);
                }
                initUSDK();
            } else {
                ToastUtils.showShort("没有获取到token");
            }
        } else {
            ToastUtils.showShort("prefBase为空");
        }
    }



    /**
     * Presenter failures, including a reply with no data, send the user to the failure screen.
     */
    @Override
    public void getUplusTokenFail(String code, String msg) {
        Log.e(TAG, "onFailure====>> U+用户校验码获取失败：" + msg);
        fragmentFinishClick(BIND_FAIL);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUSDK() {
    }

    /**
     * A null device returns without any callback, so the flow stops here silently.
     */
    private void refreshDev(uSDKDevice device) {
        if (null == device) {
            return;
        }
        // Uses the token just stored; bindCallBack receives the result.
        device.getDeviceBindInfo(prefBase.uplusToken().get(), 120, bindCallBack);
    }

    private IuSDKGetDeviceBindInfoCallback bindCallBack = new IuSDKGetDeviceBindInfoCallback() {
        @Override
        public void onDeviceBindInfoGet(uSDKErrorConst uSDKErrorConst, final String s) {
            // Any error constant other than RET_USDK_OK ends the flow on the failure screen
            // instead of forwarding s as deviceKey.
            Log.d(TAG, "device key find===>" + (s != null) + ",uSDKErrorConst=" + uSDKErrorConst.toString());
            if (uSDKErrorConst != com.galdarix.uhome.usdk.api.uSDKErrorConst.RET_USDK_OK) {
                fragmentFinishClick(BIND_FAIL);
                return;
            }
            // deviceCode is sent as the serial and s as the device key, matching
            // sendWifiInfo(devSn, deviceKey, typecode).
            mPresenter.sendWifiInfo(deviceCode, s, deviceTypeId);
        }
    };
}
