/*
 * Converts 16-, 32- or 128-bit UUID bytes, stored least significant byte first as in BLE
 * advertising data, into a ParcelUuid. Short forms are expanded with the standard Bluetooth base
 * UUID. Any other length, or a null array, throws IllegalArgumentException.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * 将16位、32位或128位的UUID字节转换为ParcelUuid
 */
public final class BluetoothUuids {
    public static final int UUID16_SIZE = 2;
    public static final int UUID32_SIZE = 4;
    public static final int UUID128_SIZE = 16;

    public static final ParcelUuid BASE_UUID =
            ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB");


    public static ParcelUuid fromBytes(byte[] uuidBytes) {
        if (uuidBytes == null) {
            throw new IllegalArgumentException("uuidBytes cannot be null");
        }
        int length = uuidBytes.length;
        if (length != UUID16_SIZE && length != UUID32_SIZE &&
                length != UUID128_SIZE) {
            throw new IllegalArgumentException("uuidBytes length invalid - " +
                    length);
        }
        // Construct a 128 bit UUID.
        if (length == UUID128_SIZE) {
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(
                    ByteOrder.LITTLE_ENDIAN);
            // Because the bytes are little-endian, bytes 8 to 15 form the most significant half
            // and bytes 0 to 7 the least significant half.
            long msb = buf.getLong(8);
            long lsb = buf.getLong(0);
            return new ParcelUuid(new UUID(msb, lsb));
        }

        // For 16 bit and 32 bit UUID we need to convert them to 128 bit value.
        // 128_bit_value = uuid * 2^96 + BASE_UUID
        long shortUuid;
        if (length == UUID16_SIZE) {
            // Each byte is masked with 0xFF so that a negative byte value is not sign-extended.
            shortUuid = uuidBytes[0] & 0xFF;
            shortUuid += (uuidBytes[1] & 0xFF) << 8;
        } else {
            shortUuid = uuidBytes[0] & 0xFF ;
            shortUuid += (uuidBytes[1] & 0xFF) << 8;
            shortUuid += (uuidBytes[2] & 0xFF) << 16;
            shortUuid += (uuidBytes[3] & 0xFF) << 24;
        }
        // Shifting by 32 places the short value in the top 32 bits of the UUID. For example, bytes
        // {0x0A, 0x18} give 0x180A, and the result is 0000180a-0000-1000-8000-00805f9b34fb.
        long msb = BASE_UUID.getUuid().getMostSignificantBits() +
                (shortUuid << 32);
        long lsb = BASE_UUID.getUuid().getLeastSignificantBits();
        return new ParcelUuid(new UUID(msb, lsb));
    }

}
