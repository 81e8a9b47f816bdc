/*
 * Declares the device-control contract: each method takes the target DeviceInfo, the value to
 * apply and an EsdkCallback, covering power, target temperature, work mode, fan speed, humidity
 * mode and target humidity, with ModeUtils enums supplying the mode values.
 */
package com.zalbelix.biz.airkeeper.biz;

import com.zalbelix.biz.airkeeper.constant.enumFile.HumidityStatus;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;

public interface Operation {
    void setPowerOn(DeviceInfo device, EsdkCallback cmdCallback);

    void setPowerOff(DeviceInfo device, EsdkCallback cmdCallback);

    void setTargetTemp(DeviceInfo device, float thisTemp, EsdkCallback cmdCallback);

    void setWorkMode(DeviceInfo device, ModeUtils.WORKMODE workmode, EsdkCallback cmdCallback);

    void setFunMode(DeviceInfo device, ModeUtils.WINDLEVEL windlevel, EsdkCallback cmdCallback);

    void setHumMode(DeviceInfo deviceInfo, HumidityStatus status, EsdkCallback cmdCallback);

    void setTargetHum(DeviceInfo deviceInfo, double value, EsdkCallback cmdCallback);
}
