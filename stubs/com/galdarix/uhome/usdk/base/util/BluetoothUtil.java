// Stand-in for the device SDK's Bluetooth helper (usdk.base.util.BluetoothUtil): the phone's
// Bluetooth adapter, as the scanners use it.
package com.galdarix.uhome.usdk.base.util;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtil {

    public static BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
