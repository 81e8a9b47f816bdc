/*
 * Adapts the Android GATT callbacks so that each event is handled through a supplied Handler. Each
 * final override wraps its arguments in a Runnable that calls a matching package-private abstract
 * handle method. The Runnable runs at once when already on the main looper and is posted
 * otherwise. A handle method returns true when the optional ResultCallback should be told through
 * onResult(), and false to skip it. Subclasses supply the handling but cannot change this
 * threading, since the overrides are final.
 */
package com.galdarix.uhome.ble.hal.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class GattCallback extends BluetoothGattCallback {

    private Handler handler;

    private ResultCallback listener;

    GattCallback(Handler handler, ResultCallback listener) {
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Runs inline only when the caller is already on the main looper; from any other thread the
     * runnable is queued on the handler, which keeps events from one thread in the order they
     * arrived.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public final void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // On false the event is consumed without waking the listener; a null listener is
                // skipped either way.
                if (handleConnectionStateChange(gatt, status, newState)) {
                    if (listener != null) {
                        listener.onResult();
                    }
                }
            }
        });
    }

    @Override
    public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (handleServicesDiscovered(gatt, status)) {
                    if (listener != null) {
                        listener.onResult();
                    }
                }
            }
        });

    }

    @Override
    public final void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (handleCharacteristicRead(gatt, characteristic, status)) {
                    if (listener != null) {
                        listener.onResult();
                    }
                }
            }
        });

    }

    @Override
    public final void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (handleCharacteristicWrite(gatt, characteristic, status)) {
                    if (listener != null) {
                        listener.onResult();
                    }
                }
            }
        });
    }

    @Override
    public final void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // The bytes are copied now because the posted runnable may run after the characteristic
        // object's value has been replaced. Restoring the copy below makes the handler see the
        // bytes of this notification, and a null value stays null.
        final byte[] current = characteristic.getValue();
        final byte[] value = current == null ? null : current.clone();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                characteristic.setValue(value);
                if (handleCharacteristicChanged(gatt, characteristic)) {
                    if (listener != null) {
                        listener.onResult();
                    }
                }
            }
        });
    }

    @Override
    public final void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (handleDescriptorWrite(gatt, descriptor, status)) {
                    if (listener != null) {
                        listener.onResult();
                    }
                }
            }
        });
    }

    @Override
    public final void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (handleMtuChanged(gatt, mtu, status)) {
                    if (listener != null) {
                        listener.onResult();
                    }
                }
            }
        });
    }


    //返回值如果是true,说明可以回调请求的结果，如果是false则不回调结果请求
    abstract boolean handleConnectionStateChange(BluetoothGatt gatt, int status, int newState);

    abstract boolean handleServicesDiscovered(BluetoothGatt gatt, int status);

    abstract boolean handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    abstract boolean handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    abstract boolean handleCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    abstract boolean handleDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    abstract boolean handleMtuChanged(BluetoothGatt gatt, int mtu, int status);


    /**
     * A single no-argument signal raised after a handle method returns true; it carries nothing
     * about which event finished or with what status.
     */
    interface ResultCallback {
        void onResult();
    }

}
