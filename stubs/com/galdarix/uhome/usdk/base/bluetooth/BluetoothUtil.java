// Stand-in for the device SDK's Bluetooth helper (usdk.base.bluetooth.BluetoothUtil): the phone's
// Bluetooth adapter and whether it is switched on.
package com.galdarix.uhome.usdk.base.bluetooth;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtil {

    public static BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static boolean isEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
