/*
 * Pairs the view and presenter interfaces for custom scenes: the presenter fetches, saves (create
 * or update) and deletes a scene, and the view gets a success or failure callback for each
 * request.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.CustomScenesBean;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.DeleteScenesInfo;

public class CustomScenesContract {
    interface ICustomView extends IBaseView {

        //获取自定义情景详情回掉
        void getCustomSuccess(CustomScenesBean customScenesBean);

        void getCustomFail(String code, String message);

        //删除情景回掉
        void deleteSuccess(HaierBaseResultBean resultBean);

        void deleteError(String message);

        /**
         * isCreate is passed back so the view can tell a newly added scene from an updated one.
         */
        void saveCustomSuccess(HaierBaseResultBean resultBean,boolean isCreate);
        void saveFail( String message);
    }

    interface ICustomPresenter {
        void getCustomScenes(long scenesId);

        void saveCustomScenes(boolean isCreate,CustomScenesInfo scenesInfo);

        void onDestroy();

        //删除自定义情景网络请求
        void deleteCustomScenes(DeleteScenesInfo scenesInfo);

    }
}
