/*
 * Declares the view callback and presenter actions for renaming a sub-switch and reporting switch
 * operations.
 */
package com.zalbelix.biz.airkeeper.module.control.zigbee;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;

import java.util.List;

public class DeviceSwitchContract {

    interface IView extends IBaseView {

        void setDevNameSuccess(String name);

    }

    interface IPresenter {

        void setDevName(String devId, String childId, String name);

        /**
         * 上报开关操作记录
         */
        void operationRecord(List<ZgbSwitchBean> dataList, String devId);
    }
}
