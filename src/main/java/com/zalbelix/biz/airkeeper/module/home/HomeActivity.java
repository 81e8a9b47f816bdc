/*
 * Home screen that hosts three tab fragments (air keeper, scenes, user), switched by a bottom
 * radio group. initUI saves a start time, starts the position service if it is not already
 * running, creates HomePresenter, and fires requests for the Rong token, the push-id binding and
 * the third-party URLs. The presenter reports back through getRongIMSucc, which connects to Rong
 * IM and swaps its extension module, and through loadUrlSuccess, which saves the URLs to
 * preferences. The start time saved in preferences is read by doOnDestroy to report how long the
 * screen was active, and is then reset so the duration is reported once.
 */
package com.zalbelix.biz.airkeeper.module.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.module.scenes.ScenesHomeFragment;
import com.zalbelix.biz.airkeeper.module.scenes.ScenesHomeFragment_;
import com.zalbelix.biz.airkeeper.module.user.userinfo.UserHomeFragment_;
import com.zalbelix.biz.airkeeper.net.entity.CommonUrlResultBean;
import com.zalbelix.biz.airkeeper.net.entity.RongCloudResultBean;
import com.zalbelix.biz.airkeeper.net.entity.RongCloudTokenBean;
import com.zalbelix.biz.airkeeper.service.SendPositionService;
import com.zalbelix.biz.airkeeper.service.SendPositionService_;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;
import com.zalbelix.biz.airkeeper.utils.VrfExtensionModule;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import logger.Logger;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity implements HomeContract.IView{

    @ViewById(R.id.rb_air_keeper)
    RadioButton rbAirKeeper;

    /**
     * Kept as a field so that onResume and the scenes tab can refresh its list without looking it
     * up in mFragments.
     */
    private ScenesHomeFragment scenesFragment;

    //空气管家，情景
    public static final int NUM_AIR_FRAGMENT =0;
    /**
     * These indexes point into mFragments and only hold while initFragment adds the fragments in
     * the order air, scenes, user.
     */
    public static final int NUM_SCENES_FRAGMENT  =1;
    public static final int NUM_USER_FRAGMENT    =2;
    /**
     * Filled from the intent extras and passed to the air fragment in initFragment.
     */
    @Extra
    boolean isCompany;

    /**
     * When non-null, onResume skips the version check, and initFragment passes it to the air
     * fragment as its pop text.
     */
    @Extra
    String mAddContent;
    /**
     * Once set to true it is never cleared here, so a single non-null mAddContent disables the
     * version check for the rest of this activity's life.
     */
    private boolean isCheckVersion = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("==BaseActivity==","HomeActivity=======onCreate()");
    }

    @ViewById(R.id.rg_home_bottom)
    RadioGroup rgHomeBottom;

    /**
     * The order of this list is what the NUM_*_FRAGMENT indexes refer to.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    //上次点击返回键的时刻
    private long lastBackTime = 0L;

    /**
     * Created in initUI; loadUrl and initJPush use it, so it must be created before they run.
     */
    private HomeContract.IPresenter mPresenter;

    @Override
    public String title() {
        return "";
    }

    @ViewById(R.id.lly_home_fragmentContainer)
    LinearLayout llyHomeFragmentContainer;

    @ViewById(R.id.view_status_bar)
    View viewStatus;

    /**
     * Builds the three fragments, configures the air fragment with the two extras, and adds them
     * all to the container, showing the one at NUM_AIR_FRAGMENT.
     */
    private void initFragment() {
        Fragment airHomeFragment = new AirHomeFragment_();
        ((AirHomeFragment)airHomeFragment).setCompany(isCompany);
        ((AirHomeFragment)airHomeFragment).setPopStr(mAddContent);
        scenesFragment = new ScenesHomeFragment_();
        Fragment userFragment = new UserHomeFragment_();

        mFragments.add(airHomeFragment);
        mFragments.add(scenesFragment);
        mFragments.add(userFragment);

        FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.lly_home_fragmentContainer, NUM_AIR_FRAGMENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the check below, so a launch that carries mAddContent never triggers
        // baseCheckVersion.
        if (mAddContent!=null) {
            isCheckVersion = true;
        }
        // Setting hasChecked after the check keeps later resumes from repeating it.
        if(!isCheckVersion&&!hasChecked){
            baseCheckVersion();
            hasChecked = true;
        }
        //刷新情景列表
        if (scenesFragment != null) {
            // Refreshes the scenes list on every resume. The null check covers a resume that comes
            // before initUI has built the fragments.
            scenesFragment.getCustomList();
        }
        Log.e("==BaseActivity==","HomeActivity=======onResume()");

    }

    @Override
    public void initUI() {

        // The time saved here is what doOnDestroy later subtracts to report the active duration.
        prefBase.homeStartTime().put(System.currentTimeMillis());
        //主页面开始
        MobclickAgent.onProfileSignIn(prefBase.phoneNum().get());
        UMPointUtil.phone = prefBase.phoneNum().get();
        // Starts the position service only when it is not already running, so returning to a new
        // home screen does not start it twice.
        if (!ServiceUtils.isServiceRunning(SendPositionService.class)) {
            SendPositionService_.intent(this).start();
        }

        // The presenter must exist before getRongInfo, initJPush and loadUrl, since each of them
        // calls it.
        mPresenter = new HomePresenter(this);
        //获取融云的信息
        mPresenter.getRongInfo();

        StatusBarUtil.setStatusBarTransparent(this);
        initFragment();
        initJPush();
        //获取ui URL
        loadUrl();
        rbAirKeeper.setSelected(true);
        // Each tab shows its own fragment and hides the others. Only the scenes tab also reloads
        // its list and asks for dark status-bar icons.
        rgHomeBottom.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_air_keeper://空调
                    FragmentUtils.showHide(NUM_AIR_FRAGMENT, mFragments);
                    changeStatusBarColor(false);
                    break;
                case R.id.rb_scenes://情景
                    FragmentUtils.showHide(NUM_SCENES_FRAGMENT , mFragments);
                    if (scenesFragment != null) {
                        scenesFragment.getCustomList();
                    }
                    changeStatusBarColor(true);
                    break;
                // Any checked id other than the first two is treated as the user tab.
                default://我的
                    FragmentUtils.showHide(NUM_USER_FRAGMENT, mFragments);
                    changeStatusBarColor(false);
                    break;
            }
        });

    }

    /**
     * 第三方 url
     */
    private void loadUrl() {
        mPresenter.getUrl();
    }
    /**
     * 初始化极光推送
     */
    private void initJPush() {
        String registrationId = JPushInterface.getRegistrationID(this);
        Log.e("registrationId",registrationId);
        //并上传给后台绑定
        mPresenter.sendJPushId(registrationId);
        // Paired with stopPush in onDestroy.
        JPushInterface.resumePush(this);
    }


    @Override
    public void getRongIMSucc(RongCloudResultBean rongCloudTokenBean) {

        // Only the inner data object is used; connectRongCloud takes the chat token and user model
        // from it.
        connectRongCloud(rongCloudTokenBean.getData());

    }

    @Override
    public void loadUrlSuccess(CommonUrlResultBean data) {
        // Nothing is saved unless both the response and its data are present. Each URL is then
        // written to its own preference key for later screens to read.
        if (data != null&&data.getData()!=null) {
            prefBase.heatUrl().put(data.getData().getHeat());
            prefBase.hwhsUrl().put(data.getData().getHwhs());
            prefBase.heatCircleUrl().put(data.getData().getHeatCircle());
            prefBase.qpUrl().put(data.getData().getQp());
            System.out.println("loadUrlSuccess==>" + GsonUtils.toJson(data));
        }
    }

    private void connectRongCloud(RongCloudTokenBean rcTokenBean) {
        connectRong(rcTokenBean, rcTokenBean.getChatToken());

    }

    private void connectRong(RongCloudTokenBean rcTokenBean, String token) {
        // On failure or a rejected token the callbacks only log. The user info and extension
        // modules are set up only on success.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            //Connect Token 失效的状态处理，需要重新获取 Token
            @Override
            public void onTokenIncorrect() {
                Logger.e("initRongCloud=====onTokenIncorrect");
            }

            /**
             * 连接融云成功
             * @param userId 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userId) {
                Logger.d("initRongCloud=====" + userId);
                // The user id comes from the connect result, while the nickname and portrait come
                // from the token response.
                RongCloudTokenBean.ChatBaseUserInfoModelBean bean = rcTokenBean.getChatBaseUserInfoModel();
                io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(userId,
                        bean.getNickName(), Uri.parse(bean.getPortraitUri()));
                RongIM.getInstance().setCurrentUserInfo(userInfo);
                // Together with setting the current user and refreshing the cache, this lets
                // outgoing messages carry this user's name and portrait.
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                RongIM.getInstance().refreshUserInfoCache(userInfo);
                // The extension modules are swapped only after a successful connect.
                removeDefaultExtensionModule();

            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.e("initRongCloud=====" + errorCode.getMessage());
            }

        });
    }

    /**
     * Applies from API 23 onward, so lower versions keep the status bar as it is. Each branch
     * replaces the whole visibility flag set, so the light-status-bar flag is cleared in the
     * non-dark case.
     */
    private void changeStatusBarColor(boolean isDarkStatusIcon) {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (isDarkStatusIcon){
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
            }else{
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
            }

        }

    }

    /**
     * Unregisters the first DefaultExtensionModule found, if any, and then registers a
     * VrfExtensionModule. That module is registered even when no default was present.
     */
    private void removeDefaultExtensionModule() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        for (IExtensionModule module : moduleList) {
            if (module instanceof DefaultExtensionModule) {
                defaultModule = module;
                // Stops at the first match, so at most one default module is removed.
                break;
            }
        }
        if (defaultModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
        }
        RongExtensionManager.getInstance().registerExtensionModule(new VrfExtensionModule());
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // Tear-down mirrors initUI: push is stopped, the position service is stopped, the ESDK
        // connection is closed, and the active time is reported.
        super.onDestroy();
        JPushInterface.stopPush(this);
        SendPositionService_.intent(this).stop();
        ESDKManager.getInstance().stopConnect(null);

        //主页面结束
        doOnDestroy();

    }

    /**
     * 退出界面统计时间
     */
    private void doOnDestroy() {
        // A stored value of zero means no start time was recorded or it has already been reported,
        // so nothing is sent.
        long mstartTime = prefBase.homeStartTime().getOr(0L);
        if (mstartTime!=0L){
            // Integer division truncates to whole seconds; for example, 90,500 ms elapsed is
            // reported as 90.
            int time = (int) ((System.currentTimeMillis()-mstartTime)/1000);
            //主页面结束
            UMPointUtil.addTimePointValue(this, UMPointConstant.user_active_duration, time);
            // Resetting to zero means that when onBackPressed and then onDestroy both call this
            // method, only the first call reports.
            prefBase.homeStartTime().put(0L);
        }
    }


    /**
     * 双击返回退出程序
     */
    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // A second press within 2000 ms exits; otherwise the press time is stored and a warning is
        // shown. For example, presses 1,500 ms apart exit, but presses 2,500 ms apart just show
        // the warning again.
        if (curTime - lastBackTime < 2000) {
            doOnDestroy();
            finish();
            super.onBackPressed();
        } else {
            lastBackTime = curTime;
            showWarnMsg("再按一次退出");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



}
