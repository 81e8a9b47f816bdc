/*
 * Describes one queued BLE operation as a value with final fields. It holds a type and the device
 * address, plus the service and characteristic UUID strings for characteristic operations, and the
 * bytes to write for writes only. Requests are made only through the static factories. Each
 * factory picks the matching RequestType and leaves unused fields null. Every construction passes
 * through the five-argument constructor, which logs it.
 */
package com.galdarix.uhome.ble.hal.gatt;

import com.galdarix.library.common.logger.uSDKLogger;

public class GattRequest {

    private final RequestType type;

    private final String address;

    private final String serviceUuid;

    private final String characteristicUuid;

    private final byte[] value;

    private GattRequest(RequestType type, String address) {
        this(type, address, null, null);
    }

    private GattRequest(RequestType type, String address, String serviceUuid, String characteristicUuid) {
        this(type, address, serviceUuid, characteristicUuid, null);
    }

    /**
     * All factories end here, so the debug line is written once per request. The value array is
     * stored by reference, not copied, so later changes by the caller show up in getValue().
     */
    private GattRequest(RequestType type, String address, String serviceUuid, String characteristicUuid, byte[] value) {
        uSDKLogger.d("Request init(%s,%s,%s,%s)", type, address, serviceUuid, characteristicUuid);
        this.type = type;
        this.address = address;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.value = value;
    }

    public static GattRequest connect(String address) {
        return new GattRequest(RequestType.CONNECT, address);
    }

    public static GattRequest disconnect(String address) {
        return new GattRequest(RequestType.DISCONNECT, address);
    }

    /**
     * The request holds only the address; no MTU size is carried.
     */
    public static GattRequest requestMtu(String address) {
        return new GattRequest(RequestType.REQUEST_MTU, address);
    }

    public static GattRequest discoverServices(String address) {
        return new GattRequest(RequestType.DISCOVERED_SERVICES, address);
    }

    public static GattRequest readCharacteristic(String address, String serviceUuid, String characteristicUuid) {
        return new GattRequest(RequestType.READ_CHARACTERISTIC, address, serviceUuid, characteristicUuid);
    }

    public static GattRequest writeCharacteristic(String address, String serviceUuid, String characteristicUuid, byte[] value) {
        return new GattRequest(RequestType.WRITE_CHARACTERISTIC, address, serviceUuid, characteristicUuid, value);
    }

    public static GattRequest enableNotification(String address, String serviceUuid, String characteristicUuid) {
        return new GattRequest(RequestType.ENABLE_NOTIFICATION, address, serviceUuid, characteristicUuid);
    }

    public static GattRequest disableNotification(String address, String serviceUuid, String characteristicUuid) {
        return new GattRequest(RequestType.DISABLE_NOTIFICATION, address, serviceUuid, characteristicUuid);
    }

    public static GattRequest enableIndication(String address, String serviceUuid, String characteristicUuid) {
        return new GattRequest(RequestType.ENABLE_INDICATION, address, serviceUuid, characteristicUuid);
    }

    public static GattRequest disableIndication(String address, String serviceUuid, String characteristicUuid) {
        return new GattRequest(RequestType.DISABLE_INDICATION, address, serviceUuid, characteristicUuid);
    }

    public RequestType getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public String getCharacteristicUuid() {
        return characteristicUuid;
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * Only type and address are printed; UUIDs and payload bytes are left out.
     */
    @Override
    public String toString() {
        return "Request{" +
                "type=" + type +
                ", address=" + address +
                '}';
    }

    /**
     * Package-private, so only this package can branch on a request's kind. Connect, disconnect,
     * MTU and service discovery take only an address, while the other kinds also carry UUIDs.
     */
    enum RequestType {
        CONNECT, // 连结设备
        DISCONNECT, // 断开连接
        REQUEST_MTU,
        DISCOVERED_SERVICES, // 发现服务
        WRITE_CHARACTERISTIC, //数据写入特征值
        READ_CHARACTERISTIC, //读取特征值的数据
        ENABLE_NOTIFICATION, // 开启Notification处理
        DISABLE_NOTIFICATION, // 去掉Notification
        ENABLE_INDICATION, // 开启Indication处理
        DISABLE_INDICATION  // 去掉Indication
    }

}
