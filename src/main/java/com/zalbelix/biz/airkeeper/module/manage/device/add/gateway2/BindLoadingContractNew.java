/*
 * Declares the callback and request interfaces for binding a gateway and its sub-devices. The
 * presenter side issues the network steps, and the view side receives their results or a failure.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.TuyaTokenResultBean;
import com.tuya.smart.sdk.config.ble.api.bean.BLEScanBean;

/**
 * 绑定网关，子设备的流程
 */

public class BindLoadingContractNew {

    /**
     * Implemented by the screen; in the shown presenter, every request ends in one of these
     * success callbacks or in bindFail.
     */
    interface IView extends IBaseView {

        //配网流程获取Token
        void getTuyaTokenSuccess(String token, String region, String countryCode);

        void getTuyaTokenSuccess(TuyaTokenResultBean.DataBean token);

        //根据配网信息获取设备id
        void getDataByTokenSuccess(String id, int count);

        void getTuyaTokenBleSuccess(TuyaTokenResultBean.DataBean data, BLEScanBean bleScanBean);

        void openGatewaySuccess(String data);

        void getGatewayChildSuccess(String id, int count);

        /**
         * Shared failure path; code and msg come from the server response or from the presenter's
         * own empty-list check.
         */
        void bindFail(String code, String msg);
    }

    /**
     * Request side; each method starts one asynchronous step and returns at once.
     */
    interface IPresenter {
        void getTuyaToken(String ssid);

        void getTuyaTokenBle(String devId, BLEScanBean bleScanBean);

        //配网流程获取设备id
        void getDataByToken(String region, String token);

        //打开网关配网状态
        void openGateWay(String gateWayId);

        //查询网关下的子设备
        void getGatewayChild(String gateWayId, String id);

    }
}
