/*
 * Application subclass that stores itself in a static field on creation and then starts each
 * third-party SDK in a fixed order: logger, Rong IM, JPush, the ESDK manager, uSDK, Umeng and
 * iFly. After those it sets the default refresh header and footer classes. The static getters
 * expose the stored instance, so until onCreate has run getApplication returns null and
 * getAppContext throws.
 */
package com.zalbelix.biz.airkeeper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKLogLevelConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.zalbelix.biz.airkeeper.module.user.login.LoginActivity_;
import com.zalbelix.biz.airkeeper.update.Constants;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.iflytek.home.sdk.IFlyHome;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.umeng.commonsdk.UMConfigure;

import io.rong.imkit.RongIM;

import logger.LogLevel;
import logger.Logger;

/**
 * desc: app Application
 */

public class MyApplication extends Application {
    private static MyApplication mInstance;
    private final String LOG_TAG = "===nbiot====";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls because initIFly reads it through getAppContext.
        mInstance = this;
        Constants.createNotificationChannel(this);
        Logger.init(LOG_TAG).setLogLevel(LogLevel.NONE);
        initRong();
        initJPush();
        initEsdk();
        initUSDK();
        initUmeng();
        initIFly();
        TwinklingRefreshLayout.setDefaultHeader(SinaRefreshView.class.getName());
        TwinklingRefreshLayout.setDefaultFooter(LoadingView.class.getName());
        initTuya();
    }

    private void initIFly() {
        IFlyHome.INSTANCE.init(getAppContext(),"YOUR_IFLYHOME_CLIENT_ID", IFlyHome.LoginWay.CUSTOM_TOKEN);
    }


    private void initRong() {
        RongIM.init(this);
        // A blocked account, a kick by another client or an unreachable server each show a short
        // toast; every other status is ignored.
        RongIM.setConnectionStatusListener(status -> {
            switch (status){
                case CONN_USER_BLOCKED:
                    ToastUtils.showShort("用户被封禁");
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    ToastUtils.showShort("用户身份已过期，请重新登录");
                    // NEW_TASK is required because this starts an activity from the application
                    // context. CLEAR_TOP with SINGLE_TOP reuses an existing login screen and drops
                    // the activities above it.
                    LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                    break;
                case SERVER_INVALID:
                    ToastUtils.showShort("服务器异常或无法连接");
                    break;
                default:
            }
        });
    }

    private void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * The field initializer runs when the object is constructed, so the singleton is fetched
     * before onCreate calls initUSDK.
     */
    uSDKManager uSDKMgr = uSDKManager.getSingleInstance();
    private void initUSDK() {
        // init usdk
        uSDKErrorConst error = uSDKMgr.init(this);
        Log.i("MyApplication", error.toString());
        uSDKMgr.initLog(uSDKLogLevelConst.USDK_LOG_WARN, false, usdkec -> {
        });
        // startSDK reports its result through this callback, which only logs it.
        uSDKMgr.startSDK(usdkErrorConst -> Log.i("==BindUplus==", "startsdk=>"+usdkErrorConst.toString()));
    }

    private void initTuya() {
    }

    private void initEsdk() {
        ESDKManager.getInstance().setIsShowDebug(true);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    public static MyApplication getApplication() {
        return mInstance;
    }
}
