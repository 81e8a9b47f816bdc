/*
 * Presenter for the old-man scene on the shared sleep-scene contract. saveSleepScene,
 * getSceneWithType and stopScene each send one request through RetrofitManager's API service. Each
 * uses RxSchedulers.applySchedulers and an ObserverHandler bound to the view, and on failure
 * passes only the message to showWarnMsg. A save calls back with the id data from the response, a
 * query with the scene data, and a stop with a plain notice. The view given to the constructor
 * receives every callback.
 */
package com.zalbelix.biz.airkeeper.module.scenes.oldman;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.module.scenes.sleep.SceneSleepContract;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.DataResultBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.SleepSceneResultBean;
import com.zalbelix.biz.airkeeper.pojo.SlpSceneInfo;

public class SceneOldManPresenter implements SceneSleepContract.IPresenter {
    SceneSleepContract.IView mView;

    public SceneOldManPresenter(SceneSleepContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void  getScene(String homeId) {

    }

    @Override
    public void getSleepList(String homeId) {

    }

    @Override
    public void saveSleepScene(SlpSceneInfo slpSceneInfo) {
        // A dedicated old-man save endpoint is used, and it answers with a DataResultBean, not the
        // plain base result. Its data is handed on as the saved scene's id.
        RetrofitManager.getApiService().sceneOldmanSave(slpSceneInfo)
                .compose(RxSchedulers.<DataResultBean>applySchedulers(mView))
                .subscribe(new ObserverHandler<DataResultBean>(mView) {
                    @Override
                    public void onSuccess(DataResultBean result) {
                        mView.saveSceneSuccessWithId(result.getData());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

    @Override
    public void getSceneWithType(String sceneType, String homeId) {
        // The scene type comes from the caller unchanged, so this presenter can query any scene
        // type for the home.
        RetrofitManager.getApiService().sceneQuery(sceneType, homeId)
                .compose(RxSchedulers.<SleepSceneResultBean>applySchedulers(mView))
                .subscribe(new ObserverHandler<SleepSceneResultBean>(mView) {
                    @Override
                    public void onSuccess(SleepSceneResultBean result) {
                        // The scene data is passed on without a null check, so the view handles an
                        // empty result.
                        mView.getSceneSuccess(result.getData());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

    @Override
    public void saveSleepSceneWithType(String sceneType, SlpSceneInfo slpSceneInfo) {

    }

    @Override
    public void stopScene(String sceneName, String sceneId) {
        // The scene is stopped by name and id together; a successful reply carries no data, so the
        // view is only told it stopped.
        RetrofitManager.getApiService().sceneStop(sceneName, sceneId)
                .compose(RxSchedulers.<HaierBaseResultBean>applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        mView.stopSleepSceneSuccess();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // As in the other calls, the error code is ignored and only the message is
                        // shown.
                        mView.showWarnMsg(msg);
                    }
                });
    }
}
