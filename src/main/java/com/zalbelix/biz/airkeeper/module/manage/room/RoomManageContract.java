/*
 * Pairs the space management view, which receives the home and company space lists, with a
 * presenter that fetches them by search key.
 */
package com.zalbelix.biz.airkeeper.module.manage.room;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.pojo.SpaceRelationInfo;

import java.util.List;

public class RoomManageContract {
    interface IView extends IBaseView {
        void loadSpaceList(List<SpaceRelationInfo> dataList);

        void loadCompany(List<SpaceRelationInfo> list);
    }

    interface IPresenter {
        void getSpaceList(String searchKey);
    }
}
