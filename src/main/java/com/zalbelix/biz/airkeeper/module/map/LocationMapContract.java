/*
 * The map screen's view callbacks and its presenter: the presenter saves a picked location for a
 * room and reports success or a failure message.
 */
package com.zalbelix.biz.airkeeper.module.map;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;

public class LocationMapContract {
    interface IView extends IBaseView {
        void sendLocationSuccess();

        void sendLocationFail(String msg);
    }

    interface IPresenter {
        /**
         * 把地图上选中的位置保存为该空间的地址
         */
        void changeRoomLocation(String roomId, LocationInfo info);
    }
}
