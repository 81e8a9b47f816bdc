/*
 * Runs each room and space request for the editing screen through the shared API service and
 * reports results to the view. Every method shows loading first, then composes the call with
 * RxSchedulers.applySchedulers(mView) and subscribes with an ObserverHandler bound to the same
 * view. Success unwraps the response and calls the matching IView callback. Failures split three
 * ways: addRoom and getRoomData show a warning message, deleteRoom passes both code and message to
 * deleteRoomFail, and the rest call showError. Requests are independent and share only the view
 * reference, so callers may issue them in any order.
 */
package com.zalbelix.biz.airkeeper.module.manage.room.edit;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.DataResultBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.SpaceDetailResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.AddRoomResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultBooleanBena;
import com.zalbelix.biz.airkeeper.net.newEntity.RoomListResultBean;
import com.zalbelix.biz.airkeeper.pojo.RoomRenameInfo;
import com.zalbelix.biz.airkeeper.pojo.SortSpaceInfo;

import java.util.List;

public class RoomEditPresenter implements RoomEditContract.IPresenter {

    /**
     * Set once in the constructor and used by every request and callback, so it must be non-null
     * before any method is called.
     */
    RoomEditContract.IView mView;

    public RoomEditPresenter(RoomEditContract.IView view) {
        mView = view;
    }

    @Override
    public void addRoom(String spaceId, String roomName) {
        mView.showLoading();
        RetrofitManager.getApiService().addRoom(spaceId,roomName)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<AddRoomResultBean>(mView) {
                    @Override
                    public void onSuccess(AddRoomResultBean beans) {
                       // Only the response's data part reaches the view as the new room.
                       mView.addRoomSucc(beans.getData());
                    }

                    @Override
                    public void onFail(String code, String message) {
                        mView.showWarnMsg(message);
                    }
                });
    }

    @Override
    public void getRoomData() {
        mView.showLoading();
        RetrofitManager.getApiService().getRoomList()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<RoomListResultBean>(mView) {
                    @Override
                    public void onSuccess(RoomListResultBean beans) {
                        // The list holds SpaceInfo items, which the view takes as the room data.
                        mView.getRoomSuccess(beans.getData());
                    }

                    @Override
                    public void onFail(String code, String message) {
                        mView.showWarnMsg(message);
                    }
                });
    }

    @Override
    public void deleteRoom(String roomId) {
        mView.showLoading();
        RetrofitManager.getApiService().deleteRoom(roomId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<ResultBooleanBena>(mView) {
                    @Override
                    public void onSuccess(ResultBooleanBena bena) {
                        // A successful response can still carry false; the view receives the
                        // boolean and decides what that means.
                        mView.deleteSuccess(bena.isData());
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // The only failure path that passes the error code through, so the view
                        // can react to specific codes.
                        mView.deleteRoomFail(code,message);
                    }
                });
    }

    @Override
    public void renameRoom(List<RoomRenameInfo> renameInfos) {
        mView.showLoading();
        RetrofitManager.getApiService().renameRoom(renameInfos)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        // Only the first entry is reported back, so for a list of several renames
                        // the view learns just one; an empty list would throw here on success.
                        // Whatever type getRoomId returns is turned into text by String.valueOf.
                        String roomId = String.valueOf(renameInfos.get(0).getRoomId());
                        String roomName = renameInfos.get(0).getRoomName();
                        mView.renameRoomSucc(roomId,roomName);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        mView.showError(message);
                    }
                });
    }

    @Override
    public void updateSpace(SortSpaceInfo info) {
        mView.showLoading();
        RetrofitManager.getApiService().updateSpace(info)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        // Passes the whole result bean rather than its data, since the view
                        // callback takes the bean itself.
                        mView.updateSpaceSuccess(bean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        mView.showError(message);
                    }
                });
    }

    @Override
    public void getSpaceDetail(String spaceId) {
        mView.showLoading();
        RetrofitManager.getApiService().getSpaceDetail(spaceId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<SpaceDetailResultBean>(mView) {
                    @Override
                    public void onSuccess(SpaceDetailResultBean bean) {
                        // The view receives just the SpaceInfo inside the detail response.
                        mView.getSpaceInfoSuccess(bean.getData());
                    }

                    @Override
                    public void onFail(String code, String message) {
                        mView.showError(message);
                    }
                });
    }

    @Override
    public void exitSpace(String spaceId) {
        mView.showLoading();
        RetrofitManager.getApiService().exitSpace(spaceId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<DataResultBean>(mView) {
                    @Override
                    public void onSuccess(DataResultBean bean) {
                         // The response body is not read; success alone tells the view the user
                         // left the space.
                         mView.exitSpaceSuccess();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        mView.showError(message);
                    }
                });
    }
}
