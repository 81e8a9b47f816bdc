/*
 * Runs the device-pairing progress screen. It asks the presenter for a pairing token, starts the
 * pairing SDK (EZ Wi-Fi mode with ssid and password, or the wired config for zigbee), then asks
 * the presenter to look up the paired device by token or by gateway id plus a start time.
 * Presenter callbacks through BindLoadingContract.IView push the flow forward. Success opens the
 * device-bind screen; failure opens a fail screen or, for an already-bound device, a dialog.
 * Meanwhile a progress animation runs, and a handler message posted at start fails the bind after
 * 45 s unless a success callback has set the flag.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.module.manage.device.add.DeviceBindActivity_;
import com.zalbelix.biz.airkeeper.net.entity.TuyaTokenResultBean;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.timqi.sectorprogressview.ColorfulRingProgressView;
import com.tuya.smart.config.TuyaConfig;

import java.util.Timer;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_loading)
public class BindLoadingActivity extends BaseActivity implements BindLoadingContract.IView {

    /**
     * Created in initUI before startBind, because every bind step goes through it and its results
     * come back through the IView callbacks below.
     */
    BindLoadingContract.IPresenter mPresenter;
    @ViewById(R.id.progressview_load)
    ColorfulRingProgressView progressviewLoad;
    @ViewById(R.id.tv_progress_value)
    TextView tvProgressValue;
    ValueAnimator valueAnimator;
    Timer mTimer;

    private final int CONFIG_TIME_OUT = 40;// 配网超时时间
    /**
     * Delay in milliseconds for the timeout message posted by checkBindResult. At 45 s it outlasts
     * the 30 s progress animation, so the ring can rest at 99% for about 15 s before the failure
     * path runs.
     */
    private final int BIND_TIME_OUT = 45000;// 绑定超时时间
    private final int CONFIG_DURATION = 30000;// 配置进度条时间
    private final int CONFIG_OVERTIME = 40000;// 配网超时时间

    /**
     * The what value of the timeout message; handleMessage acts only on this value, and bindFail
     * removes any pending copy.
     */
    private final int CODE_CHECK_BIND_RESULT = 0x0b;
    /**
     * Built as region + token + secret when a token arrives and handed to the SDK's startConfig.
     */
    String mSdkToken;// Sdk配网的token
    /**
     * The token alone, used for the getDataByToken result query.
     */
    String gatewayToken;
    /**
     * Start of the pairing window, sent with both result queries. It comes from the token response
     * and, for zigbee sub-devices, is overwritten by the value passed to openGatewaySuccess.
     */
    private String beginTime = "";// sdk配网开始的时间
    long startTime = 0;

    /**
     * ------------------------------其他页面带过来的参数
     */
    @Extra
    String deviceType;// 要绑定的设备的类型:zigbee, wifi。直连的为wifi
    @Extra
    String bindType;
    @Extra
    String ssid;
    @Extra
    String password;
    @Extra
    String gatewayId;// 网关的id
    @Extra
    String spaceId;

    /**
     * Set by either success callback; the timeout handler reads it so a late timeout does not
     * report failure after a success.
     */
    private boolean bindSuccessFlag = false;// 绑定成功的flag

    @Override
    public void initUI() {
        // The order matters: the presenter must exist before startBind uses it, and the timeout is
        // scheduled only once binding has begun.
        mPresenter = new BindLoadingPresenter(this);
        tvRight.setVisibility(View.GONE);
        mTimer = new Timer();
        startAnim();
        startBind();
        checkBindResult();
    }

    @Override
    public String title() {
        return "正在连接";
    }

    private void startAnim() {
        // Counts 0 to 99 over 30 s with ease-in-out. It never shows 100; only the success
        // callbacks set the ring to 100 directly.
        valueAnimator = ValueAnimator.ofInt(0, 99).setDuration(CONFIG_DURATION);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressviewLoad.setPercent((Integer) animation.getAnimatedValue());
                tvProgressValue.setText((Integer) animation.getAnimatedValue() + "%");
            }
        });
        valueAnimator.start();
    }

    void startBind() {
        // Both branches end in getToken with the same effect; gateway and sub-device pairing split
        // later in the token callback by deviceType.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
            bindZgbSwitch();// 子设备开关
        } else {
            bindGateway();// 网关
        }
    }

    private void bindZgbSwitch() {
        getToken();
    }

    private void bindSwitchBySdk() {
        TuyaConfig.getWiredConfigInstance().startConfig(BindLoadingActivity.this, mSdkToken);
        startTime = System.currentTimeMillis();
        getSubDevice();// 2、查询配网结果
    }

    private void openGateWay() {
        mPresenter.openGateWay(gatewayId);
    }

    private void bindGateway() {
        getToken();
    }

    private void getToken() {
        // Any deviceType other than exactly "zigbee", including null, requests a "WIFI" token.
        if ("zigbee".equals(deviceType)) {
            mPresenter.getTuyaToken("ZIGBEE");
        } else {
            mPresenter.getTuyaToken("WIFI");
        }
    }

    private void bindGatewayBySdk() {
        // A zigbee device uses the wired config with only the token; any other type uses EZ mode
        // with the ssid and password. startTime is taken just after the config starts.
        if ("zigbee".equals(deviceType)) {
            TuyaConfig.getWiredConfigInstance().startConfig(BindLoadingActivity.this, mSdkToken);
        } else {
            TuyaConfig.getEZInstance().startConfig(ssid, password, mSdkToken);
        }
        startTime = System.currentTimeMillis();
        getDevice();// 2、查询配网结果
    }

    @Override
    public void bindFail(String code, String message) {
        mTimer.cancel();
        mHandler.removeMessages(CODE_CHECK_BIND_RESULT);
        // An ALL_BINDED code shows a dialog that closes the screen on confirm. Any other code,
        // including the timeout's "000999", opens the fail screen with isGateway true when no
        // gatewayId was given.
        if (AcErrorCode.ALL_BINDED.getCode().equals(code)) {
            showBindedDialog();
        } else {
            BindZgbFailActivity_.intent(BindLoadingActivity.this).isGateway(TextUtils.isEmpty(gatewayId)).start();
            finish();
        }
    }

    private void showBindedDialog() {
        Dialog dialog = new DialogUtils.Builder(this)
                .setMessage(AcErrorCode.ALL_BINDED.getMessage())
                .setConfirmButton("好的",new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                } )
                .createDialogWithOneBtn();
        // Not cancelable, so the confirm button, which finishes the activity, is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void getTuyaTokenSuccess(String region, String gatewayToken, String secret) {
        this.gatewayToken = gatewayToken;
        // Example: region "eu", token "T1" and secret "S9" give an SDK token of "euT1S9"; the
        // other overload builds it the same way.
        mSdkToken = region + gatewayToken + secret;
        bindGatewayBySdk();
    }

    @Override
    public void getTuyaTokenSuccess(TuyaTokenResultBean.DataBean data) {
        gatewayToken = data.getToken();
        mSdkToken = data.getRegion() + data.getToken() + data.getSecret();
        beginTime = data.getT();
        // 此时使用beginTime给网关和子设备配网
        if ("zigbee".equals(deviceType)) {// 配网子设备
            openGateWay();//打开网关配网功能，成功后像2一样配网
        } else {//配网网关
            bindGatewayBySdk();//1、调用配网方法
        }
    }

    @Override
    public void getDataByTokenSuccess(String deviceCode) {
        progressviewLoad.setPercent(100);
        // The flag is set before bindSuccess so the still-queued timeout message finds it true.
        bindSuccessFlag = true;// 绑定成功的flag设置为true
        bindSuccess(deviceCode);
    }

    @Override
    public void openGatewaySuccess(String beginTime) {
        this.beginTime = beginTime;
        bindSwitchBySdk();
    }

    @Override
    public void getGatewayChildSuccess(String deviceCode) {
        bindSuccessFlag = true;// 绑定成功的flag设置为true
        progressviewLoad.setPercent(100);
        bindSuccess(deviceCode);
    }

    private void bindSuccess(String deviceCode) {
        mTimer.cancel();
        // An empty or null gatewayId means a gateway itself was bound (TUYA_ZIGBEE_GATEWAY);
        // otherwise a sub-device under that gateway (TUYA_SWITCH), with gatewayId passed on as the
        // parent.
        String mType = TextUtils.isEmpty(gatewayId) ? ModeUtils.EnumDeviceType.TUYA_ZIGBEE_GATEWAY.name() : ModeUtils.EnumDeviceType.TUYA_SWITCH.name();
        DeviceBindActivity_.intent(BindLoadingActivity.this).deviceCode(deviceCode).parentId(gatewayId).spaceId(spaceId).type(mType).start();
        finish();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Fires once per checkBindResult call; if a success callback has already set the flag,
            // the message is ignored.
            if (msg.what == CODE_CHECK_BIND_RESULT) {
                if (!bindSuccessFlag) {
                    // 绑定超时, ERROR_CODE 000999
                    bindFail("000999", "连接超时");
                }
            }
        }
    };

    void checkBindResult() {
        mHandler.sendEmptyMessageDelayed(CODE_CHECK_BIND_RESULT, BIND_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
        valueAnimator.cancel();
        // Both the EZ-mode and the zigbee wired configuration are stopped here. The handler then
        // drops every pending message, so the timeout cannot reach a destroyed activity.
        if (null != TuyaConfig.getEZInstance()) {
            TuyaConfig.getEZInstance().stopConfig();
        }
        if ("zigbee".equals(deviceType) && null != TuyaConfig.getWiredConfigInstance()) {
            TuyaConfig.getWiredConfigInstance().stopConfig();
        }
        // 去除所有消息
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * 获取网关下的子设备列表
     */
    public void getSubDevice() {
        // Sends the gatewayId extra and the beginTime from openGatewaySuccess, so only devices
        // paired in this window are looked for.
        mPresenter.getGatewayChild(gatewayId, beginTime);
    }

    public void getDevice() {
        mPresenter.getDataByToken(gatewayToken, beginTime);
    }

}
