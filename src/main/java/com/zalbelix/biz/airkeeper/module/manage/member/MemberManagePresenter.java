/*
 * Runs the member screen's three network calls. Each goes through the API service with shared
 * schedulers tied to the view, and an ObserverHandler routes the result. Success calls the
 * matching view callback, and failure passes the message to showError. The only state is the view
 * reference, given at construction.
 */
package com.zalbelix.biz.airkeeper.module.manage.member;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.DataResultBean;
import com.zalbelix.biz.airkeeper.net.entity.MemberListResultBean;

public class MemberManagePresenter implements MemberManageContract.IPresenter {

    MemberManageContract.IView mView;

    public MemberManagePresenter(MemberManageContract.IView view) {
        this.mView = view;
    }

    /**
     * Shows no loading indicator itself: the first load relies on initUI's showLoading, and
     * reloads after delete or update rely on the one those methods show.
     */
    @Override
    public void getMemberList(String spaceId) {
        RetrofitManager.getApiService()
                .getMemberList(spaceId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<MemberListResultBean>(mView) {
                    @Override
                    public void onSuccess(MemberListResultBean res) {
                        // Hands the response's data list straight to the view, which adopts it as
                        // the adapter's data.
                        mView.getMemberSuccess(res.getData());
                    }

                    @Override
                    public void onFail(String errCode, String msg) {
                        mView.showError(msg);
                    }
                });
    }

    /**
     * The view's loading indicator is shown before the request starts, so it covers both the
     * delete and the list reload that deleteMemberSuccess triggers.
     */
    @Override
    public void deleteMember(String id,String mobile) {
        mView.showLoading();
        RetrofitManager.getApiService()
                .deleteMember(id,mobile)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<DataResultBean>(mView) {
                    @Override
                    public void onSuccess(DataResultBean res) {
                        mView.deleteMemberSuccess();
                    }

                    @Override
                    public void onFail(String errCode, String msg) {
                        mView.showError(msg);
                    }
                });
    }

    /**
     * Sends the new name for the member id. On success the view reloads the list to show the
     * rename.
     */
    @Override
    public void updateMember(String id, String name) {
        mView.showLoading();
        RetrofitManager.getApiService()
                .updateMember(id,name)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<DataResultBean>(mView) {
                    @Override
                    public void onSuccess(DataResultBean res) {
                        mView.updateMemberSuccess();
                    }

                    @Override
                    public void onFail(String errCode, String msg) {
                        mView.showError(msg);
                    }
                });
    }
}
