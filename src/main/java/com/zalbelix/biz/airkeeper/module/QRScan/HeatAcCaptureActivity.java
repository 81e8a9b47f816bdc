/*
 * Scans codes from the camera or from a gallery image with a ZBarView and turns a decoded value
 * into a device-binding lookup on the server. A decoded string goes through onScanQRCodeSuccess to
 * jumpToBindDevActivity. Depending on the result or the error code, that method opens the bind
 * screen, opens the Wi-Fi add screen or shows a dialog. After failures, spotting is restarted by
 * resetCamera, which runs 1.5 seconds later, and by a dismiss listener shared by several dialogs.
 * The camera is opened in onStart and stopped in onStop, so it only runs while the screen is
 * visible.
 */
package com.zalbelix.biz.airkeeper.module.QRScan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.module.manage.device.add.DeviceBindActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.DeviceNFCAddActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.SmartSpeakerPresenter;
import com.zalbelix.biz.airkeeper.module.manage.device.add.WifiDeviceAddActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.view.CheckView;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.BindRequestInfo;
import com.zalbelix.biz.airkeeper.net.newEntity.FindDeviceResultBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.ConfirmDialogUtlis;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.NfcUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.UriUtil;

import java.util.concurrent.TimeUnit;

import logger.Logger;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The ViewById fields are filled by the HeatAcCaptureActivity_ subclass before it calls init(), so
 * they are only usable from that point on.
 */
@EActivity(R.layout.activity_capture_heat_ac)
public class HeatAcCaptureActivity extends BaseActivity implements QRCodeView.Delegate, CheckView {

    @Override
    public String title() {
        return "添加设备";
    }

    @ViewById(R.id.viewfinder_view)
    ZBarView mZBarView;

    @ViewById(R.id.iv_flashlight)
    ImageView ivFlashLight;
    @ViewById(R.id.tv_code)
    TextView tvCode;
    @ViewById(R.id.btn_add_nfc)
    Button btnAddNfc;
    /**
     * Tracks the flash state for onClickFlashlight; it starts false, so the first tap turns the
     * flash on.
     */
    boolean isLightOn = false;
    /**
     * The picker is started with this request code, and onActivityResult matches it to route the
     * picked image to handleAlbumPic.
     */
    private static final int REQUEST_CODE_SCAN_GALLERY = 100;

    public static String[] cameraPermissions =
            {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private String userCode;
    private String deviceId;

    /**
     * Registers this activity as the scan delegate, so decode results and camera errors come back
     * here. It accepts every barcode type with no extra hints. The NFC button is hidden on devices
     * without NFC, so addNfc can only be reached where NFC exists.
     */
    @Override
    public void initUI() {
        StatusBarUtil.setStatusBarTransparent(this);
        mZBarView.setDelegate(this);
        mZBarView.setType(BarcodeType.ALL, null);
        btnAddNfc.setVisibility(NfcUtils.hasNfcFunc(this) ? View.VISIBLE : View.GONE);
    }

    /**
     * Paired with onStop, so the camera is held only while the activity is visible.
     * startSpotAndShowRect also starts looking for codes and draws the scan box.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mZBarView.startCamera();
        mZBarView.startSpotAndShowRect();
    }


    @Override
    protected void onStop() {
        mZBarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();
        super.onDestroy();
    }

    /**
     * Loading is hidden first because a gallery decode started in handleAlbumPic shows it. The
     * result then goes to the server lookup, and the phone vibrates for 200 ms.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        hideLoading();
        jumpToBindDevActivity(result);
        vibrate();
    }

    private void bingIFiy(String result) {
        userCode = null;
        deviceId = null;
        String[] code = result.split("=");

        if (code.length >= 3) {
            String[] userSplit = code[1].split("&");
            if (userSplit.length > 1) {
                userCode = (userSplit[0]);
            }
            deviceId = (code[2]);
        }
        if (TextUtils.isEmpty(userCode) || TextUtils.isEmpty(deviceId)) {
            ToastUtils.showShort("扫码失败");
            return;
        }
        BindRequestInfo requestInfo = new BindRequestInfo();
        requestInfo.setDeviceId(deviceId);
        SmartSpeakerPresenter.getInstance().check(this, requestInfo);
    }


    /**
     * Keeps the brightness hint in the tip text at most once. It is appended while the camera
     * reports darkness and cut off again when light returns: a tip "A" becomes "A" plus the hint,
     * and the substring before the hint gives "A" back.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZBarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShort("打开相机出错");
    }


    /**
     * Opens the Wi-Fi add flow and closes this screen, so going back from there does not return
     * here.
     */
    @Click(R.id.btn_add_wifi)
    void addWifi() {
        WifiDeviceAddActivity_.intent(this).start();
        finish();
    }

    /**
     * Opens the NFC add screen when NFC is on; otherwise it shows a dialog offering to open the
     * NFC settings.
     */
    @Click(R.id.btn_add_nfc)
    void addNfc() {
        if (NfcUtils.isOpenNFC(this)) {
            DeviceNFCAddActivity_.intent(this).start();
        } else {
            showNFCDialog();
        }
    }

    /**
     * The icon and the flash are switched first and the flag is flipped last, so isLightOn
     * describes the state just applied.
     */
    @Click(R.id.iv_flashlight)
    void onClickFlashlight() {
        if (isLightOn) {
            ivFlashLight.setImageResource(R.drawable.qr_light_close);
            mZBarView.closeFlashlight();
        } else {
            ivFlashLight.setImageResource(R.drawable.qr_light_open);
            mZBarView.openFlashlight();
        }
        isLightOn = !isLightOn;
    }

    @Click(R.id.tv_open_photo)
    void onClickRight(View view) {

        Intent intent = null;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_SCAN_GALLERY);
    }

    /**
     * An empty code only shows a warning and sends no request.
     */
    private void jumpToBindDevActivity(String deviceCode) {
        if (TextUtils.isEmpty(deviceCode)) {
            showWarnMsg("扫码失败");
            return;
        }


        // The type check runs on the raw code, before getImei rewrites deviceCode below.
        final String type = deviceCode.contains(CommonUtils.IMEI_SPLIT) ? "1" : "0";

        deviceCode = CommonUtils.getImei(deviceCode);
        // A final copy is needed because deviceCode is reassigned above, and the anonymous
        // observer can only capture effectively final locals.
        final String finalDeviceCode = deviceCode;
        showLoading();
        // The lookup is made for the "AC_TWO_IN_ONE" kind. If no reply arrives within 150 seconds
        // it times out, and the timeout reaches onError below.
        RetrofitManager.getApiService()
                .getBindDev(deviceCode, "AC_TWO_IN_ONE")
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<FindDeviceResultBean>(this) {
                    @Override
                    public void onSuccess(FindDeviceResultBean findDeviceResultBean) {
                        // The size of the response's data list becomes the device count for the
                        // bind screen.
                        gotoBind(finalDeviceCode, type, findDeviceResultBean.getData().size());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // A network-match code opens Wi-Fi setup marked as not yet bound. An
                        // already-bound code offers re-networking only for 12-character codes (see
                        // isWifiDev). An identify failure gets its own dialog. Any other code
                        // shows the server message and restarts spotting.
                        if (AcErrorCode.WIFI_MATCH_NETWORK.getCode().equals(code)) {
                            gotoWifi(finalDeviceCode, false);
                        } else if (AcErrorCode.ALL_BINDED.getCode().equals(code)) {
                            if (isWifiDev(finalDeviceCode)) {
                                showWifiDialog(finalDeviceCode);
                            } else {
                                showBindedDialog();
                            }
                        } else if (AcErrorCode.IDENTIFY_FAILURE.getCode().equals(code)) {
                            showErrorDialog();
                        } else {
                            showFailDialog(msg);
                            resetCamera();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        resetCamera();
                    }
                });
    }

    /**
     * Kept across calls so that showFailDialog can tell whether a failure dialog is already on
     * screen.
     */
    private Dialog failDialog;

    private void showFailDialog(String message) {
        // The dialog is rebuilt with the current message unless one is visible. The isShowing
        // check stops a second show while one is visible.
        if (failDialog == null || !failDialog.isShowing()) {
            failDialog = new DialogUtils.Builder(this)
                    .setDescOnebtn(message, 3)
                    .setMessage("绑定失败")
                    .setConfirmButton("知道了", null)
                    .createDialogWithOneBtn();
        }
        if (failDialog.isShowing()) {
            return;
        }
        failDialog.show();
    }

    /**
     * Confirming resumes spotting. The re-network choice schedules a spotting restart and opens
     * the Wi-Fi flow marked as already bound.
     */
    private void showWifiDialog(String deviceCode) {
        Dialog dialog = new ConfirmDialogUtlis.Builder(this)
                .setMessage("您已添加该设备，无需重复添加")
                .setConfirm("好的", v -> mZBarView.startSpot())
                .setDesc("需要重新配网？", v -> {
                    resetCamera();
                    gotoWifi(deviceCode, true);
                })
                .build();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * Shared by several dialogs, so closing any of them starts spotting again.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            mZBarView.startSpot();
        }
    };

    private void showNFCDialog() {
        Dialog dialog = new DialogUtils.Builder(this)
                .setPositiveButton("去设置", v -> {
                    NfcUtils.gotoSetting(HeatAcCaptureActivity.this);
                })
                .setNegativeButton(getString(R.string.cancel), v -> {
                })
                .setMessage("NFC未开启，现在去设置？")
                .createDialogWithTwoBtn();
        dialog.show();
    }

    /**
     * Runs for this request code whatever the result code, so the NFC state is read again rather
     * than taken from the result.
     */
    @OnActivityResult(52428)
    void closeNfcSet(int resultCode) {
        if (NfcUtils.isOpenNFC(this)) {
            DeviceNFCAddActivity_.intent(HeatAcCaptureActivity.this).start();
        } else {
            ToastUtils.showShort("未开启NFC功能");
        }
    }

    private void gotoBind(String deviceCode, String type, int devSize) {
        DeviceBindActivity_.intent(this).deviceCode(deviceCode).devNum(devSize).type(type).start();

    }

    /**
     * 扫盒子ID进行直接绑定
     */
    private void gotoBoxBind(String deviceCode, String userCode) {
        DeviceBindActivity_.intent(this).deviceCode(deviceCode).devType(238).userCode(userCode).start();
    }

    /**
     * isWifi becomes the hasBound extra: false after a network-match error, and true when an
     * already-bound device is re-networked.
     */
    private void gotoWifi(String deviceCode, boolean isWifi) {
        WifiDeviceAddActivity_.intent(this).deviceCode(deviceCode).hasBound(isWifi).start();
    }

    private void showBindedDialog() {
        Dialog dialog = new DialogUtils.Builder(this)
                .setMessage(AcErrorCode.ALL_BINDED.getMessage())
                .setConfirmButton("好的", null)
                .createDialogWithOneBtn();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private void showErrorDialog() {
        Dialog dialog = new DialogUtils.Builder(this)
                .setMessage(AcErrorCode.IDENTIFY_FAILURE.getMessage())
                .setConfirmButton("我知道了", view -> resetCamera())
                .createDialogWithOneBtn();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * The subclass applies the 1.5 s delay. The destroyed check keeps a late call from touching
     * the scanner after the activity is gone.
     */
    @UiThread(delay = 1500)
    void resetCamera() {
        if (!isDestroyed()) {
            mZBarView.startSpot();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here; a cancelled picker changes nothing, and super
        // still runs for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN_GALLERY:
                    handleAlbumPic(data);
                    break;
                // The "code" extra is passed back to this activity's caller as "qr_scan_result"
                // and is then looked up like a camera scan.
                case 1101:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String content = data.getStringExtra("code");
                    bundle.putString("qr_scan_result", content);
                    intent.putExtras(bundle);
                    // The result is set, but the activity stays open while the
                    // binding lookup runs.
                    setResult(RESULT_OK, intent);
                    jumpToBindDevActivity(content);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves the picked URI to a file path and has the scanner decode that file. The result
     * comes back through the delegate set in initUI.
     */
    private void handleAlbumPic(Intent data) {
        if (data.getData() != null) {
            Logger.e("photo_path==>" + GsonUtils.toJson(data.getData()));
        }
        String photo_path = UriUtil.getRealPathFromUri(this, data.getData());
        showLoading("正在扫描...");
        Logger.e("photo_path==>" + photo_path);
        mZBarView.decodeQRCode(photo_path);
    }

    /**
     * A code counts as a Wi-Fi device only when it is exactly 12 characters long; null or empty
     * gives false.
     */
    private boolean isWifiDev(String deviceCode) {
        if (TextUtils.isEmpty(deviceCode)) {
            return false;
        }
        return deviceCode.length() == 12;
    }

    /**
     * Ignores the bean and opens the box-bind screen with the current deviceId and userCode
     * fields.
     */
    @Override
    public void checkResult(HaierBaseResultBean bean) {
        gotoBoxBind(deviceId, userCode);
    }

    /**
     * A failed check only restarts spotting, after the delay.
     */
    @Override
    public void onFail(String code, String message) {
        resetCamera();
    }


    /**
     * Writes "0" to the bindType preference on every resume. prefBase is already set by the
     * subclass's init_, which runs inside onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prefBase.bindType().put("0");
    }
}
