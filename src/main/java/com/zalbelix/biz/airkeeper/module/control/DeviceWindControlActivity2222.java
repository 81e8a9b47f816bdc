/*
 * Drives the control screen for one air-conditioning or water unit, found by deviceId and spaceId,
 * and shows its power, set temperature, wind gear, run mode, hot or cold water, mute mode, faults,
 * air-quality cards and timer list. User input first writes the new value into currentDevice (and
 * e27Device where it applies) and re-renders through initUIThread. It then sends a command: a
 * fresh DeviceInfo from getNewDevice that holds the identifiers plus the one changed field, passed
 * through sendDevice, which waits CMD_DELAY before op sends it. Temperature, mute and run-mode
 * sends are first debounced through mHandler, and presenter callbacks such as onE27DataGotNew,
 * showClockList and showAirQualityData feed server data back into the same render path. initIntent
 * must run first to resolve currentDevice and build the current* command templates. onResume then
 * resolves e27Device and the e27* templates that setWater relies on.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.VrvOperation;
import com.zalbelix.biz.airkeeper.biz.constant.DeviceStatic;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.constant.enumFile.WindSpeedMode;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.net.entity.CommentBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.WaterBean;
import com.zalbelix.biz.airkeeper.net.entity.WaterBeanNew;
import com.zalbelix.biz.airkeeper.net.newEntity.AirQualityResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.pojo.CommandPackEntity;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.Logg;
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.PopUtilForWifi;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.WindConvertHelper;
import com.zalbelix.biz.airkeeper.widget.AirQualityPop;
import com.zalbelix.biz.airkeeper.widget.CannotOpenPop;
import com.zalbelix.biz.airkeeper.widget.EquipmentTypePop;
import com.zalbelix.biz.airkeeper.widget.ErrorPop;
import com.zalbelix.biz.airkeeper.widget.TempImageview;
import com.zalbelix.biz.airkeeper.widget.TouchNestedScrollView;
import com.zalbelix.biz.airkeeper.widget.WaterPop;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKError;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_wind_control2)
public class DeviceWindControlActivity2222 extends BaseActivity implements DeviceWindControl2Contract.View {
    /**
     * Every command sent through sendDevice(DeviceInfo) waits this long on a new Handler before it
     * goes out. This comes on top of the 800 ms or 200 ms debounce in mHandler, so a temperature
     * tap reaches op about 1.8 s later.
     */
    private static final int CMD_DELAY = 1000;
    public static final int NUM_OPEN_DEVICE_EDIT = 238;
    /**
     * The message codes that mHandler understands; each one picks which current* template the
     * delayed send uses.
     */
    private static final int SEND_MUTE = 3;
    private static final int SEND_RUNMODE = 4;
    private static final int SEND_TEMP = 2;
    /**
     * Static, so all instances share it. It is true when the conflict popup may open on its own
     * (set in initUI and by the water button) and false once the user opens the equipment-type
     * popup from the menu. checkEquipmentType and showEquipmentTypePop choose between showing the
     * popup and locking the controls based on it.
     */
    public static boolean isAutoPop = false;
    @ViewById(R.id.acRB)
    RadioButton acRB;
    @ViewById(R.id.addTimeLL)
    LinearLayout addTimeLL;
    @ViewById(R.id.airCO2CardV)
    CardView airCO2CardV;
    @ViewById(R.id.airCO2T)
    TextView airCO2T;
    @ViewById(R.id.airPM25CardV)
    CardView airPM25CardV;
    @ViewById(R.id.airPM25T)
    TextView airPM25T;
    /**
     * Stays null until the presenter delivers data; onResume fetches again only while it is null,
     * and onAirQualityClick checks it before reading any sensor.
     */
    AirQualityResultBean.AirQualityData airQualityData;
    @ViewById(R.id.airQualityLL)
    LinearLayout airQualityLL;
    @ViewById(R.id.airVocCardV)
    CardView airVocCardV;
    @ViewById(R.id.airVocT)
    TextView airVocT;
    @ViewById(R.id.airWetCardV)
    CardView airWetCardV;
    @ViewById(R.id.airWetT)
    TextView airWetT;
    @ViewById(R.id.bottomCoverV)
    View bottomCoverV;
    @ViewById(R.id.btn_ctrl_power)
    Button btnCtrlPower;
    /**
     * Created lazily on the first showClockList call and reused after that; each later result only
     * replaces its data.
     */
    ClockAdapter clockAdapter;
    @ViewById(R.id.coldWaterRB)
    RadioButton coldWaterRB;
    private PopupWindow mAcXiaoduPop;
    private PopupWindow mAcShajunPop;
    /**
     * Looked up once in initIntent. Almost every method dereferences it without a check, so a
     * failed lookup ends the activity there, and initUI returns early in that case.
     */
    private RoomDevice currentDevice;
    @Extra
    String deviceId;
    @ViewById(R.id.economyRB)
    RadioButton economyRB;
    @ViewById(R.id.errorLL)
    View errorLL;
    /**
     * Height in dp of the health-feature tip popup: 60 for the single sterilisation line, or 106
     * when isHealthHomeDevice adds the second line.
     */
    private int healthPopHeight;
    @ViewById(R.id.heatAcRB)
    RadioButton heatAcRB;
    @ViewById(R.id.heatRB)
    RadioButton heatRB;
    @ViewById(R.id.hotWaterRB)
    RadioButton hotWaterRB;
    @ViewById(R.id.iv_ctrl_minus)
    ImageView ivCtrlMinus;
    @ViewById(R.id.iv_ctrl_plus)
    ImageView ivCtrlPlus;
    @ViewById(R.id.iv_header_right)
    ImageView iv_header_right;
    @ViewById(R.id.layout_acmode)
    View layoutAcmode;
    String mAIMode;
    @ViewById(R.id.modeRG)
    RadioGroup modeRG;
    @ViewById(R.id.muteControlRB)
    RadioGroup muteControlRB;
    @ViewById(R.id.mutexRB)
    RadioButton mutexRB;
    @ViewById(R.id.offlineT)
    TextView offlineT;
    /**
     * Injected bean that actually transmits commands; sendCommand is the only place that calls it.
     */
    @Bean
    VrvOperation op;
    /**
     * Created in initUI; presenter results come back through the DeviceWindControl2Contract.View
     * methods further down.
     */
    DeviceWindControl2Presenter presenter;
    @ViewById(R.id.scrollView_ctrl)
    TouchNestedScrollView scrollView;
    @Extra
    String spaceId;
    @ViewById(R.id.statusbarBgV)
    View statusbarBgV;
    @ViewById(R.id.strongRB)
    RadioButton strongRB;
    @ViewById(R.id.tempControlRL)
    RelativeLayout tempControlRL;
    @ViewById(R.id.tiv_temp_setting)
    TempImageview tempImageview;
    @ViewById(R.id.timeRV)
    RecyclerView timeRV;
    @ViewById(R.id.toolbarRL)
    RelativeLayout toolbarRL;
    @ViewById(R.id.topCoverV)
    View topCoverV;
    @ViewById(R.id.topRL)
    RelativeLayout topRL;
    @ViewById(R.id.tv_ctrl_current_temp)
    TextView tvCurrentTemp;
    @ViewById(R.id.tv_int_tep)
    TextView tvIntTep;
    @ViewById(R.id.tv_point_tep)
    TextView tvPointTep;
    @ViewById(R.id.tv_temp_unit)
    TextView tvTempUnit;
    @ViewById(R.id.waterBtn)
    View waterBtn;
    @ViewById(R.id.waterPointV)
    View waterPointV;
    @ViewById(R.id.waterRG)
    RadioGroup waterRG;
    @ViewById(R.id.waterT)
    TextView waterT;
    @ViewById(R.id.windSpeedLL)
    LinearLayout windSpeedLL;
    @ViewById(R.id.windSpeedSB)
    SeekBar windSpeedSB;
    /**
     * Starts in dp and is turned into px in place by initUI. Calling initUI a second time would
     * convert the px value again and push every scroll threshold further down.
     */
    private int SCROLL_VALUE = 150;
    /**
     * Working set temperature. It is reloaded from currentDevice in initUIThread and
     * showSettingTemp, changed in 0.5 steps by the plus and minus buttons, and stamped onto
     * outgoing commands by sendDevice.
     */
    private double tempp = DeviceStatic.indoorTempDefault;
    /**
     * Bounds used for clamping and for the dial. initUIThread switches them between the indoor,
     * hot-water and cold-water ranges in DeviceStatic before initTemp reads them.
     */
    private double tempMax = DeviceStatic.indoorTempMax;
    private double tempMin = DeviceStatic.indoorTempMin;
    private double tempDefault = DeviceStatic.indoorTempDefault;
    List<CommentBean> commentBeanList = new ArrayList<>();
    /**
     * Copied from currentDevice.isOnline() in initPower; initWind and the display part of
     * showSettingTemp do nothing while it is false.
     */
    private boolean isOnLine = true;
    /**
     * Cleared by the first setTepView call. Until then the dial listener ignores user changes, so
     * the first programmatic setTemp cannot trigger a send.
     */
    private boolean isFirstInitTemp = true;
    private boolean isFirstSetWind = true;
    /**
     * Set by onMessageIn and cleared again at the end of the next initUIThread.
     */
    private boolean isMessageIn = false;
    private boolean isThreeStage = false;
    private PopupWindow mMoreSettingPop;
    private DialogUtils.InputDialog mInputNameDialog;
    View mMoreSettingView;
    private boolean isCanComment;
    /**
     * One helper is shared by every centred popup; each show method first gives it the new content
     * with initPopupWindow and then calls a show method.
     */
    PopUtilForWifi mPopHelper = new PopUtilForWifi();
    private final String SERIAL_CMD = "cmd_11";
    /**
     * Debounces sends. Each sendXxxDelay removes a pending message with the same code before
     * posting, so rapid changes collapse into one send. The template is read only when the message
     * fires, so it carries the value from the last change. Returning false lets the Handler also
     * run its own handleMessage, which does nothing by default.
     */
    private Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case SEND_TEMP:
                sendDevice(this.currentTemp);
                break;
            case SEND_MUTE:
                sendDevice(this.currentMute);
                break;
            case SEND_RUNMODE:
                sendDevice(this.currentRunmode);
                break;
        }
        return false;
    });
    /**
     * The e27* templates are built by initE27SendDevice from e27Device and reused by setWater.
     * Each holds identifiers plus the single field it is meant to change.
     */
    private DeviceInfo e27Power;    //电源控制
    private DeviceInfo e27Temp; //温度控制
    private DeviceInfo e27Runmode;  //运行模式
    private DeviceInfo e27Mute; //电子消音
    /**
     * The current* templates are built in initIntent from currentDevice and address the controlled
     * device itself. Those that the debounce handler sends get their value copied in just before
     * posting.
     */
    private DeviceInfo currentPower;    //电源控制
    private DeviceInfo currentTemp; //温度控制
    private DeviceInfo currentRunmode;  //运行模式
    private DeviceInfo currentWindspeed;    //风速
    private DeviceInfo currentMute; //静音模式
    /**
     * For an OUTTER device this is currentDevice itself (the same object, set in onResume), so
     * writing to either one changes both. For other devices it comes from the DeviceStatic cache
     * or from onE27DataGotNew. While it is null, showWaterPop, setWater and initByData return
     * early.
     */
    DeviceInfo e27Device;
    String mCurrentAI;
    /**
     * Set when the water popup confirms. sendDevice then does not overwrite the popup's
     * temperature with tempp. Both the success and the failure callback in sendCommand clear it,
     * so it lasts until the first command completes.
     */
    private boolean isHotColed;

    /**
     * Shared by the three mute buttons. The isPressed check drops the checked changes that
     * initUIThread causes with setChecked, so a refresh never resends. If the id matches no case
     * the mode stays Economy.
     */
    CompoundButton.OnCheckedChangeListener muteControlModeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (!compoundButton.isPressed()) {
                return;
            }
            if (b) {
                String muteControlMode = MuteControl.Economy.getModeCode();

                switch (compoundButton.getId()) {
                    case R.id.economyRB:
                        muteControlMode = MuteControl.Economy.getModeCode();
                        break;
                    case R.id.mutexRB:
                        muteControlMode = MuteControl.Mutex.getModeCode();
                        break;
                    case R.id.strongRB:
                        muteControlMode = MuteControl.Strong.getModeCode();
                        break;
                }
                // The mode goes into both objects. sendMuteDelay then copies currentDevice's value
                // into currentMute before posting, and initUIThread re-renders, which re-checks
                // the same button without pressing it.
                currentDevice.setMuteControl(muteControlMode);
                e27Device.setMuteControl(muteControlMode);
                // 外机和内机属性一致设置
                sendMuteDelay();
                initUIThread();
            }


        }
    };
    /**
     * Last conflict message shown; showEquipmentTypePop compares each new message with it to set
     * isSame.
     */
    String errorInfo = "";
    /**
     * Null means timers were never loaded, which is what makes onResume request them;
     * showClockList fills it and then keeps reusing the same list.
     */
    List<ClockBean> clockList = null;

    /**
     * Maps heatRB to HOT_FLOOR, heatAcRB to HOT_FLOOR_AC and acRB to HOT (also the default). It
     * re-renders before the debounced send so that initByData shows or hides the wind row for the
     * new mode at once.
     */
    CompoundButton.OnCheckedChangeListener runModeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Ignores checked changes made in code, such as clearCheck and setChecked in
            // initByData, so only a real tap sends a run mode.
            if (!compoundButton.isPressed()) {
                return;
            }
            if (b) {
                String modeCode = ModeUtils.WORKMODE.HOT.getCode();

                switch (compoundButton.getId()) {
                    case R.id.heatRB:
                        modeCode = ModeUtils.WORKMODE.HOT_FLOOR.getCode();
                        break;
                    case R.id.heatAcRB:
                        modeCode = ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode();
                        break;
                    case R.id.acRB:
                        modeCode = ModeUtils.WORKMODE.HOT.getCode();
                        break;
                    default:
                        break;
                }

                currentDevice.setRunMode(modeCode);
                initUIThread();
                sendRunmodeDelay();
            }
        }
    };


    /**
     * Runs after extras and beans are injected, before the views are bound. It resolves
     * currentDevice from deviceId plus spaceId and builds the current* templates that every later
     * send needs.
     */
    @AfterInject
    public void initIntent() {
        currentDevice = baseDeviceManager.getDeviceBySpaceId(deviceId, spaceId);
        // A missing device toasts and finishes; the views are never used in that case, because
        // initUI returns when currentDevice is null.
        if (currentDevice == null) {
            ToastUtils.showShort("获取设备信息失败");
            LogUtils.e("deviceId===>" + (deviceId == null));
            finish();
            return;
        }
        initE28SendDevice();
        innerId=currentDevice.getDevId();
    }

    String innerId;
    /**
     * Handles pushed state for any device and acts only when it equals currentDevice. For an
     * OUTTER unit it reloads timers for the reported mode and saves the reported set temperature
     * under tempHot when the mode is HOT, otherwise under tempCold. showSettingTemp later reads
     * those keys. It re-renders only when DeviceStatic.canUpdate allows it, and for indoor units
     * it also fetches the outer unit again.
     */
    @Override
    public void onMessageIn(RoomDevice device) {
        super.onMessageIn(device);
        if (device.equals(currentDevice)) {
            Logg.e("onMessageIn命令=======" + device.toString());
            Log.e("==BaseActivity==", "onMessageIn命令=======当前设备外机温度:" + device.getTempSetting() + "模式：" + device.getRunMode());
         if (isE27()){
             // The user id falls back to "0" when none is stored before it is parsed to an int.
             presenter.getClockList(deviceId, Integer.parseInt(prefBase.userId().getOr("0")), currentDevice.getRunMode());
         }
            if (isE27() && device.getRunMode().equals( ModeUtils.WORKMODE.HOT.getCode())){
                SPUtils.getInstance().put("tempHot", String.valueOf(device.getTempSetting()));
            }else if (isE27()) {
                SPUtils.getInstance().put("tempCold", String.valueOf(device.getTempSetting()));
            }

            isMessageIn = true;
            if (DeviceStatic.canUpdate(currentDevice.getDeviceCode())) {
                initUIThread();
                if (!isE27()) {
                    presenter.getE27DataNew(currentDevice.getDeviceCode());   // 获取数据
                }
            }
            // Indoor units recheck for an equipment-type conflict 2 s after an update, and only
            // while the screen is in the foreground, so background updates open no popup.
            if (isForeground && !isE27()) {
                new Handler().postDelayed(() -> {
                    Log.e("==BaseActivity==", "2秒后执行");
                    checkEquipmentType(1);
                }, 2000);
            }
        }
    }

    /**
     * Setup order: presenter, status bar and title, online state, listeners, popups, scroll
     * effects and the visibility by component type, then a full render and finally the dial
     * listener. The dial listener is attached last so the first render cannot count as user input.
     */
    @Override
    public void initUI() {
        if (currentDevice == null) {
            return;
        }
        // Lets the first conflict check open its popup by itself instead of only locking the
        // controls.
        isAutoPop = true;
        SCROLL_VALUE = ConvertUtils.dp2px(SCROLL_VALUE);
        isThreeStage = TextUtils.equals(WindSpeedMode.Three_Stage.name(), currentDevice.getWindSpeedMode());
        initPresenter();

        initStatusBar();

        initTitle();

        initOnlineStatus();

        initWaterRadioBtns();
        initMuteControlRedioBtns();

        initModeRadioBtns();

        initPop();

        initScrollView();

        initByComponentType();

        initUIThread();
        initTempSetListener();

        // Indoor units run the conflict check once, 200 ms after setup; OUTTER units skip it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isE27()) {
                    checkEquipmentType(1);
                }
            }
        }, 200);
    }

    /**
     * Resolves e27Device lazily, only while it is null. An OUTTER unit uses itself. An indoor unit
     * uses the DeviceStatic cache or else requests the data, which arrives in onE27DataGotNew. It
     * also requests timers and air quality once each, while their fields are still null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        if (e27Device == null) {
            if (isE27()) {
                e27Device = currentDevice;
                initE27SendDevice();
                // 内机模式转化
                if ("Hot_Water".equals(currentDevice.getAcType())) {
                    currentDevice.setE27RunMode(ModeUtils.WORKMODE.HOT.getCode());
                } else {
                    currentDevice.setE27RunMode(currentDevice.getRunMode());
                }
            } else {
                e27Device = DeviceStatic.getE27(currentDevice.getDeviceCode());
                if (e27Device == null) {
                    presenter.getE27DataNew(currentDevice.getDeviceCode());
                } else {
                    initE27SendDevice();
                }
            }
        }

        // After the first showClockList the list is no longer null, so on later resumes the
        // refresh comes from onActivityResult rather than from here.
        if (clockList == null) {
            String userId = prefBase.userId().getOr("0");
            presenter.getClockList(deviceId, Integer.parseInt(userId), currentDevice.getE27RunMode());
        }
        if (airQualityData == null) {
            presenter.getAirQualityData(currentDevice.getRoomId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    private void initPresenter() {
        presenter = new DeviceWindControl2Presenter(this);
    }

    /**
     * Shows the fault banner only when the map has at least one key other than "0". For example
     * {"0": ...} hides it and {"0": ..., "5": ...} shows it, matching onErrorClick, which also
     * skips "0".
     */
    private void initErrors() {
        Map<String, String> errors = currentDevice.getErrors();
        Log.e("==BaseActivity==", "getErrors:" + (errors == null ? "" : errors));

        if (errors != null && errors.size() > 0) {
            if (errors.containsKey("0") && errors.size() == 1) {
                errorLL.setVisibility(View.INVISIBLE);
            } else {
                errorLL.setVisibility(View.VISIBLE);
            }

        } else {
            errorLL.setVisibility(View.INVISIBLE);
        }

    }

    boolean isForeground;

    /**
     * initTitle makes the status bar transparent, so this spacer takes the status bar height to
     * keep content below it and to carry the fading background from the scroll listener.
     */
    private void initStatusBar() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) statusbarBgV.getLayoutParams();
        params.height = getStatusBarHeight(this);
        statusbarBgV.setLayoutParams(params);
    }

    /**
     * True when the conflict message equals the previous one; it decides in showEquipmentTypePop
     * whether the controls get locked.
     */
    boolean isSame;        //是否冲突

    /**
     * A white transparent toolbar with no elevation, so the top image shows through until the
     * scroll listener fades in white.
     */
    private void initTitle() {
        StatusBarUtil.setStatusBarTransparent(this);
        tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.more);
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        setTitle(currentDevice.getDeviceName());
        toolbarRL.setBackgroundColor(getResources().getColor(R.color.transparent));
        toolbarRL.setElevation(0);
    }

    /**
     * Reads the "ON" string status. The boolean overload further down, used by initPower, works
     * from isOnline() instead.
     */
    private void initOnlineStatus() {
        if ("ON".equals(currentDevice.getOnLineStatus())) {
            offlineT.setVisibility(View.INVISIBLE);
            btnCtrlPower.setVisibility(View.VISIBLE);
            bottomCoverV.setVisibility(View.INVISIBLE);
        } else {
            offlineT.setVisibility(View.VISIBLE);
            btnCtrlPower.setVisibility(View.INVISIBLE);
            bottomCoverV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the enabled state changes, never visibility. It locks or unlocks the controls while an
     * equipment-type conflict is open.
     */
    private void initOnlineStatusEnable(boolean enable) {
        ivCtrlMinus.setEnabled(enable);
        ivCtrlPlus.setEnabled(enable);
        btnCtrlPower.setEnabled(enable);
        tvPointTep.setEnabled(enable);
        ivCtrlMinus.setEnabled(enable);
        ivCtrlPlus.setEnabled(enable);
        tvCurrentTemp.setEnabled(enable);

        tempImageview.setEnabled(enable);
        tvTempUnit.setEnabled(enable);
        topCoverV.setEnabled(enable);
        bottomCoverV.setEnabled(enable);
        windSpeedSB.setEnabled(enable);
        addTimeLL.setEnabled(enable);
        waterBtn.setEnabled(enable);
    }

    /**
     * Hot passes b and cold passes !b, so pressing either button ends in the right mode. Pressing
     * cold gives b=true, which becomes isHotWater=false, so COLD is sent. The button the group
     * unchecks in response is not pressed, so it returns early. The is_hot flag is written before
     * setWater runs.
     */
    private void initWaterRadioBtns() {
        hotWaterRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!compoundButton.isPressed()) {
                    return;
                }
                SPUtils.getInstance().put("is_hot",true);
                setWater(null, b, null);
            }
        });

        coldWaterRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!compoundButton.isPressed()) {
                    return;
                }
                SPUtils.getInstance().put("is_hot",false);
                setWater(null, !b, null);
            }
        });
    }

    /**
     * The three mute buttons share one listener, which tells them apart by view id.
     */
    private void initMuteControlRedioBtns() {
        mutexRB.setOnCheckedChangeListener(muteControlModeListener);
        economyRB.setOnCheckedChangeListener(muteControlModeListener);
        strongRB.setOnCheckedChangeListener(muteControlModeListener);
    }

    private void initModeRadioBtns() {
        acRB.setOnCheckedChangeListener(runModeListener);
        heatRB.setOnCheckedChangeListener(runModeListener);
        heatAcRB.setOnCheckedChangeListener(runModeListener);
    }

    /**
     * Needs e27Device for the current power and temperature. The popup's confirm sets isHotColed
     * and passes all four values to setWater. initData runs after the popup is shown, with the
     * values at that moment.
     */
    private void showWaterPop() {
        if (e27Device == null) {
            return;
        }
        WaterPop pop = new WaterPop(this, currentDevice);
        pop.setListener(new WaterPop.OnSateChangedListener() {
            @Override
            public void onSet(Boolean power, Boolean hotwater, Float temp, String muteControl) {
                isHotColed = true;
                setWater(power, hotwater, temp, muteControl);
            }
        });
        mPopHelper.initPopupWindow(this, PopUtilForWifi.Location.CENTER, pop, false);
        mPopHelper.showPop();
        double temperature = e27Device.getTempSetting();
        //传递用户当前所处模式
        pop.initData(e27Device.isPowOn(), isHotWater(), Float.valueOf(temperature + ""), getMuteMode());
    }

    /**
     * Returns null for any product other than the one compared here, and the popup receives that
     * null. For the matching product an empty mute mode is reported as Economy.
     */
    private String getMuteMode() {
        String muteMode = null;
        if ("19fcfe0bb10851c7".equalsIgnoreCase(e27Device.getProductId())) {
            muteMode = e27Device.getMuteControl();
            if (TextUtils.isEmpty(muteMode)) {
                muteMode = MuteControl.Economy.getModeCode();
            }
        }
        return muteMode;
    }

    /**
     * The type is 1 for the automatic conflict check, 2 when a cold switch conflicts, and 3 from
     * the menu. A null message (menu path) is never equal to the stored one, so isSame is false
     * and errorInfo becomes null. One popup instance is reused, with a new listener set on every
     * call.
     */
    private void showEquipmentTypePop(int type, String message, boolean isForce) {
        if (errorInfo != null && errorInfo.equals(message)) {
            isSame = true;
        } else {
            isSame = false;
            errorInfo = message;
        }
        Log.e("==BaseActivity==", "冲突errorMessage：" + message + "  isSame:" + isSame + "   type:" + type + "  isAutoPop:" + isAutoPop);
        if (equipmentTypePop == null) {
            equipmentTypePop = new EquipmentTypePop(this, this);
        }
        equipmentTypePop.setFocusable(false);
        equipmentTypePop.setOutsideTouchable(false);
        equipmentTypePop.setListener(new EquipmentTypePop.OnEquipmentTypeReSelectListener() {
            @Override
            public void onReSelect(int type, String equipmentType) {
                Log.e("==BaseActivity==", "冲突点击确认");
                iv_header_right.setEnabled(true);
                initOnlineStatusEnable(true);
                if (equipmentType.equals(currentDevice.getEquipmentType())) {
                    return;
                }
                currentDevice.setEquipmentType(equipmentType);
                currentDevice.setDevId(currentDevice.getDevId());
                presenter.updateTwoInOneEquipmentType(currentDevice);
                if ("0".equals(equipmentType) || "1".equals(equipmentType)) {
                    currentDevice.setPowOn(true);
                    initUIThread();
                    DeviceInfo e28 = getNewDevice(currentDevice);
                    e28.setSwitchStatus(currentDevice.getSwitchStatus());
                    sendDevice(e28);
                }

                if ("2".equals(equipmentType)) {
                    // For type "2": if the outer unit is in COLD it is switched to hot water
                    // through setWater; otherwise the indoor unit is put into HOT_FLOOR.
                    if (ModeUtils.WORKMODE.COLD.getCode().equals(e27Device.getRunMode())) {
                        setWater(null, true, null);
                    } else {
                        currentDevice.setRunMode(ModeUtils.WORKMODE.HOT_FLOOR.getCode());
                        initUIThread();
                        DeviceInfo e28 = getNewDevice(currentDevice);
                        e28.setRunMode(currentDevice.getRunMode());
                        sendDevice(e28);
                    }
                } else {
                    if ("1".equals(equipmentType) || "2".equals(equipmentType)) {
                        currentDevice.setRunMode((isHotWater() ? ModeUtils.WORKMODE.HOT : ModeUtils.WORKMODE.COLD).getCode());
                        initUIThread();
                        DeviceInfo e28 = getNewDevice(currentDevice);
                        e28.setRunMode(currentDevice.getRunMode());
                        sendDevice(e28);
                    }
                }
                // 不管设备是何种条件，删除全部定时
                presenter.deleteAllClock(deviceId, new ObserverHandler<HaierBaseResultBean>(presenter.getView()) {
                    @Override
                    public void onSuccess(HaierBaseResultBean haierBaseResultBean) {
                        if (haierBaseResultBean != null && haierBaseResultBean.ok()) {
                            // 刷新列表
                            showClockList(null);
                        }
                    }

                    @Override
                    public void onFail(String s, String exceptionMsg) {
                        initOnlineStatusEnable(true);
                    }
                });
            }

            @Override
            public void onCancle() {
                Log.e("==BaseActivity==", "冲突点击取消");
                iv_header_right.setEnabled(true);
                initOnlineStatusEnable(true);
            }
        });
        // 设置不是手动弹出时（自动弹出），且是1型机冲突并且是第一次弹出冲突
        if (isAutoPop && errorInfo != null && type == 1) {
            if (!isSame) {
                initOnlineStatusEnable(true);
                iv_header_right.setEnabled(true);
                mPopHelper.dismissCurentPop();
                backgroundAlpha(1f);
            } else {
                initOnlineStatusEnable(false);
                iv_header_right.setEnabled(false);
            }
        }
        mPopHelper.initPopupWindow(this, PopUtilForWifi.Location.CENTER, equipmentTypePop, false);
        // Forced display is used only by the menu path, which passes isForce=true; automatic
        // checks use the normal show.
        if (isForce) {
            mPopHelper.showPopForce();
        } else {
            mPopHelper.showPop();
        }
        // Filled after showing, with the current type, so the popup can mark the selection that is
        // already set.
        equipmentTypePop.initData(type, errorInfo, currentDevice.getEquipmentType());
    }

    /**
     * Sets the whole window's alpha; 1f brings back full opacity after a dimmed popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    EquipmentTypePop equipmentTypePop;

    private void showAirQualityPop(int tipResId, String type) {
        AirQualityPop pop = new AirQualityPop(this);
        mPopHelper.initPopupWindow(this, PopUtilForWifi.Location.CENTER, pop, false);
        mPopHelper.showPop();
        pop.initData(tipResId, type);

    }

    /**
     * The raw error key from the fault map is shown with an "E" prefix.
     */
    private void showErrorPop(String errorCode) {
        ErrorPop pop = new ErrorPop(this);
        mPopHelper.initPopupWindow(this, PopUtilForWifi.Location.CENTER, pop, false);
        mPopHelper.showPop();
        pop.initData("故障代码：E" + errorCode);
    }

    private void showCannotOpenPop() {
        CannotOpenPop pop = new CannotOpenPop(this);
        mPopHelper.initPopupWindow(this, PopUtilForWifi.Location.CENTER, pop, false);
        mPopHelper.showPop();

    }

    /**
     * Builds the menu popup. Item 1 opens the device editor and is hidden, together with its
     * divider, for non-master users. Item 2 opens history. Item 3, shown only for non-OUTTER
     * devices, opens the equipment-type popup. The health tip popup is built here too, sized by
     * healthPopHeight.
     */
    private void initPop() {
        mMoreSettingView = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop2, null);
        mMoreSettingView.findViewById(R.id.layout_pop_item1).setOnClickListener(view ->
        {
            DeviceEditActivity_.intent(this).deviceId(currentDevice.getDeviceId()).startForResult(NUM_OPEN_DEVICE_EDIT);
            mMoreSettingPop.dismiss();
        });

        mMoreSettingView.findViewById(R.id.layout_pop_item2).setOnClickListener(view -> {
            currentDevice.setDeviceId(deviceId);
            HistoryActivity_.intent(this).extra("deviceId", deviceId).start();
            mMoreSettingPop.dismiss();
        });

        View view3 = mMoreSettingView.findViewById(R.id.layout_pop_item3);
        // 外机隐藏
        if (!isE27()) {
            view3.setVisibility(View.VISIBLE);
        }

        // Choosing the type by hand turns off auto mode and locks the controls before the forced
        // popup opens; its confirm or cancel unlocks them.
        mMoreSettingView.findViewById(R.id.layout_pop_item3).setOnClickListener(view ->
        {
            mMoreSettingPop.dismiss();
            isAutoPop = false;
            initOnlineStatusEnable(false);
            iv_header_right.setEnabled(false);
            showEquipmentTypePop(3, null, true);
        });

        if (!currentDevice.isMaster()) {
            mMoreSettingView.findViewById(R.id.layout_pop_item1).setVisibility(View.GONE);
            mMoreSettingView.findViewById(R.id.view_divide).setVisibility(View.GONE);
        }
        mMoreSettingPop = new PopupWindow(mMoreSettingView, ConvertUtils.dp2px(140), ConvertUtils.dp2px(171));
        mMoreSettingPop.setFocusable(true);
        mMoreSettingPop.setOutsideTouchable(true);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);

        //小度Pop
        View poxiaoduPopView = LayoutInflater.from(this).inflate(R.layout.layout_pop_xiaodu, null);
        TextView tv_ac_tips = (TextView) poxiaoduPopView.findViewById(R.id.tv_ac_tips);
        String str;
        // Health-home devices get a second line of tips, which is why the popup height rises from
        // 60 to 106 dp.
        if (!currentDevice.isHealthHomeDevice()) {
            str = "<b>" + "杀菌净化：" + "</b>" + "通过电子杀菌净化模块灭活病毒。" + "(该功能只能在选配相关功能模块的空调上使用）";
            healthPopHeight = 60;
        } else {
            str = "<b>" + "杀菌净化：" + "</b>" + "通过电子杀菌净化模块灭活病毒。" + "(该功能只能在选配相关功能模块的空调上使用）"
                    + " <br/><b>" + "消毒风：" + "</b>" + "56℃高温灭活病毒。(当前内机执行过程中，其他内机处于关机状态)";
            healthPopHeight = 106;
        }
        tv_ac_tips.setText(Html.fromHtml(str));

        mAcXiaoduPop = new PopupWindow(poxiaoduPopView, ConvertUtils.dp2px(175), ConvertUtils.dp2px(healthPopHeight));
        mAcXiaoduPop.setFocusable(true);
        mAcXiaoduPop.setOutsideTouchable(true);
        mAcXiaoduPop.setAnimationStyle(R.style.AnimationTopFade);
    }


    private void initScrollView() {
        ScreenUtils.getScreenHeight();
        scrollView.getMeasuredHeight();
        SizeUtils.getMeasuredHeight(scrollView);

        // Any scroll closes the menu popup. Past SCROLL_VALUE the toolbar turns solid white with
        // grey title text. Below it the existing alpha fade applies, and the status-bar colour
        // mode switches back below a third. With 450 px that is 150 px, and the icons turn dark
        // after 225 px.
        scrollView.setOnScrollListener((scrollX, scrollY) -> {

            if (mMoreSettingPop != null && mMoreSettingPop.isShowing()) {
                mMoreSettingPop.dismiss();
            }

            if (scrollY > SCROLL_VALUE) {
                StatusBarUtil.changeStatusBarColor(true, this);
                toolbarRL.setBackgroundResource(R.color.white);
                statusbarBgV.setBackgroundResource(R.color.white);
                tvTitle.setTextColor(getResources().getColor(R.color.colorTxGray3));
            } else {
                if (scrollY < SCROLL_VALUE / 3) {
                    StatusBarUtil.changeStatusBarColor(false, this);
                }
                // Below SCROLL_VALUE the white background's alpha equals scrollY / SCROLL_VALUE *
                // 255, and the title's grey level takes the inverse. With SCROLL_VALUE at 450 px,
                // scrollY 225 gives 0.5: alpha 127, title 128.
                int alplaFlg = (int) (NumberUtils.div(scrollY, SCROLL_VALUE, 2) * 255);
                int alplaFlg2 = 255 - alplaFlg;
                toolbarRL.setBackgroundColor(Color.argb(alplaFlg, 255, 255, 255));
                statusbarBgV.setBackgroundColor(Color.argb(alplaFlg, 255, 255, 255));
                tvTitle.setTextColor(Color.rgb(alplaFlg2, alplaFlg2, alplaFlg2));
            }

            if (scrollY > NumberUtils.div(SCROLL_VALUE, 2.0, 2)) {
                ivBack.setImageResource(R.drawable.ic_back_black);
                ivRight.setImageResource(R.drawable.more_gray);
            } else {
                ivRight.setImageResource(R.drawable.more);
                ivBack.setImageResource(R.drawable.ic_back_white);
            }

        });


    }

    /**
     * 根据设备组件类型初始化
     */
    void initByComponentType() {
        // An OUTTER unit shows the water group (its hot and cold buttons are hidden for Hot_Water
        // units) and the mute group only for the matching product. It hides the water button, run
        // modes and wind. An indoor unit shows the reverse set.
        if (isE27()) {
            waterRG.setVisibility(View.VISIBLE);
            Log.e("==BaseActivity==", "acType:" + currentDevice.getAcType());
            if ("Hot_Water".equals(currentDevice.getAcType())) {
                hotWaterRB.setVisibility(View.GONE);
                coldWaterRB.setVisibility(View.GONE);
            } else {
                hotWaterRB.setVisibility(View.VISIBLE);
                coldWaterRB.setVisibility(View.VISIBLE);
            }


            if ("19fcfe0bb10851c7".equalsIgnoreCase(currentDevice.getProductId())) {
                muteControlRB.setVisibility(View.VISIBLE);
            } else {
                muteControlRB.setVisibility(View.GONE);
            }

            waterBtn.setVisibility(View.GONE);
            modeRG.setVisibility(View.GONE);
            windSpeedLL.setVisibility(View.GONE);
        } else {
            waterRG.setVisibility(View.GONE);
            muteControlRB.setVisibility(View.GONE);
            waterBtn.setVisibility(View.VISIBLE);
            modeRG.setVisibility(View.VISIBLE);
            windSpeedLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The main branch point of the screen: true only when the component type is exactly "OUTTER".
     */
    private boolean isE27() {
        return "OUTTER".equals(currentDevice.getComponentType());
    }

    /**
     * Hot_Water units always count as hot. Otherwise HOT, HOT_FLOOR and HOT_FLOOR_AC count as hot,
     * and COLD or any other mode counts as cold. It reads currentDevice, so on an indoor screen
     * this is the indoor unit's own mode.
     */
    public boolean isHotWater() {
        if ("Hot_Water".equals(currentDevice.getAcType())) {
            return true;
        } else {
            return ModeUtils.WORKMODE.HOT.getCode().equals(currentDevice.getRunMode()) || ModeUtils.WORKMODE.HOT_FLOOR.getCode().equals(currentDevice.getRunMode()) || ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(currentDevice.getRunMode());
        }
    }

    /**
     * AndroidAnnotations runs this on the main thread. It re-renders everything from
     * currentDevice. Ranges and radio states are set before initTemp reads tempMin and tempMax.
     * Any exception is logged and skips the rest of that refresh.
     */
    @UiThread
    void initUIThread() {
        try {
            initErrors();
            tempp = currentDevice.getTempSetting();
            if (isE27()) {
                // Picks the hot or cold water range, writes is_hot and syncs the two buttons.
                // setChecked from code is filtered out by the isPressed checks, so nothing is
                // sent.
                if (isHotWater()) {
                    SPUtils.getInstance().put("is_hot",true);
                    tempMax = DeviceStatic.hotWaterTempMax;
                    tempMin = DeviceStatic.hotWaterTempMin;
                    tempDefault = DeviceStatic.hotWaterTempDefault;
                    hotWaterRB.setChecked(true);
                    coldWaterRB.setChecked(false);
                } else {
                    SPUtils.getInstance().put("is_hot",false);
                    tempMax = DeviceStatic.coldWaterTempMax;
                    tempMin = DeviceStatic.coldWaterTempMin;
                    tempDefault = DeviceStatic.coldWaterTempDefault;
                    hotWaterRB.setChecked(false);
                    coldWaterRB.setChecked(true);
                }
                // 外机初始化也需要增加非空判断
                if ("19fcfe0bb10851c7".equalsIgnoreCase(currentDevice.getProductId())) {
                    // Clearing first makes exactly one mute button show the stored mode. An empty
                    // mode is written back into currentDevice as Economy before the buttons are
                    // matched.
                    muteControlRB.clearCheck();
                    if (TextUtils.isEmpty(currentDevice.getMuteControl())) {
                        currentDevice.setMuteControl(MuteControl.Economy.getModeCode());
                    }
                    if (MuteControl.Mutex.getModeCode().equals(currentDevice.getMuteControl())) {
                        mutexRB.setChecked(true);
                    } else if (MuteControl.Economy.getModeCode().equals(currentDevice.getMuteControl())) {
                        economyRB.setChecked(true);
                    } else if (MuteControl.Strong.getModeCode().equals(currentDevice.getMuteControl())) {
                        strongRB.setChecked(true);
                    }
                }


            } else {
                tempMax = DeviceStatic.indoorTempMax;
                tempMin = DeviceStatic.indoorTempMin;
                tempDefault = DeviceStatic.indoorTempDefault;
                // The indoor-only rows depend on the outer unit's data, so they wait until
                // e27Device is known.
                if (e27Device != null) {
                    initByData();
                }
            }

            initPower();
            initWind();
            initTemp();
            if (isMessageIn) {
                isMessageIn = false;
            }
        } catch (Exception e) {
            Logg.e("initUIThread", e);
            e.printStackTrace();
        }
    }

    /**
     * For indoor units it shows the water mode dot and text, then decides the mode group and the
     * wind row. With hot water and type "0" the modes appear, and wind shows for HOT and
     * HOT_FLOOR_AC: mode HOT_FLOOR checks heatRB and hides wind. With hot water and type "1" only
     * wind shows. Other hot types show neither, and cold water shows wind.
     */
    void initByData() {
        if (e27Device == null) {
            return;
        }
        double temperature = currentDevice.getTempCurrent();
        if (isE27()) {
            tvCurrentTemp.setText(String.format(getString(R.string.string_water_temp), temperature + ""));
            Log.e("==BaseActivity==", "外机水温1：" + temperature);
        } else {
            tvCurrentTemp.setText(String.format(getString(R.string.string_indoor_temp), currentDevice.getIndoorTemp() + ""));
        }

        waterT.setText(isHotWater()  ? "热水" : "冷水");
        if (isHotWater()  ) {
            SPUtils.getInstance().put("is_hot",true);
        }else {
            SPUtils.getInstance().put("is_hot",false);
        }
        waterPointV.setBackgroundResource(isHotWater()  ? R.drawable.shape_point_water_warm : R.drawable.shape_point_water_cold);
        modeRG.setVisibility(View.GONE);
        windSpeedLL.setVisibility(View.GONE);


        if (isHotWater() ) {
            if ("0".equals(currentDevice.getEquipmentType())) {
                modeRG.setVisibility(View.VISIBLE);
                String mode = currentDevice.getRunMode();
                if (ModeUtils.WORKMODE.HOT.getCode().equals(mode)) {
                    modeRG.clearCheck();
                    acRB.setChecked(true);
                    windSpeedLL.setVisibility(View.VISIBLE);
                } else {
                    if (ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(mode)) {
                        modeRG.clearCheck();
                        heatAcRB.setChecked(true);
                        windSpeedLL.setVisibility(View.VISIBLE);
                    } else {
                        modeRG.clearCheck();
                        heatRB.setChecked(true);
                    }
                }
            } else {
                if ("1".equals(currentDevice.getEquipmentType())) {
                    windSpeedLL.setVisibility(View.VISIBLE);
                }
            }

        } else {
            windSpeedLL.setVisibility(View.VISIBLE);
        }


    }

    /**
     * initOnlineStatus sets the top background by online state, then setPowerUI overrides it by
     * power state.
     */
    void initPower() {
        isOnLine = currentDevice.isOnline();
        initOnlineStatus(isOnLine);
        setPowerUI(currentDevice.isPowOn());
    }

    /**
     * Offline hides the temperature controls and puts the offline text in place of the number; the
     * power button label is changed only in that case.
     */
    private void initOnlineStatus(boolean isOnline) {
        topRL.setBackgroundResource(isOnline ? R.drawable.bg_control_top_power_on : R.drawable.bg_control_top_power_off);

        ivCtrlMinus.setEnabled(isOnline);
        ivCtrlPlus.setEnabled(isOnline);
        btnCtrlPower.setEnabled(isOnline);

        tvPointTep.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        ivCtrlMinus.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        ivCtrlPlus.setVisibility(isOnline ? View.VISIBLE : View.GONE);

        tvCurrentTemp.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        tempImageview.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        tvTempUnit.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        tvIntTep.setText(isOnline ? "" : getString(R.string.setting_offline));

        topCoverV.setVisibility(isOnline ? View.INVISIBLE : View.VISIBLE);
        bottomCoverV.setVisibility(isOnline ? View.INVISIBLE : View.VISIBLE);
        if (!isOnline)
            btnCtrlPower.setText(R.string.setting_ON);
        tempImageview.setOnLine(isOnline);
    }

    /**
     * Covers stay visible unless the unit is both powered and online, and the dial draws as active
     * by power alone. The button takes the drawable named for the opposite state.
     */
    private void setPowerUI(boolean isPowerOn) {
        topCoverV.setVisibility(isPowerOn && isOnLine ? View.INVISIBLE : View.VISIBLE);
        topRL.setBackgroundResource(isPowerOn ? R.drawable.bg_control_top_power_on : R.drawable.bg_control_top_power_off);
        tempImageview.setOnLine(isPowerOn);
        btnCtrlPower.setBackgroundResource(isPowerOn ? R.drawable.btn_bg_power_off : R.drawable.btn_bg_power_on);
        bottomCoverV.setVisibility(isPowerOn && isOnLine ? View.INVISIBLE : View.VISIBLE);
    }

    void initWind() {
        if (!isOnLine) {
            return;
        }
        setWindWidth();
    }

    /**
     * Unknown wind names leave the bar as it is. If the bar's current progress already converts to
     * the device's gear, it is not moved, so a position the user chose within that gear is kept.
     */
    private void setWindWidth() {
        ModeUtils.WINDLEVEL currentGear = ModeUtils.WINDLEVEL.fromTypeName(currentDevice.getWindSpeed());
        if (currentGear == null) {
            return;
        }
        if (currentGear == WindConvertHelper.getWindLevel(windSpeedSB.getProgress(), currentDevice.getWindSpeedMode())) {
            return;
        }

        int windSpeed = WindConvertHelper.getWindSpeed(currentGear, currentDevice.getWindSpeedMode());
        windSpeedSB.setProgress(windSpeed);
    }

    /**
     * Bounds go to the dial before showSettingTemp so that the value set afterwards falls inside
     * the current range.
     */
    private void initTemp() {
        showIndoorTemp();
        tempImageview.setTempMinMax(tempMin, tempMax);
        showSettingTemp();
    }

    private void showIndoorTemp() {
        double indoorTemp = currentDevice.getIndoorTemp();
        if (isE27()) {
            tvCurrentTemp.setText(String.format(getString(R.string.string_water_temp), currentDevice.getTempCurrent() + ""));

            Log.e("==BaseActivity==", "外机水温2：" + currentDevice.getTempCurrent());
        } else {
            tvCurrentTemp.setText(String.format(getString(R.string.string_indoor_temp), indoorTemp + ""));
        }
    }

    /**
     * The device setting is clamped to the range first. For an OUTTER unit it is then replaced by
     * the saved tempHot or tempCold value for the current mode, or by that mode's default when
     * nothing is saved, and that value is not clamped again. Offline, tempp still changes but
     * nothing is drawn.
     */
    private void showSettingTemp() {
        tempp = currentDevice.getTempSetting();
        if (tempp < tempMin) {
            tempp = tempMin;
        } else if (tempp > tempMax) {
            tempp = tempMax;
        }
        Log.e("==BaseActivity==", "1当前设备外机温度：" + tempp);
        if (isE27()) {
            if (isHotWater() ) {
                if (!TextUtils.isEmpty(SPUtils.getInstance().getString("tempHot"))){
                    tempp = Double.parseDouble(SPUtils.getInstance().getString("tempHot"));
                }else {
                    tempp = DeviceStatic.hotWaterTempDefault;
                }
            } else{
                if (!TextUtils.isEmpty(SPUtils.getInstance().getString("tempCold"))){
                    tempp = Double.parseDouble(SPUtils.getInstance().getString("tempCold"));
                }else {
                    tempp = DeviceStatic.coldWaterTempDefault;
                }
            }
        }
        Log.e("==BaseActivity==", "2热水模式外机温度：" + SPUtils.getInstance().getString("tempHot"));
        Log.e("==BaseActivity==", "3冷水模式外机温度" + SPUtils.getInstance().getString("tempCold"));
        if (!isOnLine) {
            return;
        }
        setTepTxt(tempp);
        setTepView(tempp);
    }

    /**
     * NumberUtils splits the value into two strings; the first gets the decimal point appended and
     * the second goes into its own view. Either view may be null and is then skipped.
     */
    private void setTepTxt(Double temp) {
        String[] strings = NumberUtils.getTepStrArr(temp);
        if (tvIntTep != null) {
            tvIntTep.setText(strings[0] + ".");
        }
        if (tvPointTep != null) {
            tvPointTep.setText(strings[1]);
        }
    }

    /**
     * Only the first call sets the step flag. Clearing isFirstInitTemp also lets the dial listener
     * start sending user changes.
     */
    private void setTepView(Double temp) {
        if (isFirstInitTemp) {
            tempImageview.setStepFlag((currentDevice.isSupportHalfDegreeTemp()) ? 2 : 1);
            tempImageview.setStepFlag((2));
            tempImageview.setTemp(temp);
            isFirstInitTemp = false;
        } else {
            tempImageview.setTemp(temp);
        }
    }

    /**
     * An open menu popup takes the first back press; only a second press reaches the base class.
     */
    @Override
    public boolean beforeBack(View view) {
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
            return false;
        }
        return super.beforeBack(view);
    }

    /**
     * The same icon toggles the menu popup, which drops down below the right header icon.
     */
    @Click(R.id.iv_header_right)
    public void onShowPop() {
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
            return;
        }
        mMoreSettingPop.showAsDropDown(ivRight);
    }

    /**
     * Shows the first key other than "0" that the map's iterator returns, and only that one, so
     * with several faults the map's key order decides which appears.
     */
    @Click(R.id.errorLL)
    void onErrorClick() {
        Map<String, String> errors = currentDevice.getErrors();
        if (errors == null || errors.size() <= 0) {
            return;
        }
        Iterator<String> it = errors.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            Log.e("==BaseActivity==", "getErrors:key= " + key + " and value= " + errors.get(key));
            if ("0".equals(key)) {
                continue;
            }
            showErrorPop(key);
            return;
        }
    }

    /**
     * The popup is built before isAutoPop is turned back on, so later automatic conflict checks
     * can show their popup again.
     */
    @Click(R.id.waterBtn)
    void onClickWaterBtn() {
        showWaterPop();
        isAutoPop = true;

    }


    /**
     * An indoor unit that is off, with a known outer unit in cold water and equipment type "2",
     * cannot be switched on and gets the cannot-open popup instead. Otherwise power flips, the
     * screen re-renders and a fresh switch command is sent. The local currentPower hides the field
     * of the same name.
     */
    @Click(R.id.btn_ctrl_power)
    void onClickPower() {
        if (!currentDevice.isPowOn() && e27Device != null && !isE27() && !isHotWater() && "2".equals(currentDevice.getEquipmentType())) {
            showCannotOpenPop();
            return;
        }
        currentDevice.setPowOn(!currentDevice.isPowOn());
        initUIThread();
        DeviceInfo currentPower = getNewDevice(currentDevice);
        currentPower.setSwitchStatus(currentDevice.getSwitchStatus());
        sendDevice(currentPower);
        // 内机开机时同步外机电源状态
        if (!isE27() && currentDevice.isPowOn() && e27Device != null) {
            e27Device.setPowOn(true);
        }
    }

    /**
     * 温度设置监听
     */
    private void initTempSetListener() {
        // Every dial change updates the number. Only user changes after the first render are
        // stored: in currentDevice, for an OUTTER unit also in e27Device, and in the saved
        // temperature for the current water mode. They are then sent through the 800 ms debounce.
        tempImageview.setChangeListener((temperature, isUser) -> {

            tempp = temperature;
            setTepTxt(tempp);

            if (!isUser) {
                return;
            }

            if (!isFirstInitTemp) {
                Log.e("lz_cmd", " 温度发送指令");
                currentDevice.setTempSetting(tempp);
                if (isE27() && isHotWater()) {
                    SPUtils.getInstance().put("tempHot", String.valueOf(tempp));
                } else if (isE27()) {
                    SPUtils.getInstance().put("tempCold", String.valueOf(tempp));
                }
                if (isE27()) {
                    e27Device.setTempSetting(tempp);
                    if (isHotWater()) {
                        SPUtils.getInstance().put("tempHot", String.valueOf(tempp));
                    } else {
                        SPUtils.getInstance().put("tempCold", String.valueOf(tempp));
                    }
                }
                sendTempDelay();
            }

        });
    }

    /**
     * Steps by 0.5 and clamps. At tempp equal to tempMax, plus computes tempMax + 0.5 and falls
     * back to tempMax, so the same value is sent again.
     */
    @Click({R.id.iv_ctrl_minus, R.id.iv_ctrl_plus})
    void onClickMinus(View v) {
        switch (v.getId()) {
            case R.id.iv_ctrl_minus:
                tempp -= 0.5;
                if (tempp < tempMin) {
                    tempp = tempMin;
                }
                break;
            case R.id.iv_ctrl_plus:
                tempp += 0.5;
                if (tempp > tempMax) {
                    tempp = tempMax;
                }
                break;
        }
        currentDevice.setTempSetting(tempp);
        // The saved temperature must be written before showSettingTemp, because for an OUTTER unit
        // that method takes the shown value from these keys and would otherwise show the old one.
        if (isE27() && isHotWater()) {
            SPUtils.getInstance().put("tempHot", String.valueOf(tempp));
        } else if (isE27()) {
            SPUtils.getInstance().put("tempCold", String.valueOf(tempp));
        }
        showSettingTemp();
        if (isE27()) {
            e27Device.setTempSetting(tempp);
            if (isHotWater()) {
                SPUtils.getInstance().put("tempHot", String.valueOf(tempp));
            } else {
                SPUtils.getInstance().put("tempCold", String.valueOf(tempp));
            }
        }
        sendTempDelay();
    }

    /**
     * Stamps the working temperature onto the command unless the water popup supplied its own,
     * then queues it for CMD_DELAY.
     */
    void sendDevice(DeviceInfo deviceInfo) {
        if (!isHotColed) {
            deviceInfo.setTemperature(tempp);
        }
        delaySendMsg(deviceInfo);
    }

    /**
     * The product code argument is ignored. It sends at once, with no delay and no temperature
     * stamp; setWater uses it for the water run mode.
     */
    void sendDevice(DeviceInfo deviceInfo, String productId5DigitCode) {
        sendCommand(deviceInfo);
    }

    /**
     * The lambda holds the object itself, so a template changed within the delay goes out with its
     * state at send time.
     */
    private void delaySendMsg(DeviceInfo deviceInfo) {
        new Handler().postDelayed(() -> sendCommand(deviceInfo), CMD_DELAY);
    }

    /**
     * Builds the JSON log of a one-element command list; it only serialises and does not send.
     */
    public String sendCmdNow(DeviceInfo deviceInfo) {
        List<CommandPackEntity> cmdList = new ArrayList<>();
        cmdList.add(CommandPackEntity.build(deviceInfo));
        return GsonUtils.toJson(cmdList);
    }

    /**
     * Logs the command first, then hands it to op. Only success records the operation, while both
     * outcomes clear isHotColed. DeviceStatic.afterSend runs as soon as the send is issued, not
     * when it succeeds.
     */
    private void sendCommand(DeviceInfo deviceInfo) {
        presenter.sendDeviceCommandLog(sendCmdNow(deviceInfo));
        op.sendCmdNow(deviceInfo, new EsdkCallback() {
            @Override
            public void success() {
                presenter.operationRecord(deviceInfo);
                isHotColed = false;
                Log.e("发送命令回调", "成功 ==" + deviceInfo.getDeviceId());
            }

            @Override
            public void fail(ESDKError e) {
                isHotColed = false;
                Log.e("发送命令回调", "失败 ==" + deviceInfo.getDeviceId() + "," + e.getErrorId() + ", " + e.getErrorMessage());
            }
        });
        DeviceStatic.afterSend(currentDevice.getDeviceCode(), e27Device);
    }

    /**
     * Each item gets its own temperature stamp and its own delayed send.
     */
    void sendDeviceList(List<DeviceInfo> deviceInfoList) {
        for (DeviceInfo deviceInfo : deviceInfoList) {
            sendDevice(deviceInfo);
        }
    }

    /**
     * Shared by adding and by editing a timer, so both refresh the list in onActivityResult.
     */
    private final int REQUESTCODE_ADD_CLOCK = 100;

    @Click(R.id.addTimeLL)
    void onClickAddTime(View v) {
        ClockAddActivity_.intent(this).deviceId(deviceId).spaceId(spaceId).startForResult(REQUESTCODE_ADD_CLOCK);
    }

    /**
     * Results that are not OK are ignored. A finished timer screen reloads the list for the
     * current timer mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUESTCODE_ADD_CLOCK:
                // 刷新列表
                String userId = prefBase.userId().getOr("0");
                presenter.getClockList(deviceId, Integer.parseInt(userId), currentDevice.getE27RunMode());
                break;
        }
    }

    @Override
    public void setOtherListener() {
        // Only the release of the thumb sends. The progress becomes a gear under the device's wind
        // speed mode, and ending in the gear already set sends nothing.
        windSpeedSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Logg.e("onProgressChanged----progress=" + windSpeedSB.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logg.e("onStartTrackingTouch==================progress=" + windSpeedSB.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logg.e("onStopTrackingTouch=========progress=" + windSpeedSB.getProgress());
                ModeUtils.WINDLEVEL windLevel = WindConvertHelper.getWindLevel(seekBar.getProgress(), currentDevice.getWindSpeedMode());
                if (windLevel.equals(ModeUtils.WINDLEVEL.fromTypeName(currentDevice.getWindSpeed()))) {
                    return;
                }
                currentDevice.setWindSpeed(windLevel.getCode());
                DeviceInfo currentSpeed = getNewDevice(currentDevice);
                currentSpeed.setWindSpeed(currentDevice.getWindSpeed());
                sendDevice(currentSpeed);
            }
        });

        // Returning false refuses drag-and-drop events on the bar.
        windSpeedSB.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });


    }

    /**
     * Restores the gear from before the failed change and re-renders so the bar jumps back, then
     * shows the SDK message.
     */
    @UiThread
    void doFunFail(ModeUtils.WINDLEVEL currentWind, ESDKError error) {
        currentDevice.setWindSpeed(currentWind.getCode());
        initUIThread();
        ToastUtils.showShort(error.getErrorMessage());
    }

    /**
     * An OFF status is stored as it is. Any other status is mapped through AI_MODE, and an
     * OFF-coded deviceCode then overrides that result.
     */
    private void changeAIStatus(String deviceCode, String status) {
        if (TextUtils.equals(status, ModeUtils.STATUS.OFF.getCode())) {
            mCurrentAI = status;
            return;
        }
        mCurrentAI = ModeUtils.AI_MODE.fromTypeName(status).getCode();
        if (TextUtils.equals(deviceCode, ModeUtils.STATUS.OFF.getCode())) {
            mCurrentAI = deviceCode;
        }
    }

    @UiThread
    void doPowerFail(String deviceCode, ESDKError error) {
        initUIThread();
        ToastUtils.showShort(error.getErrorMessage());
    }

    @UiThread
    void sendSuccess() {
        initUIThread();
    }

    /**
     * Updates the title only when the editor returns a non-empty DEVICE_NAME.
     */
    @OnActivityResult(NUM_OPEN_DEVICE_EDIT)
    protected void closeDeviceEdit(int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        }
        String deviceName = intent.getStringExtra("DEVICE_NAME");
        if (!StringUtils.isEmpty(deviceName)) {
            setTitle(deviceName);
        }
    }

    /**
     * Stores the fetched outer unit, rebuilds the e27* templates and maps the timer mode the same
     * way onResume does, then re-renders now that initByData can run.
     */
    @Override
    public void onE27DataGotNew(WaterBeanNew waterInfo) {
        e27Device = waterInfo.getData();
        initE27SendDevice();

        // 内机模式转化
        if ("Hot_Water".equals(currentDevice.getAcType())) {
            currentDevice.setE27RunMode(ModeUtils.WORKMODE.HOT.getCode());
        } else {
            currentDevice.setE27RunMode(e27Device.getRunMode());
        }
        initUIThread();
    }

    /**
     * Returns a conflict message or null. Type "2" conflicts with cold water and with HOT.
     * HOT_FLOOR needs type "0" or "2", and HOT_FLOOR_AC needs "0". For example, HOT_FLOOR_AC with
     * type "1" returns the floor-heating-AC message, while COLD with "0" returns null.
     */
    private String isEquipmentTypeRight() {
        if (!isHotWater() && ("2".equals(currentDevice.getEquipmentType()))) {
            return "设备处于空调制冷模式，该设备界面未设置空调设备";
        }
        if (ModeUtils.WORKMODE.COLD.getCode().equals(currentDevice.getRunMode())) {
            if ("2".equals(currentDevice.getEquipmentType())) {
                return "设备处于空调制冷模式，该设备界面未设置空调设备";
            }
        } else if (ModeUtils.WORKMODE.HOT.getCode().equals(currentDevice.getRunMode())) {
            if ("2".equals(currentDevice.getEquipmentType())) {
                return "设备处于空调制热模式，该设备界面未设置空调设备";
            }
        } else if (ModeUtils.WORKMODE.HOT_FLOOR.getCode().equals(currentDevice.getRunMode())) {
            if (!"2".equals(currentDevice.getEquipmentType()) && !"0".equals(currentDevice.getEquipmentType())) {
                return "设备处于地暖模式，该设备界面未设置地暖设备";
            }
        } else if (ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(currentDevice.getRunMode())) {
            if (!"0".equals(currentDevice.getEquipmentType())) {
                return "设备处于地暖空调模式，该设备界面未设置地暖空调设备";
            }
        }
        return null;
    }

    /**
     * A conflict opens the popup only in auto mode. Without a conflict, auto mode unlocks
     * everything, closes the popup and restores the alpha, while manual mode locks the menu view
     * and the controls.
     */
    private void checkEquipmentType(int type) {

        String message = isEquipmentTypeRight();
        if (!TextUtils.isEmpty(message)) {
            if (isAutoPop) {
                showEquipmentTypePop(type, message, false);
            }
        } else {
            Log.e("==BaseActivity==", "不冲突");
            if (isAutoPop) {
                mMoreSettingView.setEnabled(true);
                initOnlineStatusEnable(true);
                iv_header_right.setEnabled(true);
                if (equipmentTypePop != null) {
                    equipmentTypePop.dismiss();
                }
                backgroundAlpha(1f);
            } else {
                mMoreSettingView.setEnabled(false);
                initOnlineStatusEnable(false);
                iv_header_right.setEnabled(false);
            }
        }
    }

    /**
     * The header title comes from setTitle in initTitle and closeDeviceEdit, so this returns an
     * empty string.
     */
    @Override
    public String title() {
        return "";
    }

    @Override
    public void onAllTwoInOneDataGot(List<RoomDevice> allTwoInOne) {
    }

    /**
     * Sends a power-off to every listed device, each as its own delayed command.
     */
    @Override
    public void onAllTwoInOneDataGotNew(List<DeviceInfo> allTwoInOne) {
        List<DeviceInfo> sendList = new ArrayList<>();
        for (DeviceInfo device: allTwoInOne){
            DeviceInfo e28 = getNewDevice(device);
            e28.setPowOn(false);
            sendList.add(e28);
        }
        sendDeviceList(sendList);
    }

    @Override
    public void onE27DataGot(WaterBean waterInfo) {
    }

    @Override
    public void onE28ByDeviceGot(Map<String, List<RoomDevice>> roomDevices, boolean isHot) {
    }

    /**
     * Hot water puts every floorHeating device into HOT. Cold water powers floorHeating devices
     * off and puts acAndAcFloorHeating devices into COLD. Each goes through sendDeviceList, so
     * every device gets its own delayed command.
     */
    @Override
    public void onE28ByDeviceGotNew(Map<String, List<DeviceInfo>> roomDevices, boolean isHot) {
        if (isHot) {
            List<DeviceInfo> floorHeatingDevices = roomDevices.get("floorHeating");
            List<DeviceInfo> sendListWater = new ArrayList<>();
            for (DeviceInfo device : floorHeatingDevices) {
                DeviceInfo e28 = getNewDevice(device);
                e28.setRunMode(ModeUtils.WORKMODE.HOT.getCode());
                sendListWater.add(e28);
            }
            sendDeviceList(sendListWater);
        } else {
            List<DeviceInfo> floorHeatingDevices = roomDevices.get("floorHeating");
            List<DeviceInfo> sendListPower = new ArrayList<>();
            for (DeviceInfo device : floorHeatingDevices) {
                DeviceInfo tmp = getNewDevice(device);
                tmp.setPowOn(false);
                sendListPower.add(tmp);
            }
            sendDeviceList(sendListPower);

            List<DeviceInfo> acAndAcFloorHeatingDevices = roomDevices.get("acAndAcFloorHeating");
            List<DeviceInfo> sendListWater = new ArrayList<>();
            for (DeviceInfo device : acAndAcFloorHeatingDevices) {
                DeviceInfo tmp = getNewDevice(device);
                tmp.setRunMode(ModeUtils.WORKMODE.COLD.getCode());
                sendListWater.add(tmp);
            }
            sendDeviceList(sendListWater);
        }
    }

    @Override
    public void onE28FloorHeatingDataGotNew(List<DeviceInfo> floorHeatingInfoList) {
    }

    @Override
    public void onE28FloorHeatingDataGot(List<RoomDevice> floorHeatingInfoList) {
    }

    /**
     * For an OUTTER unit it shows the water temperature and saves the set temperature under the
     * current mode's key before re-rendering, so showSettingTemp reads the fresh value. Each
     * sensor card shows "--" when its value is missing and otherwise takes the colour string from
     * the server.
     */
    @Override
    public void showAirQualityData(AirQualityResultBean.AirQualityData data) {
        airQualityData = data;
        if (isE27()) {
            tvCurrentTemp.setText(String.format(getString(R.string.string_water_temp), currentDevice.getTempCurrent() + ""));
            Log.e("==BaseActivity==", "外机水温3：" + currentDevice.getTempCurrent());
            if (isHotWater()) {
                SPUtils.getInstance().put("tempHot", String.valueOf(currentDevice.getTempSetting()));
            } else {
                SPUtils.getInstance().put("tempCold", String.valueOf(currentDevice.getTempSetting()));
            }

            initUIThread();
        } else {
            tvCurrentTemp.setText(String.format(getString(R.string.string_indoor_temp), currentDevice.getIndoorTemp() + ""));
        }
        String value = "--";
        if (data.getHumidity() != null) {
            value = String.valueOf(data.getHumidity().getValue());
            airWetCardV.setCardBackgroundColor(Color.parseColor(data.getHumidity().getColor()));
        }
        airWetT.setText(value);
        value = "--";
        if (data.getPm() != null) {
            value = String.valueOf(data.getPm().getValue());
            airPM25CardV.setCardBackgroundColor(Color.parseColor(data.getPm().getColor()));
        }
        airPM25T.setText(value);
        value = "--";
        if (data.getCo2() != null) {
            value = String.valueOf(data.getCo2().getValue());
            airCO2CardV.setCardBackgroundColor(Color.parseColor(data.getCo2().getColor()));
        }
        airCO2T.setText(value);
        value = "--";
        if (data.getTvoc() != null) {
            value = String.valueOf(data.getTvoc().getValue());
            airVocCardV.setCardBackgroundColor(Color.parseColor(data.getTvoc().getColor()));
        }
        airVocT.setText(value);
    }

    /**
     * Picks the tip image for the tapped card and passes the sensor's device type; without data it
     * passes "".
     */
    @Click({R.id.airWetCL, R.id.airCO2CL, R.id.airPM25CL, R.id.airVocCL})
    void onAirQualityClick(View v) {
        String mode = "";
        int resId = R.mipmap.airquality_moisture_tip;
        switch (v.getId()) {
            case R.id.airWetCL:
                resId = R.mipmap.airquality_moisture_tip;
                if (airQualityData == null
                        || airQualityData.getHumidity() == null) {
                    break;
                }
                mode = airQualityData.getHumidity().getDeviceType();
                break;
            case R.id.airCO2CL:
                resId = R.mipmap.airquality_co2_tip;
                if (airQualityData == null
                        || airQualityData.getCo2() == null) {
                    break;
                }
                mode = airQualityData.getCo2().getDeviceType();
                break;
            case R.id.airPM25CL:
                resId = R.mipmap.airquality_pm25_tip;
                if (airQualityData == null
                        || airQualityData.getPm() == null) {
                    break;
                }
                mode = airQualityData.getPm().getDeviceType();
                break;
            case R.id.airVocCL:
                resId = R.mipmap.airquality_tvoc_tip;
                if (airQualityData == null
                        || airQualityData.getTvoc() == null) {
                    break;
                }
                mode = airQualityData.getTvoc().getDeviceType();
                break;
            case R.id.tv_ctrl_current_temp:
                resId = R.mipmap.airquality_temp_tip;
                if (airQualityData == null
                        || airQualityData.getTemperature() == null) {
                    break;
                }
                mode = airQualityData.getTemperature().getDeviceType();
                break;
        }
        showAirQualityPop(resId, mode);
    }

    /**
     * The same list object is refilled and handed to the adapter, so the click handlers can index
     * clockList by adapter position. A null result empties it. The adapter, the empty view, the
     * layout manager and the listeners are set up only the first time.
     */
    @Override
    public void showClockList(List<ClockBean> result) {
        if (clockList == null) {
            clockList = new ArrayList<>();
        }
        clockList.clear();
        if (result != null) {
            clockList.addAll(result);
        }
        if (clockAdapter == null) {

            clockAdapter = new ClockAdapter();
            clockAdapter.bindToRecyclerView(timeRV);
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_clocklist, null);
            if (emptyView != null) {
                clockAdapter.setEmptyView(emptyView);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            timeRV.setLayoutManager(linearLayoutManager);
            clockAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.deleteTimeBtn:
                            // Deletion asks first. Cancel closes the swipe menu; confirm deletes
                            // on the server and, on success, removes the row at the position
                            // captured at the tap.
                            String string = "确定要删除 " + clockList.get(position).getExecutionTime() + " 的定时吗？";
                            new DialogUtils.Builder(DeviceWindControlActivity2222.this)
                                    .setMessage(string)
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View dialogButton) {
                                            ((SwipeMenuLayout) view.getParent()).smoothClose();
                                        }
                                    })
                                    .setPositiveButton("删除", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View dialogButton) {
                                            ClockBean clockBean = clockList.get(position);
                                            presenter.deleteClock(clockBean.getId(), new ObserverHandler<HaierBaseResultBean>(presenter.getView()) {
                                                @Override
                                                public void onSuccess(HaierBaseResultBean haierBaseResultBean) {
                                                    clockList.remove(position);
                                                    SwipeMenuLayout viewCache = (SwipeMenuLayout) view.getParent();
                                                    viewCache.quickClose();
                                                    clockAdapter.notifyItemRemoved(position);
                                                }

                                                @Override
                                                public void onFail(String errorCode, String exceptionMsg) {
                                                    ToastUtils.showShort("删除失败，请稍后重试");
                                                    Logg.e("删除失败", "msg=" + exceptionMsg);
                                                }
                                            });
                                        }
                                    })
                                    .createDialogWithTwoBtn()
                                    .show();
                            break;
                        case R.id.clockStatusSwitch:
                            // The new state is written into the bean before the request, and a
                            // failure only flips the switch back.
                            ClockBean clockBean = clockList.get(position);
                            Switch ckbClockStatus = (Switch) view;
                            clockBean.setStatus(ckbClockStatus.isChecked() ? 1 : 0);
                            presenter.changeClockStatus(clockBean, new ObserverHandler<HaierBaseResultBean>(presenter.getView()) {
                                @Override
                                public void onSuccess(HaierBaseResultBean haierBaseResultBean) {

                                }

                                @Override
                                public void onFail(String errorCode, String exceptionMsg) {
                                    ToastUtils.showShort("操作失败，请稍后重试");
                                    ckbClockStatus.setChecked(!ckbClockStatus.isChecked());
                                }
                            });
                            break;
                        case R.id.bodyLL:
                            // Editing uses the same request code as adding, so saving refreshes
                            // the list.
                            ClockAddActivity_.intent(DeviceWindControlActivity2222.this)
                                    .deviceId(deviceId)
                                    .spaceId(spaceId)
                                    .clockBean(clockList.get(position))
                                    .startForResult(REQUESTCODE_ADD_CLOCK);
                            break;
                    }
                }
            });

        }
        // The adapter is told on every call whether the unit is E27 and which timer mode applies.
        clockAdapter.setE27(currentDevice.isE27());
        clockAdapter.setWaterRunMode(currentDevice.getE27RunMode());
        clockAdapter.setNewData(clockList);

    }

    /**
     * Stores the new type and re-renders, which re-runs initByData's rules for modes and wind.
     */
    @Override
    public void onEquipmentTypeChanged(String equipmentType) {
        currentDevice.setEquipmentType(equipmentType);
        initUIThread();
    }

    private void setWater(Boolean power, Boolean isHotWater, Float temp) {
        setWater(power, isHotWater, temp, null);
    }

    /**
     * Each non-null argument sends one command to the outer unit, in the order power, water mode,
     * temperature, mute; afterwards it re-renders and reloads timers. Turning power off from an
     * indoor screen marks every device under the device code off and requests the two-in-one list.
     * A water-mode change updates the local caches and the timer mode. On an indoor screen it also
     * requests the linked devices, and going cold on type "2" powers the indoor unit off and
     * raises conflict popup 2.
     */
    private void setWater(Boolean power, Boolean isHotWater, Float temp, String muteControl) {
        if (e27Device == null) {
            return;
        }
        if (power != null) {
            e27Device.setPowOn(power);
            e27Power.setSwitchStatus(e27Device.getSwitchStatus());
            sendDevice(e27Power);
            //更新汇总 内外机电源
            if (isE27()) {
                currentDevice.setPowOn(power);
            }
            if(!power && !isE27()){
                List<RoomDevice>  powerDeviceList=baseDeviceManager.getDeviceListByDeviceCode(currentDevice.getDeviceCode());
                baseDeviceManager.setPower(powerDeviceList,false);
                presenter.getAllTwoInOneDataByDeviceCodeNew(e27Device.getDeviceCode());

            }
        }
        if (isHotWater != null) {
            String currentWaterMode = (isHotWater ? ModeUtils.WORKMODE.HOT : ModeUtils.WORKMODE.COLD).getCode();
            e27Device.setRunMode(currentWaterMode);
            e27Runmode.setRunMode(currentWaterMode);
            sendDevice(e27Runmode, "");
            // 内机模式转化
            if ("Hot_Water".equals(currentDevice.getAcType())) {
                currentDevice.setE27RunMode(ModeUtils.WORKMODE.HOT.getCode());
            } else {
                currentDevice.setE27RunMode(currentWaterMode);
            }
            currentDevice.setRunMode(currentWaterMode);
            List<RoomDevice> waterList = baseDeviceManager.getDeviceListByDeviceCode(currentDevice.getDeviceCode());
            baseDeviceManager.setE27Water(waterList, currentWaterMode);
            if (!isE27()) {
                List<RoomDevice> acList = baseDeviceManager.getAcDeviceByDeviceCode(currentDevice.getDeviceCode());
                baseDeviceManager.setHotCold(acList, isHotWater);
                presenter.getE28ByDeviceCodeNew(e27Device.getDeviceCode(), isHotWater);  // 获取数据
                if (!isHotWater && "2".equals(currentDevice.getEquipmentType())) {
                    currentDevice.setPowOn(false);
                    currentPower.setSwitchStatus(currentDevice.getSwitchStatus());
                    sendDevice(currentPower);
                    List<RoomDevice> waterPowerList = baseDeviceManager.getFloorDeviceByDeviceCode(currentDevice.getDeviceCode());
                    baseDeviceManager.setPower(waterPowerList, false);
                    showEquipmentTypePop(2, "设备处于空调制冷模式，该设备界面未设置空调设备",false);

                }
            }
        }
        if (temp != null) {
            e27Device.setTempSetting(Double.valueOf(temp));
            if (isHotWater()) {
                SPUtils.getInstance().put("tempHot", String.valueOf(temp));
            } else {
                SPUtils.getInstance().put("tempCold", String.valueOf(temp));
            }
            // The popup's temperature is set both as the setting and as the stamped temperature;
            // isHotColed stops sendDevice from replacing it with tempp.
            e27Temp.setTempSetting(e27Device.getTempSetting());
            e27Temp.setTemperature(Double.valueOf(temp));
            sendDevice(e27Temp);
            if (isE27()) {
                currentDevice.setTempSetting(Double.valueOf(temp));
                if (isHotWater()) {
                    SPUtils.getInstance().put("tempHot", temp);
                } else {
                    SPUtils.getInstance().put("tempCold", temp);
                }

            }

        }
        if (!TextUtils.isEmpty(muteControl)) {
            e27Device.setMuteControl(muteControl);
            e27Mute.setMuteControl(e27Device.getMuteControl());
            sendDevice(e27Mute);
            //更新汇总 如果内机没有被绑定 不更新
            if (isE27()) {
                currentDevice.setMuteControl(muteControl);
            }

        }
        initUIThread();
        String userId = prefBase.userId().getOr("0");
        presenter.getClockList(deviceId, Integer.parseInt(userId), currentDevice.getE27RunMode());
    }

    /**
     * Copies only the routing identifiers: data source, ids, product, device code and sub code.
     * Each caller then sets the one field it wants to change, so a command carries just that
     * change.
     */
    private DeviceInfo getNewDevice(DeviceInfo deviceInfo) {
        DeviceInfo newDeviceInfo = new DeviceInfo();
        newDeviceInfo.setDataSource(deviceInfo.getDataSource());
        newDeviceInfo.setDeviceId(deviceInfo.getDeviceId());
        newDeviceInfo.setDevId(deviceInfo.getDevId());
        newDeviceInfo.setProductId(deviceInfo.getProductId());
        newDeviceInfo.setDeviceCode(deviceInfo.getDeviceCode());
        newDeviceInfo.setSubCode(deviceInfo.getSubCode());
        return newDeviceInfo;
    }

    /**
     * One template per control of the current device. The temperature template is flagged as
     * changed, and the debounced sends copy in the latest value before posting.
     */
    private void initE28SendDevice() {

        currentPower = getNewDevice(currentDevice);
        currentPower.setSwitchStatus(currentDevice.getSwitchStatus());

        currentTemp = getNewDevice(currentDevice);
        currentTemp.setTempSetting(currentDevice.getTempSetting());
        currentTemp.setTempSettingChanged(true);

        currentRunmode = getNewDevice(currentDevice);
        currentRunmode.setRunMode(currentDevice.getRunMode());

        currentWindspeed = getNewDevice(currentDevice);
        currentWindspeed.setWindSpeed(currentDevice.getWindSpeed());

        currentMute = getNewDevice(currentDevice);
        currentMute.setMuteControl(currentMute.getMuteControl());
    }

    /**
     * Same idea for the outer unit. A Hot_Water unit sets currentDevice's timer mode to HOT;
     * otherwise the outer unit's timer mode is copied onto the run-mode template.
     */
    private void initE27SendDevice() {
        e27Power = getNewDevice(e27Device);
        e27Power.setSwitchStatus(e27Device.getSwitchStatus());

        e27Temp = getNewDevice(e27Device);
        e27Temp.setTempSetting(e27Device.getTempSetting());
        e27Temp.setTempSettingChanged(true);

        e27Runmode = getNewDevice(e27Device);
        e27Runmode.setRunMode(e27Device.getRunMode());

        // 内机模式转化
        if ("Hot_Water".equals(currentDevice.getAcType())) {
            currentDevice.setE27RunMode(ModeUtils.WORKMODE.HOT.getCode());
        } else {
            e27Runmode.setE27RunMode(e27Device.getE27RunMode());
        }

        e27Mute = getNewDevice(e27Device);
        e27Mute.setMuteControl(e27Device.getMuteControl());
    }

    /**
     * Copies the latest setting, then restarts an 800 ms wait. Taps at 0, 300 and 600 ms produce
     * one message at 1400 ms, and sendDevice adds another 1000 ms before sending the last value.
     */
    private void sendTempDelay() {
        currentTemp.setTempSetting(currentDevice.getTempSetting());
        mHandler.removeMessages(SEND_TEMP);
        mHandler.sendEmptyMessageDelayed(SEND_TEMP, 800);
    }

    /**
     * Same pattern with a 200 ms wait for the mute mode.
     */
    private void sendMuteDelay() {
        currentMute.setMuteControl(currentDevice.getMuteControl());
        mHandler.removeMessages(SEND_MUTE);
        mHandler.sendEmptyMessageDelayed(SEND_MUTE, 200);
    }

    /**
     * Same pattern with a 200 ms wait for the indoor run mode.
     */
    private void sendRunmodeDelay() {
        currentRunmode.setRunMode(currentDevice.getRunMode());
        mHandler.removeMessages(SEND_RUNMODE);
        mHandler.sendEmptyMessageDelayed(SEND_RUNMODE, 200);
    }
}
