package com.zalbelix.biz.airkeeper.base;

import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.EventProcesser;
import com.zalbelix.biz.airkeeper.module.user.login.LoginActivity_;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.VersionResultBean;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.update.Constants;
import com.zalbelix.biz.airkeeper.utils.ConfirmDialogUtlis;
import com.zalbelix.biz.airkeeper.utils.Loading;
import com.zalbelix.nbiot.esdk.model.EDataModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of every screen. It holds the shared header (back arrow, title, right text and icon), the
 * preferences and the device cache, shows toasts and the loading dialog for the presenters, and
 * passes incoming device reports to onMessageIn while the screen is started.
 * <p>
 * Subclasses give title() and initUI(); init() runs once the views are bound: it sets the title,
 * then calls initUI() and setOtherListener(). The back arrow finishes the screen when
 * beforeBack(view) returns true.
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    private static final String TAG = "==BaseActivity==";

    /**
     * Set once the version check has run in this process, so returning to the login or home
     * screen does not check again.
     */
    public static boolean hasChecked = false;

    @ViewById(R.id.tv_head_title)
    public TextView tvTitle;
    @ViewById(R.id.iv_head_back)
    public ImageView ivBack;
    @ViewById(R.id.tv_head_right)
    public TextView tvRight;
    @ViewById(R.id.layout_head)
    public RelativeLayout layoutHeader;
    @ViewById(R.id.iv_header_right)
    public ImageView ivRight;

    @Pref
    public SDKPref_ prefBase;
    @Bean
    public DeviceManager baseDeviceManager;

    /**
     * When the screen last came to the front; the scene screens report their stay time from it.
     */
    protected long umStartTime;

    private final PublishSubject<Boolean> destroySubject = PublishSubject.create();
    private EventProcesser eventProcesser;

    public abstract void initUI();

    public abstract String title();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        umStartTime = System.currentTimeMillis();
    }

    @AfterViews
    public void init() {
        if (tvTitle != null) {
            tvTitle.setText(title());
        }
        initUI();
        setOtherListener();
    }

    /**
     * Hook for listeners that need the views initUI prepared.
     */
    public void setOtherListener() {
    }

    @Click(R.id.iv_head_back)
    public void onClickBack() {
        if (beforeBack(ivBack)) {
            finish();
        }
    }

    /**
     * Called when the back arrow is tapped; false keeps the screen open.
     */
    public boolean beforeBack(View view) {
        return true;
    }

    /**
     * Writes the header title (the system title bar is not used).
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        umStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        destroySubject.onNext(true);
        if (isShowLoading()) {
            hideLoading();
        }
        super.onDestroy();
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

    /**
     * The cached device after a report has been merged into it. Screens that show a device
     * override this.
     */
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
        Loading.show(this, msg);
    }

    @Override
    public void showLoading() {
        Loading.show(this);
    }

    @Override
    public void hideLoading() {
        Loading.close();
    }

    public boolean isShowLoading() {
        return Loading.isShowingFor(this);
    }

    /**
     * The server refused the saved access token: it is cleared and the login screen opens on its
     * own task.
     */
    @Override
    public void onTokenInvalid() {
        hideLoading();
        prefBase.accessToken().remove();
        ToastUtils.showShort("登录已过期，请重新登录");
        LoginActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
        finish();
    }

    /**
     * Ends the stream when this screen is destroyed.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifeCycle() {
        return upstream -> upstream.takeUntil(destroySubject);
    }

    // ---------------------------------------------------------------- helpers

    public int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public void baseCheckVersion() {
        baseCheckVersion(false, false);
    }

    /**
     * Version check: asks the server for the latest version and, only when it is newer than this
     * app, offers it; accepting posts a notice on the update channel whose tap opens the download.
     * A check the user started (isManual) ends its loading; showLatest says when there is nothing
     * newer.
     */
    public void baseCheckVersion(boolean isManual, boolean showLatest) {
        RetrofitManager.getApiService().checkVersion()
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<VersionResultBean>(this, !isManual) {
                    @Override
                    public void onSuccess(VersionResultBean bean) {
                        VersionResultBean.DataBean latest = bean.getData();
                        if (latest != null && latest.getVersionCode() > AppUtils.getAppVersionCode()) {
                            offerUpdate(latest);
                        } else if (showLatest) {
                            ToastUtils.showShort("当前已是最新版本");
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if (isManual) {
                            showWarnMsg(msg);
                        }
                    }
                });
    }

    private void offerUpdate(VersionResultBean.DataBean latest) {
        new ConfirmDialogUtlis.Builder(this)
                .setMessage("发现新版本 " + latest.getVersionName() + "\n" + latest.getDescription())
                .setConfirm("立即更新", v -> {
                    Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(latest.getDownloadUrl()));
                    PendingIntent open = PendingIntent.getActivity(this, 0, download, PendingIntent.FLAG_IMMUTABLE);
                    NotificationManagerCompat.from(this).notify(Constants.CHANNEL_ID.hashCode(),
                            new NotificationCompat.Builder(this, Constants.CHANNEL_ID)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setContentTitle("空气管家 " + latest.getVersionName())
                                    .setContentText("点击下载新版本")
                                    .setContentIntent(open)
                                    .setAutoCancel(true)
                                    .build());
                })
                .setDesc("以后再说", null)
                .build()
                .show();
    }
}
