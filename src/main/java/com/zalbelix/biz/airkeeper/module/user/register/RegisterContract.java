/*
 * Pairs the registration screen with its presenter. The presenter reads every form value through
 * IView and answers through its callbacks, while the screen only triggers register() and
 * sendVerifyCode().
 */
package com.zalbelix.biz.airkeeper.module.user.register;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;

public class RegisterContract {
    interface IView extends IBaseView {
        String getPhoneNum();

        String getPassword();

        String getVerifyCode();

        /**
         * 图形验证码，与 getSignal() 一起随短信验证码请求发出
         */
        String getImgcode();

        String getSignal();

        boolean isAgreeProtocol();

        void registerSuccess(UserInfo user);

        /**
         * 注册请求结束（成功或失败）后调用
         */
        void registerOver();

        void registerFail(String code, String msg);

        void sendSuccess();

        void sendFail(String code, String msg);
    }

    interface IPresenter {
        void register();

        void sendVerifyCode();
    }
}
