/*
 * Pairs the list screen's two outcome callbacks with the presenter's single fetch call.
 */
package com.zalbelix.biz.airkeeper.module.user.recharge;

import com.zalbelix.biz.airkeeper.base.IBaseView;

public class RechargeContract {

    interface View extends IBaseView {
        void success(RechargeBean rechargeBean);
        void fail(String code, String msg);

    }

    interface Presenter {
        void getCCIDList();


    }


}
