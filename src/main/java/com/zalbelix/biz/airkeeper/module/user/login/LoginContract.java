/*
 * Pairs the login screen's View, which supplies input and receives results, with a Presenter whose
 * login() drives the request.
 */
package com.zalbelix.biz.airkeeper.module.user.login;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;

public class LoginContract {
    interface View extends IBaseView {
        String getUserName();

        String getPassword();

        void success(UserInfo user);

        void fail(String errorCode, String msg);
    }

    interface Presenter {
        void login();
    }
}
