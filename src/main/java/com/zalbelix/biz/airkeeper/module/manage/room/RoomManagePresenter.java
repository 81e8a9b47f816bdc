/*
 * Fetches the related spaces for the space management view and hands the home and company lists
 * back to it.
 */
package com.zalbelix.biz.airkeeper.module.manage.room;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.SpaceRelationResultBean;

public class RoomManagePresenter implements RoomManageContract.IPresenter {
    RoomManageContract.IView mView;

    public RoomManagePresenter(RoomManageContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void getSpaceList(String searchKey) {
        // The request runs through the shared schedulers with the view, and ObserverHandler splits
        // the outcome into onSuccess and onFail.
        RetrofitManager.getApiService().getSpaceList(searchKey)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<SpaceRelationResultBean>(mView) {
                    @Override
                    public void onSuccess(SpaceRelationResultBean result) {
                        // The home list is delivered first, then the company list. A failure shows
                        // its message through the view's showError.
                        RoomManagePresenter.this.mView.loadSpaceList(result.getData().getHomeList());
                        RoomManagePresenter.this.mView.loadCompany(result.getData().getCompanyList());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        RoomManagePresenter.this.mView.showError(msg);
                    }
                });
    }
}
