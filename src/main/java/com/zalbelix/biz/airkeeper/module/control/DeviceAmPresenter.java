/*
 * Presenter for the AM device screen that adds an updateShow request to DeviceControlPresenter. It
 * sends deviceId and show through the Retrofit API service with schedulers bound to the view, then
 * reports the outcome to the view as updateShowSuccess or updateFail.
 */
package com.zalbelix.biz.airkeeper.module.control;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

public class DeviceAmPresenter extends DeviceControlPresenter implements DeviceControlContract.IAmPresenter {

    /**
     * Typed as IAmView so that updateShowSuccess and updateFail can be called; the same object is
     * also handed to the base presenter.
     */
    DeviceControlContract.IAmView mView;

    public DeviceAmPresenter(DeviceControlContract.IAmView view) {
        super(view);
        this.mView = view;
    }

    @Override
    public void updateShow(String deviceId, String show) {
        RetrofitManager.getApiService()
                .updateShow(deviceId, show)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean haierBaseResultBean) {
                        mView.updateShowSuccess();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // Only the message reaches the view; the error code is not passed on.
                        mView.updateFail(msg);
                    }
                });
    }
}
