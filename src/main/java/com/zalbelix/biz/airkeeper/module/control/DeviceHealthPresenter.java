/*
 * Adds the disinfect wind command to DeviceControlPresenter and reports its outcome to a health
 * view. The same view object is held twice: as mView in the parent for the shared requests and
 * loading or warning calls, and as mHealthView here for the health-only callbacks that IView does
 * not declare.
 */
package com.zalbelix.biz.airkeeper.module.control;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

public class DeviceHealthPresenter extends DeviceControlPresenter implements DeviceControlContract.IHealthPresenter{
    /**
     * Same object as mView, held with the narrower type that declares sendHealthSuccess and
     * sendHealthFail.
     */
    DeviceControlContract.IHealthView mHealthView;

    public DeviceHealthPresenter(DeviceControlContract.IHealthView view) {
        super(view);
        mHealthView = view;
    }


    @Override
    public void disinfectWindCommand(String sterilizeId, String windSpeed) {
        RetrofitManager.getApiService().disinfectWindCommand(sterilizeId, windSpeed)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        mHealthView.sendHealthSuccess();
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {

                        // On failure the health view is told first, with the code and message, and
                        // a warning is shown afterwards.
                        mHealthView.sendHealthFail(errorCode,msg);
                        mView.showWarnMsg(msg);
                    }
                });
    }

}
