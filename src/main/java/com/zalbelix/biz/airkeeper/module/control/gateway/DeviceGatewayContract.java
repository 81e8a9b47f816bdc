/*
 * Pairs the gateway screen's presenter, which fetches the device list, with the view that receives
 * the result.
 */
package com.zalbelix.biz.airkeeper.module.control.gateway;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;

public class DeviceGatewayContract {
   interface IPresenter {
        void getDevices();
    }

    interface IView extends IBaseView {
        public void getDevicesSuccess(HomeDeviceListBean bean);
    }
}
