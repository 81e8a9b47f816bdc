/*
 * Implements the device-control presenter by sending each request through RetrofitManager's API
 * service, composing it with RxSchedulers for the view, and subscribing an ObserverHandler. Query
 * methods pass the response payload to the matching view callback, skip null responses and log
 * failures. Clock writes hand the subscription to the caller's handler. The command log and
 * operation record ignore both outcomes.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.util.Log;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.WaterBeanNew;
import com.zalbelix.biz.airkeeper.net.newEntity.AirQualityResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.net.newEntity.GetAllTwoToOneByDeviceCode;
import com.zalbelix.biz.airkeeper.net.newEntity.GetAllTwoToOneByDeviceCodeNew;
import com.zalbelix.biz.airkeeper.net.newEntity.GetClockListResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.GetE28ByDeviceCode;
import com.zalbelix.biz.airkeeper.net.newEntity.GetE28ByDeviceCodeNew;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.biz.airkeeper.pojo.DeviceSetting;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

public class DeviceWindControl2Presenter implements DeviceWindControl2Contract.Presenter {

    /**
     * Held for the presenter's whole lifetime and used both for scheduling and for result
     * callbacks.
     */
    private DeviceWindControl2Contract.View view;

    public DeviceWindControl2Contract.View getView() {
        return view;
    }

    public DeviceWindControl2Presenter(DeviceWindControl2Contract.View view) {
        this.view = view;
    }

    @Override
    public void sendDeviceCommandLog(String Params) {
        RetrofitManager.getApiService()
                .sendDeviceCommandLog(Params)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<HaierBaseResultBean>(view) {
            @Override
            public void onSuccess(HaierBaseResultBean bean) {
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    @Override
    public void operationRecord(DeviceInfo deviceInfo) {
        String devid = deviceInfo.getDevId();
        // E27 devices report hot or cold water; all other devices look up the name of their run
        // mode through ModeUtils.WORKMODE.
        String workMode = deviceInfo.isE27() ?
                (deviceInfo.isE27HotWater() ? "热水" : "冷水") :
                ModeUtils.WORKMODE.fromTypeName(deviceInfo.getRunMode()).getName();
        String onOff = deviceInfo.isPowOn() ? "开机" : "关机";
        // Numbers are turned into text by concatenation, so a setting of 26 becomes "26".
        String tempSetting = deviceInfo.getTempSetting() + "";
        String windSpeed = deviceInfo.isE27()? "" : ModeUtils.WINDLEVEL.fromTypeName(deviceInfo.getWindSpeed()).getName();
        String humiditySetting = deviceInfo.getHumiditySetting() + "";
        // The || is evaluated before ?:, so only health home or health VRF devices get an on/off
        // sterilize label. Every other device sends an empty string.
        String sterilize = deviceInfo.isHealthHomeDevice() || deviceInfo.isHealthVrfDevice() ? (
                ModeUtils.STATUS.ON.getCode().equals(deviceInfo.getSterilizeStatus()) ? "开启" : "关闭")
                : "";
        // The arguments are positional and must keep this order: devid, workMode, windSpeed,
        // tempSetting, humiditySetting, onOff, sterilize.
        RetrofitManager.getApiService().submitCommand(devid,
                        workMode,
                        windSpeed,
                        tempSetting,
                        humiditySetting,
                        onOff,sterilize)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<HaierBaseResultBean>(view) {
            @Override
            public void onSuccess(HaierBaseResultBean data) {
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    @Override
    public void getAirQualityData(String roomId) {
        RetrofitManager.getApiService()
                .getRoomIndex(roomId)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<AirQualityResultBean>(view) {

            @Override
            public void onSuccess(AirQualityResultBean resultBean) {
                // Unlike the device-data queries, this passes getData() to the view without first
                // checking the response for null.
                view.showAirQualityData(resultBean.getData());
            }

            @Override
            public void onFail(String code, String msg) {
                Log.e("接口调用", "getAirQualityData："+msg);
            }
        });
    }

    @Override
    public void getE27Data(String deviceId) {

    }

    @Override
    public void updateClock(ClockBean clockBean, ObserverHandler<HaierBaseResultBean> handler) {
        RetrofitManager.getApiService()
                .updateAcTwoInOneJob(clockBean)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(handler);
    }

    @Override
    public void getClockList(String spaceId, int devId, String userId) {
        RetrofitManager.getApiService()
                .getSingleDeviceJob4AcTowInOne(spaceId, devId, userId)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<GetClockListResultBean>(view) {
            @Override
            public void onSuccess(GetClockListResultBean bean) {
                view.showClockList(bean.getData());
            }

            @Override
            public void onFail(String code, String msg) {
                Log.e("接口调用", "getClockList："+msg);
            }
        });
    }

    @Override
    public void changeClockStatus(ClockBean clockBean, ObserverHandler<HaierBaseResultBean> callBack) {
        RetrofitManager.getApiService()
                .changeAcTwoInOneJobStatus(clockBean)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(callBack);
    }

    @Override
    public void deleteClock(int planKey, ObserverHandler<HaierBaseResultBean> callBack) {
        RetrofitManager.getApiService()
                .deleteAcTwoInOneJob(planKey)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(callBack);
    }

    @Override
    public void deleteAllClock(String userId, ObserverHandler<HaierBaseResultBean> callBack) {
        RetrofitManager.getApiService()
                .deleteAllAcTwoInOneJobByUser(userId)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(callBack);
    }

    @Override
    public void getE27DataNew(String deviceCode) {
        // Calls the getE21DataNew endpoint and delivers its WaterBeanNew to onE27DataGotNew.
        RetrofitManager.getApiService().getE21DataNew(deviceCode)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<WaterBeanNew>(view) {
            @Override
            public void onSuccess(WaterBeanNew waterBeanNew) {
                view.onE27DataGotNew(waterBeanNew);
            }

            @Override
            public void onFail(String code, String msg) {
                Log.e("接口调用", "getE27Data失败："+msg);
            }
        });
    }

    @Override
    public void getAllTwoInOneDataByDeviceCode(String deviceCode) {
        RetrofitManager.getApiService().getAllTwoInOneDataByDeviceCode(deviceCode)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<GetAllTwoToOneByDeviceCode>(view) {
            @Override
            public void onSuccess(GetAllTwoToOneByDeviceCode deviceCode) {
                // When the response is null the view gets no callback at all, neither data nor a
                // failure.
                if (deviceCode != null)
                    view.onAllTwoInOneDataGot(deviceCode.getData());
            }

            @Override
            public void onFail(String code, String msg) {
                Log.e("接口调用", "getAllTwoInOneDataByDeviceCode："+msg);
            }
        });
    }

    @Override
    public void getAllTwoInOneDataByDeviceCodeNew(String deviceCode) {
        RetrofitManager.getApiService().getAllTwoInOneDataByDeviceCodeNew(deviceCode)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<GetAllTwoToOneByDeviceCodeNew>(view) {
            @Override
            public void onSuccess(GetAllTwoToOneByDeviceCodeNew code) {
                // Same null rule as the legacy variant, but the view receives DeviceInfo items.
                if (code != null)
                    view.onAllTwoInOneDataGotNew(code.getData());
            }

            @Override
            public void onFail(String code, String msg) {
                Log.e("接口调用", "getAllTwoInOneDataByDeviceCode："+msg);
            }
        });
    }

    @Override
    public void getE28FloorHeatingByDeviceCode(String deviceCode) {
        RetrofitManager.getApiService().getE28FloorHeatingByDeviceCode(deviceCode)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<GetAllTwoToOneByDeviceCode>(view) {
            @Override
            public void onSuccess(GetAllTwoToOneByDeviceCode deviceCode) {
                if (deviceCode != null)
                    view.onE28FloorHeatingDataGot(deviceCode.getData());
            }

            @Override
            public void onFail(String code, String msg) {
                Log.e("接口调用", "getE28FloorHeatingByDeviceCode："+msg);
            }
        });
    }

    @Override
    public void getE28FloorHeatingByDeviceCodeNew(String deviceCode) {
        RetrofitManager.getApiService().getE28FloorHeatingByDeviceCodeNew(deviceCode)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<GetAllTwoToOneByDeviceCodeNew>(view) {
            @Override
            public void onSuccess(GetAllTwoToOneByDeviceCodeNew code) {
                if (code != null)
                    view.onE28FloorHeatingDataGotNew(code.getData());
            }

            @Override
            public void onFail(String code, String msg) {
                Log.e("接口调用", "getE28FloorHeatingByDeviceCode："+msg);
            }
        });
    }

    @Override
    public void getE28ByDeviceCode(String deviceCode, boolean isHot) {
        // isHot is captured by the observer and passed back with the result, so the view can tell
        // which request the map answers.
        RetrofitManager.getApiService().getE28ByDeviceCode(deviceCode)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<GetE28ByDeviceCode>(view) {
            @Override
            public void onSuccess(GetE28ByDeviceCode deviceCode) {
                if (deviceCode != null)
                    view.onE28ByDeviceGot(deviceCode.getData(), isHot);
            }

            @Override
            public void onFail(String code, String msg) {
                Log.e("接口调用", "getE28FloorHeatingByDeviceCode："+msg);
            }
        });
    }

    @Override
    public void getE28ByDeviceCodeNew(String deviceCode, boolean isHot) {
        RetrofitManager.getApiService().getE28ByDeviceCodeNew(deviceCode)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<GetE28ByDeviceCodeNew>(view) {
            @Override
            public void onSuccess(GetE28ByDeviceCodeNew deviceCode) {
                if (deviceCode != null)
                    view.onE28ByDeviceGotNew(deviceCode.getData(), isHot);
            }

            @Override
            public void onFail(String code, String msg) {
                Log.e("接口调用", "getE28FloorHeatingByDeviceCode："+msg);
            }
        });
    }

    @Override
    public void updateTwoInOneEquipmentType(RoomDevice device) {
        String devid = device.getDevId();
        String equipmentType = device.getEquipmentType();
        DeviceSetting setting = new DeviceSetting();
        setting.setDevid(devid);
        setting.setEquipmentType(equipmentType);
        RetrofitManager.getApiService().updateTwoInOneEquipmentType(setting)
                .compose(RxSchedulers.applySchedulers(view)).subscribe(new ObserverHandler<HaierBaseResultBean>(view) {
            @Override
            public void onSuccess(HaierBaseResultBean bean) {
                if (bean != null && bean.ok())
                    view.onEquipmentTypeChanged(device.getEquipmentType());
            }

            @Override
            public void onFail(String code, String msg) {
                Log.e("接口调用", "getAllTwoInOneDataByDeviceCode："+msg);
            }
        });
    }
}
