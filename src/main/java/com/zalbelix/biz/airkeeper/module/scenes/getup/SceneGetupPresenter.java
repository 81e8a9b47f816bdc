/*
 * Loads and saves the get-up scene of a home for a view that implements the shared sleep-scene
 * contract. getScene and saveSleepScene each send one request through RetrofitManager's API
 * service, pass it through RxSchedulers.applySchedulers with the view, and subscribe an
 * ObserverHandler bound to that same view. On success the payload or a plain notice goes to the
 * view; on failure only the message is shown. The view is set once in the constructor and every
 * callback reports to it.
 */
package com.zalbelix.biz.airkeeper.module.scenes.getup;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.module.scenes.sleep.SceneSleepContract;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.SleepSceneResultBean;
import com.zalbelix.biz.airkeeper.pojo.SlpSceneInfo;

public class SceneGetupPresenter implements SceneSleepContract.IPresenter {
    SceneSleepContract.IView mView;

    public SceneGetupPresenter(SceneSleepContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void  getScene(String homeId) {
        // The scene type is fixed to the get-up code, made a String by joining the enum's code
        // with "", so callers pass only the home id.
        RetrofitManager.getApiService().sceneQuery(SceneEnum.GET_UP_SCENE.getCode() + "", homeId)
                .compose(RxSchedulers.<SleepSceneResultBean>applySchedulers(mView))
                .subscribe(new ObserverHandler<SleepSceneResultBean>(mView) {
                    @Override
                    public void onSuccess(SleepSceneResultBean result) {
                        // result.getData() reaches the view as it is, with no null check, so an
                        // empty payload is left for the view to handle.
                        mView.getSceneSuccess(result.getData());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // The error code is dropped and only the message is shown to the user.
                        mView.showWarnMsg(msg);
                    }
                });

    }

    @Override
    public void getSleepList(String homeId) {

    }

    @Override
    public void saveSleepScene(SlpSceneInfo slpSceneInfo) {
        RetrofitManager.getApiService().sceneSave(slpSceneInfo)
                .compose(RxSchedulers.<HaierBaseResultBean>applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        // A successful save carries no data back; the view is only told that it
                        // finished.
                        mView.saveSleepSceneSuccess();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

    @Override
    public void getSceneWithType(String sceneType, String homeId) {

    }

    @Override
    public void saveSleepSceneWithType(String sceneType, SlpSceneInfo slpSceneInfo) {

    }

    @Override
    public void stopScene(String sceneName, String sceneId) {

    }
}
