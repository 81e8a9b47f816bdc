/*
 * Defines both sides of the scene-play screen: the view receives list, toggle and run results, and
 * the presenter issues those requests. operateScenes carries a row position that comes back
 * unchanged in operateScenesSuccess.
 */
package com.zalbelix.biz.airkeeper.module.scenes.play;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.CustomScenesListBean;

public class ScenesPlayContract {

    interface IScenesPlayView extends IBaseView {
        void getCustomListSuccess(CustomScenesListBean customScenesListBean);

        void getCustomListError(String msg);

        void operateScenesSuccess(HaierBaseResultBean operateScenesBean, int position);

        void exeHandSuccess(HaierBaseResultBean haierBaseResultBean);
    }

    interface IPlayPresenter {
        void getCustomList();

        void operateScenes(long poolId, String enableFlag, int position);

        void exeHandMode(long poolId);
    }
}
