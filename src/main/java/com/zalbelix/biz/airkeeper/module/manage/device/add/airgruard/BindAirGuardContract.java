/*
 * Declares the presenter and view contracts for binding an air guard. The presenter resolves a
 * device id from a code and loads device info, and the view receives a success callback or a
 * failure callback with an error code and message for each.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.airgruard;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.newEntity.FindDeviceResultBean;

public class BindAirGuardContract {
    interface IPresenter {
        /**
         * 获取deviceId
         *
         * @param deviceCode deviceCode
         */
        void getDeviceIdByCode(String deviceCode);

        /**
         * 根据deviceId获取设备信息
         *
         * @param deviceId
         */
        void getDeviceInfo(String deviceId);
    }

    interface IView extends IBaseView {
        void getDeviceIdByCodeSuccess(String deviceId);

        void getDeviceIdByCodeFail(String code, String msg);

        void getDeviceInfoSuccess(FindDeviceResultBean findDeviceResultBean);

        void getDeviceInfoFail(String code, String msg);
    }
}
