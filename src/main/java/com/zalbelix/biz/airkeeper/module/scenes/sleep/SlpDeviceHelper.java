/*
 * Checks whether a room's device list holds at least one device that can sense (hasCheckDevice) or
 * act on (hasExeDevice) a given quantity. It does this by comparing each device's type string with
 * the names of ModeUtils.EnumDeviceType constants. Both methods are static, keep no state, return
 * false for a null or empty list and stop scanning at the first match. Some cases also test a
 * per-device field. For example, an AC counts for humidity sensing only when its humidity mode
 * string equals HumidityEnableMode.Enable's name.
 */
package com.zalbelix.biz.airkeeper.module.scenes.sleep;

import android.text.TextUtils;

import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.enumFile.HumidityEnableMode;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.List;

/**
 * Stateless static helpers; the result depends only on the passed list and enum value.
 */
public class SlpDeviceHelper {

    /**
     * 判断列表中是否有检测设备
     */
    public static boolean hasCheckDevice(List<RoomDevice> roomDevices, SlpDevEnum.CheckDevEnum checkDevEnum) {
        // Stays false when no device matches, and also for any enum value without a case, because
        // the switch has no default.
        boolean has = false;

        // The list is checked before the switch, so a null enum with an empty list returns false
        // instead of throwing; switching on a null enum throws NullPointerException.
        if (roomDevices == null || roomDevices.isEmpty()) {
            return false;
        }

        switch (checkDevEnum) {
            case TEMP:
                // 温度检测：加湿器、空气盒子、风机盘管、VRV、感应器
                for (RoomDevice device : roomDevices) {
                    // TextUtils.equals tolerates a null device type, so a device with no type
                    // simply never matches.
                    if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.AM.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.SENSOR.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType())) {
                        has = true;
                        // This break only leaves the for loop; the break after the loop leaves the
                        // switch.
                        break ;
                    }
                }
                break;
            case HUMI:
                // 湿度检测：除湿机、空气盒子、加湿器、感应器
                for (RoomDevice device : roomDevices) {
                    // An AC counts only when humidity is enabled, while AM, SENSOR and HT count
                    // unconditionally; AC_TWO_IN_ONE, accepted for temperature, is not accepted
                    // here.
                    if ((TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())
                                && TextUtils.equals(device.getHumidityEnableMode(), HumidityEnableMode.Enable.name()))
                            || TextUtils.equals(ModeUtils.EnumDeviceType.AM.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.SENSOR.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType())) {
                        has = true;
                        break ;
                    }
                }
                break;
            case WIND:
                // 风速检测：风机盘管、VRV
                for (RoomDevice device : roomDevices) {
                    if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())) {
                        has = true;
                        break ;
                    }
                }
                break;
            case CO2:
                // C02检测：VRV、加湿器、空气盒子
                for (RoomDevice device : roomDevices) {
                    // An AC counts only with a positive CO2 reading; an AC reporting 0 is skipped,
                    // while any AM or HT device counts.
                    if ((TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())
                            && device.getCarbonDioxide() > 0)
                            || TextUtils.equals(ModeUtils.EnumDeviceType.AM.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType())) {
                        has = true;
                        break ;
                    }
                }
                break;
            case CO2_TVOC_PM25:
                // C02/TVOC/PM2.5检测：VRV、加湿器、空气盒子
                for (RoomDevice device : roomDevices) {
                    // Unlike the single-pollutant cases, an AC counts here without checking any
                    // reading.
                    if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.AM.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType())) {
                        has = true;
                        break ;
                    }
                }
                break;
            case TVOC:
                // TVOC检测：VRV、加湿器、空气盒子
                for (RoomDevice device : roomDevices) {
                    // Without extra parentheses, && binds tighter than ||, so this reads (AC and
                    // tVoc > 0) or AM or HT, the same grouping as the CO2 case.
                    if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())
                            && device.gettVoc() > 0
                            || TextUtils.equals(ModeUtils.EnumDeviceType.AM.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType())) {
                        has = true;
                        break ;
                    }
                }
                break;
            case PM25:
                // PM2.5检测：VRV、加湿器、空气盒子
                for (RoomDevice device : roomDevices) {
                    // Same grouping as the TVOC case: an AC needs getPmValue() > 0, while AM and
                    // HT count regardless.
                    if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())
                            && device.getPmValue() > 0
                            || TextUtils.equals(ModeUtils.EnumDeviceType.AM.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType())) {
                        has = true;
                        break ;
                    }
                }
                break;
        }

        return has;
    }

    /**
     * 判断列表中是否有执行设备
     */
    public static boolean hasExeDevice(List<RoomDevice> roomDevices, SlpDevEnum.ExeDevEnum exeDevEnum) {
        boolean has = false;

        if (roomDevices == null || roomDevices.isEmpty()) {
            return false;
        }

        // The accepted device sets here are narrower than for detection; for example, AM and
        // SENSOR never count as executors.
        switch (exeDevEnum) {
            case TEMP:
                // 温度执行：风机盘管、VRV
                for (RoomDevice device : roomDevices) {
                    if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())
                            || TextUtils.equals(ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name(), device.getDeviceType())) {
                        has = true;
                        break ;
                    }
                }
                break;
            case HUMI:
                // 湿度执行：空调设备
                for (RoomDevice device : roomDevices) {
                    // Only plain AC counts for humidity; unlike detection, the humidity enable
                    // mode is not checked.
                    if (TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType())) {
                        has = true;
                        break;
                    }
                }
                break;
            // The three cases fall through to one loop, in which only an HT device counts.
            case PM25:
            case CO2:
            case TVOC:
                // CO2/TVOC/PM2.5执行：空气盒子
                for (RoomDevice device : roomDevices) {
                    if (TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType())) {
                        has = true;
                        break ;
                    }
                }
                break;
        }

        return has;
    }
}
