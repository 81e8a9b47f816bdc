/*
 * Sends device-list actions to the backend through RetrofitManager's API service: saving a new
 * sort order, recording a device's state after an operation, and posting a command log. Each
 * request is composed with RxSchedulers.applySchedulers(view) before it is subscribed.
 * updateNewSort hands the result to the caller's handler. The other two methods subscribe with
 * handlers whose success and failure callbacks are empty, so their responses are dropped.
 */
package com.zalbelix.biz.airkeeper.module.home;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.SortBean;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;

public class DeviceListPresenter  implements DeviceListConstract.IPresenter {

    DeviceListConstract.IView view;
    public DeviceListPresenter(DeviceListConstract.IView view){
        this.view = view;
    }

    @Override
    public void updateNewSort(SortBean sortBean,ObserverHandler<HaierBaseResultBean> observerHandler) {
        // The caller supplies the handler, so success and failure handling for the sort update
        // lives with the caller, not here.
        RetrofitManager.getApiService().updateSort(sortBean).compose(RxSchedulers.applySchedulers(view))
                .subscribe(observerHandler);
    }



    @Override
    public void operationRecord(DeviceInfo deviceInfo) {
        String devId = deviceInfo.getDevId();
        String operateType;
        if (deviceInfo.isPowOn()){
            operateType = "开机";
        }else{
            operateType = "关机";
        }
        // A humidity setting of exactly zero is sent as an empty string; any other value is sent
        // as its string form.
        String humidityStr=deviceInfo.getHumiditySetting()==0d?"":deviceInfo.getHumiditySetting()+"";
        // Run mode and wind speed are sent as the display names that the ModeUtils enums map them
        // to, not as raw codes.
        String model = ModeUtils.WORKMODE.fromTypeName(deviceInfo.getRunMode()).getName();
        String windSpeed = ModeUtils.WINDLEVEL.fromTypeName(deviceInfo.getWindSpeed()).getName();
        String temper = deviceInfo.getTempSetting()+"";
        // The sterilize field stays empty for every device that is neither a health home nor a
        // health VRF device. For those two kinds it is the "on" text when the status equals
        // STATUS.ON's code, and the "off" text otherwise.
        String sterilize="";
        if (deviceInfo.isHealthHomeDevice()||deviceInfo.isHealthVrfDevice()){
            if (ModeUtils.STATUS.ON.getCode().equals(deviceInfo.getSterilizeStatus())){
                sterilize = "开启";
            }else{
                sterilize = "关闭";
            }
        }
        // The arguments follow the parameter order of submitCommand: id, mode, wind, temperature,
        // humidity, operation, sterilize.
        RetrofitManager.getApiService().submitCommand(devId,model,windSpeed,temper,humidityStr,operateType,sterilize)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(view) {
                    @Override
                    public void onSuccess(HaierBaseResultBean data) {

                    }

                    @Override
                    public void onFail(String errorCode, String msg) {

                    }
                });


    }

    @Override
    public void sendDeviceCommandLog(String content) {
        RetrofitManager.getApiService().sendDeviceCommandLog(content)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(view) {
                    @Override
                    public void onSuccess(HaierBaseResultBean data) {

                    }

                    @Override
                    public void onFail(String errorCode, String msg) {

                    }
                });

    }


}
