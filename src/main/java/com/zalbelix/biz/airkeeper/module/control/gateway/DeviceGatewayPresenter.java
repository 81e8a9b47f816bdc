/*
 * Fetches the home device list on behalf of a gateway view and reports the outcome back to that
 * view.
 */
package com.zalbelix.biz.airkeeper.module.control.gateway;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;

import java.util.concurrent.TimeUnit;

public class DeviceGatewayPresenter  implements DeviceGatewayContract.IPresenter {

    DeviceGatewayContract.IView mView;

    public DeviceGatewayPresenter(DeviceGatewayContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void getDevices() {
        // Requests the list from the API service and fails it after 150 seconds. It applies the
        // schedulers bound to the view, then hands success to getDevicesSuccess or the failure
        // message to showWarnMsg.
        RetrofitManager.getApiService()
                .getHomeDeviceList()
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HomeDeviceListBean>(mView) {

                    @Override
                    public void onSuccess(HomeDeviceListBean bean) {
                        mView.getDevicesSuccess(bean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }
}
