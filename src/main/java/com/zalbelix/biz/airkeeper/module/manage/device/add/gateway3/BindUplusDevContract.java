package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import com.zalbelix.biz.airkeeper.base.IBaseView;

/**
 * Contract between the U+ device bind screen and its presenter for the token and network
 * configuration steps.
 */
public class BindUplusDevContract {

    /**
     * The presenter calls these from network results.
     */
    interface IView extends IBaseView {

        /**
         * 获取U+ token
         * @param token
         */
        void getUplusTokenSucc(String token);

        /**
         * 获取token失败
         */
        void getUplusTokenFail(String code, String msg);

        /**
         * 配网成功
         */
        void sendWifiSucc();
    }

    /**
     * Requests the view makes; each one ends in an IView callback or a warning message.
     */
    interface IPresenter {

        /**
         * 获取U+ token
         * @param deviceId
         */
        void getUplusToken(String deviceId);

        /**
         * 配网
         * @param devSn
         * @param deviceKey
         * @param typecode
         */
        void sendWifiInfo(String devSn, String deviceKey, String typecode);
    }
}
