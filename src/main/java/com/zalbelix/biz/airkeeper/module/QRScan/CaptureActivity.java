/*
 * Runs the device-adding scan screen: a ZBarView preview decodes codes from the camera or from a
 * gallery image, and each decoded string arrives in onScanQRCodeSuccess. Strings containing "YL:"
 * are parsed into userCode and deviceId and checked through SmartSpeakerPresenter, whose CheckView
 * callbacks either open box binding or resume scanning. Other strings are looked up with
 * getBindDev, and the reply or error code picks the bind screen, the Wi-Fi setup screen or a
 * dialog. Scanning resumes through resetCamera, which waits 1500 ms, or through a shared dismiss
 * listener. Buttons lead to Wi-Fi, NFC and manual-code entry, and a manually entered code comes
 * back through onActivityResult into the same lookup.
 */
package com.zalbelix.biz.airkeeper.module.QRScan;

import android.Manifest;
import android.app.Dialog;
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
import com.zalbelix.biz.airkeeper.module.manage.device.add.InputCodeActivity_;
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
 * Implements QRCodeView.Delegate to receive scan results and brightness changes from mZBarView,
 * and CheckView to receive the outcome of SmartSpeakerPresenter.check.
 */
@EActivity(R.layout.activity_capture)
public class CaptureActivity extends BaseActivity implements QRCodeView.Delegate, CheckView {

    public static String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission
            .READ_EXTERNAL_STORAGE};
    /**
     * Request code for the gallery picker, which onActivityResult routes to handleAlbumPic; manual
     * entry uses the literal 1101 and the NFC return uses 52428.
     */
    private static final int REQUEST_CODE_SCAN_GALLERY = 100;

    @ViewById(R.id.viewfinder_view)
    ZBarView mZBarView;
    @ViewById(R.id.iv_flashlight)
    ImageView ivFlashLight;
    @ViewById(R.id.tv_code)
    TextView tvCode;
    @ViewById(R.id.btn_add_nfc)
    Button btnAddNfc;

    /**
     * Flashlight state, changed only by onClickFlashlight; it starts off, so the first tap opens
     * the light.
     */
    boolean isLightOn = false;

    @Override
    public String title() {
        return "添加设备";
    }

    @Override
    public void initUI() {
        StatusBarUtil.setStatusBarTransparent(this);
        mZBarView.setDelegate(this);
        // Accepts every barcode format, with no custom decode hints.
        mZBarView.setType(BarcodeType.ALL, null);
        // NFC entry is offered only on devices with NFC hardware; addNfc separately checks whether
        // NFC is switched on.
        btnAddNfc.setVisibility(NfcUtils.hasNfcFunc(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZBarView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZBarView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop so the camera is released whenever the screen leaves the
        // foreground; onStart reopens it and restarts spotting.
        mZBarView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Clears the spinner that handleAlbumPic shows while a gallery image is decoded; camera
        // scans also pass through here.
        hideLoading();
        // A result containing "YL:" takes the parse-and-check path, and everything else goes to
        // the server lookup, including an empty result, which that lookup rejects with a warning.
        if (!TextUtils.isEmpty(result) && result.contains("YL:"))
        {
            bingIFiy(result);
        } else {
            jumpToBindDevActivity(result);
        }
        // Runs after either branch has started, so failed parses vibrate too.
        vibrate();
    }

    /**
     * Written by bingIFiy and read later by checkResult, so they hold the values of the scan that
     * started the pending check.
     */
    private String deviceId;
    private String userCode;

    private void bingIFiy(String result) {
        // Cleared first so a failed parse cannot reuse the previous scan's values.
        userCode = null;
        deviceId = null;
        // Example: "p=U1&q=D9" splits into ["p", "U1&q", "D9"], then "U1&q" splits into ["U1",
        // "q"], giving userCode "U1" and deviceId "D9". Fewer than three pieces, or a second piece
        // without "&", leaves a value null, and pieces after the third are ignored.
        String[] split = result.split("=");
        if (split.length >= 3) {
            String[] userCodeArr = split[1].split("&");
            if (userCodeArr.length > 1) {
                userCode = userCodeArr[0];
            }
            deviceId = split[2];
        }

        // Any missing value shows a failure toast and resumes scanning after the reset delay,
        // without calling the presenter.
        if (TextUtils.isEmpty(userCode) || TextUtils.isEmpty(deviceId)) {
            ToastUtils.showShort("扫码失败");
            resetCamera();
            return;
        }

        BindRequestInfo info = new BindRequestInfo();
        info.setDeviceId(deviceId);
        // Only deviceId is sent; the answer arrives through checkResult or onFail.
        SmartSpeakerPresenter.getInstance().check(this, info);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // When dark, appends the hint once. When bright, cuts the tip text from the hint onward,
        // which restores the original tip.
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

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShort("打开相机出错");
    }

    @Click(R.id.btn_add_wifi)
    void addWifi() {
        WifiDeviceAddActivity_.intent(this).start();
        // Closes the scanner after launching Wi-Fi setup; the NFC and manual-code buttons leave it
        // open.
        finish();
    }

    @Click(R.id.btn_add_nfc)
    void addNfc() {
        if (NfcUtils.isOpenNFC(this)) {
            DeviceNFCAddActivity_.intent(this).start();
        } else {
            showNFCDialog();
        }
    }

    @Click(R.id.tv_code)
    void inputCode() {
        // Request code 1101 is handled in onActivityResult, which forwards the entered code to
        // jumpToBindDevActivity.
        InputCodeActivity_.intent(this).startForResult(1101);
    }

    @Click(R.id.iv_flashlight)
    void onClickFlashlight() {
        if (isLightOn) {
            ivFlashLight.setImageResource(R.drawable.qr_light_close);
            mZBarView.closeFlashlight();
        } else {
            ivFlashLight.setImageResource(R.drawable.qr_light_open);
            mZBarView.openFlashlight();
        }
        // Flipped after the change so the next tap does the opposite.
        isLightOn = !isLightOn;
    }

    @Click(R.id.tv_open_photo)
    void onClickRight(View view) {
        // Opens any image picker; the chosen image is decoded in handleAlbumPic.
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        innerIntent.setType("image/*");
        startActivityForResult(innerIntent, REQUEST_CODE_SCAN_GALLERY);
    }

    private void jumpToBindDevActivity(String deviceCode) {
        if (TextUtils.isEmpty(deviceCode)) {
            showWarnMsg("扫码失败");
            return;
        }
        // Type is "1" when the code contains CommonUtils.IMEI_SPLIT and "0" otherwise. The code is
        // reduced with CommonUtils.getImei before the request, and that reduced form is passed to
        // every screen opened afterwards.
        String type = deviceCode.contains(CommonUtils.IMEI_SPLIT) ? "1" : "0";
        final String finalDeviceCode = CommonUtils.getImei(deviceCode);
        showLoading();
        final String finalType = type;
        // Looks up the device with a 150-second timeout, using schedulers from RxSchedulers bound
        // to this activity.
        RetrofitManager.getApiService()
                .getBindDev(finalDeviceCode, "")
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<FindDeviceResultBean>(this) {
                    @Override
                    public void onSuccess(FindDeviceResultBean bean) {
                        // Passes the size of the returned device list as devNum.
                        gotoBind(finalDeviceCode, finalType, bean.getData().size());
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        // Error codes choose the next step. A network mismatch opens Wi-Fi setup
                        // as not yet bound. Already bound shows the re-network dialog for
                        // 12-character codes and a plain notice otherwise. Identification failure
                        // shows the error dialog. Any other code shows the server message and
                        // resumes scanning after the delay.
                        if (AcErrorCode.WIFI_MATCH_NETWORK.getCode().equals(errorCode)) {
                            gotoWifi(finalDeviceCode, false);
                        } else if (AcErrorCode.ALL_BINDED.getCode().equals(errorCode)) {
                            if (isWifiDev(finalDeviceCode)) {
                                showWifiDialog(finalDeviceCode);
                            } else {
                                showBindedDialog();
                            }
                        } else if (AcErrorCode.IDENTIFY_FAILURE.getCode().equals(errorCode)) {
                            showErrorDialog();
                        } else {
                            showFailDialog(errorMsg);
                            resetCamera();
                        }
                    }
                });

    }

    /**
     * Kept so repeated failures reuse one visible dialog instead of stacking new ones.
     */
    private Dialog failDialog;

    private void showFailDialog(String errorMsg) {
        // The dialog is rebuilt unless it is already showing, so its description matches the latest error.
        if (null == failDialog || !failDialog.isShowing()) {
            failDialog = new DialogUtils.Builder(this)
                    .setDescOnebtn(errorMsg, 1)
                    .setMessage("绑定失败")
                    .setConfirmButton("知道了", null)
                    .createDialogWithOneBtn();
        }
        if (failDialog.isShowing()) return;
        failDialog.show();
    }

    private void showWifiDialog(final String deviceCode) {
        // Confirm resumes scanning at once. The re-network link schedules a delayed resume and
        // opens Wi-Fi setup with hasBound true. Closing the dialog also resumes scanning through
        // dismissListener.
        Dialog confirmDialog = new ConfirmDialogUtlis.Builder(this)
                .setMessage("您已添加该设备，无需重复添加")
                .setConfirm("好的", view -> mZBarView.startSpot())
                .setDesc("需要重新配网？", view -> {
                    resetCamera();
                    gotoWifi(deviceCode, true);
                })
                .build();
        confirmDialog.setOnDismissListener(dismissListener);
        confirmDialog.show();
    }

    private void showNFCDialog() {
        // The negative button only closes the dialog.
        new DialogUtils.Builder(this)
                .setPositiveButton("去设置", view -> NfcUtils.gotoSetting(CaptureActivity.this))
                .setNegativeButton(getString(R.string.cancel), view -> {
                })
                .setMessage("NFC未开启，现在去设置？")
                .createDialogWithTwoBtn()
                .show();
    }

    /**
     * Runs when a result arrives for request code 52428. It ignores resultCode and rechecks NFC,
     * so the user proceeds only if NFC is now on.
     */
    @OnActivityResult(52428)
    void closeNfcSet(int resultCode) {
        if (NfcUtils.isOpenNFC(this)) {
            DeviceNFCAddActivity_.intent(this).start();
        } else {
            ToastUtils.showShort("未开启NFC功能");
        }
    }

    private void gotoBind(String deviceCode, String type, int devNum) {
        // Regular binding, given the reduced code, the device count from the lookup and the type
        // chosen in jumpToBindDevActivity.
        DeviceBindActivity_.intent(this).deviceCode(deviceCode).devNum(devNum).type(type).start();
    }

    private void gotoBoxBind(String deviceCode, String userCode) {
        // Binding after a successful "YL:" check, with the fixed device type 238 and the parsed
        // userCode.
        DeviceBindActivity_.intent(this).deviceCode(deviceCode).devType(238).userCode(userCode).start();
    }

    private void gotoWifi(String deviceCode, boolean hasBound) {
        WifiDeviceAddActivity_.intent(this).deviceCode(deviceCode).hasBound(hasBound).start();
    }

    /**
     * Shared by the already-bound and identification-failure dialogs so scanning resumes however
     * they are closed.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            mZBarView.startSpot();
        }
    };

    private void showBindedDialog() {
        Dialog bindedDialog = new DialogUtils.Builder(this)
                .setMessage(AcErrorCode.ALL_BINDED.getMessage())
                .setConfirmButton("好的", null)
                .createDialogWithOneBtn();
        bindedDialog.setOnDismissListener(dismissListener);
        bindedDialog.show();
    }

    private void showErrorDialog() {
        DialogUtils.Builder builder = new DialogUtils.Builder(this);
        Dialog errorDialog = builder.setMessage(AcErrorCode.IDENTIFY_FAILURE.getMessage())
                .setConfirmButton("我知道了", view -> resetCamera())
                .createDialogWithOneBtn();
        errorDialog.setOnDismissListener(dismissListener);
        errorDialog.show();
    }

    /**
     * Runs on the UI thread 1500 ms after the call; the isDestroyed check skips the restart if the
     * activity was destroyed during the wait.
     */
    @UiThread(delay = 1500)
    void resetCamera() {
        if (isDestroyed()) return;
        mZBarView.startSpot();
    }

    /**
     * 处理相册选图及扫码结果返回
     *
     * @param requestCode    请求码
     * @param resultCode     结果码
     * @param imageReturnData 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnData) {
        // Only successful results are handled; cancelled picks and entries go straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN_GALLERY:
                    handleAlbumPic(imageReturnData);
                    break;
                // Manual entry from inputCode: the entered code is returned to this screen's
                // caller as qr_scan_result and is also looked up as if it had been scanned.
                case 1101:
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    String result = imageReturnData.getStringExtra("code");
                    bundle.putString("qr_scan_result", result);
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                    jumpToBindDevActivity(result);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, imageReturnData);
    }

    private void handleAlbumPic(Intent data) {
        if (data.getData() != null)
            Logger.e("photo_path==>" + GsonUtils.toJson(data.getData()));
        // Resolves the picked Uri to a file path for decodeQRCode; the decoded text comes back
        // through onScanQRCodeSuccess, which hides the spinner shown here.
        String photoPath = UriUtil.getRealPathFromUri(this, data.getData());
        showLoading("正在扫描...");
        Logger.e("photo_path==>" + photoPath);
        mZBarView.decodeQRCode(photoPath);

    }

    // 12 位设备码视为 WiFi 设备
    private boolean isWifiDev(String deviceCode) {
        // Null or empty codes never count as Wi-Fi devices.
        if (TextUtils.isEmpty(deviceCode)) return false;
        return deviceCode.length() == 12;
    }

    @Override
    public void checkResult(HaierBaseResultBean data) {
        gotoBoxBind(deviceId, userCode);
    }

    @Override
    public void onFail(String code, String msg) {
        resetCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the bindType preference to "0" each time the screen comes to the front.
        prefBase.bindType().put("0");
    }

}
