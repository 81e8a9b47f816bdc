/*
 * Defines the device-management contract: the presenter fetches devices or unbinds one by number,
 * and reports back through these view callbacks.
 */
package com.zalbelix.biz.airkeeper.module.manage.device;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;

public class DeviceManageContract {

    interface IView extends IBaseView {
        void getDevicesSuccess(HomeDeviceListBean bean);
        void unBindSucc();
    }

    interface IPresenter {
        void getDevices();
        void unBindDevice(String deviceNo);
    }

}
