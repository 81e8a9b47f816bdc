/*
 * Picks, from a list of room devices, the ones that should receive a temperature action for a
 * given run mode. A device must first pass isTempExeDevice. The run mode then decides: HOT_FLOOR
 * keeps ac-floor devices that contain a floor part, and HOT_FLOOR_AC keeps ac-floor devices for
 * which isAcFloor holds. COLD or HOT keeps non-ac-floor devices plus ac-floor devices that contain
 * an AC part, and any other mode keeps only non-ac-floor devices.
 */
package com.zalbelix.biz.airkeeper.module.scenes.oldman;

import android.text.TextUtils;

import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.ArrayList;
import java.util.List;

public class OldmanDeviceHelper {

    public static List<RoomDevice> getTempDevicesByRunMode(List<RoomDevice> allDevices, String runMode){
        // A new list is returned in input order, empty when nothing matches; the caller's list is
        // not changed.
        List<RoomDevice> deviceList=new ArrayList<>();
        for (RoomDevice d: allDevices) {
            if (isTempExeDevice(d)){
                // Each check calls equals on the mode constant, so a null runMode throws nothing
                // and falls through to the last branch.
                if (ModeUtils.WORKMODE.HOT_FLOOR.getCode().equals(runMode)){
                    if (d.isAcFloorDevice() && d.containsFloor()){
                        deviceList.add(d);
                    }
                }else if (ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(runMode)){
                    if (d.isAcFloorDevice() &&  d.isAcFloor()){
                        deviceList.add(d);
                    }
                }else if (ModeUtils.WORKMODE.COLD.getCode().equals(runMode ) || ModeUtils.WORKMODE.HOT.getCode().equals(runMode)){
                    if (d.isAcFloorDevice()){
                        if (d.containsAc()){
                            deviceList.add(d);
                        }
                    }else {
                        deviceList.add(d);
                    }

                }else {
                    if (!d.isAcFloorDevice()){ // 除地暖外的设备
                        deviceList.add(d);
                    }
                }
            }
        }
        return deviceList;
    }

    /**
     * 是否为空调或二合一空调设备
     */
    public static boolean isTempExeDevice(RoomDevice device){
        // TextUtils.equals accepts a null type, and the match is against the enum constant's exact
        // name(), so case and spelling must agree.
        if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())
                || TextUtils.equals(ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name(), device.getDeviceType())){ // 空调或者地暖空调
            return true;
        }
        return false;
    }
}
