/*
 * Turns a device code into the next binding step. jumpToBindDevActivity asks the server about the
 * code, and the reply decides which screen opens. A success opens the bind screen with the number
 * of entries the server returned. A failure is split by its error code into four outcomes: Wi-Fi
 * network setup, an already-bound notice (with a re-setup choice for Wi-Fi devices), an
 * identify-failure notice, or a warning that shows the server's own message.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.app.Dialog;
import android.text.TextUtils;

import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.module.manage.device.add.DeviceBindActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.WifiDeviceAddActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.newEntity.FindDeviceResultBean;

import java.util.concurrent.TimeUnit;

/**
 * Starts binding a device from its code (read from an NFC tag): the server is asked what the code
 * is, as the QR scan does, and the bind screen, the network setup or a message follows.
 */
public class BindHelper {

    /**
     * A Wi-Fi device is known by its 12-character MAC.
     */
    private static boolean isWifiDev(String deviceCode) {
        // Only the length is checked, not the characters: any 12-character code counts, while 11
        // or 13 characters do not.
        return !TextUtils.isEmpty(deviceCode) && deviceCode.length() == 12;
    }

    public void jumpToBindDevActivity(final String code, final BaseActivity activity) {
        // An empty or null code stops here with a warning, before the loading indicator shows and
        // before any request is sent.
        if (TextUtils.isEmpty(code)) {
            activity.showWarnMsg("读取失败，请重试");
            return;
        }
        // type is taken from the raw code before the serial is cut off: "serial;IMEI" gives "1",
        // and a plain code gives "0".
        final String type = code.contains(CommonUtils.IMEI_SPLIT) ? "1" : "0";
        final String deviceCode = CommonUtils.getImei(code);
        activity.showLoading();
        // Only the IMEI part is sent, and the request is given up after 150 seconds without a
        // reply.
        RetrofitManager.getApiService()
                .getBindDev(deviceCode, "")
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(activity))
                .subscribe(new ObserverHandler<FindDeviceResultBean>(activity) {
                    @Override
                    public void onSuccess(FindDeviceResultBean bean) {
                        // A null data list counts as zero devices instead of failing.
                        int devNum = bean.getData() == null ? 0 : bean.getData().size();
                        DeviceBindActivity_.intent(activity).deviceCode(deviceCode).devNum(devNum).type(type).start();
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        if (AcErrorCode.WIFI_MATCH_NETWORK.getCode().equals(errorCode)) {
                            WifiDeviceAddActivity_.intent(activity).deviceCode(deviceCode).hasBound(false).start();
                        } else if (AcErrorCode.ALL_BINDED.getCode().equals(errorCode)) {
                            // A Wi-Fi device that is already bound can still be set up again: the
                            // dialog's tappable line reopens network setup with hasBound(true).
                            // Other devices get only the plain notice.
                            if (isWifiDev(deviceCode)) {
                                new ConfirmDialogUtlis.Builder(activity)
                                        .setMessage("您已添加该设备，无需重复添加")
                                        .setConfirm("好的", null)
                                        .setDesc("需要重新配网？", v -> WifiDeviceAddActivity_.intent(activity)
                                                .deviceCode(deviceCode).hasBound(true).start())
                                        .build()
                                        .show();
                            } else {
                                showDialog(activity, AcErrorCode.ALL_BINDED.getMessage());
                            }
                        } else if (AcErrorCode.IDENTIFY_FAILURE.getCode().equals(errorCode)) {
                            showDialog(activity, AcErrorCode.IDENTIFY_FAILURE.getMessage());
                        } else {
                            activity.showWarnMsg(msg);
                        }
                    }
                });
    }

    private static void showDialog(BaseActivity activity, String message) {
        Dialog dialog = new DialogUtils.Builder(activity)
                .setMessage(message)
                .setConfirmButton("我知道了", null)
                .createDialogWithOneBtn();
        dialog.show();
    }
}
