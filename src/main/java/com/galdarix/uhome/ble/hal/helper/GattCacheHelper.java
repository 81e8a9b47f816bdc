package com.galdarix.uhome.ble.hal.helper;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of the HAL's GATT cache. BleHalImpl switches it off when a link drops with GATT_ERROR and
 * on again 150 ms later (refreshDeviceCache); the scanner releases it when a scan has found
 * nothing for 15 s and resets it right after. The same helper also stands as
 * ble.hal.cache.GattCacheHelper, which hands every call on to this class.
 */
public final class GattCacheHelper {

    /**
     * Cleared while a failed link is torn down, so a cache from before the failure is not reused.
     */
    private static final AtomicBoolean enabled = new AtomicBoolean(true);

    /**
     * Set by release() and cleared by reset().
     */
    private static final AtomicBoolean released = new AtomicBoolean(false);

    private GattCacheHelper() {
    }

    public static void setEnabled(boolean enable) {
        uSDKLogger.d("BLE", "HAL", "GattCacheHelper setEnabled %s", enable);
        enabled.set(enable);
    }

    /**
     * Drops the cache. It stays released until reset().
     */
    public static void release() {
        uSDKLogger.d("BLE", "HAL", "GattCacheHelper release, enabled = %s", enabled.get());
        released.set(true);
    }

    /**
     * Back to the start state: not released and enabled.
     */
    public static void reset() {
        uSDKLogger.d("BLE", "HAL", "GattCacheHelper reset, released = %s", released.get());
        released.set(false);
        enabled.set(true);
    }
}
