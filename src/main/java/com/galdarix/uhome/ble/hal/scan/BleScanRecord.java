package com.galdarix.uhome.ble.hal.scan;

import android.os.ParcelUuid;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Parsed raw advertisement bytes, as LegacyScanner receives them from onLeScan. The record is a
 * run of AD structures [length][type][data...]; only the service data structures are kept.
 */
public class BleScanRecord {

    // AD types of service data, by the size of the UUID that leads the data
    private static final int DATA_TYPE_SERVICE_DATA_16_BIT = 0x16;
    private static final int DATA_TYPE_SERVICE_DATA_32_BIT = 0x20;
    private static final int DATA_TYPE_SERVICE_DATA_128_BIT = 0x21;

    private final Map<ParcelUuid, byte[]> serviceData;

    private BleScanRecord(Map<ParcelUuid, byte[]> serviceData) {
        this.serviceData = serviceData;
    }

    /**
     * Never returns null. A null record gives an empty one; a truncated or malformed record keeps
     * the structures parsed before the fault.
     */
    public static BleScanRecord parseFromBytes(byte[] scanRecord) {
        Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
        if (scanRecord == null) {
            return new BleScanRecord(serviceData);
        }
        int currentPos = 0;
        try {
            while (currentPos < scanRecord.length) {
                int length = scanRecord[currentPos++] & 0xFF;
                // a zero length ends the significant part; the rest is padding
                if (length == 0) {
                    break;
                }
                int dataLength = length - 1;
                int fieldType = scanRecord[currentPos++] & 0xFF;
                if (currentPos + dataLength > scanRecord.length) {
                    break;
                }
                int uuidLength = 0;
                switch (fieldType) {
                    case DATA_TYPE_SERVICE_DATA_16_BIT:
                        uuidLength = BluetoothUuids.UUID16_SIZE;
                        break;
                    case DATA_TYPE_SERVICE_DATA_32_BIT:
                        uuidLength = BluetoothUuids.UUID32_SIZE;
                        break;
                    case DATA_TYPE_SERVICE_DATA_128_BIT:
                        uuidLength = BluetoothUuids.UUID128_SIZE;
                        break;
                    default:
                        break;
                }
                if (uuidLength != 0 && dataLength >= uuidLength) {
                    byte[] uuidBytes = Arrays.copyOfRange(scanRecord, currentPos, currentPos + uuidLength);
                    ParcelUuid uuid = BluetoothUuids.fromBytes(uuidBytes);
                    byte[] data = Arrays.copyOfRange(scanRecord, currentPos + uuidLength, currentPos + dataLength);
                    serviceData.put(uuid, data);
                }
                currentPos += dataLength;
            }
        } catch (ArrayIndexOutOfBoundsException ignore) {
            // a length byte at the very end: keep what was parsed
        }
        return new BleScanRecord(serviceData);
    }

    /**
     * The service data advertised under the given UUID, without the UUID itself, or null when the
     * record carries none for it.
     */
    public byte[] getServiceDataByUuid(ParcelUuid serviceDataUuid) {
        if (serviceDataUuid == null) {
            return null;
        }
        return serviceData.get(serviceDataUuid);
    }
}
