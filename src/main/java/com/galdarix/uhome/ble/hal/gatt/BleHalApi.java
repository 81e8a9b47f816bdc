package com.galdarix.uhome.ble.hal.gatt;

/**
 * GATT side of the HAL as HalFacade sees it. Every operation is addressed by the device MAC;
 * results go back to the native layer through BleHalCallbackManager, not through return values.
 */
public interface BleHalApi {

    void connect(String address);

    void disconnect(String address);

    void readCharacteristic(String address, String serviceUuid, String characteristicUuid);

    void writeCharacteristic(String address, String serviceUuid, String characteristicUuid, byte[] value);

    void enableNotification(String address, String serviceUuid, String characteristicUuid);

    void disableNotification(String address, String serviceUuid, String characteristicUuid);

    void enableIndication(String address, String serviceUuid, String characteristicUuid);

    void disableIndication(String address, String serviceUuid, String characteristicUuid);

    /**
     * Link state changes of a subscribed address are reported through devConnectStatusResp.
     */
    int addSubscribed(String address);

    int removeSubscribed(String address);
}
