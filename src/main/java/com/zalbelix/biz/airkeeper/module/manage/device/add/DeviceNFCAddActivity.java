/*
 * Adds a device by reading an NFC tag. On start it leaves the screen if the phone has no NFC;
 * otherwise it sets up the NfcUtils adapter, pending intent and filters. While the screen is in
 * the foreground, tags are routed to it as new intents. Each tag buzzes the phone and reads a
 * value, which either goes to BindHelper to open the binding screen or, when it equals the type
 * error code, brings up a one-button dialog that closes the screen.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.utils.BindHelper;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.NfcUtils;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_n_add)
public class DeviceNFCAddActivity extends BaseActivity {

    private BindHelper bindHelper;

    @Override
    public String title() {
        // Hides the header's right text before returning the title.
        tvRight.setVisibility(View.GONE);
        return getString(R.string.add_device);
    }

    @Override
    public void initUI() {
        // Without NFC the screen finishes at once, and the return keeps NfcInit from running.
        if (!NfcUtils.hasNfcFunc(this)) {
            ToastUtils.showShort("当前设备不支持NFC添加");
            finish();
            return;
        }
        NfcUtils.NfcInit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh BindHelper is made on every resume, so one exists before any tag intent can
        // arrive.
        bindHelper = new BindHelper();
        // Foreground dispatch sends matching tags to this activity through onNewIntent while it is
        // in front.
        NfcUtils.mNfcAdapter.enableForegroundDispatch(this,
                NfcUtils.mPendingIntent, NfcUtils.mIntentFilter,
                NfcUtils.mTechList);
    }

    @Override
    protected void onPause() {
        // Dispatch is turned off before super.onPause, because Android requires it to be disabled
        // while the activity is still resumed.
        NfcUtils.mNfcAdapter.disableForegroundDispatch(this);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A 0 ms wait, then 100 ms of vibration; the -1 passed to vibrate makes the pattern play
        // once.
        long[] pattern = {0, 100};   // 停止 开启
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, -1);
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Ndef ndef = Ndef.get(tagFromIntent);
        String mac = NfcUtils.readFromTag(intent);
        // Only a value equal to the type error code shows the dialog; any other value, null
        // included, is passed on to BindHelper.
        if (!TextUtils.equals(AcErrorCode.NFC_TYPE_ERROR.getCode(), mac)) {
            bindHelper.jumpToBindDevActivity(mac, this);
        } else {
            new DialogUtils.Builder(this)
                .setMessage(AcErrorCode.NFC_TYPE_ERROR.getMessage())
                .setConfirmButton("我知道了", view -> {
                    finish();
                }).createDialogWithOneBtn().show();
        }
    }


}
