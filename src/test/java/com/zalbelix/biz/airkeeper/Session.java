package com.zalbelix.biz.airkeeper;

import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.entity.LoginResultBean;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;
import com.zalbelix.biz.airkeeper.utils.Md5Utils;

import org.robolectric.RuntimeEnvironment;

/**
 * A user who has registered and signed in, for tests that start past the login screen: the account
 * is made through the app's own service calls against the backend stand-in, and the session is kept
 * in SDKPref the way the login screen keeps it.
 */
public final class Session {
    private Session() {
    }

    public static UserInfo signIn(String mobile, String password) {
        String signal = "test";
        RetrofitManager.getCommService().getImageCode(signal).blockingFirst();
        RetrofitManager.getCommService().sendSmsCode(mobile, false, Host.cloud.lastImageCode(), signal).blockingFirst();
        LoginResultBean result = RetrofitManager.getCommService()
                .register(mobile, Md5Utils.encode(password), Host.cloud.lastSmsCode(), "2").blockingFirst();
        UserInfo user = result.getData();
        SDKPref_ pref = new SDKPref_(RuntimeEnvironment.getApplication());
        pref.accessToken().put(user.getAccessToken());
        pref.phoneNum().put(user.getMobile());
        pref.nickName().put(user.getNick());
        pref.userId().put(user.getId());
        return user;
    }
}
