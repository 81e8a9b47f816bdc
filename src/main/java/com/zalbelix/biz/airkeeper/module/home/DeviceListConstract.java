/*
 * Declares the home device-list view and presenter: presenters save a new sort order with a result
 * callback, record a device operation and log a device command by type.
 */
package com.zalbelix.biz.airkeeper.module.home;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.SortBean;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;

public interface DeviceListConstract {

    interface IView extends IBaseView {

    }

    interface IPresenter {
        void updateNewSort(SortBean beanList, ObserverHandler<HaierBaseResultBean> callBack);

        void operationRecord(DeviceInfo deviceInfo);

        void sendDeviceCommandLog(String type);
    }
}
