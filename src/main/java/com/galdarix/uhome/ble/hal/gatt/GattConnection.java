/*
 * Wraps one BluetoothGatt together with a stored connection state and a flag recording that a
 * disconnect was asked for. Each operation forwards to the wrapped gatt and returns false when it
 * is null, otherwise whatever the platform call returns. The state starts as disconnected and is
 * only stored here, set by outside callers.
 */
package com.galdarix.uhome.ble.hal.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattConnection {

    //连接状态
    private int connectionState;
    //gatt
    private BluetoothGatt gatt;
    //标记是否已请求断开连接,false=未请求，true=已请求
    private AtomicBoolean preDisconnected;

    public GattConnection(BluetoothGatt bluetoothGatt) {
        this.gatt = bluetoothGatt;
        preDisconnected = new AtomicBoolean(false);
        //设置连接状态为未连接
        setConnectionState(BluetoothGatt.STATE_DISCONNECTED);
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * Does nothing when the connection was created with a null gatt.
     */
    public void close() {
        if (gatt != null) gatt.close();
    }

    //获取蓝牙设备所支持的服务
    public boolean discoverServices() {
        return null != gatt && gatt.discoverServices();
    }

    //读取设备
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return null != gatt && gatt.readCharacteristic(characteristic);
    }

    //写入对应的BluetoothGattCharacteristic数据
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return null != gatt && gatt.writeCharacteristic(characteristic);
    }

    //打开or关闭BluetoothGattCharacteristic对应的notification,
    // 但是还是需要向蓝牙设备发送`enable notification  command`或者`disabled notification cmd`指令。
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        return null != gatt && gatt.setCharacteristicNotification(characteristic, enable);
    }

    //写入Descriptor
    public boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        return null != gatt && gatt.writeDescriptor(descriptor);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean requestMtu(int mtu) {
        return null != gatt && gatt.requestMtu(mtu);
    }

    //断开蓝牙连接
    public void disconnect() {
        // set the disconnect flag
        preDisconnected.set(true);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public boolean isPreDisconnected() {
        return preDisconnected.get();
    }

    @Override
    public String toString() {
        return "HaierBlueGatt{" +
                "mConnState=" + connectionState +
                ", mPreDisConnected=" + preDisconnected +
                '}';
    }

}
