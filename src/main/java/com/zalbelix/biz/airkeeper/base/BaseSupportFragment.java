package com.zalbelix.biz.airkeeper.base;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.biz.EventProcesser;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.Loading;
import com.zalbelix.nbiot.esdk.model.EDataModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the app's fragments. It has no layout of its own (onCreateView gives null, so the
 * generated subclasses inflate theirs), holds the preferences and the device cache, shows messages
 * and loading through its activity, and is registered on EventBus while started (registEventBus /
 * unRegistEventBus, which a subclass may replace), receiving device reports in onMessageIn.
 */
@EFragment
public class BaseSupportFragment extends Fragment implements IBaseView {

    private static final String TAG = "BaseSupportFragment";

    @Pref
    public SDKPref_ prefBase;
    @Bean
    public DeviceManager baseDeviceManager;

    private final PublishSubject<Boolean> destroySubject = PublishSubject.create();
    private EventProcesser eventProcesser;

    @Override
    public void onStart() {
        super.onStart();
        registEventBus();
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegistEventBus();
    }

    @Override
    public void onDestroy() {
        destroySubject.onNext(true);
        super.onDestroy();
    }

    public void registEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A device report from the ESDK: merged into the device cache, then handed to onMessageIn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceData(EDataModel model) {
        if (eventProcesser == null) {
            eventProcesser = new EventProcesser(this);
        }
        eventProcesser.process(model);
    }

    @Override
    public void onMessageIn(RoomDevice dev) {
        Log.i(TAG, getClass().getSimpleName() + " onMessageIn " + (dev == null ? null : dev.getDeviceId()));
    }

    // ---------------------------------------------------------------- IBaseView

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void showSuccess(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void showWarnMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void showWarnMsg(int codeId) {
        ToastUtils.showShort(codeId);
    }

    @Override
    public void showNetLog() {
        ToastUtils.showShort("网络异常，请检查网络连接");
    }

    @Override
    public void showLoading(String msg) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Loading.show(activity, msg);
        }
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void hideLoading() {
        Loading.close();
    }

    /**
     * Handled by the hosting screen, which clears the token and opens the login screen.
     */
    @Override
    public void onTokenInvalid() {
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).onTokenInvalid();
        }
    }

    /**
     * Ends the stream when this fragment is destroyed.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifeCycle() {
        return upstream -> upstream.takeUntil(destroySubject);
    }
}
