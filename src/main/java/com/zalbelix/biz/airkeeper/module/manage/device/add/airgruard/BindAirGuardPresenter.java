/*
 * Presenter for air guard binding that calls the app's Retrofit service and reports results to the
 * view passed into its constructor.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.airgruard;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.DataResultBean;

public class BindAirGuardPresenter implements BindAirGuardContract.IPresenter {
    BindAirGuardContract.IView mView;

    public BindAirGuardPresenter(BindAirGuardContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void getDeviceIdByCode(String deviceCode) {
        // Sends the device code through clearGrassRegister and applies the shared schedulers tied
        // to the view. On success, the response's data field is passed to getDeviceIdByCodeSuccess
        // as the device id.
        RetrofitManager.getApiService()
                .clearGrassRegister(deviceCode)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<DataResultBean>(mView) {
                    @Override
                    public void onSuccess(DataResultBean obj) {
                        mView.getDeviceIdByCodeSuccess(obj.getData());
                    }


                    @Override
                    public void onFail(String code, String msg) {
                        // On failure, the message is shown as a warning first, and then the view's
                        // fail callback receives both the code and the message.
                        mView.showWarnMsg(msg);
                        mView.getDeviceIdByCodeFail(code, msg);
                    }
                });

    }

    @Override
    public void getDeviceInfo(String deviceId) {

    }
}
