/*
 * Controls a multi-split device by writing each requested change into the caller's DeviceInfo,
 * logging the whole device and then passing it to sendCommondDelay from AbsOperation. Every setter
 * keeps that order, so the object handed on already carries the new value, and the caller's own
 * object changes at once because it is mutated in place.
 */
package com.zalbelix.biz.airkeeper.biz;

import android.util.Log;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.constant.enumFile.HumidityStatus;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;

import org.androidannotations.annotations.EBean;

/**
 * @describe: 多联机设备控制
 */
@EBean
public class VrvOperation extends AbsOperation {

    public final String TAG = "==VrvOperation==";
    private IBaseView mView;

    @Override
    protected IBaseView getView() {
        return mView;
    }

    /**
     * Forwards straight to sendCommondDelay without touching the device, so it is sent with
     * whatever fields it already holds.
     */
    public void sendCmdDelayed(final DeviceInfo device, final EsdkCallback cmdCallback) {
        sendCommondDelay(device, cmdCallback);
    }


    @Override
    public void setPowerOn(final DeviceInfo device, EsdkCallback cmdCallback) {
        device.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
        Log.i(TAG, "setPowerOn--" + device.toString());
        sendCommondDelay(device, cmdCallback);
    }


    @Override
    public void setPowerOff(DeviceInfo device, EsdkCallback cmdCallback) {
        device.setSwitchStatus(ModeUtils.STATUS.OFF.getCode());
        Log.i(TAG, "setPowerOff--" + device.toString());
        sendCommondDelay(device, cmdCallback);
    }

    @Override
    public void setTargetTemp(DeviceInfo device, float thisTemp, EsdkCallback cmdCallback) {
        // Going through the float's string form keeps the decimal as written: 0.1f becomes 0.1,
        // while direct widening would give 0.10000000149011612; both tempSetting and temperature
        // receive the value.
        device.setTempSetting(Double.valueOf(thisTemp + ""));
        device.setTemperature(thisTemp);
        Log.i(TAG, "setTargetTemp--" + device.toString());
        sendCommondDelay(device, cmdCallback);
    }

    @Override
    public void setWorkMode(DeviceInfo device, ModeUtils.WORKMODE workmode, EsdkCallback cmdCallback) {
        device.setRunMode(workmode.getCode());
        Log.i(TAG, "setWorkMode--" + device.toString());
        sendCommondDelay(device, cmdCallback);
    }

    @Override
    public void setFunMode(DeviceInfo device, ModeUtils.WINDLEVEL windlevel, EsdkCallback cmdCallback) {
        device.setWindSpeed(windlevel.getCode());
        Log.i(TAG, "setFunMode--" + device.toString());
        sendCommondDelay(device, cmdCallback);
    }

    @Override
    public void setHumMode(DeviceInfo device, HumidityStatus status, EsdkCallback cmdCallback) {
        // Stores the constant name of the HumidityStatus, not any other value it may carry.
        device.setHumidityMode(status.name());
        Log.i(TAG, "setHumMode--" + device.toString());
        sendCommondDelay(device, cmdCallback);
    }

    @Override
    public void setTargetHum(DeviceInfo device, double value, EsdkCallback cmdCallback) {
        device.setHumiditySetting(value);
        Log.i(TAG, "setTargetTemp--" + device.toString());
        sendCommondDelay(device, cmdCallback);
    }


    /**
     * Integer.toHexString(16) returns "10", so this prints m=10.
     */
    public static void main(String[] args) {
        String m = Integer.toHexString(16);
        System.out.println("m=" + m);
    }
}
