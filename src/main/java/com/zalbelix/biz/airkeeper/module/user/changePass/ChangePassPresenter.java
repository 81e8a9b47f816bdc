/*
 * Runs the password change flow for one view. It reads the inputs from the view, checks them,
 * calls the common service and sends each response to the matching success or failure callback on
 * the view. It keeps no state except the view, so every call rereads the current field values.
 */
package com.zalbelix.biz.airkeeper.module.user.changePass;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.LoginResultBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.Md5Utils;

public class ChangePassPresenter implements ChangePassContract.IPresenter {
    /**
     * Set once by the constructor and never replaced; every input read and every result goes
     * through this reference.
     */
    ChangePassContract.IView mView;

    public ChangePassPresenter(ChangePassContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void sendVerifyCode() {
        // Loading is shown before the request starts, and the request is handed the view through
        // the scheduler transformer and ObserverHandler.
        mView.showLoading();
        // The phone number, image code and signal are read at call time, so a new image code typed
        // after a failed attempt is picked up on the next tap; the true flag is passed to
        // sendSmsCode as is.
        RetrofitManager.getCommService()
                .sendSmsCode(mView.getPhoneNum(), true, mView.getImgCode(), mView.getSignal())
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        mView.sendVerifySucc();
                    }

                    @Override
                    public void onFail(String ret, String msg) {
                        mView.sendVerifyFail(msg);
                    }
                });
    }

    @Override
    public void changePass() {
            // The checks run in order and stop at the first failure, so an empty code is reported
            // even when the password is also empty; a failed check neither shows loading nor sends
            // a request.
            if (TextUtils.isEmpty(mView.getVerifyCode())) {
                mView.showWarnMsg("验证码不能为空！");
                return;
            }

            if (TextUtils.isEmpty(mView.getNewPass())) {
                ToastUtils.showShort("新密码不能为空！");
                return;
            }

            // Reached only with a non-empty password; the format rule itself comes from
            // CommonUtils.isValidPassword.
            if (!CommonUtils.isValidPassword(mView.getNewPass())) {
                ToastUtils.showShort(R.string.string_pass_invalid);
                return;
            }

            // updatePass receives this encoded value, not the typed text, along with the stored
            // phone number and the verification code as entered.
            String passwordNew = Md5Utils.encode(mView.getNewPass());
            mView.showLoading();
            RetrofitManager.getCommService()
                    .updatePass(mView.getPhoneNum(), passwordNew, mView.getVerifyCode())
                    .compose(RxSchedulers.applySchedulers(mView))
                    .subscribe(new ObserverHandler<LoginResultBean>(mView) {
                        @Override
                        public void onSuccess(LoginResultBean bean) {
                            // The whole LoginResultBean goes to the view, which takes the new
                            // access token from it.
                            mView.changePassSucc(bean);
                        }

                        @Override
                        public void onFail(String ret, String msg) {
                            mView.changePassFail(msg);
                        }
                    });
    }
}
