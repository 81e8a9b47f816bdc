package com.galdarix.uhome.ble;

import java.util.UUID;

/**
 * Constants shared by the BLE HAL.
 */
public class BleConstants {

    /**
     * Client Characteristic Configuration Descriptor. Writing ENABLE_NOTIFICATION_VALUE or
     * DISABLE_NOTIFICATION_VALUE to it tells the peer to start or stop sending notifications.
     */
    public static final UUID NOTIFY_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BleConstants() {
    }
}
