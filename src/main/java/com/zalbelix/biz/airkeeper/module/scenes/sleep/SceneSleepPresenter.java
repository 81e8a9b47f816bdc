/*
 * Implements the sleep-scene presenter over the Retrofit API service. Each request method builds a
 * call and composes it with RxSchedulers.applySchedulers for the view. It then subscribes an
 * ObserverHandler whose onSuccess forwards either the response payload or a bare done signal to
 * the matching IView callback. Its onFail passes the server message to showWarnMsg. getScene,
 * getSleepList, saveSleepScene and stopScene send requests.
 */
package com.zalbelix.biz.airkeeper.module.scenes.sleep;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.SleepListResultBean;
import com.zalbelix.biz.airkeeper.net.entity.SleepSceneResultBean;
import com.zalbelix.biz.airkeeper.pojo.SlpSceneInfo;

public class SceneSleepPresenter implements SceneSleepContract.IPresenter {
    /**
     * The view that receives every callback; set once in the constructor.
     */
    SceneSleepContract.IView mView;

    public SceneSleepPresenter(SceneSleepContract.IView mView) {
        this.mView=mView;
    }

    @Override
    public void getScene(String roomId) {
        // The SLEEP_SCENE code is turned into text by appending an empty string before it is sent
        // with roomId.
        RetrofitManager.getApiService().sceneQuery(SceneEnum.SLEEP_SCENE.getCode()+"", roomId).compose(RxSchedulers.applySchedulers(mView)).subscribe(
                new ObserverHandler<SleepSceneResultBean>(mView) {
                    @Override
                    public void onSuccess(SleepSceneResultBean result) {
                        // Hands the view the response payload, not the wrapper bean.
                        mView.getSceneSuccess(result.getData());

                    }

                    @Override
                    public void onFail(String retCode, String retMsg) {
                // Only the message is shown; retCode is dropped and getSceneSuccess is not called.
                mView.showWarnMsg(retMsg);
                    }
                });
    }

    @Override
    public void getSleepList(String roomId) {
        RetrofitManager.getApiService().getSleepList(roomId).compose(RxSchedulers.applySchedulers(mView)).subscribe(
                new ObserverHandler<SleepListResultBean>(mView) {

                    @Override
                    public void onSuccess(SleepListResultBean bean) {
                        // The list payload goes to the view as received.
                        mView.getSleepListSuccess(bean.getData());
                    }

                    @Override
                    public void onFail(String retCode, String retMsg) {
                        // On failure the view gets only the warning and no list callback.
                        mView.showWarnMsg(retMsg);
                    }
                }
        );
    }

    @Override
    public void saveSleepScene(SlpSceneInfo sleepInfo) {
        RetrofitManager.getApiService().sceneSave(sleepInfo).compose(RxSchedulers.applySchedulers(mView)).subscribe(
                new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        // The response body is not read; success alone signals the view.
                        mView.saveSleepSceneSuccess();

                    }

                    @Override
                    public void onFail(String retCode, String retMsg) {
                        mView.showWarnMsg(retMsg);
                    }
                });
    }

    @Override
    public void saveSleepSceneWithType(String type,SlpSceneInfo sleepInfo) {

    }

    @Override
    public void getSceneWithType(String type, String id) {

    }

    @Override
    public void stopScene(String type, String id) {
        // type and id are passed through as strings; SleepSceneAdapter sends the SLEEP_SCENE code
        // and the item id this way.
        RetrofitManager.getApiService().sceneStop(type, id).compose(RxSchedulers.applySchedulers(mView)).subscribe(
                new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        // As with save, the view learns only that the stop succeeded.
                        mView.stopSleepSceneSuccess();
                    }

                    @Override
                    public void onFail(String retCode, String retMsg) {
                        // A failed stop shows retMsg and does not call stopSleepSceneSuccess.
                        mView.showWarnMsg(retMsg);
                    }
                });
    }
}
