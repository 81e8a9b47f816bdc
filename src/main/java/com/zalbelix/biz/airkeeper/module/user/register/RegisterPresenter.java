/*
 * Validates the registration form read through the view interface and calls the remote service to
 * register or send an SMS code, reporting results through view callbacks. register checks the
 * fields in a fixed order and stops with a warning at the first failure, then hashes the password
 * and posts it. sendVerifyCode checks only the phone number before requesting a code. Both
 * requests run through RxSchedulers.applySchedulers with the view and pass their outcome to an
 * ObserverHandler that forwards it to the matching view method.
 */
package com.zalbelix.biz.airkeeper.module.user.register;

import android.text.TextUtils;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.LoginResultBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.Md5Utils;

public class RegisterPresenter implements RegisterContract.IPresenter {

    /**
     * Set once in the constructor; every check and callback reads and reports through it.
     */
    RegisterContract.IView mView;

    public RegisterPresenter(RegisterContract.IView mView) {
        this.mView = mView;
    }

    /**
     * 注册逻辑
     */
    @Override
    public void register() {
        String username;
        String password;
        String verifyCode;
        // Read once for validation; the request below reads the phone number and code from the
        // view again, and only the password uses this local copy.
        username = this.mView.getPhoneNum();
        password = this.mView.getPassword();
        verifyCode = this.mView.getVerifyCode();
        //校验用户名
        if (TextUtils.isEmpty(username)) {
            mView.showWarnMsg("手机号不能为空");
            return;
        }
        //校验手机号格式是否正确
        if (!CommonUtils.isValidMobile(username)) {
            mView.showWarnMsg("请输入正确的手机号");
            return;
        }
        //校验密码
        if (TextUtils.isEmpty(password)) {
            mView.showWarnMsg("请输入密码");
            return;
        }

        //校验密码格式
        if (!CommonUtils.isValidPassword(password)) {
            // This warning passes a string resource id, unlike the other checks, which pass
            // literal text.
            mView.showWarnMsg(R.string.string_pass_invalid);
            return;
        }

        //校验验证码
        if (TextUtils.isEmpty(verifyCode)) {
            mView.showWarnMsg("手机验证码不能为空！");
            return;
        }
        //没有勾选
        if (!mView.isAgreeProtocol()) {
            mView.showWarnMsg("您还未勾选隐私协议");
            return;
        }

        // Hashing happens after validation so the format check sees the plain text; only the
        // Md5Utils hash is sent to the server.
        password = Md5Utils.encode(password);

        // Loading is shown only once every check has passed, so an early return never leaves it
        // showing.
        mView.showLoading();
        RetrofitManager.getCommService()
                .register(mView.getPhoneNum(), password, mView.getVerifyCode(), "2")
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<LoginResultBean>(mView) {
                    @Override
                    public void onSuccess(LoginResultBean bean) {

                        // Passes the response's data object, not the whole bean, to the view.
                        RegisterPresenter.this.mView.registerSuccess(bean.getData());
                    }

                    @Override
                    public void onOver() {
                        // onOver is forwarded to registerOver alongside the success and failure
                        // callbacks.
                        RegisterPresenter.this.mView.registerOver();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        RegisterPresenter.this.mView.registerFail(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void sendVerifyCode() {
        //校验用户名
        if (TextUtils.isEmpty(mView.getPhoneNum())) {
            mView.showWarnMsg("手机号不能为空");
            return;
        }
        //校验手机号格式是否正确
        if (!CommonUtils.isValidMobile(mView.getPhoneNum())) {
            mView.showWarnMsg("请输入正确的手机号");
            return;
        }
        // Unlike register, no loading is shown and onOver is not overridden, so the view is told
        // only sendSuccess or sendFail.
        RetrofitManager.getCommService()
                .sendSmsCode(mView.getPhoneNum(), false, mView.getImgcode(), mView.getSignal())
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        RegisterPresenter.this.mView.sendSuccess();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        RegisterPresenter.this.mView.sendFail(errorCode, errorMsg);
                    }

                });
    }

}
