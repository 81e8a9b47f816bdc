/*
 * Implements the home presenter by sending three requests, each composed with
 * RxSchedulers.applySchedulers on the stored view. The token result is passed to getRongIMSucc and
 * the URL result to loadUrlSuccess. The push-id binding ignores its outcome. A token failure is
 * silently dropped, while a URL failure is only logged.
 */
package com.zalbelix.biz.airkeeper.module.home;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.CommonUrlResultBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.RongCloudResultBean;

import logger.Logger;

public class HomePresenter implements HomeContract.IPresenter {
    HomeContract.IView mView;

    public HomePresenter(HomeContract.IView mView) {
        this.mView = mView;
    }

    //获取融云token
    @Override
    public void getRongInfo() {
        // A failure leaves the view without a callback, so no Rong connection is attempted in that
        // case.
        RetrofitManager.getApiService().getRCToken()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<RongCloudResultBean>(mView) {
                    @Override
                    public void onSuccess(RongCloudResultBean data) {
                        mView.getRongIMSucc(data);
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {

                    }
                });
    }

    //绑定极光推送
    @Override
    public void sendJPushId(String jPushId) {
        // Both callbacks are empty, so neither success nor failure of the binding reaches the
        // view.
        RetrofitManager.getApiService().bindJpushId(jPushId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean data) {

                    }

                    @Override
                    public void onFail(String errorCode, String msg) {

                    }
                });




    }

    @Override
    public void getUrl() {
        // Unlike the other two requests, this one goes through getCommService rather than
        // getApiService.
        RetrofitManager.getCommService().getUrl()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<CommonUrlResultBean>(mView) {
                    @Override
                    public void onSuccess(CommonUrlResultBean data) {
                        mView.loadUrlSuccess(data);
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        Logger.e(msg);
                    }
                });
    }
}
