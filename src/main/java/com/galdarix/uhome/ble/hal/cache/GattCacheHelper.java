package com.galdarix.uhome.ble.hal.cache;

/**
 * The HAL's GATT cache helper under its second name. Everything is handed on to
 * ble.hal.helper.GattCacheHelper, which callers use.
 */
public final class GattCacheHelper {

    private GattCacheHelper() {
    }

    public static void release() {
        com.galdarix.uhome.ble.hal.helper.GattCacheHelper.release();
    }

    public static void reset() {
        com.galdarix.uhome.ble.hal.helper.GattCacheHelper.reset();
    }
}
