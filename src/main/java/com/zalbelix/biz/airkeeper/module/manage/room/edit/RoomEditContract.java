/*
 * Defines the two sides of the room editing screen: requests the presenter accepts and callbacks
 * it makes on the view.
 */
package com.zalbelix.biz.airkeeper.module.manage.room.edit;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomRenameInfo;
import com.zalbelix.biz.airkeeper.pojo.SortSpaceInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;

import java.util.List;

public class RoomEditContract {
    /**
     * Callbacks fire after a network request ends; most carry the unwrapped result data.
     */
    interface IView extends IBaseView {

        void deleteSuccess(boolean data);

        void deleteRoomFail(String code, String message);

        void getRoomSuccess(List<SpaceInfo> data);

        void addRoomSucc(RoomInfo data);

        void renameRoomSucc(String roomId,String roomName);

        void updateSpaceSuccess(HaierBaseResultBean resultBean);

        void getSpaceInfoSuccess(SpaceInfo spaceInfo);

        void exitSpaceSuccess();
    }

    /**
     * Each method starts one request and reports back through a matching IView callback.
     */
    interface IPresenter {

        void addRoom(String spaceId,String roomName);

        void getRoomData();

        void deleteRoom(String roomId);

        void renameRoom(List<RoomRenameInfo> roomInfo);

        void updateSpace(SortSpaceInfo info);

        void getSpaceDetail(String spaceId);

        void exitSpace(String spaceId);
    }
}
