/*
 * Sets out the contract between the floor-heating scene screen and its presenter. The presenter
 * loads devices and saves, updates, toggles or deletes timer clocks, and it reports save and edit
 * outcomes back through the view callbacks.
 */
package com.zalbelix.biz.airkeeper.module.scenes.floor;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.pojo.ClockDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.List;

public interface SceneFloorConstract {

    interface IPresenter{
        void getDeviceList(String businessType);

        /**
         * The outcome arrives in onAddResult, carrying this device and clock when the server
         * returns a response.
         */
        void save( RoomDevice select,ClockBean clock);

        void save( List<ClockBean> clockList,String businessType);

        void openTime();

        void addTime();

        void closeTime();

        void deleteTime();

        /**
         * The outcome arrives in onEditResult rather than onAddResult.
         */
        void update(RoomDevice select, ClockBean clock);

        /**
         * The caller supplies the handler, so the caller handles success and failure itself.
         */
        void changeClockStatus(ClockBean bean, ObserverHandler<HaierBaseResultBean> handler);

        void deleteClock(int id, ObserverHandler<HaierBaseResultBean> handler);
    }

    interface IView extends IBaseView{
        //已有设备列表
        void showDeviceList(List<ClockDevice> floorDevices);
        //新增保存的回调
        void onAddResult(Boolean ok,RoomDevice  selectRoomDevice,ClockBean bean);
        //修改保存的回调
        void onEditResult(Boolean ok, RoomDevice selectRoomDevice,ClockBean bean);
    }
}
