/*
 * Drives Bluetooth LE GATT connections for the native layer by turning each public call into a
 * GattRequest on a RequestQueue, whose listener then runs the matching process method. A process
 * method that fails reports the error through BleHalCallbackManager and returns a non-OK code, so
 * the queue advances at once; one that starts a GATT operation returns RET_USDK_OK and leaves
 * advancing to the GATT callback path or to a handler task. A connect runs as connect, then an MTU
 * request on Lollipop and later, then service discovery, and only the discovery result carries the
 * service profile JSON back as the connect response. Open connections live in connectedGatts keyed
 * by address, subscribedAddresses decides which devices get connection status events, and the
 * single callback field fails a pending read or write when its device disconnects.
 */
package com.galdarix.uhome.ble.hal.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.library.json.JsonArray;
import com.galdarix.library.json.JsonObject;
import com.galdarix.uhome.ble.BleConstants;
import com.galdarix.uhome.ble.hal.helper.GattCacheHelper;
import com.galdarix.uhome.ble.hal.jni.BleHalCallbackManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.bluetooth.BluetoothUtil;
import com.galdarix.uhome.usdk.base.service.ContextHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import static com.galdarix.uhome.usdk.base.api.ErrorConst.ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND;
import static com.galdarix.uhome.usdk.base.api.ErrorConst.ERR_USDK_BLE_OPERATION_NOT_SUPPORT;
import static com.galdarix.uhome.usdk.base.api.ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
import static com.galdarix.uhome.usdk.base.api.ErrorConst.RET_USDK_OK;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleHalImpl implements BleHalApi {
    /**
     * Holds at most one pending disconnect hook, set after a read or write is issued and cleared
     * by notifyReadResult or notifyWriteResult. It is volatile because a runnable on the
     * main-looper handler reads it while other code sets it.
     */
    private volatile AddressCallback callback;
    /**
     * Maps a device address to its open GattConnection. An entry is added only by processConnect
     * when connectGatt returns a handle, and removed only through removeGatt; while an entry
     * exists, a further connect for that address is refused.
     */
    private HashMap<String, GattConnection> connectedGatts = new HashMap<>();
    /**
     * Addresses whose connect and disconnect transitions are reported through
     * devConnectStatusResp; membership has no effect on the connection itself.
     */
    private HashSet<String> subscribedAddresses = new HashSet<>();
    /**
     * Runs on the main looper and serves both the MSG_DELAYED_ACTION messages and every delayed
     * runnable this class posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A delayed action enqueues service discovery for the address and then advances the
            // queue; enqueuing first means the discovery request is already queued when proceed
            // runs.
            if (msg.what == MSG_DELAYED_ACTION) {
                String address = (String) msg.obj;
                discoverServices(address);
                requestQueue.proceed();
            }
            return true;
        }
    });
    /**
     * Given to GattCallback as its ResultCallback; each call just advances the request queue.
     */
    private GattCallback.ResultCallback queueListener = new GattCallback.ResultCallback() {
        @Override
        public void onResult() {
            requestQueue.proceed();
        }
    };
    /**
     * Handles the GATT events for every connection opened by processConnect. On the connection
     * paths the handle methods return false where this class advances the queue itself later,
     * through the delayed runnable or the MSG_DELAYED_ACTION message.
     */
    private BluetoothGattCallback gattCallback = new GattCallback(handler, queueListener) {
        @Override
        public boolean handleConnectionStateChange(BluetoothGatt gatt, final int status, int newState) {
            final String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onConnectionStateChangeSafe address = %s, status = %d, newState = %d", address, status, newState);

            // Events for an address with no entry in connectedGatts are only logged and change
            // nothing.
            final GattConnection connection = connectedGatts.get(address);
            if (connection == null) {
                uSDKLogger.d("BLE", "HAL", "cae not case this device <%s> .", address);
                return true;
            }
            // The stored state lets processReadCharacteristic and processWriteCharacteristic
            // refuse a link that has dropped while its entry remains.
            connection.setConnectionState(newState);
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                if (subscribedAddresses.contains(address)) {
                    BleHalCallbackManager.getInstance().devConnectStatusResp(ConnectionState.CONNECTED.getCode(), address);
                }
                // From Lollipop the MTU request is queued and handleMtuChanged later posts the
                // discovery step; on older releases discovery is posted straight away, and false
                // is returned because the handler message advances the queue.
                if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                    requestMtu(address);
                } else {
                    postDelayedAddress(address, 0);
                    return false;
                }
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                // The handle is closed at once, yet the entry stays in connectedGatts until the
                // runnable below decides whether to remove it.
                connection.close();

                long delayedMs = 0;
                // After a GATT_ERROR disconnect the report waits 300 ms, and refreshDeviceCache
                // turns GattCacheHelper off for 150 ms of that, so it is on again before the
                // runnable runs; any other status reports with no delay.
                if (status == GATT_ERROR) {
                    delayedMs = 300;
                    refreshDeviceCache();
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Fires the pending read or write hook, if one is set, so an operation in
                        // flight on this address is answered with defaultErrorId.
                        AddressCallback callback = BleHalImpl.this.getCallback();
                        if (callback != null) {
                            callback.onResult(address);
                        }

                        // Subscribed devices hear DISCONNECTED whether or not the disconnect was
                        // requested.
                        if (subscribedAddresses.contains(address)) {
                            BleHalCallbackManager.getInstance().devConnectStatusResp(ConnectionState.DISCONNECTED.getCode(), address);
                        }

                        // When isPreDisconnected is true, removeGatt drops the entry and sends a
                        // successful disconnect response; otherwise the drop is reported as a
                        // connect response with defaultErrorId and no profile, and the entry stays
                        // in connectedGatts.
                        if (connection.isPreDisconnected()) {
                            removeGatt(address);
                        } else {
                            BleHalCallbackManager.getInstance().sendConnectResp(defaultErrorId, address, null);
                        }
                        // The queue advances only after the report, so the next request sees the
                        // connection state already updated.
                        requestQueue.proceed();
                    }
                }, delayedMs);
                return false;
            }
            return true;
        }

        @Override
        public boolean handleMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onMtuChangedSafe address = %s,mtu = %d,status = %d", address, mtu, status);
            // The MTU status is not checked: any MTU callback for a known address moves on to
            // service discovery, posted with no delay.
            if (!connectedGatts.containsKey(address)) {
                uSDKLogger.d("BLE", "HAL", "cae not case this device <%d> .", address);
                return true;
            }

            postDelayedAddress(address, 0);
            return false;
        }

        @Override
        public boolean handleServicesDiscovered(BluetoothGatt gatt, int status) {
            final String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onServicesDiscoveredSafe address = %s,status = %d", address, status);
            if (!connectedGatts.containsKey(address)) {
                uSDKLogger.d("BLE", "HAL", "cae not case this device <%d> .", address);
                return true;
            }

            // Discovery ends the connect sequence: success sends the profile JSON with the GATT
            // status, and any other status is sent raw with no profile.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String serviceProfile = buildServiceProfile(gatt);
                uSDKLogger.d("BLE", "HAL", "address = %s,serviceProfile = %s", address, serviceProfile);
                BleHalCallbackManager.getInstance().sendConnectResp(status, address, serviceProfile);
            } else {
                BleHalCallbackManager.getInstance().sendConnectResp(status, address, null);
            }
            return true;
        }

        @Override
        public boolean handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onCharacteristicReadSafe address = %s,status = %d", address, status);
            // A null value is sent as an empty array, and notifyReadResult also clears the
            // disconnect hook, so a later disconnect cannot answer this read a second time.
            String service_uuid = characteristic.getService().getUuid().toString();
            String character_uuid = characteristic.getUuid().toString();
            byte[] data = characteristic.getValue();
            if (data == null)
                data = new byte[0];
            notifyReadResult(status, address, service_uuid, character_uuid, data);
            return true;
        }

        @Override
        public boolean handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onCharacteristicWriteSafe address = %s,status = %d", address, status);
            // notifyWriteResult clears the disconnect hook along with sending the result, so each
            // write is answered once.
            String service_uuid = characteristic.getService().getUuid().toString();
            String character_uuid = characteristic.getUuid().toString();
            notifyWriteResult(status, address, service_uuid, character_uuid);
            return true;
        }

        @Override
        public boolean handleCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onCharacteristicChangedSafe address = %s", address);

            // Notifications arrive without a matching request and go straight to
            // characteristicNotificationResp, with a null value sent as an empty array.
            String service_uuid = characteristic.getService().getUuid().toString();
            String character_uuid = characteristic.getUuid().toString();
            byte[] data = characteristic.getValue();
            if (data == null)
                data = new byte[0];
            BleHalCallbackManager.getInstance().characteristicNotificationResp(address, service_uuid, character_uuid, data);
            return false;
        }

        @Override
        public boolean handleDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // A descriptor write completes an enable or disable notification request; only the
            // status is logged, and no result goes to the native layer.
            String address = gatt.getDevice().getAddress();
            uSDKLogger.i("BLE", "HAL", "onDescriptorWriteSafe address = %s,status = %d", address, status);
            return true;
        }
    };

    /**
     * Serialises GATT requests; its listener, set in the constructor, runs each request's process
     * method.
     */
    private RequestQueue requestQueue = new RequestQueue();

    public BleHalImpl() {
        // Maps each request type to its process method and keeps the returned code, which decides
        // below whether the queue has to be advanced here.
        requestQueue.setListener(new RequestQueue.RequestListener() {
            @Override
            public void onRequest(GattRequest request) {
                uSDKLogger.d("handleRequest <%s>", request);
                ErrorConst ec = null;
                // A null request leaves ec null, which is not RET_USDK_OK, so the queue just
                // advances.
                if (request != null) {
                    switch (request.getType()) {
                        case CONNECT:
                            ec = processConnect(request.getAddress());
                            break;
                        case DISCONNECT:
                            ec = processDisconnect(request.getAddress());
                            break;
                        case REQUEST_MTU:
                            ec = processRequestMtu(request.getAddress());
                            break;
                        case DISCOVERED_SERVICES:
                            ec = processDiscoveredServices(request.getAddress());
                            break;
                        case READ_CHARACTERISTIC:
                            ec = processReadCharacteristic(request.getAddress(), request.getServiceUuid(), request.getCharacteristicUuid());
                            break;
                        case WRITE_CHARACTERISTIC:
                            ec = processWriteCharacteristic(request.getAddress(), request.getServiceUuid(), request.getCharacteristicUuid(), request.getValue());
                            break;
                        case ENABLE_NOTIFICATION:
                            ec = processCharacteristicNotification(request.getAddress(), request.getServiceUuid(), request.getCharacteristicUuid(), true);
                            break;
                        case DISABLE_NOTIFICATION:
                            ec = processCharacteristicNotification(request.getAddress(), request.getServiceUuid(), request.getCharacteristicUuid(), false);
                            break;
                        case ENABLE_INDICATION:
                            ec = processCharacteristicIndication(request.getAddress(), request.getServiceUuid(), request.getCharacteristicUuid(), true);
                            break;
                        case DISABLE_INDICATION:
                            ec = processCharacteristicIndication(request.getAddress(), request.getServiceUuid(), request.getCharacteristicUuid(), false);
                            break;
                    }
                }

                // a request that did not start a GATT operation will get no callback, so move on now
                if (ErrorConst.RET_USDK_OK != ec) {
                    requestQueue.proceed();
                }
            }
        });
    }

    /**
     * Serialises the discovered services as a JSON array string: each service has uuid and a
     * characters array, each characteristic has uuid and a descriptors array, and each descriptor
     * has uuid, value and value_len. A device with no discovered services yields an empty array.
     */
    private String buildServiceProfile(BluetoothGatt gatt) {
        JsonArray list = new JsonArray();
        List<BluetoothGattService> gattServices = gatt.getServices();
        for (BluetoothGattService gattService : gattServices) {
            JsonObject serviceJson = new JsonObject();
            serviceJson.put("uuid", gattService.getUuid());

            JsonArray charList = new JsonArray();
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                JsonObject chraJson = new JsonObject();
                chraJson.put("uuid", gattCharacteristic.getUuid());

                JsonArray descList = new JsonArray();
                List<BluetoothGattDescriptor> gattDescriptors = gattCharacteristic.getDescriptors();
                for (BluetoothGattDescriptor gattDescriptor : gattDescriptors) {
                    JsonObject descJson = new JsonObject();
                    descJson.put("uuid", gattDescriptor.getUuid());

                    // A null descriptor value is treated as empty. value_len counts the raw
                    // descriptor bytes before Base64 encoding, so it is 0 for an empty value.
                    byte[] data = gattDescriptor.getValue();
                    if (data == null)
                        data = new byte[0];
                    // For a two-byte value 01 00, value is "AQA=" and value_len is 2; NO_WRAP
                    // keeps the encoded string free of line breaks.
                    String string = Base64.encodeToString(data, Base64.NO_WRAP);
                    descJson.put("value", string);
                    descJson.put("value_len", data.length);

                    descList.add(descJson);
                }

                chraJson.put("descriptors", descList);

                charList.add(chraJson);
            }

            serviceJson.put("characters", charList);

            list.add(serviceJson);
        }

        return list.toString();
    }

    @Override
    public void connect(String address) {
        // Only queues the request; the connect response comes later, from a failing process step,
        // from service discovery or from an unexpected disconnect.
        requestQueue.enqueue(GattRequest.connect(address));
    }

    @Override
    public void disconnect(String address) {
        requestQueue.enqueue(GattRequest.disconnect(address));
    }

    /**
     * Called from the handler message, not by clients, to queue the discovery step of a connect.
     */
    private void discoverServices(String address) {
        requestQueue.enqueue(GattRequest.discoverServices(address));
    }

    /**
     * Called from the connected callback on Lollipop and later to queue the MTU step of a connect.
     */
    private void requestMtu(String address) {
        requestQueue.enqueue(GattRequest.requestMtu(address));
    }

    @Override
    public void readCharacteristic(String address, String serviceUuid, String characteristicUuid) {
        requestQueue.enqueue(GattRequest.readCharacteristic(address, serviceUuid, characteristicUuid));
    }

    @Override
    public void writeCharacteristic(String address, String serviceUuid, String characteristicUuid, byte[] value) {
        requestQueue.enqueue(GattRequest.writeCharacteristic(address, serviceUuid, characteristicUuid, value));
    }

    @Override
    public void enableNotification(String address, String serviceUuid, String characteristicUuid) {
        requestQueue.enqueue(GattRequest.enableNotification(address, serviceUuid, characteristicUuid));
    }

    @Override
    public void disableNotification(String address, String serviceUuid, String characteristicUuid) {
        requestQueue.enqueue(GattRequest.disableNotification(address, serviceUuid, characteristicUuid));
    }

    @Override
    public void enableIndication(String address, String serviceUuid, String characteristicUuid) {
        requestQueue.enqueue(GattRequest.enableIndication(address, serviceUuid, characteristicUuid));
    }

    @Override
    public void disableIndication(String address, String serviceUuid, String characteristicUuid) {
        requestQueue.enqueue(GattRequest.disableIndication(address, serviceUuid, characteristicUuid));
    }

    @Override
    public int addSubscribed(String address) {
        // Adding an address already present, or removing one that is absent, changes nothing; both
        // methods always return the OK code.
        subscribedAddresses.add(address);
        return RET_USDK_OK.getErrorId();
    }

    @Override
    public int removeSubscribed(String address) {
        subscribedAddresses.remove(address);
        return RET_USDK_OK.getErrorId();
    }

    /**
     * Each failure sends its own connect response with ERR_USDK_DEVICE_NOT_FOUND and returns that
     * code, so the queue advances; only a non-null handle returns OK and leaves the queue waiting
     * on the connection state callback.
     */
    private ErrorConst processConnect(String address) {
        uSDKLogger.d("BLE", "HAL", "processConnect %s ", address);
        Context context = ContextHolder.getInstance().getContext();
        if (context == null) {
            uSDKLogger.e("BLE", "HAL", "processConnect context is null.");
            BleHalCallbackManager.getInstance().sendConnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        BluetoothAdapter adapter = BluetoothUtil.getAdapter();
        if (adapter == null) {
            uSDKLogger.e("BLE", "HAL", "processConnect adapter is null.");
            BleHalCallbackManager.getInstance().sendConnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (device == null) {
            uSDKLogger.e("BLE", "HAL", "processConnect BluetoothDevice is null.");
            BleHalCallbackManager.getInstance().sendConnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        // An address that still has an entry, whether connected or left behind after a dropped
        // link, is refused with the same not-found code.
        if (connectedGatts.containsKey(address)) {
            uSDKLogger.e("BLE", "HAL", "processConnect this device is already connect.");
            BleHalCallbackManager.getInstance().sendConnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        uSDKLogger.d("processConnect connect %s", address);
        BluetoothGatt bluetoothGatt;

        // From Marshmallow the LE transport is requested explicitly; autoConnect is false in both
        // branches, so a direct connection attempt is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
        }
        if (bluetoothGatt != null) {
            connectedGatts.put(address, new GattConnection(bluetoothGatt));
            return RET_USDK_OK;
        } else {
            uSDKLogger.d("processConnect connect %s failed!", address);
            BleHalCallbackManager.getInstance().sendConnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }
    }

    /**
     * Fails with a disconnect response when the adapter is off or the address has no entry.
     * Otherwise it asks the connection to disconnect, arms a 2000 ms fallback and returns OK,
     * leaving the result to the disconnect callback or to that fallback.
     */
    private ErrorConst processDisconnect(final String address) {
        uSDKLogger.d("BLE", "HAL", "processDisconnect %s ", address);
        if (!BluetoothUtil.isEnabled()) {
            uSDKLogger.e("BLE", "HAL", "processDisconnect adapter not enable.");
            BleHalCallbackManager.getInstance().sendDisconnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        final GattConnection connection = connectedGatts.get(address);
        if (connection == null) {
            uSDKLogger.i("BLE", "HAL", "processDisconnect gatt is null.");
            BleHalCallbackManager.getInstance().sendDisconnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        connection.disconnect();

        // If the disconnect callback has not removed the entry within 2000 ms, close, removal
        // and advancing the queue happen here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compares by identity, so a newer connection to the same address made after this
                // one was removed is left alone. Example: the callback removes the entry after 500
                // ms, so at 2000 ms get returns null and the task does nothing.
                if (connectedGatts.get(address) != connection) {
                    return;
                }
                connection.close();
                removeGatt(address);
                requestQueue.proceed();
            }
        }, 2000);

        return RET_USDK_OK;
    }

    private static long timeoutMs = 5000;
    /**
     * Status used for reads and writes on a missing or dropped connection and for a connect that
     * ends in an unexpected disconnect.
     */
    private static int defaultErrorId = -99;

    private void removeGatt(String address) {
        // Only the first removal for an address sends the disconnect response, so the callback
        // runnable and the 2000 ms fallback never both report it.
        GattConnection connection = connectedGatts.remove(address);
        if (connection == null) {
            return;
        }
        BleHalCallbackManager.getInstance().sendDisconnectResp(RET_USDK_OK.getErrorId(), address);
    }

    // message that starts service discovery for the address in Message.obj
    private static final int MSG_DELAYED_ACTION = 0x22;
    /**
     * Disconnect status that triggers the 300 ms delay and the cache toggle in
     * handleConnectionStateChange.
     */
    private static final int GATT_ERROR = 0x85;

    private void postDelayedAddress(String address, long delayedMs) {
        // Removing pending messages first means at most one delayed action is pending at a time,
        // whatever its address.
        handler.removeMessages(MSG_DELAYED_ACTION);
        Message msg = handler.obtainMessage(MSG_DELAYED_ACTION);
        msg.obj = address;
        handler.sendMessageDelayed(msg, delayedMs);
    }

    /**
     * Failures here go out as connect responses because the MTU step is part of the connect
     * sequence; 512 is the size requested, and the callback arrives in handleMtuChanged.
     */
    private ErrorConst processRequestMtu(String address) {
        uSDKLogger.d("BLE", "HAL", "processRequestMtu %s ", address);
        if (!BluetoothUtil.isEnabled()) {
            uSDKLogger.e("BLE", "HAL", "processRequestMtu adapter not enable.");
            BleHalCallbackManager.getInstance().sendConnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        GattConnection connection = connectedGatts.get(address);
        if (connection == null) {
            uSDKLogger.e("BLE", "HAL", "processRequestMtu gatt is null.");
            BleHalCallbackManager.getInstance().sendConnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        if (!connection.requestMtu(512)) {
            uSDKLogger.d("BLE", "HAL", "processRequestMtu failed.");
            BleHalCallbackManager.getInstance().sendConnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        return RET_USDK_OK;
    }

    /**
     * Like the MTU step, failures are sent as connect responses, and success leaves the result to
     * handleServicesDiscovered.
     */
    private ErrorConst processDiscoveredServices(String address) {
        uSDKLogger.d("BLE", "HAL", "processDiscoveredServices %s ", address);
        if (!BluetoothUtil.isEnabled()) {
            uSDKLogger.e("BLE", "HAL", "processDiscoveredServices adapter not enable.");
            BleHalCallbackManager.getInstance().sendConnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        GattConnection connection = connectedGatts.get(address);
        if (connection == null) {
            uSDKLogger.e("BLE", "HAL", "processDiscoveredServices gatt is null.");
            BleHalCallbackManager.getInstance().sendConnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        if (!connection.discoverServices()) {
            uSDKLogger.d("BLE", "HAL", "processDiscoveredServices failed");
            BleHalCallbackManager.getInstance().sendConnectResp(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }
        return RET_USDK_OK;
    }

    /**
     * getCharacteristic tolerates a null connection, so it runs before the connection check. The
     * checks go state, characteristic, READ property, then the read itself, and each failure
     * answers with an empty byte array and its own code.
     */
    private ErrorConst processReadCharacteristic(final String address, final String serviceUuid, final String characteristicUuid) {
        uSDKLogger.d("BLE", "HAL", "processReadCharacteristic %s %s %s", address, serviceUuid, characteristicUuid);
        GattConnection connection = connectedGatts.get(address);
        BluetoothGattCharacteristic gattCharacteristic = getCharacteristic(connection, serviceUuid, characteristicUuid);
        // Example: after a link drop, handleConnectionStateChange stored STATE_DISCONNECTED while
        // the entry remains, so a read is answered here with defaultErrorId instead of reaching
        // the stack.
        if (connection == null || connection.getConnectionState() == BluetoothGatt.STATE_DISCONNECTED) {
            uSDKLogger.e("BLE", "HAL", "processReadCharacteristic gatt state err");
            notifyReadResult(defaultErrorId, address, serviceUuid, characteristicUuid, new byte[0]);
            // Whatever getErrorConstById returns, the queue advances unless it is RET_USDK_OK.
            return ErrorConst.getErrorConstById(defaultErrorId);
        }

        if (gattCharacteristic == null) {
            uSDKLogger.e("BLE", "HAL", "processReadCharacteristic gattCharacteristic is null.");
            notifyReadResult(ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND.getErrorId(), address, serviceUuid, characteristicUuid, new byte[0]);
            return ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND;
        }

        int properties = gattCharacteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            uSDKLogger.e("BLE", "HAL", "processReadCharacteristic Characteristic not supports read.");
            notifyReadResult(ERR_USDK_BLE_OPERATION_NOT_SUPPORT.getErrorId(), address, serviceUuid, characteristicUuid, new byte[0]);
            return ERR_USDK_BLE_OPERATION_NOT_SUPPORT;
        }

        if (!connection.readCharacteristic(gattCharacteristic)) {
            uSDKLogger.d("BLE", "HAL", "processReadCharacteristic failed.");
            notifyReadResult(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, serviceUuid, characteristicUuid, new byte[0]);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        // fail the pending read if the device disconnects before it completes
        setCallback(new AddressCallback() {
            @Override
            public void onResult(String address2) {
                if (TextUtils.equals(address2, address)) {
                    notifyReadResult(defaultErrorId, address, serviceUuid, characteristicUuid, new byte[0]);
                }
            }
        });

        return RET_USDK_OK;
    }

    /**
     * Clearing the hook first ensures each read is answered once: after the real result, a later
     * disconnect finds no hook to fire.
     */
    private void notifyReadResult(int code, String address, String serviceUuid, String characteristicUuid, byte[] data) {
        setCallback(null);
        BleHalCallbackManager.getInstance().sendReadResp(code, address, serviceUuid, characteristicUuid, data);
    }

    /**
     * Same check order as the read path, but the property test looks only at PROPERTY_WRITE, so a
     * characteristic that offers just write-without-response is refused with
     * ERR_USDK_BLE_OPERATION_NOT_SUPPORT.
     */
    private ErrorConst processWriteCharacteristic(final String address, final String serviceUuid, final String characteristicUuid, byte[] value) {
        uSDKLogger.d("BLE", "HAL", "processWriteCharacteristic %s %s %s %s", address, serviceUuid, characteristicUuid, StringUtil.printHex(value));
        GattConnection connection = connectedGatts.get(address);
        BluetoothGattCharacteristic gattCharacteristic = getCharacteristic(connection, serviceUuid, characteristicUuid);

        if (connection == null || connection.getConnectionState() == BluetoothGatt.STATE_DISCONNECTED) {
            uSDKLogger.e("BLE", "HAL", "processWriteCharacteristic gatt state err-" + connection);
            notifyWriteResult(defaultErrorId, address, serviceUuid, characteristicUuid);
            return ErrorConst.getErrorConstById(defaultErrorId);
        }
        if (gattCharacteristic == null) {
            uSDKLogger.e("BLE", "HAL", "processWriteCharacteristic gattCharacteristic is null.");
            notifyWriteResult(ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND.getErrorId(), address, serviceUuid, characteristicUuid);
            return ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND;
        }

        int properties = gattCharacteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0) {
            uSDKLogger.e("BLE", "HAL", "processWriteCharacteristic Characteristic not supports write.");
            notifyWriteResult(ERR_USDK_BLE_OPERATION_NOT_SUPPORT.getErrorId(), address, serviceUuid, characteristicUuid);
            return ERR_USDK_BLE_OPERATION_NOT_SUPPORT;
        }

        // The value is stored on the characteristic object held by the connection, then
        // writeCharacteristic sends it.
        gattCharacteristic.setValue(value);
        if (!connection.writeCharacteristic(gattCharacteristic)) {
            uSDKLogger.d("BLE", "HAL", "processWriteCharacteristic failed.");
            notifyWriteResult(ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, serviceUuid, characteristicUuid);
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        // fail the pending write if the device disconnects before it completes
        setCallback(new AddressCallback() {
            @Override
            public void onResult(String address2) {
                if (TextUtils.equals(address2, address)) {
                    notifyWriteResult(defaultErrorId, address, serviceUuid, characteristicUuid);
                }
            }
        });

        return RET_USDK_OK;
    }

    /**
     * Reads and writes share one callback field, so a write hook replaces any read hook; clearing
     * it here keeps each write answered once.
     */
    private void notifyWriteResult(int code, String address, String serviceUuid, String characteristicUuid) {
        setCallback(null);
        BleHalCallbackManager.getInstance().sendWriteResp(code, address, serviceUuid, characteristicUuid);
    }

    private ErrorConst processCharacteristicIndication(String address, String serviceUuid, String characteristicUuid, boolean enable) {
        return RET_USDK_OK;
    }

    /**
     * Failures here return an error code only; no response goes to the native layer, and the
     * non-OK code just advances the queue. Disabling also requires PROPERTY_NOTIFY.
     */
    private ErrorConst processCharacteristicNotification(String address, String serviceUuid, String characteristicUuid, boolean enable) {
        uSDKLogger.d("BLE", "HAL", "processCharacteristicNotification %s %s %s", address, serviceUuid, characteristicUuid);
        GattConnection connection = connectedGatts.get(address);
        BluetoothGattCharacteristic gattCharacteristic = getCharacteristic(connection, serviceUuid, characteristicUuid);

        // A non-null characteristic implies a non-null connection, because getCharacteristic
        // returns null for a null connection.
        if (gattCharacteristic == null) {
            uSDKLogger.e("BLE", "HAL", "processCharacteristicNotification gattCharacteristic is null.");
            return ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND;
        }

        int properties = gattCharacteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            uSDKLogger.e("BLE", "HAL", "processCharacteristicNotification Characteristic not supports notification.");
            return ERR_USDK_BLE_OPERATION_NOT_SUPPORT;
        }

        // The local switch is set first, then the descriptor under NOTIFY_DESCRIPTOR_UUID is
        // written with the enable or disable value; a successful write returns OK and completes in
        // handleDescriptorWrite.
        if (!connection.setCharacteristicNotification(gattCharacteristic, enable)) {
            uSDKLogger.e("BLE", "HAL", "processCharacteristicNotification setCharacteristicNotification failed.");
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(BleConstants.NOTIFY_DESCRIPTOR_UUID);
        if (descriptor == null) {
            uSDKLogger.e("BLE", "HAL", "processCharacteristicNotification descriptor for notify is null!");
            return ERR_USDK_DEVICE_NOT_FOUND;
        }

        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        if (!connection.writeDescriptor(descriptor)) {
            uSDKLogger.e("BLE", "HAL", "processCharacteristicNotification writeDescriptor failed");
            return ERR_USDK_DEVICE_NOT_FOUND;
        }
        return RET_USDK_OK;
    }

    /**
     * Returns null for every failure, so callers test one value: adapter off, no connection, no
     * handle, unknown service, or an unparseable or absent characteristic. gatt.getService
     * searches only services already discovered, so before discovery every lookup fails.
     */
    private BluetoothGattCharacteristic getCharacteristic(GattConnection connection, String serviceUuid, String characteristicUuid) {
        if (!BluetoothUtil.isEnabled()) {
            uSDKLogger.e("BLE", "HAL", "getCharacteristic adapter not enable.");
            return null;
        }

        if (connection == null) {
            uSDKLogger.e("BLE", "HAL", "getCharacteristic haierBlueGatt is null.");
            return null;
        }

        BluetoothGatt gatt = connection.getGatt();
        if (gatt == null) {
            uSDKLogger.e("BLE", "HAL", "getCharacteristic gatt is null.");
            return null;
        }

        BluetoothGattService gattService = gatt.getService(UUID.fromString(serviceUuid));
        if (gattService == null) {
            uSDKLogger.e("BLE", "HAL", "getCharacteristic gattService is null.");
            return null;
        }

        UUID charUuid;
        try {
            // A malformed characteristic UUID string is caught and treated as not found.
            charUuid = UUID.fromString(characteristicUuid);
        } catch (IllegalArgumentException e) {
            uSDKLogger.e("BLE", "HAL", "getCharacteristic character is null or wrong format.");
            return null;
        }

        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(charUuid);
        if (gattCharacteristic == null) {
            uSDKLogger.e("BLE", "HAL", "getCharacteristic gattCharacteristic is null.");
            return null;
        }

        return gattCharacteristic;
    }

    /**
     * Hook called with the address of a device that has just disconnected.
     */
    interface AddressCallback {
        void onResult(String addr);
    }

    private AddressCallback getCallback() {
        return callback;
    }

    /**
     * Replaces any previous hook; passing null clears it.
     */
    public void setCallback(AddressCallback callback) {
        this.callback = callback;
    }

    /**
     * Turns GattCacheHelper off and back on after 150 ms on the main-looper handler; the caller's
     * 300 ms report delay outlasts the toggle.
     */
    private void refreshDeviceCache() {
        GattCacheHelper.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GattCacheHelper.setEnabled(true);
            }
        }, 150);
    }

    // the code reported to the native layer is the ordinal
    enum ConnectionState {
        CONNECTED,
        DISCONNECTED;

        /**
         * CONNECTED reports 0 and DISCONNECTED 1, so reordering the constants changes the codes
         * the native layer receives.
         */
        public int getCode() {
            return ordinal();
        }
    }
}
