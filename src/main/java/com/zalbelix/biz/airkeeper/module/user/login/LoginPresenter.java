/*
 * Checks the login form and sends it to the common service. login reads the phone number and
 * password from the view, and rejects an empty field or an invalid mobile number with a warning
 * and no request. It then shows loading and calls the login endpoint with the MD5 of the password
 * and the fixed value "2". The response comes back through ObserverHandler to the view's success
 * or fail.
 */
package com.zalbelix.biz.airkeeper.module.user.login;

import android.text.TextUtils;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.LoginResultBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.Md5Utils;

public class LoginPresenter implements LoginContract.Presenter {
    LoginContract.View mView;

    public LoginPresenter(LoginContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void login() {
        String username = mView.getUserName();
        // The hash is computed before the checks; the empty check below reads the raw password
        // from the view again.
        String password = Md5Utils.encode(mView.getPassword());
        if (TextUtils.isEmpty(username)) {
            mView.showWarnMsg("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mView.getPassword())) {
            mView.showWarnMsg("请输入密码");
            return;
        }
        if (!CommonUtils.isValidMobile(username)) {
            mView.showWarnMsg("手机号格式不正确");
            return;
        }
        // 显示加载中
        mView.showLoading();

        // applySchedulers receives the view, and ObserverHandler wraps the callbacks; success
        // passes result.getData() to the view as the user.
        RetrofitManager.getCommService().login(username, password, "2")
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<LoginResultBean>(mView) {

                    @Override
                    public void onSuccess(LoginResultBean result) {
                        LoginPresenter.this.mView.success(result.getData());
                    }

                    @Override
                    public void onFail(String errorCode, String errString) {
                        LoginPresenter.this.mView.fail(errorCode, errString);
                    }

                });
    }
}
