/*
 * Process-wide singleton that sends smart-speaker requests through the smart service and reports
 * each outcome to the view passed into the call. Every method first shows the view's loading
 * state, applies RxSchedulers with that view, and subscribes an ObserverHandler whose success
 * branch invokes one view callback and whose failure branch shows the returned message. The
 * presenter holds no per-request state, so one instance can serve several screens; each view is
 * referenced only by its own subscription.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.module.manage.device.add.view.CheckView;
import com.zalbelix.biz.airkeeper.module.manage.device.add.view.SmartView;
import com.zalbelix.biz.airkeeper.module.manage.device.add.view.UnbindView;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.BindRequestInfo;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultStringBean;

public class SmartSpeakerPresenter {


    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static SmartSpeakerPresenter instance;

    private SmartSpeakerPresenter() {
    }

    public static SmartSpeakerPresenter getInstance() {
        // The outer check skips the lock once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SmartSpeakerPresenter.class) {
                if (instance == null) {
                    instance = new SmartSpeakerPresenter();
                }
            }
        }

        return instance;
    }


    /**
     * Fetches and refreshes the speaker SDK token; the result string reaches the view through
     * getTokenSuccess.
     */
    public void getToken(SmartView mView){
        mView.showLoading();
        RetrofitManager.getSmartService().getAndRefreshIFlySdkToken()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<ResultStringBean>(mView) {
                    @Override
                    public void onSuccess(ResultStringBean result) {
                        mView.getTokenSuccess(result);
                    }

                    @Override
                    public void onFail(String errCode, String msg) {
                        mView.showWarnMsg(msg);
                    }
                })
        ;
    }

    /**
     * Sends the bind request as given; success is reported through the view's bingSuccess
     * callback.
     */
    public void bindDevice(SmartView mView,BindRequestInfo requestInfo){
        mView.showLoading();
        RetrofitManager.getSmartService().bindSmartBox(requestInfo)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        mView.bingSuccess(result);
                    }

                    @Override
                    public void onFail(String errCode, String msg) {
                        mView.showWarnMsg(msg);

                    }
                });
    }

    /**
     * Takes an UnbindView rather than a SmartView, so the unbind screen need not implement the
     * token and bind callbacks.
     */
    public void unBind(UnbindView mView, BindRequestInfo requestInfo){
        mView.showLoading();
        RetrofitManager.getSmartService().unBindSmartBox(requestInfo)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        mView.unBindSuccess(result);
                    }

                    @Override
                    public void onFail(String errCode, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

    /**
     * Unlike the other calls, failure here also forwards the error code through onFail, so the
     * view can react to specific codes beyond showing the warning.
     */
    public void check(CheckView mView, BindRequestInfo requestInfo){
        mView.showLoading();
        RetrofitManager.getSmartService().checkBind(requestInfo)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        mView.checkResult(result);
                    }

                    @Override
                    public void onFail(String errCode, String msg) {
                        mView.showWarnMsg(msg);
                        mView.onFail(errCode,msg);
                    }
                });
    }

}
