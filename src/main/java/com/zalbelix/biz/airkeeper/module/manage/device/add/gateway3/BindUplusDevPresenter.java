/*
 * Runs the two network calls of the U+ device binding screen and reports each result back to the
 * view it was built with. getUplusToken fetches a token for a device ID and turns every outcome
 * into either getUplusTokenSucc or getUplusTokenFail. sendWifiInfo posts the device serial, type
 * code and key, and calls sendWifiSucc on success or shows the error text otherwise. Both requests
 * pass through RxSchedulers.applySchedulers and an ObserverHandler, each given the same view.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.UplusTokenResultBean;

import java.util.concurrent.TimeUnit;

public class BindUplusDevPresenter implements BindUplusDevContract.IPresenter{

    BindUplusDevContract.IView mView;

    public BindUplusDevPresenter(BindUplusDevContract.IView view) {
        this.mView = view;
    }

    @Override
    public void getUplusToken(String deviceId) {
        RetrofitManager.getApiService().getUplusToken(deviceId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<UplusTokenResultBean>(mView, true) {
                    @Override
                    public void onSuccess(UplusTokenResultBean resultBean) {
                        // If the body has no data, the view is told the token request failed.
                        if(resultBean != null && resultBean.getData() != null) {
                            mView.getUplusTokenSucc(resultBean.getData().getUplusToken());
                        } else {
                            mView.getUplusTokenFail("", "");
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.getUplusTokenFail(code, msg);
                    }
                });
    }

    @Override
    public void sendWifiInfo(String devSn, String deviceKey, String typecode) {
        // The API takes devSn, typecode, deviceKey in that order, unlike this method's parameters,
        // so the key goes third; the stream errors if no reply arrives within 150 seconds.
        RetrofitManager.getApiService().sendWifiInfo(devSn, typecode, deviceKey)
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean resultBean) {
                        mView.sendWifiSucc();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // A failure only shows msg; the view gets no other callback, so it stays
                        // on its current step with nothing retried.
                        mView.showWarnMsg(msg);
                    }
                });
    }

}
