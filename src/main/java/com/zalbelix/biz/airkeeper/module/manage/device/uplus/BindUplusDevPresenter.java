/*
 * Presenter that runs the two network calls of the binding flow and reports their results to the
 * view. Each request is scheduled through RxSchedulers with the view and observed by an
 * ObserverHandler; success goes to the matching IView callback, and any failure shows the server
 * message as a warning.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.UplusTokenResultBean;

import java.util.concurrent.TimeUnit;

public class BindUplusDevPresenter implements BindUplusDevContract.IPresenter {

    /**
     * View that receives every callback; it is set once, in the constructor.
     */
    BindUplusDevContract.IView mView;

    public BindUplusDevPresenter(BindUplusDevContract.IView view) {
        this.mView = view;
    }

    @Override
    public void getUplusToken(String uplusTokenId) {
        RetrofitManager.getApiService()
                .getUplusToken(uplusTokenId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<UplusTokenResultBean>(mView) {
                    @Override
                    public void onSuccess(UplusTokenResultBean bean) {
                        // A response without data gets a warning instead of a token.
                        if (bean==null||bean.getData()==null){
                            mView.showWarnMsg("没有获取到token");
                            return;
                        }
                        mView.getUplusTokenSucc(bean.getData().getUplusToken());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

    @Override
    public void sendWifiInfo(String deviceCode, String wifiPwd, String wifiSsid) {
        // Arguments reach the API as deviceCode, wifiSsid, wifiPwd, an order that differs from
        // this method's parameters; the call fails if no response arrives within 150 s.
        RetrofitManager.getApiService()
                .sendWifiInfo(deviceCode,wifiSsid,wifiPwd)
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        // Reports success without looking at the result bean's content.
                        mView.sendWifiSucc();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }
}
