/*
 * Carries out custom-scene requests for the one ICustomView given at construction. Each call
 * builds a request on RetrofitManager's API service, schedules it through RxSchedulers with the
 * view, and subscribes an ObserverHandler bound to that view. The handler's success and failure
 * overrides forward to the view's callbacks.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.CustomScenesBean;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.DeleteScenesInfo;

public class CustomScenesPresenter implements CustomScenesContract.ICustomPresenter {

    private CustomScenesContract.ICustomView iCustomView;

    public CustomScenesPresenter(CustomScenesContract.ICustomView iCustomView) {
        this.iCustomView = iCustomView;
    }
    @Override
    public void getCustomScenes(long id) {
        RetrofitManager.getApiService()
                .getCustomScenes(id + "")
                .compose(RxSchedulers.applySchedulers(iCustomView))
                .subscribe(new ObserverHandler<CustomScenesBean>(iCustomView) {
                    @Override
                    public void onSuccess(CustomScenesBean basicBean) {
                        iCustomView.getCustomSuccess(basicBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        iCustomView.showWarnMsg(msg);
                        iCustomView.getCustomFail(code, msg);
                    }
                });
    }

    @Override
    public void saveCustomScenes( boolean isCreate,CustomScenesInfo scenesInfo) {
        // Of the three requests, only save shows loading here, before the request is built.
        iCustomView.showLoading();
        // The observer captures isCreate so saveCustomSuccess learns which path ran; failures pass
        // only the message to saveFail.
        ObserverHandler observer = new ObserverHandler<HaierBaseResultBean>(iCustomView) {

            @Override
            public void onSuccess(HaierBaseResultBean resultBean) {
                iCustomView.saveCustomSuccess(resultBean,isCreate);
            }

            @Override
            public void onFail(String code, String msg) {
                iCustomView.saveFail(msg);
            }
        };
        // isCreate picks the endpoint: true adds a new scene and false updates an existing one,
        // with the same observer serving both.
        if (isCreate) {
            RetrofitManager.getApiService()
                    .addCustomScenes(scenesInfo)
                    .compose(RxSchedulers.applySchedulers(iCustomView))
                    .subscribe(observer);
        } else {
            RetrofitManager.getApiService()
                    .updateCustomScenes(scenesInfo)
                    .compose(RxSchedulers.applySchedulers(iCustomView))
                    .subscribe(observer);
        }

    }

    @Override
    public void onDestroy() {
        // Cleanup is handed to the static RetrofitManager.reset(); the presenter itself releases
        // nothing.
        RetrofitManager.reset();
    }

    @Override
    public void deleteCustomScenes(DeleteScenesInfo scenesInfo) {
        RetrofitManager.getApiService()
                .deleteCustomScenes(scenesInfo)
                .compose(RxSchedulers.applySchedulers(iCustomView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(iCustomView) {

                    @Override
                    public void onSuccess(HaierBaseResultBean resultBean) {
                        iCustomView.deleteSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // As with fetch failures, the warning is shown first, then deleteError
                        // receives only the message, not the code.
                        iCustomView.showWarnMsg(msg);
                        iCustomView.deleteError(msg);
                    }
                });
    }
}
