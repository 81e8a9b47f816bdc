/*
 * Pairs the device edit screen with its presenter: the view issues the three presenter requests,
 * and the presenter reports room data, submit success and an added room back through the matching
 * IView callbacks.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.edit;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;

import java.util.List;

public class DeviceEditContract {

    interface IView extends IBaseView {
        void getRoomSuccess(List<SpaceInfo> lst);

        void submitSuccess();

        void addRoomSucc(RoomInfo info);
    }

    interface Ipresenter {
        void getRoomData();

        void submitDeviceInfo(RoomDevice device);

        void addRoom(String roomName, String spaceId);
    }

}
