/*
 * Fetches the getCCIDList result for one view. It tells the view to show loading, sends the
 * request through the shared API service on the schedulers built for that view, and forwards the
 * outcome to the view's success or fail.
 */
package com.zalbelix.biz.airkeeper.module.user.recharge;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;

public class RechargePresenter implements RechargeContract.Presenter {
    RechargeContract.View mView;

    public RechargePresenter(RechargeContract.View mView) {
        this.mView = mView;

    }

    @Override
    public void getCCIDList() {
        mView.showLoading();
        // The response reaches the view only through the onSuccess and onFail overrides of
        // ObserverHandler below.
        RetrofitManager.getApiService().getCCIDList()
                .compose(RxSchedulers.applySchedulers(mView)).subscribe(new ObserverHandler<RechargeBean>(mView) {
            @Override
            public void onSuccess(RechargeBean rechargeBean) {
                RechargePresenter.this.mView.success(rechargeBean);
            }

            @Override
            public void onFail(String errorCode, String message) {
                RechargePresenter.this.mView.fail(errorCode, message);
            }
        });

    }


}
