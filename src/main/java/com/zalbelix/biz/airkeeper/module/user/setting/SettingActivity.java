/*
 * Runs the settings screen. initUI fills the header and the version label and schedules a
 * cache-size read. The rows open About Us, share a download text, clear the cache or log out.
 * Logout asks for confirmation in a dialog; goHome then wipes stored preferences except two tip
 * flags, stops the position service and replaces the whole task with the login screen. Cache
 * clearing chains delayed main-thread calls so the size label refreshes before the loading
 * indicator closes.
 */
package com.zalbelix.biz.airkeeper.module.user.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.user.login.LoginActivity_;
import com.zalbelix.biz.airkeeper.service.SendPositionService_;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.GlideCacheUtil;
import com.zalbelix.biz.airkeeper.utils.Loading;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewById(R.id.tv_cache_size)
    TextView tvCacheSize = null;
    @ViewById(R.id.tv_version_name)
    TextView tvVersionName = null;

    @Click(R.id.iv_head_back)
    void close() {
        // Finishes without setting a result, unlike onBackPressed, which reports RESULT_OK.
        finish();
    }

    @Override
    public void initUI() {
        tvTitle.setText("系统设置");
        tvRight.setVisibility(View.GONE);
        tvVersionName.setText("版本V1.8.5");
        // setCache is posted to the main thread with a 500 ms delay, so the size label updates
        // about half a second after initUI.
        setCache();
    }

    @Click(R.id.layout_setting_about_us)
    void onClickAboutUs() {
        AboutUsActivity_.intent(this).start();
    }


    @Click(R.id.btn_log_out)
    void onClickLogout() {
        new DialogUtils.Builder(this).setMessage("确定要退出吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Loading is shown before goHome is queued; goHome never hides it,
                                // because the login screen replaces this task.
                                showLoading();
                                goHome();
                            }
                        })
                .createDialogWithTwoBtn().show();

    }

    @Background
    void logout(){
    }

    @UiThread
    void goHome() {
        // The tip flags survive clearing the preferences on logout
        boolean seenCardTip = prefBase.seenCardMoveTip().getOr(false);
        boolean seenSceneTip = prefBase.seenSceneTip().getOr(false);
        // clear() erases every stored key, so the two flags read above are written back right
        // after.
        prefBase.clear();
        prefBase.seenCardMoveTip().put(seenCardTip);
        prefBase.seenSceneTip().put(seenSceneTip);
        // Drops only this activity's reference to the device manager; other holders of the same
        // object keep theirs.
        baseDeviceManager = null;
        MobclickAgent.onProfileSignOff();
        SendPositionService_.intent(this).stop();
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, this one included,
        // so Back from login cannot return to signed-in screens.
        LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @UiThread
    void logoutFail(String msg) {
        Loading.close();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so a caller that used
        // startForResult receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Click(R.id.layout_clear_cache)
    void onClickClearCache() {
        String[] options = {"确定"};
        new AlertView.Builder()
                .setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setOthers(options)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the single entry in options; other positions do nothing.
                        switch (position) {
                            case 0:
                                clearCache();
                                break;
                        }
                    }
                })
                .setCancelText("取消")
                .build()
                .show();
    }

    @Click(R.id.layout_share_app)
    void onClickShareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "扫码下载空气管家，和您的朋友或家人一同享受智慧生活，下载地址：http://down.example/app");
        // The chooser lets the user pick any app that accepts plain text.
        startActivity(Intent.createChooser(shareIntent, "分享"));
    }

    @Override
    public String title() {
        return "系统设置";
    }

    /**
     * clearImageAllCache is called on the caller's thread. The size read then fires at 500 ms and
     * the success message at 1000 ms, so the label already shows the new size when loading closes.
     */
    void clearCache() {
        showLoading("清除中...");
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        setCache();
        clearCacheSucc();
    }

    @UiThread(delay = 500)
    void setCache() {
        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(this);
        tvCacheSize.setText(cacheSize);
    }

    @UiThread(delay = 1000)
    void clearCacheSucc() {
        hideLoading();
        showWarnMsg("清除缓存成功！");
    }

}
