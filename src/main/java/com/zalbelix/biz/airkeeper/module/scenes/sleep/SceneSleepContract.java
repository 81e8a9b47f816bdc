/*
 * Pairs the sleep-scene screen with its presenter: IPresenter methods start requests by room or
 * scene id, and results come back through the matching IView callbacks.
 */
package com.zalbelix.biz.airkeeper.module.scenes.sleep;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.pojo.SleepListInfo;
import com.zalbelix.biz.airkeeper.pojo.SlpSceneInfo;

import java.util.List;

public class SceneSleepContract {

    /**
     * Callbacks a presenter calls when a request finishes; warning text can also reach the view
     * through showWarnMsg.
     */
    public interface IView extends IBaseView {
        void getSceneSuccess(SlpSceneInfo bean);
        void saveSleepSceneSuccess();
        void saveSceneSuccessWithId(String id);
        void saveSleepSceneFail(String code, String message);
        void getSleepListSuccess(List<SleepListInfo> data);
        void stopSleepSceneSuccess();
    }

    /**
     * Requests the view triggers; each reports back through IView rather than returning a value.
     */
    public interface IPresenter {
        void getScene(String roomId);
        void getSceneWithType(String roomId, String id);
        void getSleepList(String roomId);
        void saveSleepScene(SlpSceneInfo sleepInfo);
        void saveSleepSceneWithType(String roomId, SlpSceneInfo sleepInfo);
        void stopScene(String type,String id);
    }
}
