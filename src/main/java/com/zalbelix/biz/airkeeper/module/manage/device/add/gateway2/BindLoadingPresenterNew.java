/*
 * Performs the binding steps over Retrofit and reports each outcome to the view. Every method
 * issues one request, applies RxSchedulers.applySchedulers(mView) and subscribes with an
 * ObserverHandler. Its onSuccess maps the body to one IView success callback, and its onFail
 * forwards the code and message to bindFail. Four calls time out after 150 seconds, while
 * getDataByToken goes to the bind service with no timeout. Lists of ids are reduced to the first
 * id plus the list size, and an empty or missing list becomes a bindFail with code "000999".
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.DataResultBean;
import com.zalbelix.biz.airkeeper.net.entity.TuyaIdsResultBean;
import com.zalbelix.biz.airkeeper.net.entity.TuyaTokenResultBean;
import com.tuya.smart.sdk.config.ble.api.bean.BLEScanBean;

import java.util.concurrent.TimeUnit;

public class BindLoadingPresenterNew implements BindLoadingContractNew.IPresenter {
    /**
     * Set once in the constructor and used by every request for scheduling and for callbacks.
     */
    BindLoadingContractNew.IView mView;

    public BindLoadingPresenterNew(BindLoadingContractNew.IView view) {
        this.mView = view;
    }

    @Override
    public void getTuyaToken(String devId) {

        // The argument is the only parameter of the token request; if no response arrives within
        // 150 seconds, the stream ends with a timeout error.
        RetrofitManager.getApiService().getTuyaToken(devId)
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<TuyaTokenResultBean>(mView) {

                    @Override
                    public void onSuccess(TuyaTokenResultBean result) {
                        mView.getTuyaTokenSuccess(result.getData());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.bindFail(code, msg);
                    }
                });


    }

    @Override
    public void getTuyaTokenBle(String gid, BLEScanBean bleScanBean) {
        // bleScanBean must be non-null, because its devUuId is read before the request starts. The
        // same bean is handed back with the token, so the view receives the token together with
        // the scanned device it was requested for.
        RetrofitManager.getApiService().getTuyaTokenBle(gid, bleScanBean.devUuId)
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<TuyaTokenResultBean>(mView) {

                    @Override
                    public void onSuccess(TuyaTokenResultBean result) {
                        mView.getTuyaTokenBleSuccess(result.getData(), bleScanBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.bindFail(code, msg);
                    }
                });
    }

    @Override
    public void getDataByToken(String region, String token) {
        RetrofitManager.getBindApiService().getDataByToken(region, token)
                .compose(RxSchedulers.applySchedulers(this.mView))
                .subscribe(new ObserverHandler<TuyaIdsResultBean>(this.mView, true) {
                    @Override
                    public void onSuccess(TuyaIdsResultBean result) {
                        // Null and empty lists both end here. For example, ["d1","d2"] takes the
                        // else branch as getDataByTokenSuccess("d1", 2), so later ids are only
                        // counted.
                        if (result.getData() == null || result.getData().isEmpty()) {
                            mView.bindFail("000999", "没有找到设备");
                        } else {
                            mView.getDataByTokenSuccess(result.getData().get(0), result.getData().size());
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.bindFail(code, msg);
                    }
                });
    }

    @Override
    public void openGateWay(String gateWayId) {
        RetrofitManager.getApiService().openGateWay(gateWayId)
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<DataResultBean>(mView) {
                    @Override
                    public void onSuccess(DataResultBean result) {
                        // The body's data is passed through as is to the view.
                        mView.openGatewaySuccess(result.getData());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.bindFail(code, msg);
                    }
                });
    }

    @Override
    public void getGatewayChild(String gateWayId, String id) {
        RetrofitManager.getApiService().getGatewayChild(gateWayId, id)
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<TuyaIdsResultBean>(mView) {
                    @Override
                    public void onSuccess(TuyaIdsResultBean result) {
                        // Same reduction as getDataByToken: the first child id plus the count, or
                        // code "000999" when the gateway reports no children.
                        if (result.getData() == null || result.getData().isEmpty()) {
                            mView.bindFail("000999", "没有数据");
                        } else {
                            mView.getGatewayChildSuccess(result.getData().get(0), result.getData().size());
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.bindFail(code, msg);
                    }
                });
    }
}
