/*
 * Presenter for the device-binding loading screen. Each of its four methods sends one network
 * request through RetrofitManager, applies RxSchedulers.applySchedulers(mView), and reports the
 * outcome to the view held in mView. getTuyaToken and openGateWay use getApiService, while
 * getDataByToken and getGatewayChild use getBindApiService. Every failure goes to the one
 * mView.bindFail(state, msg) callback, whether the server rejected the call or the server returned
 * an empty list, and the presenter keeps no state beyond the view, so any order between the calls
 * is left to the view.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.DataResultBean;
import com.zalbelix.biz.airkeeper.net.entity.TuyaIdsResultBean;
import com.zalbelix.biz.airkeeper.net.entity.TuyaTokenResultBean;

public class BindLoadingPresenter implements BindLoadingContract.IPresenter {
    /**
     * Set once in the constructor and used for scheduling and as the target of every success and
     * failure callback.
     */
    BindLoadingContract.IView mView;

    public BindLoadingPresenter(BindLoadingContract.IView view) {
        mView = view;
    }

    @Override
    public void getTuyaToken(String spaceId) {
        RetrofitManager.getApiService()
                .getTuyaToken(spaceId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<TuyaTokenResultBean>(mView) {
                    @Override
                    public void onSuccess(TuyaTokenResultBean result) {
                        // Only the payload from getData() reaches the view, not the response
                        // wrapper.
                        mView.getTuyaTokenSuccess(result.getData());
                    }

                    @Override
                    public void onFail(String state, String msg) {
                        mView.bindFail(state, msg);
                    }
                });
    }

    @Override
    public void getDataByToken(String token, String pcid) {
        RetrofitManager.getBindApiService()
                .getDataByToken(token, pcid)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<TuyaIdsResultBean>(mView, true) {
                    @Override
                    public void onSuccess(TuyaIdsResultBean result) {
                        // A null or empty list counts as a failure, not a success, so the view's
                        // bindFail path handles it with the fixed state "000999", the same code
                        // getGatewayChild uses.
                        if (result.getData() == null || result.getData().isEmpty()) {
                            mView.bindFail("000999", "没有找到设备");
                        } else {
                            // Only the first entry is forwarded: a list of three results delivers
                            // index 0 and drops the other two.
                            mView.getDataByTokenSuccess(result.getData().get(0));
                        }
                    }

                    @Override
                    public void onFail(String state, String msg) {
                        mView.bindFail(state, msg);
                    }
                });
    }

    @Override
    public void openGateWay(String deviceId) {
        RetrofitManager.getApiService()
                .openGateWay(deviceId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<DataResultBean>(mView) {
                    @Override
                    public void onSuccess(DataResultBean result) {
                        // The view receives the getData() payload; nothing here checks it for
                        // null.
                        mView.openGatewaySuccess(result.getData());
                    }

                    @Override
                    public void onFail(String state, String msg) {
                        mView.bindFail(state, msg);
                    }
                });
    }

    @Override
    public void getGatewayChild(String gatewayId, String token) {
        RetrofitManager.getBindApiService()
                .getGatewayChild(gatewayId, token)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<TuyaIdsResultBean>(mView, true) {
                    @Override
                    public void onSuccess(TuyaIdsResultBean result) {
                        // Same empty-list rule as getDataByToken, with the same state code but a
                        // different message, so the message alone tells the two cases apart.
                        if (result.getData() == null || result.getData().isEmpty()) {
                            mView.bindFail("000999", "没有数据");
                        } else {
                            // As in getDataByToken, any entries after index 0 are ignored.
                            mView.getGatewayChildSuccess(result.getData().get(0));
                        }
                    }

                    @Override
                    public void onFail(String state, String msg) {
                        mView.bindFail(state, msg);
                    }
                });
    }
}
