/*
 * Declares, as nested interfaces with no logic of their own, the request and callback contracts
 * for the wisdom-home scene screens. A presenter implementing IWisdomPresenter issues requests
 * such as loading scene or AI-mode device lists, changing a device's status, carrying out a scene,
 * or saving an address or position. It reports outcomes back through the success and error methods
 * of a view interface. Both view interfaces extend IBaseView, so an implementation also takes on
 * whatever that base requires.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdomHome;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ChangeAIStatusResult;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultBooleanBena;
import com.zalbelix.biz.airkeeper.pojo.ChanegeScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.ScenesCarryOutInfo;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;

public class WisdomContract {
    /**
     * Callbacks for the scene screen: list loading, status change, carry-out, address save and tip
     * save each have a success method, but failures are reported only for list loading and address
     * saving.
     */
    public interface IWisdomView extends IBaseView{
        void getListSuccess(HomeDeviceListBean homeDeviceListBean);
        void changeStatusSuccess(ResultBooleanBena resultBooleanBena);
        void carryOutSuccess(HaierBaseResultBean baseResultBean);
        void saveAddressSuccess(HaierBaseResultBean baseResultBean);
        void getListError(String code,String msg);
        void saveAddressError(String msg);
        void saveTipsSuccess(HaierBaseResultBean resultBooleanBena);
    }

    /**
     * Shares the list and status callbacks of IWisdomView and adds AI-mode list and status results
     * plus position saving; save failures all arrive through the single saveError.
     */
    public interface IPlayView extends IBaseView{
        void getListSuccess(HomeDeviceListBean homeDeviceListBean);
        void changeStatusSuccess(ResultBooleanBena resultBooleanBena);
        void changeAISuccess(ChangeAIStatusResult changeAIStatusResult);
        void getListError(String code,String msg);
        void getAIListSuccess(HomeDeviceListBean homeDeviceListBean);
        void saveError(String msg);
        void savePositionSuccess(HaierBaseResultBean baseResultBean);
        void carryOutSuccess(HaierBaseResultBean baseResultBean);
    }

    
    public interface IWisdomPresenter{
        void getScenesList(int type);
        void getDeviceListAlgorithm(String businessId);
        void changeDeviceStatus(int actionType,String deviceId,int status,String scenesList);
        void carryoutScenes(ScenesCarryOutInfo scenesCarryOutInfo);
        void getAIModeList(int type);
        void changeAIStatus(String productId,String deviceId,String json);
        void saveHomeAddress(UserInfo userInfo);
        void saveDevicePosition(RoomDevice roomDevice);
        void regularDeviceUpdate(ChanegeScenesInfo chanegeScenesInfo);
        void weatherSwitch(ScenesCarryOutInfo scenesCarryOutInfo);
        void setTipsStatus(boolean isRemind ,boolean isCarryout);
        void sendNotice(String content);
        void savePositionFlag(String positionId,String mode,int type);
    }

}
