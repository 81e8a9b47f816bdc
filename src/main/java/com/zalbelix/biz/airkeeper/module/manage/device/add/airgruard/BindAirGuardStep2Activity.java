/*
 * Resolves a code typed into the separated edit box to a device id, then polls the server until
 * that device is listed as bound and opens the bind screen. A completed code goes to the
 * presenter, which reports back through getDeviceIdByCodeSuccess or getDeviceIdByCodeFail. On
 * success the id is stored, the loading view is shown and getDeviceInfo requests the device. An
 * empty or not-ok reply counts as a failure and is retried, up to three requests in all.
 * retryCount and deviceId are the state shared across these callbacks.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.airgruard;

import android.util.Log;
import android.view.View;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.manage.device.add.DeviceBindActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.newEntity.FindDeviceResultBean;
import com.kenny.separatededittext.SeparatedEditText;

import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_air_guard_step2)
public class BindAirGuardStep2Activity extends BaseActivity implements BindAirGuardContract.IView {

    @ViewById(R.id.edit_underline)
    SeparatedEditText editUnderline;

    /**
     * Set only by a successful code lookup; getDeviceInfo sends it and the bind screen receives it
     * as its device code.
     */
    String deviceId;

    BindAirGuardContract.IPresenter mPresenter;

    @Override
    public String title() {
        return getString(R.string.string_airguard);
    }

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);
        // The presenter must exist before a code can be completed, because textCompleted calls it
        // directly.
        mPresenter=new BindAirGuardPresenter(this);
    }

    @Override
    public void setOtherListener(){
        super.setOtherListener();
        editUnderline.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence text) {

            }

            @Override
            public void textCompleted(CharSequence text) {
                // Fires once every cell holds a character; the lookup result arrives later through
                // the two getDeviceIdByCode callbacks.
                mPresenter.getDeviceIdByCode(text.toString());
            }
        });
    }

    @Override
    public void getDeviceIdByCodeSuccess(String deviceId) {
        // A new device id starts with a fresh count, so an earlier code's failures do not shorten
        // its retries.
        retryCount = 0;
        this.deviceId = deviceId;
        getDevInfoDelay();
    }

    @Override
    public void getDeviceIdByCodeFail(String retCode, String retInfo) {
        showWarnMsg(retInfo);
        // Empties the boxes so the user can type a new code at once.
        editUnderline.clearText();
    }

    @Override
    public void getDeviceInfoSuccess(FindDeviceResultBean bean) {
        hideLoading();
        DeviceBindActivity_.intent(this).deviceCode(deviceId).type("AM").start();
    }

    /**
     * Counts failed device requests for the current deviceId; read and changed only in
     * getDeviceInfoFail.
     */
    private int retryCount=0;
    @Override
    public void getDeviceInfoFail(String retCode, String retInfo) {
        retryCount++;
        Log.e("GuardStep2Activity===","retryCount="+retryCount);
        // Trace: the first failure makes the count 1 and the second makes it 2, and both schedule
        // a retry; the third makes it 3 and stops, so at most three requests are sent.
        if(retryCount<3){
            // The TimerTask runs on a Timer thread, and the call is still safe for the views
            // because the subclass override of getDeviceInfo posts the body to the main thread.
            // Each retry waits 3000 ms.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    getDeviceInfo();
                }
            }, 3000);
        }else {
            Log.e("GuardStep2Activity===","hideLoading()");
            hideLoading();
            showWarnMsg(retInfo);
            editUnderline.clearText();
        }

    }

    /**
     * The 100 ms delay lets the loading view appear before the first request starts.
     */
    @UiThread(delay = 100)
    void getDevInfoDelay() {
        showLoading();
        getDeviceInfo();
    }

    @UiThread
    void getDeviceInfo() {
        // The request gives up after 150 seconds, and the scheduler transformer is given this
        // activity.
        RetrofitManager.getApiService().getAmBindDev(deviceId, "AM")
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.<FindDeviceResultBean>applySchedulers(this))
                .subscribe(new Consumer<FindDeviceResultBean>() {
                    @Override
                    public void accept(FindDeviceResultBean bean) throws Exception {
                        // An ok reply with no data means the device is not bound yet, so it goes
                        // through the failure path and can be retried.
                        if (bean != null && bean.ok()) {
                            if (bean.getData() == null || bean.getData().isEmpty()) {
                                //绑定失败
                                getDeviceInfoFail(bean.getRetCode(),bean.getRetInfo());
                            } else {
                                //绑定成功
                                getDeviceInfoSuccess(bean);
                            }
                        } else {
                            //绑定失败
                            getDeviceInfoFail(bean.getRetCode(),bean.getRetInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error or the timeout ends the polling like the last failure.
                        hideLoading();
                        showNetLog();
                        editUnderline.clearText();
                    }
                });
    }
}
