/*
 * Turns view requests into API calls. Each method builds a Retrofit call, applies the shared
 * schedulers tied to the view and subscribes with an ObserverHandler. On success the result goes
 * to the matching view callback, and on failure the message is shown as a warning.
 */
package com.zalbelix.biz.airkeeper.module.manage.device;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;

import java.util.concurrent.TimeUnit;

public class DeviceManagePresenter implements DeviceManageContract.IPresenter {

    DeviceManageContract.IView mView;

    public DeviceManagePresenter(DeviceManageContract.IView view) {
        mView = view;
    }

    @Override
    public void getDevices() {
        RetrofitManager.getApiService()
                .getHomeDeviceList()
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HomeDeviceListBean>(mView) {
                    @Override
                    public void onSuccess(HomeDeviceListBean result) {
                        mView.getDevicesSuccess(result);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // Only the message is shown; the error code is ignored.
                        mView.showWarnMsg(msg);
                    }
                });
    }

    @Override
    public void unBindDevice(String deviceNo) {
        // Loading is shown only for unbind, before the request is built. The list fetch above
        // shows none here.
        mView.showLoading();
        RetrofitManager.getApiService()
                .unbindDev(deviceNo)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        mView.unBindSucc();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

}
