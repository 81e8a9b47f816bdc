/*
 * Defines the presenter/view contract for the device control screen. Most Presenter query methods
 * have a matching View callback that receives the result. Several come in legacy/New pairs: the
 * legacy callbacks receive RoomDevice lists and the New ones receive DeviceInfo lists. Clock
 * writes take a caller-supplied ObserverHandler instead of a View callback.
 */
package com.zalbelix.biz.airkeeper.module.control;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.WaterBean;
import com.zalbelix.biz.airkeeper.net.entity.WaterBeanNew;
import com.zalbelix.biz.airkeeper.net.newEntity.AirQualityResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.List;
import java.util.Map;

public class DeviceWindControl2Contract {
    /**
     * Calls return immediately; results arrive later through View callbacks or through the handler
     * passed in.
     */
    interface Presenter {
        // 操作记录
        void operationRecord(DeviceInfo deviceInfo);
        // 空气质量
        void getAirQualityData(String roomId);
        // 更新定时器数据
        void updateClock(ClockBean clockBean, ObserverHandler<HaierBaseResultBean> handler);
        // 查询定时器列表
        void getClockList(String deviceCode, int warmconstantid, String internal);
        // 启动/禁用定时器
        void changeClockStatus(ClockBean clockBean, ObserverHandler<HaierBaseResultBean> handler);
        // 删除定时器
        void deleteClock(int planKey, ObserverHandler<HaierBaseResultBean> handler);
        /**
         * Removes every clock under the given identifier; the caller's handler receives the server
         * result.
         */
        void deleteAllClock(String internal, ObserverHandler<HaierBaseResultBean> handler);
        // 查询热水器数据
        void getE27Data(String deviceId);
        // 查询热水器数据(新接口)
        void getE27DataNew(String deviceCode);
        // 设置两联供设备类型
        void updateTwoInOneEquipmentType(RoomDevice device);
        // 查询两联供数据
        void getAllTwoInOneDataByDeviceCode(String deviceCode);
        // 查询两联供数据(新接口)
        void getAllTwoInOneDataByDeviceCodeNew(String deviceCode);
        // 查询地暖数据
        void getE28FloorHeatingByDeviceCode(String deviceCode);
        // 查询地暖数据(新接口)
        void getE28FloorHeatingByDeviceCodeNew(String deviceCode);
        // 查询E28设备数据
        void getE28ByDeviceCode(String deviceCode, boolean isHot);
        // 查询E28设备数据(新接口)
        void getE28ByDeviceCodeNew(String deviceCode, boolean isHot);
        // 发送设备指令日志
        void sendDeviceCommandLog(String deviceCode);
    }

    /**
     * Extends IBaseView because the presenter also passes the view to RxSchedulers and
     * ObserverHandler.
     */
    interface View extends IBaseView {
        void showAirQualityData(AirQualityResultBean.AirQualityData data);
        void showClockList(List<ClockBean> clockBeans);
        void onE27DataGot(WaterBean waterBean);
        void onE27DataGotNew(WaterBeanNew waterBean);
        void onAllTwoInOneDataGot(List<RoomDevice> twoInOneDevices);
        void onAllTwoInOneDataGotNew(List<DeviceInfo> twoInOneDevices);
        void onE28FloorHeatingDataGot(List<RoomDevice> floorHeatingDevices);
        void onE28FloorHeatingDataGotNew(List<DeviceInfo> floorHeatingDevices);
        /**
         * Receives a map from string keys to device lists, plus the isHot flag echoed unchanged
         * from the matching request.
         */
        void onE28ByDeviceGot(Map<String, List<RoomDevice>> heatPumpDevice, boolean isHot);
        void onE28ByDeviceGotNew(Map<String, List<DeviceInfo>> heatPumpDevice, boolean isHot);
        /**
         * Called with the equipment type only after the server reports success.
         */
        void onEquipmentTypeChanged(String type);
    }
}
