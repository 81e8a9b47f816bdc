/*
 * Each method sends one request through RetrofitManager's API service, applies RxSchedulers bound
 * to the view and subscribes an ObserverHandler that forwards success or failure to callbacks on
 * mView. setDevName, updateDeviceInfo and getDeviceAdaption call showLoading before their request.
 * operationRecord and sendDeviceCommandLog ignore both outcomes, and getRcEngineerInfo and
 * getDeviceAdaption ignore failures. DeviceHealthPresenter extends this class and shares mView.
 */
package com.zalbelix.biz.airkeeper.module.control;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.InnerMacScoreBean;
import com.zalbelix.biz.airkeeper.net.entity.ServiceEngineerResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.DeviceAdaptionStatus;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultStringBean;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

public class DeviceControlPresenter implements DeviceControlContract.IPresenter {

    /**
     * Package-visible so DeviceHealthPresenter can pass it to its own request handlers.
     */
    DeviceControlContract.IView mView;

    public DeviceControlPresenter(DeviceControlContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void getScore(String deviceId) {
        RetrofitManager.getApiService().getInnerMacScore(deviceId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<InnerMacScoreBean>(mView) {
                    @Override
                    public void onSuccess(InnerMacScoreBean result) {
                        mView.getScoreSucc(result);
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        mView.getScoreFail();
                    }
                });
    }

    @Override
    public void getRcEngineerInfo() {
        RetrofitManager.getApiService().getServiceEngineer()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<ServiceEngineerResultBean>(mView) {
                    @Override
                    public void onSuccess(ServiceEngineerResultBean result) {
                        // Only the data part of the response is passed on to the view.
                        mView.getRcEngineerInfoSucc(result.getData());
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                    }
                });
    }

    @Override
    public void operationRecord(DeviceInfo deviceInfo) {
        String devId = deviceInfo.getDevId();
        // Each command field is turned into a display string before submission: power becomes one
        // of two fixed labels depending on isPowOn.
        String powInfo = deviceInfo.isPowOn() ? "开机" : "关机";
        // A humidity setting of 0 counts as unset and is sent as an empty string; 45 is sent as
        // "45".
        String humidityInfo = deviceInfo.getHumiditySetting() == 0 ? "" : deviceInfo.getHumiditySetting() + "";
        // The raw run mode and wind speed are mapped through ModeUtils to their display names.
        String modeInfo = ModeUtils.WORKMODE.fromTypeName(deviceInfo.getRunMode()).getName();
        String windLevelInfo = ModeUtils.WINDLEVEL.fromTypeName(deviceInfo.getWindSpeed()).getName();
        String tempInfo = deviceInfo.getTempSetting() + "";
        String sterilizeInfo = "";
        // The sterilize label is set only for health home or health VRF devices; every other
        // device sends an empty string.
        if (deviceInfo.isHealthHomeDevice() || deviceInfo.isHealthVrfDevice()) {
            // equals is called on the ON code, so a null sterilize status gives the second label.
            if (ModeUtils.STATUS.ON.getCode().equals(deviceInfo.getSterilizeStatus()))
                sterilizeInfo = "开启";
            else
                sterilizeInfo = "关闭";
        }
        // Outcomes are ignored; the submitted record does not change any view state.
        RetrofitManager.getApiService().submitCommand(devId,
                modeInfo, windLevelInfo, tempInfo, humidityInfo, powInfo, sterilizeInfo)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                    }
                });
    }

    @Override
    public void sendDeviceCommandLog(String deviceId) {
        RetrofitManager.getApiService().sendDeviceCommandLog(deviceId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                    }
                });
    }

    @Override
    public void setDevName(final String deviceId, final String alias) {
        // The update body carries only the id and the new alias.
        RoomDevice dvInfo = new RoomDevice();
        dvInfo.setDeviceId(deviceId);
        dvInfo.setDeviceAlias(alias);
        mView.showLoading();
        RetrofitManager.getApiService().updateDevInfo(dvInfo)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        // Reports the alias that was sent, not a value read back from the
                        // response.
                        mView.setDevNameSucc(alias);
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

    @Override
    public void updateDeviceInfo(final RoomDevice device) {
        mView.showLoading();
        RetrofitManager.getApiService().updateDevInfo(device)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        // Uses the same callback as setDevName, passing the device name from the
                        // object that was sent.
                        mView.setDevNameSucc(device.getDeviceName());
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

    @Override
    public void getDeviceAiMode(String deviceId){
        RetrofitManager.getApiService().getDeviceAiMode(deviceId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<ResultStringBean>(mView) {
                    @Override
                    public void onSuccess(ResultStringBean result) {
                        mView.getAIModeSuccess(result);
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        // A failure both shows a warning and notifies the view through
                        // getAIModeFail.
                        mView.showWarnMsg(msg);
                        mView.getAIModeFail(msg);
                    }
                });
    }

    @Override
    public void getDeviceAdaption(String deviceId, String method){
        mView.showLoading();
        RetrofitManager.getApiService().getDeviceAdaption(deviceId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<DeviceAdaptionStatus>(mView) {
                    @Override
                    public void onSuccess(DeviceAdaptionStatus result) {
                        mView.getAdaptionSuccess(result);
                    }

                    // Failures produce no callback, so the view only hears about a successful
                    // lookup.
                    @Override
                    public void onFail(String errorCode, String msg) {
                    }
                });
    }
}
