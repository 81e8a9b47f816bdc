/*
 * Drives the device pairing screen: picks a pairing route from the extras, asks the presenter for
 * a pairing token or to open the gateway, passes the result to the Tuya SDK, then polls the
 * presenter for the joined device. Success opens the bind page and failure opens the failure page.
 * With ssid and password present, Wi-Fi goes over Bluetooth when the adapter is on, otherwise EZ
 * or wired config from a network token; without them a Zigbee switch pairs through gatewayId.
 * Presenter callbacks trigger each next stage, and stage indexes are posted through mHandler to
 * light three progress rows.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.module.manage.device.add.DeviceBindActivity_;
import com.zalbelix.biz.airkeeper.net.entity.TuyaTokenResultBean;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.tuya.smart.config.TuyaConfig;
import com.tuya.smart.sdk.config.ble.api.ITuyaBleWifiConfig;
import com.tuya.smart.sdk.config.ble.api.TuyaBleConfigListener;
import com.tuya.smart.sdk.config.ble.api.bean.BLEScanBean;
import com.tuya.smart.sdk.config.ble.api.bean.ConfigParams;
import com.tuya.smart.sdk.config.ble.api.bean.ConfigParamsBuilder;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 自动配网
 */
@EActivity(R.layout.activity_bind_loading_new)
public class BindLoadingActivityNew extends BaseActivity implements BindLoadingContractNew.IView {

    @ViewById(R.id.rotateImg)
    ImageView rotateImg;// 旋转的图片
    /**
     * Each of the three image and text pairs marks one pairing stage; startAnim copies them into
     * imgs and texts in order, and setStep shows or enables them by index.
     */
    @ViewById(R.id.findDeviceImg)
    ImageView findDeviceImg;
    @ViewById(R.id.findDeviceText)
    TextView findDeviceText;
    @ViewById(R.id.registDeviceImg)
    ImageView registDeviceImg;
    @ViewById(R.id.registDeviceText)
    TextView registDeviceText;
    @ViewById(R.id.initDeviceImg)
    ImageView initDeviceImg;
    @ViewById(R.id.initDeviceText)
    TextView initDeviceText;
    ValueAnimator valueAnimator;
    /**
     * Created in initUI before any route starts; every network request goes through it and it
     * answers through the IView callbacks below.
     */
    BindLoadingContractNew.IPresenter mPresenter;
    private final int CONFIG_TIME_OUT = 90; // 配网超时时间（s）
    /**
     * 90 seconds times 1000 gives 90000 ms, the delay used by checkBindResult.
     */
    private final int BIND_TIME_OUT = CONFIG_TIME_OUT * 1000; // 绑定网关超时时间（ms）
    private final int CONFIG_DURATION = 30000; // 发送配网广播时长
    private final int CONFIG_OVERTIME = 40000; // 发送配网广播超时时长（手动停止）
    private final int BLE_SCAN_TIME = 60000; // 扫描设备的时长 ms
    /**
     * Five seconds longer than the 60000 ms scan window, so the failure watchdog fires only after
     * the SDK scan has had its full time.
     */
    private final int BLE_SCAN_TIMER_TIME = 65000; // 蓝牙扫描设备超时
    private final int CODE_CHECK_BIND_RESULT = 11;
    /**
     * Message code whose obj carries the step index for setStep.
     */
    private final int CODE_STEP = 12;
    @Extra
    String gatewayId; // 网关ID
    @Extra
    String spaceId; // 空间ID
    @Extra
    String ssid;
    @Extra
    String password;
    /**
     * Token from the token response; getDevice sends it to the presenter to find the device that
     * joined with it.
     */
    String gatewayToken; // 用gatewayToken获取数据
    @Extra
    String deviceType; // 配网方式： wifi  zgb
    /**
     * Built by plain concatenation of region, token and secret, e.g. region "AY", token "abc" and
     * secret "xyz" give "AYabcxyz".
     */
    String mSdkToken; // 涂鸦sdk需要的配网token
    /**
     * Stays empty unless the token or open-gateway response supplies its t value; the
     * region/token/secret callback leaves it unchanged.
     */
    String beginTime = ""; // 发送一笔业务开始的时间
    @Extra
    String bindType;
    /**
     * Filled by startAnim; setStep reads indexes 0 to 2, so startAnim must run before any setStep
     * call.
     */
    ImageView imgs[] = new ImageView[3];
    TextView texts[] = new TextView[3];
    Timer mTimer;
    /**
     * Guards only the Bluetooth scan; a java.util.Timer cannot schedule again after cancel, so
     * this watchdog can be armed once per screen.
     */
    Timer mBleTimer = new Timer();
    long startTime = 0; // 配网开始时间
    private String uuid;
    private boolean bindSuccessFlag = false; // 绑定成功标识
    /**
     * Read once in initUI before startBind, so turning Bluetooth on later does not move a running
     * Wi-Fi pairing to the Bluetooth route.
     */
    private boolean openBle = false; // 蓝牙是否开启

    @Override
    public String title() {
        return "连接中";
    }

    @Override
    public void initUI() {
        // Order matters: the presenter, Bluetooth state and timer must exist before startBind uses
        // them, and startAnim fills the view arrays before setStep(-1) hides all rows.
        StatusBarUtil.setStatusBarTransparent(this);
        mPresenter = new BindLoadingPresenterNew(this);
        tvRight.setVisibility(View.GONE);
        checkBleState();
        mTimer = new Timer();
        startAnim();
        startBind();
        setStep(-1);
    }

    private void checkBleState() {
        // A device without Bluetooth has no default adapter, which is treated the same as
        // Bluetooth being off.
        BluetoothAdapter myBluetooth = BluetoothAdapter.getDefaultAdapter();
        if (myBluetooth == null) {
            openBle = false;
        } else {
            openBle = myBluetooth.isEnabled();
        }
    }

    private void startAnim() {
        imgs[0] = findDeviceImg;
        imgs[1] = registDeviceImg;
        imgs[2] = initDeviceImg;
        texts[0] = findDeviceText;
        texts[1] = registDeviceText;
        texts[2] = initDeviceText;

        // Pivot at half the width and height, so the image spins about its centre; with infinite
        // repeats it keeps spinning for the life of the screen.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//参数：起始角度，结束角度，x轴参照物，x轴坐标，y轴参照物，y轴坐标
        animation.setDuration(1000);//设置动画执行时间
        animation.setFillAfter(true);//动画是否停在结束位置
        animation.setRepeatMode(Animation.RESTART);//设置重复模式，默认RESTART
        animation.setInterpolator(new LinearInterpolator());//匀速旋转
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数，默认不重复
        rotateImg.startAnimation(animation);//开始动画
    }

    /**
     * Created as a field of the activity, so setStep runs on the thread that built the activity
     * even when step() is called from a Timer thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // bindFail and onDestroy remove any pending message with this code.
                case CODE_CHECK_BIND_RESULT:
                    break;
                case CODE_STEP:
                    // 更改配网状态
                    setStep((int) msg.obj);
                    break;
            }
        }
    };

    HashMap<String, BLEScanBean> map = new HashMap<>();

    /**
     * Posts instead of calling setStep directly so callers on other threads, such as the ZGB timer
     * task, can update views; once onDestroy nulls mHandler the update is dropped.
     */
    private void step(int what) {
        Message message = new Message();
        message.what = CODE_STEP;
        message.obj = what;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    /**
     * Index n shows the images and enables the texts of rows 0..n; e.g. 1 shows rows 0 and 1 and
     * hides row 2, while -1 hides all three.
     */
    public void setStep(int index) {
        for (int i = 0; i < 3; i++) {
            imgs[i].setVisibility(i <= index ? View.VISIBLE : View.INVISIBLE);
            texts[i].setEnabled(i <= index);
        }
    }

    /**
     * 开始绑定
     */
    void startBind() {
        // An empty ssid or password selects the Zigbee switch route through gatewayId; only when
        // both are present does the gateway token route run.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
            // ZGB开关绑定
            bindZgbSwitch();
        } else {
            // wifi绑定
            Log.w("net_log", "wifi=" + ssid);
            Log.w("RetrofitUtil->", "wifi=" + ssid);
            bindGateway();
        }
    }

    /**
     * 绑定网关
     */
    private void bindGateway() {
        // 1.获取涂鸦网关下配网信息
        getToken();
    }

    /**
     * 获取配网信息
     */
    private void getToken() {
        // Only deviceType "wifi" may use Bluetooth; any other value, including null, requests a
        // ZIGBEE token and later uses wired config.
        if ("wifi".equals(deviceType)) {//wifi配网
            if (openBle) { // 先判断蓝牙是否开启，未开启走广域网
                bleGetTuyaToken();
            } else {
                // 蓝牙未开启，走广域网
                mPresenter.getTuyaToken("WIFI");
            }
        } else {//zbg设备
            mPresenter.getTuyaToken("ZIGBEE");
        }
    }

    private void bleGetTuyaToken() {
        Log.w("net_log", "蓝牙开始扫描设备");
        Log.w("RetrofitUtil->", "蓝牙开始扫描设备");
        ITuyaBleWifiConfig ble = TuyaConfig.getBleWifiInstance();
        // Scans for up to BLE_SCAN_TIME and reacts to the first device reported: stops the scan
        // and the watchdog, lights row 0 and asks for a token tied to that device.
        ble.startScan(BLE_SCAN_TIME, bleScanBean -> {// 蓝牙回调1：设备扫描结果
            Log.w("net_log", "蓝牙扫描到设备信息：" + "uuid=" + bleScanBean.devUuId + ", productId=" + bleScanBean.productId);
            Log.w("RetrofitUtil->", "蓝牙扫描到设备信息：" + "uuid=" + bleScanBean.devUuId + ", productId=" + bleScanBean.productId);
            Log.w("net_log", "蓝牙停止扫描设备");
            ble.stopScan(); // 停止蓝牙扫描
            // 停止计时限时
            Log.w("net_log", "停止蓝牙扫描超时检测");
            mBleTimer.cancel();
            setStep(0);
            mPresenter.getTuyaTokenBle("WIFI", bleScanBean); // 获取配网token
        });
        // Watchdog: if no device arrives within 65000 ms the scan is stopped and pairing fails; a
        // found device cancels this timer first.
        mBleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toBindFail(ble);
            }
        }, BLE_SCAN_TIMER_TIME);
    }

    /**
     * Called from the Timer thread; the annotation has the generated subclass run it on the UI
     * thread before bindFail opens the failure page.
     */
    @UiThread
    void toBindFail(ITuyaBleWifiConfig ble) {
        Log.w("net_log", "蓝牙扫描超时检测生效");
        Log.w("RetrofitUtil->", "蓝牙扫描超时检测生效");
        ble.stopScan(); // 停止蓝牙扫描
        bindFail("蓝牙未扫描到设备", "蓝牙没有扫描到设备");
    }

    /**
     * 获取涂鸦token
     *
     * @param region
     * @param token
     * @param secret
     */
    @Override
    public void getTuyaTokenSuccess(String region, String token, String secret) {
        // Network-route token callback: lights row 0, keeps the token for later polling and starts
        // SDK config; beginTime keeps its previous value here.
        step(0);
        gatewayToken = token;
        mSdkToken = region + token + secret;
        // 绑定网关（涂鸦sdk）
        bindGatewayBySdk();
    }

    @Override
    public void getTuyaTokenSuccess(TuyaTokenResultBean.DataBean dataBean) {
        // Same as the region/token/secret version, but also stores the start time t from the
        // response for the device query.
        step(0);
        gatewayToken = dataBean.getToken();
        mSdkToken = dataBean.getRegion() + dataBean.getToken() + dataBean.getSecret();
        beginTime = dataBean.getT();
        bindGatewayBySdk();
    }

    // 蓝牙获取配网token成功
    @Override
    public void getTuyaTokenBleSuccess(TuyaTokenResultBean.DataBean dataBean, BLEScanBean bleScanBean) {
        // Bluetooth route: row 0 was already lit when the device was found; uuid is kept so
        // onDestroy can stop this device's config.
        gatewayToken = dataBean.getToken();
        mSdkToken = dataBean.getRegion() + dataBean.getToken() + dataBean.getSecret();
        beginTime = dataBean.getT();
        uuid = bleScanBean.devUuId;
        // encrypt_key and random come from the token response extension, and scanBean ties the
        // config to the device found by the scan.
        ConfigParams configParams = new ConfigParamsBuilder()
                .scanBean(bleScanBean) // 必传，通过BluetoothLeScan获得
                .authKey(dataBean.getExtension().getEncrypt_key()) // 必传，wifi token接口返回的encrypt_key字段
                .random(dataBean.getExtension().getRandom()) // 必传，wifi token接口返回的random字段
                .token(mSdkToken) // 必传，配网token
                .ssid(this.ssid) // 必传，wifi名称
                .password(this.password) // 必传，wifi密码
                .build();

        // 以上token先从连接涂鸦的服务端获得
        bindBleGatewayBySdk(configParams);
    }

    private void bindBleGatewayBySdk(ConfigParams configParams) {
        Log.w("net_log", "配网方式：BLE_WIFI");
        Log.w("RetrofitUtil->", "配网方式：BLE_WIFI");
        Log.w("net_log", "开始发送配网信息");
        Log.w("RetrofitUtil->", "开始发送配网信息");
        TuyaConfig
                .getBleWifiInstance()
                .startConfig(configParams, new TuyaBleConfigListener() {
                    @Override
                    public void onSuccess(String uuid) {                // 蓝牙回调2：配网信息发送成功，会回调此信息
                        Log.w("net_log", "发送成功");
                        Log.w("RetrofitUtil->", "发送成功");
                        startTime = System.currentTimeMillis();
                        step(1);
                        getDevice();
                    }

                    @Override
                    public void onFail(String uuid, String code, String msg) {              // 蓝牙回调3：配网信息发送失败
                        Log.w("net_log", "发送失败：uuid=" + uuid + ",code=" + code + ",msg=" + msg);
                        Log.w("RetrofitUtil->", "发送失败：uuid=" + uuid + ",code=" + code + ",msg=" + msg);
                        bindFail("蓝牙发送配网失败", "蓝牙发送配网失败");
                    }
                });
    }

    /**
     * 根据deviceType走EZ还是有线配网
     */
    private void bindGatewayBySdk() {
        // "wifi" uses EZ config with the Wi-Fi name, password and token; every other deviceType
        // uses wired config with the token only.
        if ("wifi".equals(deviceType)){//EZ配网
            Log.w("net_log", "配网方式：EZ");
            Log.w("RetrofitUtil->", "配网方式：EZ");
            Log.w("net_log", "开始发送配网信息");
            Log.w("RetrofitUtil->", "开始发送配网信息");
            TuyaConfig.getEZInstance().startConfig(ssid, password, mSdkToken);
            Log.w("net_log", "发送完成开始查询结果");
            Log.w("RetrofitUtil->", "发送完成开始查询结果");
        }else {//zigbee配网
            Log.w("net_log", "配网方式：WiredConfig");
            Log.w("RetrofitUtil->", "配网方式：WiredConfig");
            TuyaConfig.getWiredConfigInstance().startConfig(BindLoadingActivityNew.this, mSdkToken);
        }
        // Unlike the Bluetooth route, polling starts right after startConfig returns, without
        // waiting for a send-success callback.
        startTime = System.currentTimeMillis();
        step(1);
        getDevice();
    }

    /**
     * 查询涂鸦信息
     */
    public void getDevice() {
        // Answers arrive through getDataByTokenSuccess or bindFail.
        mPresenter.getDataByToken(gatewayToken, beginTime);
    }

    /**
     * 通过涂鸦信息获取到设备信息成功
     */
    @Override
    public void getDataByTokenSuccess(String tuyaId, int devNum) {
        // Both success callbacks set the flag, light the last row and hand the device id and count
        // to bindSuccess.
        step(2);
        bindSuccessFlag = true;
        bindSuccess(tuyaId, devNum);
    }

    /**
     * 绑定ZGB开关
     */
    private void bindZgbSwitch() {
        // 开启网关配网模式
        openGateWay();
    }

    /**
     * 开启网关配网模式
     */
    private void openGateWay() {
        // On success the presenter calls openGatewaySuccess with the time value that later scopes
        // the child-device query.
        mPresenter.openGateWay(gatewayId);
    }

    @Override
    public void openGatewaySuccess(String paramT) {
        step(0);
        beginTime = paramT;
        // 开启配网成功
        bindSwitchBySdk();
    }

    /**
     * ZGB设备配网
     */
    private void bindSwitchBySdk() {
        startTime = System.currentTimeMillis();
        // Runs one second later on mTimer's thread, which is why the row update goes through
        // step() rather than setStep.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                step(1);
                getSubDevice();
            }
        }, 1000);
    }

    /**
     * 查询子设备信息
     */
    public void getSubDevice() {
        // Uses the beginTime stored by openGatewaySuccess; results come back through
        // getGatewayChildSuccess or bindFail.
        mPresenter.getGatewayChild(gatewayId, beginTime);
    }

    /**
     * 查询涂鸦信息成功
     */
    @Override
    public void getGatewayChildSuccess(String tuyaId, int devNum) {
        step(2);
        bindSuccessFlag = true;
        bindSuccess(tuyaId, devNum);
    }

    /**
     * 绑定完成
     */
    private void bindSuccess(String deviceCode, int devNum) {
        // Stops any pending ZGB timer task before leaving the screen.
        mTimer.cancel();
        // The device type sent to the bind page is this fixed value on every route.
        String type = ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name();// 二合一空调
        DeviceBindActivity_.intent(this)
                .deviceCode(deviceCode) // 设备Id
                .parentId(gatewayId).spaceId(spaceId).devNum(devNum).type(type).start(); // 设备类型

        finish();
    }

    /**
     * 绑定失败
     *
     * @param code
     * @param msg
     */
    @Override
    public void bindFail(String code, String msg) {
        Log.w("net_log", "配网失败：code=" + code + "，msg=" + msg);
        Log.w("Retrofit", "配网失败：code=" + code + "，msg=" + msg);
        // Cancelling mTimer keeps a pending ZGB query from starting after failure.
        mTimer.cancel();
        if (mHandler != null) {
            mHandler.removeMessages(CODE_CHECK_BIND_RESULT);
        }
        // An already-bound code keeps the user here with a dialog; any other code opens the
        // failure page and closes this screen.
        if (AcErrorCode.ALL_BINDED.getCode().equals(code)) {
            showBindedDialog();
        } else {
            // 进入错误页面
            Log.w("net_log", "跳转失败页面");
            Log.w("RetrofitUtil->", "跳转失败页面");
            BindZgbFailActivityNew_.intent(BindLoadingActivityNew.this)
                    .isGateway(TextUtils.isEmpty(gatewayId)) // true：网关配网 false：网络配网
                    .start();
            finish();
        }
    }

    /**
     * 当前单元已绑定提示弹出框
     *
     */
    private void showBindedDialog() {
        Dialog dialog = new DialogUtils.Builder(BindLoadingActivityNew.this)
                .setMessage(AcErrorCode.ALL_BINDED.getMessage())
                .setConfirmButton("好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .createDialogWithOneBtn();
        // Not cancelable, so only the confirm button dismisses it, and that also finishes the
        // activity.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all three SDK config modes without checking which route ran.
        if (TuyaConfig.getEZInstance() != null) {
            TuyaConfig.getEZInstance().stopConfig();
        }
        if (TuyaConfig.getWiredConfigInstance() != null) {
            TuyaConfig.getWiredConfigInstance().stopConfig();
        }
        if (TuyaConfig.getBleWifiInstance() != null) {
            TuyaConfig.getBleWifiInstance().stopScan();
            // uuid is set only on the Bluetooth route, after a device was found.
            TuyaConfig.getBleWifiInstance().stopConfig(uuid);
        }
        // Dropping queued messages and nulling the handler makes later step() calls from timers or
        // SDK callbacks do nothing.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mBleTimer.cancel();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 延时查询绑定结果
     */
    void checkBindResult() {
        // Queues the check message BIND_TIME_OUT (90000 ms) ahead; bindFail removes it if pairing
        // fails first.
        mHandler.sendEmptyMessageDelayed(CODE_CHECK_BIND_RESULT, BIND_TIME_OUT);
    }
}
