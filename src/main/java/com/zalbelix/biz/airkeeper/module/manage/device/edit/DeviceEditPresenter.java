/*
 * Sends three device-management requests (load the room list, update a device's info, create a
 * room) for the device edit screen and reports each outcome to the view that is passed in once
 * through the constructor. Each method follows the same path: it shows a loading indicator, builds
 * the call on the shared API service, applies the schedulers bound to the view and subscribes with
 * an ObserverHandler. That handler routes the response to onSuccess or onFail. Successes call the
 * matching view callback, and every failure only shows the server's message as a warning.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.edit;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.AddRoomResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.RoomListResultBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

public class DeviceEditPresenter implements DeviceEditContract.Ipresenter {
    /**
     * The only collaborator. It is set in the constructor and used by every request and every
     * callback.
     */
    DeviceEditContract.IView mView;

    public DeviceEditPresenter(DeviceEditContract.IView view) {
        mView = view;
    }

    @Override
    public void getRoomData() {
        mView.showLoading();
        RetrofitManager.getApiService()
                .getRoomList()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<RoomListResultBean>(mView) {
                    @Override
                    public void onSuccess(RoomListResultBean result) {
                        // Passes on only the data part of the response, not the whole result bean.
                        mView.getRoomSuccess(result.getData());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

    @Override
    public void submitDeviceInfo(RoomDevice device) {
        // Uses the overload that takes text, so a submitting message is shown instead of the
        // default loading display.
        mView.showLoading("提交中...");
        RetrofitManager.getApiService()
                .updateDevInfo(device)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean baseResultBean) {
                        // Only the result type of the response is used here. Its content is not
                        // passed on, so the view just gets the completion signal.
                        mView.submitSuccess();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

    @Override
    public void addRoom(String roomName, String icon) {
        mView.showLoading();
        RetrofitManager.getApiService()
                .addRoom(roomName, icon)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<AddRoomResultBean>(mView) {
                    @Override
                    public void onSuccess(AddRoomResultBean baseResultBean) {
                        // The view receives the created room data from the response, so it can add
                        // or select it without reloading the whole list.
                        mView.addRoomSucc(baseResultBean.getData());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

}
