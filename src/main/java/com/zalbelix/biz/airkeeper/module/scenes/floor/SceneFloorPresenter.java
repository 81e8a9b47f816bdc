/*
 * Implements the floor scene presenter on top of RetrofitManager calls. Each call is composed with
 * RxSchedulers.applySchedulers(view) and observed by an ObserverHandler. Device lists go to
 * showDeviceList. Both save overloads answer through onAddResult and update answers through
 * onEditResult. Each sends the device and clock back only when the response is non-null. Each save
 * overload has its own in-flight flag, so a repeat call made while that request is pending is
 * dropped.
 */
package com.zalbelix.biz.airkeeper.module.scenes.floor;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.net.newEntity.FloorListResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.SaveClockListRequestBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.List;

public class SceneFloorPresenter implements SceneFloorConstract.IPresenter {

    SceneFloorConstract.IView view;
    public SceneFloorConstract.IView getView() {
        return view;
    }
    public SceneFloorPresenter(SceneFloorConstract.IView view){
        this.view=view;
    }

    @Override
    public void getDeviceList(String businessType) {
        RetrofitManager.getApiService().getFloorList(businessType).compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<FloorListResultBean>(view){

            @Override
            public void onSuccess(FloorListResultBean result) {
                // The server list goes straight to the view. A failure does nothing, so the view
                // keeps its current list.
                view.showDeviceList(result.getData());
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void openTime() {

    }

    @Override
    public void addTime() {

    }

    @Override
    public void closeTime() {

    }

    @Override
    public void deleteTime() {

    }

    /**
     * Set before the request and cleared in both onSuccess and onFail, so only one single-clock
     * save runs at a time.
     */
    boolean isSaving=false;
    @Override
    public void save(final RoomDevice selectRoomDevice, final ClockBean bean) {
        if (isSaving){
            return;
        }
        isSaving=true;
        RetrofitManager.getApiService().saveAcTwoInOneJob(bean).compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<HaierBaseResultBean>(view){

            @Override
            public void onSuccess(HaierBaseResultBean result) {
                isSaving=false;
               // A non-null result forwards its ok() flag with the original device and clock. A
               // null result or a failure sends false with null arguments, so the view must accept
               // nulls.
               if (result!=null) view.onAddResult(result.ok(),selectRoomDevice,bean);
               else   view.onAddResult(false,null,null);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                isSaving=false;
                view.onAddResult(false,null,null);
            }
        });
    }

    /**
     * This flag is separate from isSaving, so a list save and a single save can be pending
     * together.
     */
    boolean isSaving2=false;
    @Override
    public void save( List<ClockBean> clockList,String businessType) {
        if (isSaving2){
            return;
        }
        isSaving2=true;
        // Wraps the list and business type in one request body, which goes to the
        // saveAcTwoInOneJob overload that takes this type.
        SaveClockListRequestBean requestBean=new SaveClockListRequestBean(clockList,businessType);
        RetrofitManager.getApiService().saveAcTwoInOneJob(requestBean).compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<HaierBaseResultBean>(view){

            @Override
            public void onSuccess(HaierBaseResultBean result) {
                isSaving2=false;
                // Batch saves never pass a device or clock back, even when they succeed.
                if (result!=null) view.onAddResult(result.ok(),null,null);
                else   view.onAddResult(false,null,null);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                isSaving2=false;
                view.onAddResult(false,null,null);

            }
        });
    }

    @Override
    public void update(final RoomDevice selectRoomDevice, final ClockBean clockBean) {
        // Unlike the save methods, nothing blocks a second call while this one is pending.
        RetrofitManager.getApiService().updateAcTwoInOneJob(clockBean).compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<HaierBaseResultBean>(view){
            @Override
            public void onSuccess(HaierBaseResultBean result) {
                if (result!=null) view.onEditResult(result.ok(),selectRoomDevice,clockBean);
                else   view.onEditResult(false,null,null);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                view.onEditResult(false,null,null);
            }
        });
    }

    @Override
    public void changeClockStatus(ClockBean bean, ObserverHandler<HaierBaseResultBean> handler) {
        // The caller's handler receives the result directly, and this presenter does not notify
        // the view.
        RetrofitManager.getApiService().changeAcTwoInOneJobStatus(bean).compose(RxSchedulers.applySchedulers(view)).subscribe(handler);
    }

    @Override
    public void deleteClock(int id, ObserverHandler<HaierBaseResultBean> handler) {
        // The clock is identified only by its id, and the outcome goes to the caller's handler.
        RetrofitManager.getApiService().deleteAcTwoInOneJob(id).compose(RxSchedulers.applySchedulers(view)).subscribe(handler);

    }



}
