/*
 * Runs a camera barcode scanner for adding a device and routes each decoded string down one of two
 * paths. When the deviceType extra equals KEY_SMART, the scan is parsed into the userCode and
 * deviceId fields and checked through SmartSpeakerPresenter. checkResult then opens the bind
 * screen with both values. Otherwise the code goes to a bind-lookup request, whose success or
 * error code picks the bind screen, the Wi-Fi setup screen or a dialog. Gallery pictures are
 * decoded by the same scanner view and come back through onScanQRCodeSuccess. After a failure or a
 * dismissed dialog, spotting restarts so the user can scan again.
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_capture_am)
public class CaptureAmActivity extends BaseActivity implements QRCodeView.Delegate, CheckView {
    /**
     * Request code for the gallery picker; onActivityResult matches it to decode the chosen
     * picture.
     */
    private static final int REQUEST_CODE_SCAN_GALLERY = 100;

    public static final String KEY_SMART = "SMART";//添加智能音箱类型标页
    public static String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Both fields are filled by bingIFiy and read later by checkResult, so they carry the latest
     * speaker scan across the asynchronous check.
     */
    private String userCode;
    private String deviceId;

    @Override
    public String title() {
        return "添加设备";
    }

    @Override
    public void onFail(String code, String errorMsg) {

    }

    @ViewById(R.id.viewfinder_view)
    ZBarView mZBarView;
    @ViewById(R.id.iv_flashlight)
    ImageView ivFlashLight;
    @ViewById(R.id.tv_code)
    TextView tvCode;
    @ViewById(R.id.btn_add_nfc)
    Button btnAddNfc;

    @Extra
    String deviceType;
    /**
     * Tracks the flashlight state so onClickFlashlight knows whether to open or close it; it
     * starts off.
     */
    boolean isLightOn = false;

    @Override
    public void initUI() {
        StatusBarUtil.setStatusBarTransparent(this);
        mZBarView.setDelegate(this);
        mZBarView.setType(BarcodeType.ALL, null);//设置码制类型，默认类型为所有条码类型
        // The NFC button is shown only when NfcUtils reports NFC support; otherwise it is set to
        // GONE and takes no space in the layout.
        btnAddNfc.setVisibility(NfcUtils.hasNfcFunc(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera is opened in onStart and closed in onStop, so leaving the screen releases it
        // and returning resumes scanning.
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


    @Override
    public void onScanQRCodeSuccess(String result) {
        // Clears the loading indicator that handleAlbumPic shows while a gallery picture is
        // decoded.
        hideLoading();
        // Calling equals on the constant keeps a missing (null) deviceType on the normal bind
        // path.
        if (KEY_SMART.equals(deviceType)) {
            bingIFiy(result);
        } else {
            jumpToBindDevActivity(result);
        }
        vibrate();
    }

    private void bingIFiy(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showShort("扫码失败");
            return;
        }
        // Reset first so a malformed scan cannot reuse the previous scan's values.
        userCode = null;
        deviceId = null;
        // For "userCode=abc&deviceId=xyz", splitting on "=" gives ["userCode", "abc&deviceId",
        // "xyz"]. Splitting the middle part on "&" yields userCode "abc", and the third part is
        // taken whole as deviceId "xyz".
        String[] split = result.split("=");
        // 格式：userCode=<userCode>&deviceId=<deviceId>
        if (split.length >= 3) {
            String stringSplit = split[1];
            String[] split1 = stringSplit.split("&");
            if (split1.length > 1) {
                userCode = split1[0];
            }
            deviceId = split[2];
        }

        // A missing value means the string was not in the expected form; scanning resumes after
        // resetCamera's delay.
        if (TextUtils.isEmpty(userCode) || TextUtils.isEmpty(deviceId)) {
            ToastUtils.showShort("扫码失败");
            resetCamera();
            return;
        }
        BindRequestInfo info = new BindRequestInfo();
        info.setDeviceId(deviceId);
        // The presenter reports back through the CheckView callbacks, and a success lands in
        // checkResult.
        SmartSpeakerPresenter.getInstance().check(this, info);
    }

    @Override
    public void checkResult(HaierBaseResultBean result) {
        // Uses the fields stored by bingIFiy; the result bean itself is not read.
        gotoBoxBind(deviceId, userCode);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // When dark, the dim-light hint is appended to the scan box tip; when light returns, it is
        // cut off again. The contains checks stop repeated callbacks from appending it twice, so
        // tip "T" becomes "T" plus the hint and then back to "T".
        String tipText = mZBarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Truncates at the hint's start, so any text after the hint is dropped along with
                // it.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms after every decoded result, including ones that later fail to parse.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShort("打开相机出错");
    }

    @Click(R.id.btn_add_wifi)
    void addWifi() {
        WifiDeviceAddActivity_.intent(this).start();
        // Finishes this screen, so going back from Wi-Fi setup skips the scanner; the NFC path
        // below keeps it on the back stack.
        this.finish();
    }

    @Click(R.id.btn_add_nfc)
    void addNfc() {
        if (NfcUtils.isOpenNFC(this)) {//如果nfc已打开
            DeviceNFCAddActivity_.intent(this).start();
        } else {
            // When NFC is off, the dialog offers the system settings, and closeNfcSet checks the
            // state again on return.
            showNFCDialog();
        }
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
        // The icon is set to the new state before the flag flips.
        isLightOn = !isLightOn;
    }

    @Click(R.id.tv_open_photo)
    void onClickRight(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The picked image returns in onActivityResult under REQUEST_CODE_SCAN_GALLERY.
        startActivityForResult(intent, REQUEST_CODE_SCAN_GALLERY);
    }

    //检查设备是否被绑定
    private void jumpToBindDevActivity(String result) {
        if (TextUtils.isEmpty(result)) {
            showWarnMsg("扫码失败");
            return;
        }

        String type;
        String finalDeviceCode;
        // Type "1" marks results containing CommonUtils.IMEI_SPLIT and "0" marks all others. The
        // device code itself comes from CommonUtils.getImei, and both values are passed on to the
        // bind screen.
        if (result.contains(CommonUtils.IMEI_SPLIT)) {
            type = "1";
        } else {
            type = "0";
        }
        finalDeviceCode = CommonUtils.getImei(result);
        showLoading();
        RetrofitManager.getApiService()
                .getBindDev(finalDeviceCode, "")
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<FindDeviceResultBean>(this) {

                    @Override
                    public void onSuccess(FindDeviceResultBean result) {
                        // The number of entries in the returned data list is passed on as devNum.
                        gotoBind(finalDeviceCode, type, result.getData().size());
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        // Error codes choose the next step. A Wi-Fi network match goes to Wi-Fi
                        // setup without the bound flag. Already-bound shows the re-pair dialog for
                        // 12-character codes and a plain notice otherwise. Identify failure shows
                        // an error dialog, and any other error shows its message and resumes
                        // scanning after the delay.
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
                            showWarnMsg(errorMsg);
                            resetCamera();
                        }
                    }
                });
    }

    /**
     * True only for a non-empty string of exactly 12 characters; the parameter receives the device
     * code, not a type.
     */
    private boolean isWifiDev(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.length() == 12;
    }

    /**
     * Shared by the result dialogs so that closing any of them restarts spotting at once.
     */
    private DialogInterface.OnDismissListener dismissListener = (dialog -> {
        mZBarView.startSpot();
    });

    private void showWifiDialog(String code) {
        Dialog dialog = new ConfirmDialogUtlis.Builder(this)
                .setMessage("您已添加该设备，无需重复添加")
                .setConfirm("好的", (v) -> mZBarView.startSpot())
                .setDesc("需要重新配网？", (v) -> {
                    resetCamera();
                    gotoWifi(code, true);
                })
                .build();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private void showNFCDialog() {
        new DialogUtils.Builder(this)
                .setPositiveButton("去设置", v -> NfcUtils.gotoSetting(this))
                .setNegativeButton(getString(R.string.cancel), v -> {
                })
                .setMessage("NFC未开启，现在去设置？")
                .createDialogWithTwoBtn().show();
    }

    /**
     * Runs when the NFC settings screen returns, whatever its result code, and checks the NFC
     * state again.
     */
    @OnActivityResult(52428)
    void closeNfcSet(int resultCode) {
        if (NfcUtils.isOpenNFC(this)) {
            DeviceNFCAddActivity_.intent(this).start();
        } else {
            ToastUtils.showShort("未开启NFC功能");
        }
    }

    private void gotoBoxBind(String code, String userCode) {
        // The speaker bind passes a fixed devType of 238 and the parsed userCode instead of a type
        // and device count.
        DeviceBindActivity_.intent(this).deviceCode(code).devType(238).userCode(userCode).start();
    }

    private void gotoBind(String code, String type, int devNum) {
        DeviceBindActivity_.intent(this).deviceCode(code).devNum(devNum).type(type).start();
    }

    private void gotoWifi(String code, boolean needReset) {
        WifiDeviceAddActivity_.intent(this).deviceCode(code).hasBound(needReset).start();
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
                .setConfirmButton("我知道了", v -> resetCamera())
                .createDialogWithOneBtn();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    @UiThread(delay = 1500)
    void resetCamera() {
        if (!isDestroyed())
            mZBarView.startSpot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored here but still passed to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN_GALLERY:
                    handleAlbumPic(data);
                    break;
                // Takes the "code" extra from a 1101 result and stores it as this screen's own
                // result under "qr_scan_result". The code then goes through the same bind lookup
                // as a camera scan.
                case 1101:
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    String result = data.getStringExtra("code");
                    bundle.putString("qr_scan_result", result);
                    i.putExtras(bundle);
                    setResult(RESULT_OK, i);
                    jumpToBindDevActivity(result);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理选择的照片的地址
     */
    private void handleAlbumPic(Intent data) {
        if (data.getData() != null) {
            Logger.e("photo_path==>" + GsonUtils.toJson(data.getData()));
        }
        // The content URI is turned into a file path for decodeQRCode. The decoded text arrives
        // later through onScanQRCodeSuccess, which also hides the loading shown here.
        String photo_path = UriUtil.getRealPathFromUri(this, data.getData());
        showLoading("正在扫描...");
        Logger.e("photo_path==>" + photo_path);
        mZBarView.decodeQRCode(photo_path);
    }
}
