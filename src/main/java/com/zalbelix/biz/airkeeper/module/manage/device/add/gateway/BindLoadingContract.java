package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.TuyaTokenResultBean;

/**
 * Contract for the binding progress screen. The presenter calls IView, and the view calls
 * IPresenter.
 */
public class BindLoadingContract {
    //UI界面通信接口,Presenter调用UIView的方法更新UI
    interface IView extends IBaseView {
        /**
         * 获取配网token成功的回调
         * @param region
         * @param token
         * @param secret
         */
        void getTuyaTokenSuccess(String region, String token, String secret);// 成功的回调

        /**
         * Overload that carries the whole token response. BindLoadingActivity uses its region,
         * token, secret and t, which becomes the start time for the result queries.
         */
        void getTuyaTokenSuccess(TuyaTokenResultBean.DataBean dataBean);

        /**
         * 打开网关成功
         */
        void openGatewaySuccess(String beginTime);
        /**
         * 绑定失败
         */
        void bindFail(String code, String message);

        /**
         * 根据token查询到配网成功的设备
         *
         * @param deviceCode
         */
        void getDataByTokenSuccess(String deviceCode);

        /**
         * 获取网关下的子设备信息
         *
         * @param deviceCode
         */
        void getGatewayChildSuccess(String deviceCode);
    }

    //Presenter的接口，View调用Presenter的方法请求数据
    interface IPresenter {

        /**
         * 获取配网token
         * @param type
         */
        void getTuyaToken(String type);
        /**
         * 打开网关的子设备配网功能
         *
         * @param gatewayId
         */
        void openGateWay(String gatewayId);

        /**
         * 根据token查询配网结果
         *
         * @param token
         * @param beginTime
         */
        void getDataByToken(String token, String beginTime);

        /**
         * 获取网关下的子设备-设备列表接口
         *
         * @param gatewayId
         * @param beginTime
         */
        void getGatewayChild(String gatewayId, String beginTime);
    }
}
