/*
 * Defines the contract between the password change screen and its presenter: the presenter reads
 * input through the view's getters and reports each request's result through a pair of success and
 * failure callbacks.
 */
package com.zalbelix.biz.airkeeper.module.user.changePass;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.LoginResultBean;

public class ChangePassContract {
    interface IPresenter {
        void sendVerifyCode();
        void changePass();
    }

    interface IView extends IBaseView {
        String getPhoneNum();

        String getVerifyCode();
        String getNewPass();

        void sendVerifySucc();
        void sendVerifyFail(String msg);

        void changePassSucc(LoginResultBean bean);
        void changePassFail(String msg);

        String getSignal();
        String getImgCode();
    }
}
