/*
 * Carries out DeviceBindContract requests over the network for a single view, held from
 * construction. Each method shows loading on the view, builds an Rx call from the API or smart
 * service, and applies the shared schedulers tied to the view. It then subscribes with an
 * ObserverHandler whose onSuccess and onFail forward the outcome to the view. Only the device
 * lookup reports failure through a dedicated callback; the other requests show just a warning
 * message.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.AddRoomResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.BindDevRequestBean;
import com.zalbelix.biz.airkeeper.net.newEntity.BindRequestInfo;
import com.zalbelix.biz.airkeeper.net.newEntity.FindDeviceResultBean;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceBindPresenter implements DeviceBindContract.IPresenter {
    /**
     * The only view; every request and callback goes to it, and nothing in this class releases it.
     */
    DeviceBindContract.IView mView;

    public DeviceBindPresenter(DeviceBindContract.IView view) {
        this.mView = view;
    }

    @Override
    public void getBindDevices(String uid, String did) {
        mView.showLoading();
        RetrofitManager.getApiService()
            .getBindDev(uid, did)
            .timeout(150, TimeUnit.SECONDS) //添加超时
            .compose(RxSchedulers.applySchedulers(mView))
            .subscribe(new ObserverHandler<FindDeviceResultBean>(mView) {
                @Override
                public void onSuccess(FindDeviceResultBean baseResultBean) {
                    // Passes only the data list to the view, not the result wrapper.
                    mView.onDeviceFindSucc(baseResultBean.getData());
                }

                @Override
                public void onFail(String errorCode, String msg) {
                    // On failure, the view gets the error code through onDeviceFindFail and also
                    // sees the message as a warning.
                    mView.onDeviceFindFail(errorCode, msg);
                    mView.showWarnMsg(msg);
                }
            });
    }

    @Override
    public void bindDevices(List<BindDevice> list) {
        mView.showLoading();
        // The list is wrapped in a request bean as its device bind list; no check is made here for
        // a null or empty list.
        BindDevRequestBean bindDevRequestBean = new BindDevRequestBean();
        bindDevRequestBean.setDeviceBindDtoList(list);

        RetrofitManager.getApiService()
            .bindDevs(bindDevRequestBean)
            .compose(RxSchedulers.applySchedulers(mView))
            .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                @Override
                public void onSuccess(HaierBaseResultBean baseResultBean) {
                    // The response body is discarded; the view is only told that the bind
                    // succeeded.
                    mView.onDeviceBindSucc();
                }

                @Override
                public void onFail(String errorCode, String msg) {
                    mView.showWarnMsg(msg);
                }
            });
    }

    @Override
    public void addRoom(String uid ,String roomName) {
        mView.showLoading();
        RetrofitManager.getApiService()
            .addRoom(uid, roomName)
            .compose(RxSchedulers.applySchedulers(mView))
            .subscribe(new ObserverHandler<AddRoomResultBean>(mView) {
                @Override
                public void onSuccess(AddRoomResultBean baseResultBean) {
                    mView.addRoomSucc(baseResultBean.getData());
                }
                @Override
                public void onFail(String errorCode, String msg) {
                    mView.showWarnMsg(msg);
                }
            });
    }

    @Override
    public void bindSmartBox(BindRequestInfo bindRequestInfo) {
        mView.showLoading();
        // Uses the separate smart service rather than the API service used by the other requests.
        RetrofitManager.getSmartService()
            .bindSmartBox(bindRequestInfo)
            .compose(RxSchedulers.applySchedulers(mView))
            .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                @Override
                public void onSuccess(HaierBaseResultBean baseResultBean) {
                    // Unlike bindDevices, this hands the whole response to the view.
                    mView.bindSmartSuccess(baseResultBean);
                }

                @Override
                public void onFail(String errorCode, String msg) {
                    mView.showWarnMsg(msg);
                }
            });

    }

}
