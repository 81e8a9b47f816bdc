/*
 * Issues the AI linkage network calls and relays each outcome to an AILinkageView. Every request
 * comes from RetrofitManager's API service, is scheduled through RxSchedulers with the view, and
 * is consumed by an ObserverHandler bound to that same view. The presenter keeps no per-call
 * state, so one shared instance serves every caller, each passing its own view per call.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.net;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.AILinkageBean;
import com.zalbelix.biz.airkeeper.pojo.AILinkageInfo;

public class AILinkagePresenter {
    private static AILinkagePresenter instance;

    private AILinkagePresenter() {
    }

    /**
     * Lazily creates the single shared presenter; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static AILinkagePresenter getInstance() {
        if (instance == null) {
            synchronized (AILinkagePresenter.class) {
                if (instance == null) {
                    instance = new AILinkagePresenter();
                }
            }
        }
        return instance;
    }


    /**
     * Fetches the current linkage and passes its data payload to getLinkageSuccess; server
     * failures and network errors both end in getFail.
     */
    public void getAILinkage( AILinkageView  mView) {
        RetrofitManager.getApiService()
                .getAILinkage()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<AILinkageBean>(mView) {

                    @Override
                    public void onSuccess(AILinkageBean linkageBean) {
                            mView.getLinkageSuccess(linkageBean.getData());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                            mView.getFail(code,msg);
                    }

                    @Override
                    public void onNetError(Throwable e, boolean loading) {
                        // The base handler is called with loading forced to true, then the view
                        // gets the fixed code "netError" with an empty message, so it can tell
                        // this case apart from server codes.
                        super.onNetError(e, true);
                        mView.getFail("netError", "");
                    }
                });

    }

    /**
     * Success hands the raw result bean to createSuccess and server failures go to exeFail;
     * network errors are left to ObserverHandler's own handling.
     */
    public void createLinkage(AILinkageInfo aiLinkageInfo, AILinkageView mView) {
        RetrofitManager.getApiService()
                .createLinkage(aiLinkageInfo)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {

                    @Override
                    public void onSuccess(HaierBaseResultBean resultBean) {
                        mView.createSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.exeFail(code, msg);
                    }

                });
    }
    /**
     * The outcome is routed to deleteSuccess or deleteFail; network errors are left to
     * ObserverHandler's own handling.
     */
    public void deleteLinkage(AILinkageInfo aiLinkageInfo, AILinkageView mView) {
        RetrofitManager.getApiService()
                .createLinkage(aiLinkageInfo)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {

                    @Override
                    public void onSuccess(HaierBaseResultBean resultBean) {
                        mView.deleteSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.deleteFail(code, msg);
                    }

                });
    }

}
