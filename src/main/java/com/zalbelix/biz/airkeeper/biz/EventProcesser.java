/*
 * Turns incoming device data into updates on stored devices. process parses the model's JSON into
 * a RoomDevice and corrects the run mode for hot-water units. It then looks up the stored device
 * in a static DeviceManager shared by all instances, merges the new data into every stored entry
 * with that id, and hands the matching device to the callback. The byte constants and helper
 * methods work on raw data codes.
 */
package com.zalbelix.biz.airkeeper.biz;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.MyApplication;
import com.zalbelix.biz.airkeeper.biz.constant.DeviceStatic;
import com.zalbelix.biz.airkeeper.module.scenes.getup.SceneGetupActivity;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.nbiot.esdk.model.EDataModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class EventProcesser {
    IEsdkCallBack callBack;
    DecimalFormat format;
    /**
     * Static and set only by the first constructor call, so every later instance reuses the same
     * manager.
     */
    private static DeviceManager manager;

    /**
     * A byte cast of 0xA0 is stored as -96; comparisons must use the same cast.
     */
    public static final byte E_TARGET_TEMP = (byte) 0xA0;
    public static final byte E_ONLINE = (byte) 0xF4;
    public static final byte E_WORKMODE = (byte) 0xA1;
    public static final byte E_WIND_SPEED = (byte) 0xA2;
    public static final byte E_TARGET_HUM = (byte) 0xAC;

    public static final byte E_POWER = (byte) 0x50;
    public static final byte E_INDOOR_TEMP = (byte) 0x51;
    public static final byte E_INDOOR_HUM = (byte) 0x5C;

    public static final byte E_SIGNAL = (byte) 0x70;
    public static final byte E_BATTERY = (byte) 0x71;


    public static final String TAG = "==EventProcesser==";

    public EventProcesser(IEsdkCallBack callBack) {
        this.callBack = callBack;
        if (manager == null) {
            manager = DeviceManager_.getInstance_(MyApplication.getAppContext());
        }
        // "##.#" gives at most one decimal, for example 23.0 becomes "23" and 23.56 becomes
        // "23.6".
        format = new DecimalFormat("##.#");
    }

    public void process(EDataModel model) {
        String json = model.getJsonString();
        try {
            Gson gson = new Gson();
            RoomDevice device = gson.fromJson(json, RoomDevice.class);

            // A hot-water unit with its E27 flag set is forced into the heating run-mode code,
            // whatever mode it reported.
            if (device != null && "Hot_Water".equals(device.getAcType()) && device.isE27()) {
                device.setRunMode(ModeUtils.WORKMODE.HOT.getCode());
            }
            if (device != null) {
                String deviceCode = device.getDeviceCode();
                // Only device codes that DeviceStatic allows are merged; any others are skipped
                // with no callback.
                if (DeviceStatic.canUpdate(deviceCode)) {
                    String deviceId = device.getId();
                    RoomDevice dev = manager.getDeviceById(deviceId);
                    // Stops without a callback when the device is not stored or while the get-up
                    // scene flag is set.
                    if (dev == null || SceneGetupActivity.isGetUp){
                        return;
                    }

                    Log.i(TAG, "EDataModel="+deviceId+","+ GsonUtils.toJson(model));

                    List<RoomDevice> devList = manager.getDevicesById(deviceId);
                    // When more than one stored entry shares this id, each one gets the new data.
                    if (devList != null && devList.size() > 1) {
                        for (RoomDevice d : devList) {
                            d.updateDevice(device);
                        }
                    }
                    // The callback fires only when the stored device's deviceId equals the
                    // incoming id.
                    if( TextUtils.equals(dev.getDeviceId(),device.getId())){
                        dev.updateDevice(device);
                        callBack.onMessageIn(dev);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including bad JSON, is printed and swallowed, and the callback is not
            // called.
            e.printStackTrace();
        }
    }

    private boolean isInnerMac(EDataModel model) {
        // Yields true only for exactly two bytes with 0x01 first; 0x00, any other first byte, any
        // other length or null all give false.
        byte[] customInfo = model.getCustomInfo();
        if (customInfo != null && customInfo.length == 2) {
            if (customInfo[0] == 0x00) {
                return false;
            } else if (customInfo[0] == 0x01) {
                return true;
            }

        }
        return false;
    }


    /**
     * 字节转换为二进制
     */
    public static String byteToBit(byte b) {
        // Builds the bits from high to low, for example (byte)0xA1 gives "10100001". The & 0x1
        // removes the sign extension from the shift.
        return ""
                + ((b >> 7) & 0x1) + ((b >> 6) & 0x1)
                + ((b >> 5) & 0x1) + ((b >> 4) & 0x1)
                + ((b >> 3) & 0x1) + ((b >> 2) & 0x1)
                + ((b >> 1) & 0x1) + ((b >> 0) & 0x1);
    }

    /**
     * Copies a 4-byte array and zeroes the first two bytes, so {1,2,3,4} becomes {0,0,3,4}. A null
     * array or any other length returns null.
     */
    private byte[] resetData(byte[] bytes) {
        if (bytes != null && bytes.length == 4) {
            byte[] newBytes = new byte[4];
            for (int i = 0; i < bytes.length; i++) {
                newBytes[i] = bytes[i];
            }
            // 地址清零
            newBytes[0] = 0x00;
            newBytes[1] = 0x00;
            return newBytes;
        }

        return null;
    }

    /**
     * Prints one map through toString and through Gson, giving {userToken=123456} and
     * {"userToken":"123456"}.
     */
    public static void main(String[] args) throws JSONException {

        Map map = new HashMap();
        map.put("userToken", "123456");
        System.out.println("111==>"+map.toString());

        Gson gson = new Gson();
        System.out.println(gson.toJson(map));
    }
}
