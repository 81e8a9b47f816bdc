/*
 * Pairs the device-binding screen with its presenter. IPresenter takes requests to list bindable
 * devices, bind a chosen list, add a room and bind a smart box, and IView receives the outcome of
 * each.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.BindRequestInfo;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;

import java.util.List;

public class DeviceBindContract {

  /**
   * Callbacks the presenter calls with results; showing loading and warnings comes from IBaseView.
   */
  interface IView extends IBaseView {

    void onDeviceFindSucc(List<BindDevice> baseResultBean);

    void onDeviceFindFail(String code, String message);

    void addRoomSucc(RoomInfo baseResultBean);

    void onDeviceBindSucc();

    void bindSmartSuccess(HaierBaseResultBean baseResultBean);

  }


  interface IPresenter {
    void getBindDevices(String uid, String did);

    void bindDevices(List<BindDevice> list);

    void addRoom(String uid, String roomName);

    void bindSmartBox(BindRequestInfo bindRequestInfo);

  }
}
