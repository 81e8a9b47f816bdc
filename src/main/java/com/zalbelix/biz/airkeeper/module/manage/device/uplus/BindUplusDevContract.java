/*
 * Pairs the view callbacks with the presenter requests of the binding screen: the presenter
 * fetches a token and sends Wi-Fi data, and the view receives each success.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import com.zalbelix.biz.airkeeper.base.IBaseView;

public class BindUplusDevContract {

    interface IView extends IBaseView {

        void getUplusTokenSucc(String uplusToken);
        void sendWifiSucc();
    }

    interface IPresenter {


        void getUplusToken(String uplusTokenId);

        void sendWifiInfo(String deviceCode, String wifiPwd, String wifiSsid);
    }
}
