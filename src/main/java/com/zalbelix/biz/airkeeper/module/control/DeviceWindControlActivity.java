/*
 * Shows and controls one indoor unit, found by device id and space id, and also hosts that unit's
 * comments, rating and service chat. initUIThread draws the screen from mCurDevice. It sets
 * isOnLine first, so each later init step can show, hide or enable its views, and device pushes
 * and failed commands call it again to redraw. A user action caches its value in mWorkMode,
 * mWindSpeed, mHumSetting or mHumStatus, then a serial background method logs the command and
 * sends it through VrvOperation; the success callback records the operation and switches AI
 * control off. While isHaveCom marks a pending temperature send, the other senders only cache
 * their values, because sendTempCmd copies every cached value into the device before it sends.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertAnimateUtil;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.VrvOperation;
import com.zalbelix.biz.airkeeper.constant.enumFile.HumidityEnableMode;
import com.zalbelix.biz.airkeeper.constant.enumFile.HumidityStatus;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.constant.enumFile.SignalImage;
import com.zalbelix.biz.airkeeper.constant.enumFile.WindSpeedMode;
import com.zalbelix.biz.airkeeper.module.chat.ImActivity;
import com.zalbelix.biz.airkeeper.module.comment.CommentDetailActivity_;
import com.zalbelix.biz.airkeeper.module.comment.CommentListActivity_;
import com.zalbelix.biz.airkeeper.module.comment.ComtActiveListener;
import com.zalbelix.biz.airkeeper.module.comment.GradeAdapter;
import com.zalbelix.biz.airkeeper.module.control.ht.AcWarnDialogFragment;
import com.zalbelix.biz.airkeeper.module.control.ht.HtErrorDialogFragment;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomHome.WisdomContract;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomHome.WisdomPresenter;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.CommentBean;
import com.zalbelix.biz.airkeeper.net.entity.CommentListBean;
import com.zalbelix.biz.airkeeper.net.entity.CommentResultBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.InnerMacScoreBean;
import com.zalbelix.biz.airkeeper.net.entity.ReplyBean;
import com.zalbelix.biz.airkeeper.net.entity.SaveCommentBean;
import com.zalbelix.biz.airkeeper.net.entity.ServiceEngineerBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ChangeAIStatusResult;
import com.zalbelix.biz.airkeeper.net.newEntity.DeviceAdaptionStatus;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultBooleanBena;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultStringBean;
import com.zalbelix.biz.airkeeper.pojo.CommandPackEntity;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.Logg;
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.ViewControlHelp;
import com.zalbelix.biz.airkeeper.utils.WindConvertHelper;
import com.zalbelix.biz.airkeeper.widget.TempImageview;
import com.zalbelix.biz.airkeeper.widget.TouchImageViewNew;
import com.zalbelix.biz.airkeeper.widget.TouchScrollView;
import com.zalbelix.biz.airkeeper.widget.ViewStar;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.logger.Logger;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Acts as the view for two presenters. mPresenter loads the AI mode, adaption flags, score and
 * engineer info, and sends command logs, operation records and disinfect commands.
 * mDevicePresenter changes the AI status. Results from both come back through the overridden view
 * callbacks near the end of the class.
 */
@EActivity(R.layout.activity_device_wind_control)
public class DeviceWindControlActivity extends BaseActivity implements ComtActiveListener, DeviceControlContract.IHealthView, WisdomContract.IPlayView {
    /**
     * Message code that mHandler maps to a call of sendTempCmd.
     */
    private static final int TEMP_MSG = 2;
    private static final int CMD_DELAY = 1000;
    private final String SERIAL_CMD = "cmd_11";
    /**
     * Request code for the device edit screen; closeDeviceEdit checks it and uses the returned
     * name as the page title.
     */
    public static final int NUM_OPEN_DEVICE_EDIT = 0xee;
    @ViewById(R.id.layout_shajun)
    View layoutShajun;
    @ViewById(R.id.layout_xiaodu)
    View layoutXiaodu;
    @ViewById(R.id.iv_shajun_tips)
    public ImageView ivShajunTips;
    @ViewById(R.id.iv_shajun_tips2)
    public ImageView ivShajunTips2;
    @ViewById(R.id.iv_xiaodu_tips)
    public ImageView ivXiaoduTips;
    @ViewById(R.id.view_title_bar)
    View viewTitleBar;
    @ViewById(R.id.rl_setting)
    RelativeLayout rlSetting;
    @ViewById(R.id.lly_ai_mode)
    LinearLayout llyAiMode;
    @ViewById(R.id.iv_mask)
    ImageView ivMask;
    @ViewById(R.id.iv_mask_health)
    View ivMaskHealth;
    @ViewById(R.id.tv_ctrl_online_status)
    TextView tvOnlineStatus;
    @ViewById(R.id.iv_signal_intensity)
    ImageView ivSignal;
    @ViewById(R.id.layout_score)
    ViewGroup layoutScore;
    @ViewById(R.id.lly_online_status)
    LinearLayout llyOnlineStatus;
    /**
     * Holds 150 in dp until initUI converts it to pixels. The scroll listener compares raw pixel
     * offsets with it, so the conversion must happen before initBottomBtn runs.
     */
    private int SCROLL_VALUE = 150;
    private Animation inAnim;
    private Animation outAnim;
    @ViewById(R.id.tv_ai_weather)
    TextView tvWeather;
    @ViewById(R.id.tv_ai_position)
    TextView tvPosition;
    @ViewById(R.id.toolbarRL)
    RelativeLayout rlHeader;
    @ViewById(R.id.layout_ctrl_bottom_btns)
    ViewGroup layoutBtns;
    @ViewById(R.id.btn_ctrl_power)
    Button btnCtrlPower;
    @ViewById(R.id.tiv_wind_view)
    TouchImageViewNew tivWindViewNew;
    @ViewById(R.id.tv_temp_unit)
    TextView tvTempUnit;
    @ViewById(R.id.iv_ctrl_minus)
    ImageView ivCtrlMinus;
    @ViewById(R.id.iv_ctrl_plus)
    ImageView ivCtrlPlus;
    @ViewById(R.id.tv_ctrl_current_temp)
    TextView tvCurrentTemp;
    @ViewById(R.id.tiv_temp_setting)
    TempImageview tempSettingView;
    @ViewById(R.id.tv_point_tep)
    TextView tvPointTep;
    @ViewById(R.id.tv_int_tep)
    TextView tvIntTep;
    @ViewById(R.id.layout_head)
    RelativeLayout layoutHead;
    @ViewById(R.id.tv_mute)
    TextView tvMute;
    @ViewById(R.id.tv_strong)
    TextView tvStrong;
    //ac mode
    @ViewById(R.id.layout_acmode)
    View layoutAcmode;
    @ViewById(R.id.switch_shajun)
    Switch switchShajun;
    @ViewById(R.id.switch_xiaodu)
    Switch switchXiaodu;
    @ViewById(R.id.layout_ctrl_health)
    View layoutCtrlHealth;
    @ViewById(R.id.tv_health_mode)
    TextView tvHealthMode;
    @ViewById(R.id.tv_health_status)
    TextView tvHealthStatus;
    @ViewById(R.id.tv_health_envtemp)
    TextView tvHealthEnvtemp;
    @ViewById(R.id.tv_health_time)
    TextView tvHealthTime;
    @ViewById(R.id.switch_shajun2)
    Switch switchShajun2;
    @ViewById(R.id.layout_smart_wind)
    View layoutSmartWind;
    @ViewById(R.id.switch_smart_wind)
    Switch switchSmartWind;

    @ViewById(R.id.switch_auto_open)
    Switch switchAuto;
    //ai
    @ViewById(R.id.cb_ai_comfort)
    CheckBox cbAiComfort;
    @ViewById(R.id.cb_ai_energy)
    CheckBox cbAiEnergy;
    //scroollview
    @ViewById(R.id.scrollView_ctrl)
    TouchScrollView scrollView;
    //warning
    @ViewById(R.id.lvztLL)
    LinearLayout lvztLL;
    @ViewById(R.id.gwghLL)
    LinearLayout gwghLL;
    @ViewById(R.id.lwqxLL)
    LinearLayout lwqxLL;
    @ViewById(R.id.errorLL)
    LinearLayout errorLL;
    //comt
    @ViewById(R.id.tv_more_comment)
    TextView tvMoreComment;
    @ViewById(R.id.tv_comt_now)
    TextView tvComtNow;
    @ViewById(R.id.tv_comt_num)
    TextView tvComtNum;
    @ViewById(R.id.rv_grade_list)
    RecyclerView rvGrade;
    @ViewById(R.id.tv_no_comment)
    TextView tvNoComment;
    @ViewById(R.id.tv_rc_point)
    TextView tvRcPoint;
    @ViewById(R.id.rg_ctrl_mode)
    RadioGroup rgCtrlMode;
    //score
    @ViewById(R.id.starBar_sum)
    ViewStar starBarSum;
    // humidity
    @ViewById(R.id.iv_sub_hum)
    ImageView ivSubHum;
    @ViewById(R.id.iv_add_hum)
    ImageView ivAddHum;
    @ViewById(R.id.lly_hum)
    LinearLayout llyHum;
    @ViewById(R.id.switch_hum)
    Switch switchHum;
    @ViewById(R.id.layout_auto_hum)
    LinearLayout llyAutoHum;
    @ViewById(R.id.tv_hum)
    TextView tvHum;
    @ViewById(R.id.tv_shidu)
    TextView tvShiDu;
    @ViewById(R.id.unit)
    TextView tvUnit;
    @ViewById(R.id.layout_auto_wind)
    ViewGroup llyAutoWind;
    @Extra
    RoomDevice curDevice;

    private PopupWindow mMoreSettingPop;

    private PopupWindow mAcXiaoduPop;
    private DialogUtils.InputDialog mInputNameDialog;
    private double curTemp;
    @Extra
    String deviceId;
    @Extra
    String spaceId;
    @Bean
    VrvOperation op;
    /**
     * The unit shown on this page, resolved in initIntent; every command mutates this object
     * before sending it.
     */
    private RoomDevice mCurDevice;
    ServiceEngineerBean engineerBean;
    /**
     * Set once a non-empty chat history has been copied into the local store, so later
     * engineer-info callbacks, one per onResume, do not insert the same messages again.
     */
    private boolean isHistoryCopied;

    boolean isShowing;
    ViewGroup rootView;
    ViewGroup decorView;
    AcWarnDialogFragment AcWarnDialogFragment;
    HtErrorDialogFragment htErrorDialogFragment;
    AlertView alertView;
    private OnDismissListener onDismissListener;
    String innerId;
    List<CommentBean> commentBeanList = new ArrayList<>();

    private DialogInterface.OnDismissListener dismissListener = dialog -> {
        dialog.dismiss();
    };


    EditText edtComt;
    CommentBean deleteCommentBean;
    GradeAdapter gradeAdapter;
    /**
     * Paging values passed as strings to getCommentList; sendComt resets pageNum to 1 before it
     * reloads.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    private int replyNum = 3;

    /**
     * The target temperature being edited. initTemp replaces it with the device's setting unless
     * isHaveCom marks an unsent change.
     */
    private double mDefaultTemp = 25.5;
    private WisdomContract.IWisdomPresenter mDevicePresenter;

    /**
     * Runs after injection and before the views are bound, so mCurDevice and innerId are ready
     * when initUI runs. If the lookup by deviceId and spaceId returns null, it shows a toast and
     * finishes the activity.
     */
    @AfterInject
    public void initIntent() {
        mCurDevice = baseDeviceManager.getDeviceBySpaceId(deviceId, spaceId);
        if (mCurDevice == null) {
            ToastUtils.showShort("获取设备信息失败");
            LogUtils.e("deviceId===>" + (deviceId == null));
            finish();
            return;
        }
        innerId = mCurDevice.getDevId();
    }

    //ctrl status
    private String mWindSpeed;
    /**
     * Together with mWindSpeed, these hold the values the user last chose. sendTempCmd writes them
     * back into mCurDevice, so a temperature command also carries any mode, wind or humidity
     * change that was only cached while it was pending.
     */
    private String mWorkMode;
    private double mHumSetting;
    private String mHumStatus;
    private String mPowerStatus;

    /**
     * AI mode last set through initAIBtn; each successful command passes it to changeAIStatus with
     * an OFF status.
     */
    String mAIMode;

    //flag
    private boolean isOpenDevice = true;
    /**
     * Read from the device by initPower at the start of each redraw. Most init steps return early
     * or hide their controls when it is false.
     */
    private boolean isOnLine = true;
    /**
     * Stays true until setTepView first pushes the device's setting into tempSettingView, so the
     * change listener does not send that initial value back as a command.
     */
    private boolean isFirstInitTemp = true;
    private boolean isFirstSetWind = true;
    /**
     * True while a redraw triggered by a device push runs. Listeners check it so that switches
     * moved by the redraw do not send commands.
     */
    private boolean isMessageIn = false;
    /**
     * Marks a temperature change that has been queued but not yet sent. sendTempDelay sets it and
     * sendTempCmd clears it. While it is set, the other senders return after caching, and
     * onMessageIn ignores pushes.
     */
    private boolean isHaveCom = false;
    /**
     * Both are overwritten from the device in initUI, before any wind control is drawn.
     */
    private boolean isMuteControl = true;
    private boolean isThreeStage = false;
    /**
     * Filled by getInnerMacCommentStatus; clickReply refuses replies while it is false.
     */
    private boolean isCanComment;
    private DeviceControlContract.IHealthPresenter mPresenter;

    private int comtNum = 0;

    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    /**
     * Routes a TEMP_MSG message to sendTempCmd. Returning false lets the message continue to the
     * Handler's own handling.
     */
    private Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case TEMP_MSG:
                sendTempCmd();
                break;
        }
        return false;
    });

    /**
     * Runs once the views are bound. The presenters must exist before the first redraw and
     * callbacks use them, SCROLL_VALUE must be in pixels before initBottomBtn reads it, and
     * isMuteControl and isThreeStage must be read from the device before the wind controls are
     * drawn.
     */
    @Override
    public void initUI() {
        mPresenter = new DeviceHealthPresenter(this);
        mPresenter.getDeviceAiMode(mCurDevice.getDeviceId());
        mDevicePresenter = new WisdomPresenter(this);
        tvWeather.setVisibility(View.GONE);
        tvPosition.setVisibility(View.GONE);
        SCROLL_VALUE = ConvertUtils.dp2px(SCROLL_VALUE);
        isMuteControl = mCurDevice.hasMuteControlFun();
        isThreeStage = TextUtils.equals(WindSpeedMode.Three_Stage.name(), mCurDevice.getWindSpeedMode());
        initTitle();
        initPop();
        initBottomBtn();
        initScore();
        initUIThread();
        initMaskHeight();
        initTempSetListener();
        // 修正状态栏高度
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) viewTitleBar.getLayoutParams();
        // initTitle makes the status bar transparent and the page draws behind it, so this spacer
        // takes the status bar's height to keep the header below it.
        mlp.height = getStatusBarHeight(this);
        viewTitleBar.setLayoutParams(mlp);
    }

    /**
     * Resets the health section to the normal controls, then picks one layout. Units for which
     * isHealthHomeDevice is true get the disinfect-wind row with switchShajun2 and may switch to
     * the disinfect panel. Units for which isHealthVrfDevice is true get the sterilize row and may
     * switch to the self-clean panel. It runs late in initUIThread, so these panels can hide
     * controls that the earlier steps showed.
     */
    private void initHealth() {


        layoutAcmode.setVisibility(View.VISIBLE);
        llyAiMode.setVisibility(View.VISIBLE);

        layoutShajun.setVisibility(View.GONE);
        layoutXiaodu.setVisibility(View.GONE);
        layoutCtrlHealth.setVisibility(View.GONE);
        ivMaskHealth.setVisibility(View.GONE);
        // Re-enabled on every redraw because initXiaoduUI disables it while disinfect wind is on.
        switchShajun2.setEnabled(true);
        if (mCurDevice.isHealthHomeDevice() || mCurDevice.isHealthVrfDevice()) {
            // Cleared first, so the switch shows off unless the device reports disinfect wind as
            // ON.
            switchXiaodu.setChecked(false);

            if (mCurDevice.isHealthHomeDevice()) {
                layoutXiaodu.setVisibility(View.VISIBLE);
                switchShajun2.setChecked(ModeUtils.STATUS.ON.getCode().equals(mCurDevice.getSterilizeStatus()));
                if (ModeUtils.STATUS.ON.getCode().equals(mCurDevice.getDisinfectWind())) {
                    switchXiaodu.setChecked(true);
                    initXiaoduUI();
                }
            } else {
                layoutShajun.setVisibility(View.VISIBLE);
                switchShajun.setChecked(ModeUtils.STATUS.ON.getCode().equals(mCurDevice.getSterilizeStatus()));
                if (ModeUtils.STATUS.ONGONING.getCode().equals(mCurDevice.getSystemSelfCleaningFinishFlag())) {
                    initSelfCleanUI();
                }
            }
        }

    }

    /**
     * Units whose component type is "OUTTER" label the reading as water temperature instead of
     * indoor temperature, here, in the self-clean panel and in initHum.
     */
    private boolean isE27() {
        return "OUTTER".equals(mCurDevice.getComponentType());
    }

    /**
     * Replaces the mode and AI rows with the disinfect panel and locks the power button and
     * switchShajun2 while the mode lasts. It does nothing when the unit is offline.
     */
    private void initXiaoduUI() {
        if (!isOnLine) return;
        layoutAcmode.setVisibility(View.GONE);
        llyAiMode.setVisibility(View.GONE);
        layoutCtrlHealth.setVisibility(View.VISIBLE);
        tvHealthTime.setVisibility(View.VISIBLE);
        tvHealthMode.setText("消毒风");
        ivMaskHealth.setVisibility(View.VISIBLE);
        if (isE27()) {
            tvHealthEnvtemp.setText(String.format(getString(R.string.string_water_temp), "" + mCurDevice.getIndoorTemp()));
        } else {
            tvHealthEnvtemp.setText(String.format(getString(R.string.string_indoor_temp), "" + mCurDevice.getIndoorTemp()));
        }
        btnCtrlPower.setEnabled(false);

        switchShajun2.setEnabled(false);

        // 已运行分钟数
        String time = "0";
        // Elapsed whole minutes use integer division of milliseconds; for example, a start 150000
        // ms ago gives 2. A start time of zero or less shows 0.
        if (mCurDevice.getDisinfectWindStartTime() > 0) {
            time = "" + (System.currentTimeMillis() - mCurDevice.getDisinfectWindStartTime()) / 60000;
        }
        tvHealthTime.setText(getString(R.string.string_health_time, time));

        // The panel shows as running only when the unit is powered and the start flag is "1".
        // Otherwise it uses the grey, locked look and the offline background.
        if (mCurDevice.isPowOn() && "1".equals(mCurDevice.getDisinfectWindStartFlag())) {
            tvHealthStatus.setText("执行中");
            tvHealthStatus.setSelected(true);
            tvHealthTime.setTextColor(Color.parseColor("#BFDAFF"));
            tvHealthEnvtemp.setTextColor(Color.parseColor("#BFDAFF"));
            layoutHead.setBackgroundResource(R.drawable.ic_control_bg);
        } else {
            tvHealthStatus.setText("关机锁定");
            tvHealthStatus.setSelected(false);
            tvHealthTime.setTextColor(Color.parseColor("#999999"));
            tvHealthEnvtemp.setTextColor(Color.parseColor("#999999"));
            layoutHead.setBackgroundResource(R.drawable.ic_control_offline_bg);
            ivMask.setVisibility(View.GONE);
        }
    }

    /**
     * Works like initXiaoduUI but hides the elapsed time, always shows the running state and
     * leaves switchShajun2 enabled. initHealth calls it only while the self-clean flag reports
     * ONGONING.
     */
    private void initSelfCleanUI() {
        if (!isOnLine) return;
        layoutAcmode.setVisibility(View.GONE);
        llyAiMode.setVisibility(View.GONE);
        layoutCtrlHealth.setVisibility(View.VISIBLE);
        tvHealthTime.setVisibility(View.GONE);
        tvHealthMode.setText("自清洁");
        tvHealthStatus.setText("执行中");
        tvHealthStatus.setSelected(true);
        if (isE27()) {
            tvHealthEnvtemp.setText(String.format(getString(R.string.string_water_temp), "" + mCurDevice.getIndoorTemp()));
        } else {
            tvHealthEnvtemp.setText(String.format(getString(R.string.string_indoor_temp), "" + mCurDevice.getIndoorTemp()));
        }

        btnCtrlPower.setEnabled(false);
        ivMask.setVisibility(View.GONE);
        ivMaskHealth.setVisibility(View.VISIBLE);

    }

    private void initTempSetListener() {
        // The dial reports every value. Units without half-degree support truncate it, so 25.5
        // becomes 25. The text always follows the dial, but a command is sent only for user
        // changes after the first programmatic setTemp.
        tempSettingView.setChangeListener((temp, isUser) -> {
            if (mCurDevice.isSupportHalfDegreeTemp()) {
                mDefaultTemp = temp;
            } else {
                mDefaultTemp = (int) temp;
            }
            setTepTxt(mDefaultTemp);
            if (!isUser) return;
            if (isFirstInitTemp) return;
            sendTempDelay();
        });
    }

    private void initNameDialog() {
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(8)
                .setMessage("设备名称")
                .setNegativeButton(getString(R.string.cancel), view -> {
                })
                .setPositiveButton(getString(R.string.confirm), view -> {
                })
                .createInputDialog(name -> {
                    mCurDevice.setDeviceAlias(name);
                    mPresenter.updateDeviceInfo(mCurDevice);
                    return true;
                });
    }

    private void initPop() {
        // 设备控制页更多弹窗
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);
        // Opens the edit screen for a result, so closeDeviceEdit can retitle this page with the
        // new name.
        layout.findViewById(R.id.layout_pop_item1).setOnClickListener(v -> {
            DeviceEditActivity_.intent(DeviceWindControlActivity.this).deviceId(mCurDevice.getDeviceId())
                    .startForResult(NUM_OPEN_DEVICE_EDIT);
            mMoreSettingPop.dismiss();
        });
        layout.findViewById(R.id.layout_pop_item2).setOnClickListener(v -> {
            HistoryActivity_.intent(DeviceWindControlActivity.this).extra("deviceId", deviceId).start();
            mMoreSettingPop.dismiss();
        });
        // 非家主隐藏编辑选项
        if (!mCurDevice.isMaster()) {
            layout.findViewById(R.id.layout_pop_item1).setVisibility(View.GONE);
            layout.findViewById(R.id.view_divide).setVisibility(View.GONE);
        }
        mMoreSettingPop = new PopupWindow(layout, ConvertUtils.dp2px(140), ConvertUtils.dp2px(114));
        mMoreSettingPop.setFocusable(true);// 设置允许在外点击消失
        mMoreSettingPop.setOutsideTouchable(true);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
        // 消毒风、杀菌提示
        View layoutAcTips = LayoutInflater.from(this).inflate(R.layout.layout_pop_xiaodu, null);
        TextView tvTips = layoutAcTips.findViewById(R.id.tv_ac_tips);
        String sterilizedTips = "";
        // Home health units get a second paragraph in the tips text, so the popup height grows
        // from 60 dp to 106 dp. showHealthPop and the tips clicks reuse that height to place the
        // popup.
        if (!mCurDevice.isHealthHomeDevice()) {
            sterilizedTips = "<b>杀菌净化：</b>通过电子杀菌净化模块灭活病毒。(该功能只能在选配相关功能模块的空调上使用）";
            healthPopHeight = 60;
        } else {
            sterilizedTips = "<b>杀菌净化：</b>通过电子杀菌净化模块灭活病毒。(该功能只能在选配相关功能模块的空调上使用）" +
                    " <br/><b>消毒风：</b>56℃高温灭活病毒。(当前内机执行过程中，其他内机处于关机状态)";
            healthPopHeight = 106;
        }
        tvTips.setText(Html.fromHtml(sterilizedTips));
        mAcXiaoduPop = new PopupWindow(layoutAcTips,
                ConvertUtils.dp2px(175), ConvertUtils.dp2px(healthPopHeight));
        mAcXiaoduPop.setFocusable(true);// 设置允许在外点击消失
        mAcXiaoduPop.setOutsideTouchable(true);
        mAcXiaoduPop.setAnimationStyle(R.style.AnimationTopFade);
    }

    private int healthPopHeight;

    /**
     * Posted to the UI thread 1000 ms after each onStart, so the anchor icons are laid out. It
     * shows the tips popup once per install, guarded by the healthTipFlag preference, and only for
     * online health units.
     */
    @UiThread(delay = 1000)
    public void showHealthPop() {
        if (!mCurDevice.isOnline()) return;
        if (!prefBase.healthTipFlag().getOr(false)) {
            if (mCurDevice.isHealthHomeDevice()) {
                // The negative offsets lift the popup above its anchor and shift it left; with a
                // 60 dp popup the vertical offset is -(60 + 24) = -84 dp.
                mAcXiaoduPop.showAsDropDown(ivXiaoduTips, SizeUtils.dp2px(-72), SizeUtils.dp2px(-healthPopHeight - 24));
                prefBase.healthTipFlag().put(true);
            } else if (mCurDevice.isHealthVrfDevice()) {
                mAcXiaoduPop.showAsDropDown(ivShajunTips, SizeUtils.dp2px(-72), SizeUtils.dp2px(-healthPopHeight - 24));
                prefBase.healthTipFlag().put(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        showHealthPop();
    }

    private void initTitle() {
        // 修改状态栏为全透明
        StatusBarUtil.setStatusBarTransparent(this);
        tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.more);
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        setTitle(mCurDevice.getDeviceName());
        //透明
        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        rlHeader.setElevation(0);
    }

    /**
     * If the screen is taller than the measured scroll content plus SCROLL_VALUE, the bottom
     * buttons are always visible and no scroll listener is installed. Otherwise the listener fades
     * the header in and shows the buttons only after scrolling past SCROLL_VALUE or near the
     * bottom.
     */
    private void initBottomBtn() {
        int height = ScreenUtils.getScreenHeight();
        int scrollTop = scrollView.getMeasuredHeight();
        if (height > SizeUtils.getMeasuredHeight(scrollView) + SCROLL_VALUE) {
            layoutBtns.setVisibility(View.VISIBLE);
        } else {
            layoutBtns.setVisibility(View.GONE);
            scrollView.setOnScrollListener((x, y) -> {
                // Any scroll closes the more-settings popup, because it is anchored to the header.
                if (mMoreSettingPop.isShowing())
                    mMoreSettingPop.dismiss();
                Logg.e("scrollY =========== " + y);
                if (y > SCROLL_VALUE) {
                    //statusbar color changed
                    StatusBarUtil.changeStatusBarColor(true, this);
                    layoutBtns.setVisibility(View.VISIBLE);
                    rlHeader.setBackgroundResource(R.color.white);
                    viewTitleBar.setBackgroundResource(R.color.white);
                    tvTitle.setTextColor(getResources().getColor(R.color.colorTxGray3));
                } else {
                    // The status bar goes back to its light-content style only below a third of
                    // SCROLL_VALUE, so small scrolls near the top do not flicker it.
                    if ((y < SCROLL_VALUE / 3)) {
                        //statusbar color changed
                        StatusBarUtil.changeStatusBarColor(false, this);
                    }
                    layoutBtns.setVisibility(View.GONE);
                    // The buttons also appear when the visible area reaches within 30 px of the
                    // content's bottom, so they are reachable on short pages.
                    if (scrollView.getHeight() + y >= scrollView.getChildAt(0).getHeight() - 30) {
                        layoutBtns.setVisibility(View.VISIBLE);
                    }
                    // This is the fraction scrolled, 0..1 in this branch, scaled to 0..255 and
                    // used for the header's alpha and the title's colour. For example, y = 225
                    // with SCROLL_VALUE = 450 px gives 0.5 and 127: a half-transparent white
                    // header and a title of rgb(128, 128, 128).
                    double rgb = NumberUtils.div(y, SCROLL_VALUE, 2);
                    int rgbInt = (int) (rgb * 255);
                    rlHeader.setBackgroundColor(Color.argb(rgbInt, 255, 255, 255));
                    viewTitleBar.setBackgroundColor(Color.argb(rgbInt, 255, 255, 255));
                    tvTitle.setTextColor(Color.rgb(255 - rgbInt, 255 - rgbInt, 255 - rgbInt));
                }
                // The back and more icons switch to dark versions past half of SCROLL_VALUE, where
                // the header has become mostly white.
                if (y > NumberUtils.div(SCROLL_VALUE, 2, 2)) {
                    ivBack.setImageResource(R.drawable.ic_back_black);
                    ivRight.setImageResource(R.drawable.more_gray);
                } else {
                    ivRight.setImageResource(R.drawable.more);
                    ivBack.setImageResource(R.drawable.ic_back_white);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Reloads the engineer info, the score and the comments each time the page returns to the
        // foreground, so changes made on the comment, score or chat screens appear here.
        super.onResume();
        mPresenter.getRcEngineerInfo();
        mPresenter.getScore(innerId);
        loadComments();
    }

    private void initScore() {
        // Shows a fixed 4-star placeholder that cannot be touched, until getScoreSucc or
        // getScoreFail replaces it.
        starBarSum.setIntegerMark(true);
        starBarSum.setTouchEvent(false);
        layoutScore.setVisibility(View.VISIBLE);
        starBarSum.setStarMark(4);

    }

    /**
     * Refreshes the comment permission and requests page pageNum of the comment list for innerId.
     * On success it stores the page and the total count, then rebuilds the list through initGrade.
     */
    private void loadComments() {
        getInnerMacCommentStatus();
        RetrofitManager.getApiService().getCommentList(innerId + "", pageNum + "", pageSize + "", replyNum + "")
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<CommentListBean>(this) {
                    @Override
                    public void onSuccess(CommentListBean result) {
                        commentBeanList = result.getData().getPageData();
                        comtNum = result.getData().getTotal();

                        initGrade();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });
    }

    /**
     * Shows the total count, then at most three comments. The "more" link appears only when the
     * page holds more than three; an empty or null page shows the placeholder text and hides the
     * count.
     */
    private void initGrade() {
        tvComtNum.setText(getString(R.string.string_comment_num, comtNum));
        if (commentBeanList == null || commentBeanList.isEmpty()) {
            tvNoComment.setVisibility(View.VISIBLE);
            tvMoreComment.setVisibility(View.GONE);
            tvComtNum.setVisibility(View.GONE);
        } else {
            tvNoComment.setVisibility(View.GONE);
            if (commentBeanList.size() <= 3) {
                tvMoreComment.setVisibility(View.GONE);
            } else {
                // subList returns a view over the first three entries; the adapter below is built
                // over that view.
                commentBeanList = commentBeanList.subList(0, 3);
                tvMoreComment.setVisibility(View.VISIBLE);
            }
        }
        gradeAdapter = new GradeAdapter(DeviceWindControlActivity.this, commentBeanList);
        gradeAdapter.setActiveListener(DeviceWindControlActivity.this);
        rvGrade.setAdapter(gradeAdapter);
        // Vertical scrolling is turned off so the list lays out fully inside the page's scroll
        // view instead of scrolling on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvGrade.setLayoutManager(linearLayoutManager);
    }


    @Click(2131296687)
    public void onShowPop() {
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
        } else {
            mMoreSettingPop.showAsDropDown(ivRight);
        }
    }

    @Click(R.id.iv_xiaodu_tips)
    public void onClickXiaoduTips() {
        if (mAcXiaoduPop.isShowing()) {
            mAcXiaoduPop.dismiss();
        } else {
            mAcXiaoduPop.showAsDropDown(ivXiaoduTips, SizeUtils.dp2px(-72),
                    SizeUtils.dp2px(-healthPopHeight - 24));
        }
    }

    @Click({R.id.iv_shajun_tips, R.id.iv_shajun_tips2})
    public void onClickShajunTips() {
        if (mAcXiaoduPop.isShowing()) {
            mAcXiaoduPop.dismiss();
        } else {
            mAcXiaoduPop.showAsDropDown(ivShajunTips, SizeUtils.dp2px(-72),
                    SizeUtils.dp2px(-healthPopHeight - 24));
        }
    }

    @Override
    public boolean beforeBack(View v) {
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
            return false;//需要重写该方法，并返回false，拦截控件，否则会执行finish（）
        }
        return super.beforeBack(v);
    }

    @UiThread
    void initUIThread() {
        // The cached command values are reset from the device, so anything only cached and not yet
        // sent is dropped by a redraw.
        mDefaultTemp = mCurDevice.getTempSetting();
        mWindSpeed = mCurDevice.getWindSpeed();
        mWorkMode = mCurDevice.getRunMode();
        mHumSetting = mCurDevice.getHumiditySetting();
        mHumStatus = mCurDevice.getHumidityMode();
        initPower();
        initXh();
        initWind();
        initTemp();
        initModeData();
        initHum();
        initHealth();
        // isMessageIn is cleared only after all the init steps above have run, so listeners fired
        // by their programmatic changes still see it as set.
        if (isMessageIn) {
            isMessageIn = false;
        }
        initStatus();
    }

    /**
     * After initError chooses the warning rows, an offline unit hides all four, whatever the
     * device flags say.
     */
    private void initStatus() {
        initError();
        if (!isOnLine) {
            lvztLL.setVisibility(View.GONE);
            gwghLL.setVisibility(View.GONE);
            lwqxLL.setVisibility(View.GONE);
            errorLL.setVisibility(View.GONE);
        }
    }

    /**
     * The error, lwqx and lwgh rows follow their flags. The lvzt row is hidden first and shown
     * only when neither warning is present and the unit's data source is one of the three G4
     * sources.
     */
    private void initError() {
        if (mCurDevice.hasError()) {
            errorLL.setVisibility(View.VISIBLE);
        } else {
            errorLL.setVisibility(View.GONE);
        }
        if (mCurDevice.hasLwqxWarn()) {
            lwqxLL.setVisibility(View.VISIBLE);
        } else {
            lwqxLL.setVisibility(View.GONE);
        }
        if (mCurDevice.hasLwghWarn()) {
            gwghLL.setVisibility(View.VISIBLE);
        } else {
            gwghLL.setVisibility(View.GONE);
        }
        lvztLL.setVisibility(View.GONE);
        if (!mCurDevice.hasLwqxWarn() && !mCurDevice.hasLwghWarn()) {
            lwqxLL.setVisibility(View.GONE);
            gwghLL.setVisibility(View.GONE);
            boolean is4g = TextUtils.equals(mCurDevice.getDataSource(), ModeUtils.EnumDataSource.G4_HOME.name())
                    || TextUtils.equals(mCurDevice.getDataSource(), ModeUtils.EnumDataSource.G4_CTAH.name())
                    || TextUtils.equals(mCurDevice.getDataSource(), ModeUtils.EnumDataSource.G4_COMMERCIAL.name());
            if (is4g) {
                lvztLL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The signal icon is shown only for online units whose data source is NB_CHINA_MOBILE. An
     * empty strength string counts as 0 before SignalImage picks the drawable.
     */
    private void initXh() {
        boolean isNbDevice = TextUtils.equals(mCurDevice.getDataSource(), ModeUtils.EnumDataSource.NB_CHINA_MOBILE.name());
        if (isOnLine) {
            ivSignal.setVisibility(isNbDevice ? View.VISIBLE : View.GONE);
        } else {
            ivSignal.setVisibility(View.GONE);
        }
        // nb 信号强度
        if (isNbDevice) {
            String signalIntensity = mCurDevice.getSignalIntensity();
            signalIntensity = TextUtils.isEmpty(signalIntensity) ? "0" : signalIntensity;
            ivSignal.setImageResource(SignalImage.getRes(Integer.parseInt(signalIntensity)));
        }
    }

    /**
     * Humidity controls appear only when humidity is enabled and the run mode is not AUTO. The
     * manual plus/minus row is hidden while humidity mode is Auto. Otherwise the current-reading
     * line shows temperature only, labelled as water temperature for isE27 units.
     */
    private void initHum() {
        if (TextUtils.equals(mCurDevice.getHumidityEnableMode(), HumidityEnableMode.Enable.name()) &&
                !TextUtils.equals(mCurDevice.getRunMode(), ModeUtils.WORKMODE.AUTO.getCode())) {
            llyHum.setVisibility(HumidityStatus.Auto.name().equals(mCurDevice.getHumidityMode()) ? View.GONE : View.VISIBLE);
            tvShiDu.setVisibility(View.VISIBLE);
            llyAutoHum.setVisibility(View.VISIBLE);
            switchHum.setChecked(TextUtils.equals(mCurDevice.getHumidityMode(), HumidityStatus.Auto.name()));
            tvHum.setText(String.valueOf(mCurDevice.getHumiditySettingInt()));
            String ss = String.format(getString(R.string.string_indoor_temp_hum), "" + mCurDevice.getIndoorTemp(), String.valueOf((int) mCurDevice.getIndoorHumidity())) + "%";
            tvCurrentTemp.setText(ss);
        } else {
            llyHum.setVisibility(View.GONE);
            tvShiDu.setVisibility(View.GONE);
            llyAutoHum.setVisibility(View.GONE);
            if (isE27()) {
                tvCurrentTemp.setText(String.format(getString(R.string.string_water_temp), "" + mCurDevice.getIndoorTemp()));
            } else {
                tvCurrentTemp.setText(String.format(getString(R.string.string_indoor_temp), "" + mCurDevice.getIndoorTemp()));
            }
        }
        // Set again on each redraw, replacing the previous listener. Visibility follows every
        // change, but a command is sent only for a real press outside a push-driven redraw;
        // unchecking selects Manual.
        switchHum.setOnCheckedChangeListener((buttonView, isChecked) -> {
            llyHum.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            tvHum.setText(String.valueOf(mCurDevice.getHumiditySettingInt()));

            if (!buttonView.isPressed()) return;
            if (isMessageIn) return;
            sendHumMode(isChecked ? HumidityStatus.Auto : HumidityStatus.Manual);
        });
    }

    @UiThread
    void initMaskHeight() {
        int rlSettingHeight = SizeUtils.getMeasuredHeight(rlSetting);
        int rlHeadHeight = SizeUtils.getMeasuredHeight(layoutHead);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivMask.getLayoutParams();
        params.height = rlSettingHeight + SizeUtils.dp2px(10);
        ivMask.setLayoutParams(params);
        RelativeLayout.LayoutParams paramsHealth = (RelativeLayout.LayoutParams) ivMaskHealth.getLayoutParams();
        if ("ON".equals(mCurDevice.getDisinfectWind()) && "1".equals(mCurDevice.getDisinfectWindStartFlag())) {
            paramsHealth.height = rlSettingHeight - rlHeadHeight - SizeUtils.dp2px(200);
        } else {
            paramsHealth.height = rlSettingHeight - rlHeadHeight - SizeUtils.dp2px(120);
        }
        ivMaskHealth.setLayoutParams(paramsHealth);
    }

    /**
     * Stores the mode and mirrors it on the two checkboxes; OFF clears both. Their listeners
     * ignore changes that are not presses, so this sends nothing.
     */
    void initAIBtn(String modeName) {
        mAIMode = modeName;
        ModeUtils.AI_MODE mode = ModeUtils.AI_MODE.fromTypeName(modeName);
        switch (mode) {
            case OFF:
                cbAiComfort.setChecked(false);
                cbAiEnergy.setChecked(false);
                break;
            case ENERGY:
                cbAiComfort.setChecked(false);
                cbAiEnergy.setChecked(true);
                break;
            case COMFORTABLE:
                cbAiComfort.setChecked(true);
                cbAiEnergy.setChecked(false);
                break;
        }

    }


    /**
     * The mute and strong labels follow isMuteControl even when the unit is offline. The wind
     * slider, the auto switch and the smart-breeze row are set only for online units.
     */
    void initWind() {
        if (isMuteControl) {
            tvMute.setVisibility(View.VISIBLE);
            tvStrong.setVisibility(View.VISIBLE);
        } else {
            tvMute.setVisibility(View.GONE);
            tvStrong.setVisibility(View.GONE);
        }
        if (!isOnLine) return;
        tivWindViewNew.setTouchable(true);
        setWindWidth();

        if (mCurDevice.hasSmartBreeze()) {
            boolean isOnSmartWind = mCurDevice.isSmartBreezeOn();
            layoutSmartWind.setVisibility(View.VISIBLE);
            switchSmartWind.setChecked(isOnSmartWind);
        } else {
            layoutSmartWind.setVisibility(View.GONE);
        }

    }

    private void hideWindSpeed() {
        tivWindViewNew.setVisibility(View.GONE);
        tvMute.setVisibility(View.GONE);
        tvStrong.setVisibility(View.GONE);
    }

    /**
     * Maps the device's wind speed to the auto switch and the slider level. When the speed has no
     * WINDLEVEL match, only the auto switch is checked. Mute-control states then override the
     * result: Mutex pins the slider to its minimum, Strong to its maximum, and both show the
     * slider with auto off.
     */
    private void setWindWidth() {
        ModeUtils.WINDLEVEL mode = ModeUtils.WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed());
        if (mode == null) {
            switchAuto.setChecked(true);
            return;
        }
        tvMute.setSelected(false);
        tvStrong.setSelected(false);
        switch (mode) {
            case AUTO:
                switchAuto.setChecked(true);
                tivWindViewNew.setCurrentLevel(2);
                hideWindSpeed();
                break;
            default:
                switchAuto.setChecked(false);
                tivWindViewNew.setVisibility(View.VISIBLE);
                // The slider level depends on the unit's wind speed mode, so the same WINDLEVEL
                // can sit at different positions on three-stage and other units.
                int level = WindConvertHelper.getWindSpeed(mode, mCurDevice.getWindSpeedMode());
                tivWindViewNew.setCurrentLevel(level);
                break;
        }
        if (TextUtils.equals(MuteControl.Mutex.name(), mCurDevice.getMuteControl())) {
            tivWindViewNew.setVisibility(View.VISIBLE);
            tvMute.setVisibility(View.VISIBLE);
            tvStrong.setVisibility(View.VISIBLE);
            switchAuto.setChecked(false);
            tivWindViewNew.setMinWidth();
            tvMute.setSelected(true);
        } else if (TextUtils.equals(MuteControl.Strong.name(), mCurDevice.getMuteControl())) {
            tivWindViewNew.setVisibility(View.VISIBLE);
            tvMute.setVisibility(View.VISIBLE);
            tvStrong.setVisibility(View.VISIBLE);
            switchAuto.setChecked(false);
            tivWindViewNew.setMaxWidth();
            tvStrong.setSelected(true);
        }
    }

    /**
     * Updates isOnLine before anything else reads it. Power state is applied only when online,
     * because lineStatus already sets the offline look.
     */
    void initPower() {
        isOnLine = mCurDevice.isOnline();
        lineStatus(isOnLine);
        if (isOnLine) {
            isOpenDevice = mCurDevice.isPowOn();
            changePower(isOpenDevice);
        }
    }

    /**
     * Updates isOpenDevice and the views that depend on it. The mask covers the controls when the
     * unit is off or offline, and the button label offers the opposite action.
     */
    private void changePower(boolean isOpen) {
        isOpenDevice = isOpen;
        btnCtrlPower.setText(isOpenDevice ? R.string.setting_OFF : R.string.setting_ON);
        ivMask.setVisibility(!isOpenDevice || !isOnLine ? View.VISIBLE : View.GONE);
        layoutHead.setBackgroundResource(isOpenDevice ? R.drawable.ic_control_bg : R.drawable.ic_control_offline_bg);
        tempSettingView.setOnLine(isOpenDevice);
        tvPosition.setSelected(!isOpenDevice);
        tvWeather.setSelected(!isOpenDevice);
    }

    /**
     * Enables or disables every control with the online state. Going offline also clears the auto
     * switch, humidity switch, mode selection, slider and AI checkboxes, so stale selections do
     * not show.
     */
    private void lineStatus(boolean lineStatus) {
        layoutHead.setBackgroundResource(lineStatus ? R.drawable.ic_control_bg : R.drawable.ic_control_offline_bg);
        ivCtrlMinus.setEnabled(lineStatus);
        ivCtrlPlus.setEnabled(lineStatus);
        tivWindViewNew.setTouchable(lineStatus);
        btnCtrlPower.setEnabled(lineStatus);
        tvPointTep.setVisibility(lineStatus ? View.VISIBLE : View.GONE);
        llyAiMode.setVisibility(lineStatus ? View.VISIBLE : View.GONE);
        ivCtrlMinus.setVisibility(lineStatus ? View.VISIBLE : View.GONE);
        ivCtrlPlus.setVisibility(lineStatus ? View.VISIBLE : View.GONE);
        tvCurrentTemp.setVisibility(lineStatus ? View.VISIBLE : View.GONE);
        tempSettingView.setVisibility(lineStatus ? View.VISIBLE : View.GONE);
        llyOnlineStatus.setVisibility(lineStatus ? View.VISIBLE : View.GONE);
        ivSubHum.setEnabled(lineStatus);
        ivAddHum.setEnabled(lineStatus);
        tvHum.setEnabled(lineStatus);
        tvUnit.setEnabled(lineStatus);
        tvTempUnit.setVisibility(lineStatus ? View.VISIBLE : View.GONE);
        tvIntTep.setText(lineStatus ? "" : getString(R.string.setting_offline));
        tvOnlineStatus.setText(lineStatus ? R.string.setting_online : R.string.setting_offline);
        switchAuto.setEnabled(lineStatus);
        ivMask.setVisibility(!lineStatus ? View.VISIBLE : View.GONE);

        if (lineStatus) {
            ViewControlHelp.enableRadioGroup(rgCtrlMode);
        } else {
            btnCtrlPower.setText(R.string.setting_ON);
            switchAuto.setChecked(false);
            switchHum.setChecked(false);
            rgCtrlMode.clearCheck();
            ViewControlHelp.disableRadioGroup(rgCtrlMode);
            tivWindViewNew.clearWidth();
            cbAiEnergy.setChecked(false);
            cbAiComfort.setChecked(false);
        }
        tempSettingView.setOnLine(lineStatus);
        cbAiEnergy.setEnabled(lineStatus);
        cbAiComfort.setEnabled(lineStatus);
    }

    private void initModeData() {
        if (!isOnLine) return;
        // Mode buttons and the controls that depend on them are set only for online units.
        checkRadioBtn();
    }

    private void checkRadioBtn() {
        // Restores the temperature and auto-wind controls that an earlier FUN redraw may have
        // hidden, before the current mode is applied.
        ivCtrlMinus.setVisibility(View.VISIBLE);
        ivCtrlPlus.setVisibility(View.VISIBLE);
        tvPointTep.setVisibility(View.VISIBLE);
        llyAutoWind.setVisibility(View.VISIBLE);
        ModeUtils.WORKMODE selectMode = ModeUtils.WORKMODE.fromTypeName(mCurDevice.getRunMode());
        if (TextUtils.equals(selectMode.getName(), ModeUtils.WORKMODE.AUTO.getName())) {
            llyHum.setVisibility(View.GONE);
            llyAutoHum.setVisibility(View.GONE);
            tvShiDu.setVisibility(View.GONE);
        } else {
            llyHum.setVisibility(View.VISIBLE);
            llyAutoHum.setVisibility(View.VISIBLE);
            tvShiDu.setVisibility(View.VISIBLE);
        }
        // Checks the radio button for the device's mode and enables only one humidity direction:
        // add in HOT and FUN, subtract in COLD and DEHUMI. AUTO leaves both as they were.
        switch (selectMode) {
            case HOT:
                rgCtrlMode.check(R.id.rb_hot);
                ivAddHum.setEnabled(true);
                ivSubHum.setEnabled(false);
                break;
            case COLD:
                rgCtrlMode.check(R.id.rb_cryogen);
                ivAddHum.setEnabled(false);
                ivSubHum.setEnabled(true);
                break;
            case DEHUMI:
                rgCtrlMode.check(R.id.rb_humidity);
                ivAddHum.setEnabled(false);
                ivSubHum.setEnabled(true);
                break;
            case FUN:
                rgCtrlMode.check(R.id.rb_wind);
                initFunModeUI();
                ivAddHum.setEnabled(true);
                ivSubHum.setEnabled(false);
                break;
            case AUTO:
                rgCtrlMode.check(R.id.rb_auto);
                break;
        }
    }

    /**
     * Fan-only mode has no target temperature, so the dial, the plus/minus buttons, the decimal
     * part and the auto-wind switch are hidden or disabled, and the integer field shows a fan-mode
     * label instead.
     */
    private void initFunModeUI() {
        tvIntTep.setText("送风");
        tvPointTep.setVisibility(View.GONE);
        llyAutoWind.setVisibility(View.GONE);
        tvTempUnit.setVisibility(View.GONE);
        tempSettingView.setVisibility(View.GONE);
        ivCtrlMinus.setVisibility(View.GONE);
        ivCtrlPlus.setVisibility(View.GONE);
        tempSettingView.setEnabled(false);
        ivCtrlMinus.setEnabled(false);
        ivCtrlPlus.setEnabled(false);
        switchAuto.setEnabled(false);
    }

    void initTemp() {
        // A temperature waiting to be sent keeps mDefaultTemp, so a redraw does not jump the dial
        // back to the device's older setting.
        if (!isHaveCom) {
            mDefaultTemp = mCurDevice.getTempSetting();
        }
        setTep(mDefaultTemp);
    }

    private void setTep(Double temp) {
        // Offline units show the offline text in tvIntTep (set by lineStatus), so the temperature
        // is not drawn over it.
        if (!isOnLine) return;
        setTepTxt(temp);
        setTepView(temp);
    }

    /**
     * Stores the value in curTemp and writes it as two parts from NumberUtils.getTepStrArr: the
     * first with a trailing dot, and the second only on half-degree units; other units always show
     * "0" after the dot.
     */
    private void setTepTxt(Double temp) {
        curTemp = temp;
        String[] ss = NumberUtils.getTepStrArr(temp);
        if (tvIntTep != null) {
            tvIntTep.setText(ss[0] + ".");
        }
        if (tvPointTep != null) {
            if (mCurDevice.isSupportHalfDegreeTemp()) {
                tvPointTep.setText(ss[1]);
            } else {
                tvPointTep.setText("0");
            }
        }
    }

    /**
     * Both branches set the dial; the first call also clears isFirstInitTemp, which arms the dial
     * listener to send user changes.
     */
    private void setTepView(Double temp) {
        if (isFirstInitTemp) {
            tempSettingView.setTemp(temp);
            isFirstInitTemp = false;
        } else {
            tempSettingView.setTemp(temp);
        }
    }

    @Click({R.id.iv_ctrl_minus, R.id.iv_ctrl_plus})
    void onClickMinus(View v) {
        double step = 1;
        if (mCurDevice.isSupportHalfDegreeTemp()) {
            step = 0.5;
        }
        switch (v.getId()) {
            case R.id.iv_ctrl_minus:
                mDefaultTemp -= step;
                if (mDefaultTemp < 16)
                    mDefaultTemp = 16;
                break;
            case R.id.iv_ctrl_plus:
                mDefaultTemp += step;
                if (mDefaultTemp > 30)
                    mDefaultTemp = 30;
                break;
        }

        setTep(mDefaultTemp);
        sendTempDelay();
    }

    @Click(2131296413)
    void onScoreBtn() {
        ScoreActivity_.intent(this).deviceId(deviceId).start();
    }

    /**
     * Marks a temperature change as pending, then queues sendTempCmd. Until that command runs,
     * other senders only cache their values and device pushes are ignored.
     */
    private void sendTempDelay() {
        isHaveCom = true;
        sendTempCmd();
    }

    /**
     * Writes the target into both temperature fields of the device and returns a JSON array
     * holding one CommandPackEntity built from it. Going through the float's string form keeps
     * values such as 25.5 exact.
     */
    public String setTargetTemp(DeviceInfo device, float temp) {
        device.setTempSetting(Double.valueOf(temp + ""));
        device.setTemperature(temp);
        List<CommandPackEntity> commandPackEntityList = new ArrayList<CommandPackEntity>();
        commandPackEntityList.add(CommandPackEntity.build(device));
        String commandLog = new Gson().toJson(commandPackEntityList);
        return commandLog;
    }

    @Background(serial = SERIAL_CMD)
    void sendTempCmd() {
        mCurDevice.setHumiditySetting(mHumSetting);
        mCurDevice.setHumidityMode(mHumStatus);
        mCurDevice.setWindSpeed(mWindSpeed);
        mCurDevice.setRunMode(mWorkMode);
        mCurDevice.setTemperature(curTemp);
        isHaveCom = false;

        mPresenter.sendDeviceCommandLog(setTargetTemp(mCurDevice, (float) mDefaultTemp));

        op.setTargetTemp(mCurDevice, (float) mDefaultTemp, new EsdkCallback() {
            @Override
            public void success() {
                changeAIStatus(ModeUtils.STATUS.OFF.getCode(), mAIMode);
                mPresenter.operationRecord(mCurDevice);
            }

            @Override
            public void fail(ESDKError esdkError) {
                doTempFail(esdkError);
            }
        });
    }

    /**
     * Sets the humidity mode on the device and returns a one-entry command-pack JSON array for the
     * command log.
     */
    public String setHumMode(DeviceInfo device, HumidityStatus mode) {
        device.setHumidityMode(mode.name());
        List<CommandPackEntity> commandPackEntityList = new ArrayList<CommandPackEntity>();
        commandPackEntityList.add(CommandPackEntity.build(device));
        String commandLog = new Gson().toJson(commandPackEntityList);
        return commandLog;
    }

    @Background(serial = SERIAL_CMD)
    void sendHumMode(HumidityStatus mode) {
        mHumStatus = mode.name();
        if (mode.name().equals(HumidityStatus.Auto.name())) {
            mCurDevice.setHumiditySetting(45.0);
            mHumSetting = 45.0;
        }
        if (isHaveCom) {
            return;
        }
        mPresenter.sendDeviceCommandLog(setHumMode(mCurDevice, mode));
        op.setHumMode(mCurDevice, mode, new EsdkCallback() {
            @Override
            public void success() {
                changeAIStatus(ModeUtils.STATUS.OFF.getCode(), mAIMode);
                mPresenter.operationRecord(mCurDevice);
            }

            @Override
            public void fail(ESDKError esdkError) {
                doTempFail(esdkError);
            }
        });
    }

    /**
     * Sets the humidity target on the device and returns the same one-entry JSON array used by the
     * other command logs.
     */
    public String setTargetHum(DeviceInfo device, double hum) {
        device.setHumiditySetting(hum);
        List<CommandPackEntity> commandPackEntityList = new ArrayList<CommandPackEntity>();
        commandPackEntityList.add(CommandPackEntity.build(device));
        String commandLog = new Gson().toJson(commandPackEntityList);
        return commandLog;
    }

    @Background(serial = SERIAL_CMD)
    void sendHumSetting(Double temp) {
        mHumSetting = temp;
        if (isHaveCom) {
            return;
        }
        mPresenter.sendDeviceCommandLog(setTargetHum(mCurDevice, temp));
        op.setTargetHum(mCurDevice, temp, new EsdkCallback() {
            @Override
            public void success() {
                changeAIStatus(ModeUtils.STATUS.OFF.getCode(), mAIMode);
                mPresenter.operationRecord(mCurDevice);
            }

            @Override
            public void fail(ESDKError esdkError) {
                doTempFail(esdkError);
            }
        });
    }

    @UiThread
    void doTempFail(ESDKError esdkError) {
        ToastUtils.showShort(esdkError.getErrorMessage());
    }

    @Override
    public void setOtherListener() {
        cbAiComfort.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            // Checking one AI box unchecks the other; only the pressed box's mode is sent to
            // changeAIStatus.
            if (isChecked) {
                cbAiEnergy.setChecked(!isChecked);
            }
            ModeUtils.STATUS status = isChecked ? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF;
            changeAIStatus(status.getCode(), ModeUtils.AI_MODE.COMFORTABLE.getCode());
        });
        cbAiEnergy.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            if (isChecked) {
                cbAiComfort.setChecked(!isChecked);
            }
            ModeUtils.STATUS status = isChecked ? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF;
            changeAIStatus(status.getCode(), ModeUtils.AI_MODE.ENERGY.getCode());
        });
        // Shows or hides the slider and, with mute control, its end labels. Turning auto on sends
        // AUTO; turning it off sends the slider's current position converted to a WINDLEVEL.
        switchAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            tivWindViewNew.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            if (isMuteControl) {
                tvMute.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                tvStrong.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            } else {
                tvMute.setVisibility(View.GONE);
                tvStrong.setVisibility(View.GONE);
            }
            if (isMessageIn) return;
            ModeUtils.WINDLEVEL windLevel = isChecked ? ModeUtils.WINDLEVEL.AUTO :
                    WindConvertHelper.getWindLevel(tivWindViewNew.getCurrentLevel(), mCurDevice.getWindSpeedMode());
            sendFunCmdUi(windLevel, ModeUtils.WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed()));
        });
        tivWindViewNew.setOnTouchOverListener((level, isTouchOver) -> {
            // The new level is read from the slider and the old one from the device. When the read
            // level finds no WINDLEVEL match, the equals call below has no object to call.
            ModeUtils.WINDLEVEL windLevel = WindConvertHelper.getWindLevel(tivWindViewNew.getCurrentLevel(), mCurDevice.getWindSpeedMode());
            ModeUtils.WINDLEVEL oldLevel = ModeUtils.WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed());

            boolean mutex = false;
            boolean strong = false;
            if (isMuteControl) {
                // With mute control, the slider's end positions stand for the special modes: level
                // 1 sets Mutex, level 15 sets Strong, and any other level clears the mute state.
                if (level == 1) {
                    mCurDevice.setMuteControl(MuteControl.Mutex.name());
                    mutex = true;
                } else if (level == 15) {
                    mCurDevice.setMuteControl(MuteControl.Strong.name());
                    strong = true;
                } else {
                    mCurDevice.setMuteControl(MuteControl.OFF.name());
                }
                tvMute.setSelected(mutex);
                tvStrong.setSelected(strong);
            }
            Log.e("lz_cmd", "风速发送指令");
            // Releasing at an unchanged level sends nothing, unless the release was at one of the
            // two ends, which carries a mute-state change.
            if (windLevel.equals(oldLevel) && !mutex && !strong) {
                return;
            }
            sendFunCmdUi(windLevel, oldLevel);
        });
        switchSmartWind.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed())
                return;
            if (isMessageIn) return;
            // Updates the device's smart-breeze value and sends the whole device through
            // sendCommondDelay; on failure only a warning is shown.
            switchSmartWind.setChecked(isChecked);
            mCurDevice.setSmartBreeze(isChecked ? "ON" : "OFF");

            op.sendCommondDelay(mCurDevice, new EsdkCallback() {
                @Override
                public void success() {
                    mPresenter.operationRecord(mCurDevice);
                }

                @Override
                public void fail(ESDKError esdkError) {
                    showWarnMsg(esdkError.getErrorMessage());
                }
            });
        });
    }

    /**
     * One-button notice dialog; dismissListener only closes it.
     */
    private void showMsg(String msg) {
        Dialog dia = new DialogUtils.Builder(this)
                .setMessage(msg)
                .setConfirmButton("确定", null).createDialogWithOneBtn();
        dia.setOnDismissListener(dismissListener);
        dia.show();
    }

    String mCurrentAI;

    /**
     * A modeName equal to the OFF code just records it and sends nothing. Otherwise the stored
     * value is the mode's code, or the OFF code when currentStatus is OFF. Turning a mode on first
     * shows a notice dialog, then the request goes to mDevicePresenter, whose result arrives in
     * changeAISuccess or saveError.
     */
    private void changeAIStatus(String currentStatus, String modeName) {
        if (TextUtils.equals(modeName, ModeUtils.STATUS.OFF.getCode())) {
            mCurrentAI = modeName;
            return;
        }
        mCurrentAI = ModeUtils.AI_MODE.fromTypeName(modeName).getCode();
        if (TextUtils.equals(currentStatus, ModeUtils.STATUS.OFF.getCode())) {
            mCurrentAI = currentStatus;
        }
        if (currentStatus.equals(ModeUtils.STATUS.ON.getCode())) {
            if (modeName.equals(ModeUtils.AI_MODE.COMFORTABLE.getCode())) {
                showMsg("开启AI舒适后，设备将按照固定的状态运行，期间会影响线控器/遥控器的使用");
            } else {
                showMsg("开启AI节能后，设备将自动调节运行状态运行，期间会影响线控器/遥控器的使用");
            }
        }
        mDevicePresenter.changeAIStatus(mCurDevice.getDeviceId(), mCurrentAI, currentStatus);
    }

    @Click({R.id.rb_auto, R.id.rb_wind, R.id.rb_hot, R.id.rb_cryogen, R.id.rb_humidity})
    void onClickRunMode(View v) {
        if (isMessageIn)
            return;
        ModeUtils.WORKMODE workmode;
        switch (rgCtrlMode.getCheckedRadioButtonId()) {
            case R.id.rb_auto:
                workmode = ModeUtils.WORKMODE.AUTO;
                break;
            case R.id.rb_hot:
                workmode = ModeUtils.WORKMODE.HOT;
                break;
            case R.id.rb_cryogen:
                workmode = ModeUtils.WORKMODE.COLD;
                break;
            case R.id.rb_humidity:
                workmode = ModeUtils.WORKMODE.DEHUMI;
                break;
            case R.id.rb_wind:
                workmode = ModeUtils.WORKMODE.FUN;
                break;
            default:
                workmode = ModeUtils.WORKMODE.AUTO;
                break;
        }
        if (TextUtils.equals(workmode.getCode(), mCurDevice.getRunMode()))
            return;

        // Switching to fan-only while the wind is AUTO first queues a fixed speed: LOW on
        // three-stage units and first otherwise. The auto-wind switch is hidden in that mode.
        if (ModeUtils.WORKMODE.FUN.equals(workmode) && ModeUtils.WINDLEVEL.AUTO.equals(mCurDevice.getWindLevel())) {
            sendFunCmdUi(isThreeStage ? ModeUtils.WINDLEVEL.LOW : ModeUtils.WINDLEVEL.first, ModeUtils.WINDLEVEL.AUTO);
        }

        if (ModeUtils.WORKMODE.FUN.equals(workmode)) {
            tivWindViewNew.setVisibility(View.VISIBLE);
            tvMute.setVisibility(isMuteControl ? View.VISIBLE : View.GONE);
            tvStrong.setVisibility(isMuteControl ? View.VISIBLE : View.GONE);
            llyAutoWind.setVisibility(View.GONE);
        } else {
            llyAutoWind.setVisibility(View.VISIBLE);
        }
        mWorkMode = workmode.getCode();
        // The old mode is read from the device now, on the UI thread, before the queued sender
        // changes the device's run mode; doModeFail restores it on failure.
        sendWorkModeCmd(workmode, ModeUtils.WORKMODE.fromTypeName(mCurDevice.getRunMode()));
    }

    /**
     * Caches the wind speed, so a pending temperature command carries it, then queues the wind
     * command.
     */
    public void sendFunCmdUi(ModeUtils.WINDLEVEL windLevel, ModeUtils.WINDLEVEL oldLevel) {
        mWindSpeed = windLevel.getCode();
        sendFunCmd(windLevel, oldLevel);
    }

    /**
     * Sets the wind speed on the device and returns a one-entry command-pack JSON array for the
     * log.
     */
    public String setFunMode(DeviceInfo device, ModeUtils.WINDLEVEL level) {
        device.setWindSpeed(level.getCode());
        List<CommandPackEntity> commandPackEntityList = new ArrayList<CommandPackEntity>();
        commandPackEntityList.add(CommandPackEntity.build(device));
        String commandLog = new Gson().toJson(commandPackEntityList);
        return commandLog;
    }

    @Background(serial = SERIAL_CMD)
    void sendFunCmd(ModeUtils.WINDLEVEL windLevel, ModeUtils.WINDLEVEL oldLevel) {
        if (isHaveCom) {
            return;
        }
        mPresenter.sendDeviceCommandLog(setFunMode(mCurDevice, windLevel));
        op.setFunMode(mCurDevice, windLevel, new EsdkCallback() {
            @Override
            public void success() {
                changeAIStatus(ModeUtils.STATUS.OFF.getCode(), mAIMode);
                mPresenter.operationRecord(mCurDevice);
            }

            @Override
            public void fail(ESDKError esdkError) {
                doFunFail(oldLevel, esdkError);
            }
        });
    }

    @UiThread
    void doFunFail(ModeUtils.WINDLEVEL oldLevel, ESDKError esdkError) {
        mCurDevice.setWindSpeed(oldLevel.getCode());
        initUIThread();
        ToastUtils.showShort(esdkError.getErrorMessage());
    }

    @Click(R.id.btn_ctrl_power)
    void onClickPower() {
        changePower(!isOpenDevice);
        sendPowerCmd(!isOpenDevice);
    }


    /**
     * Sets the switch status to ON or OFF from the flag and returns a one-entry command-pack JSON
     * array for the log.
     */
    public String setPowerOff(DeviceInfo device, boolean isPower) {
        if (isPower) {
            device.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
        } else {
            device.setSwitchStatus(ModeUtils.STATUS.OFF.getCode());
        }
        List<CommandPackEntity> commandPackEntityList = new ArrayList<CommandPackEntity>();
        commandPackEntityList.add(CommandPackEntity.build(device));
        String commandLog = new Gson().toJson(commandPackEntityList);
        return commandLog;
    }

    @Background(serial = SERIAL_CMD)
    void sendPowerCmd(boolean powerOff) {
        mPowerStatus = powerOff ? ModeUtils.STATUS.OFF.getCode() : ModeUtils.STATUS.ON.getCode();
        if (isHaveCom) {
            return;
        }
        if (powerOff) {
            mPresenter.sendDeviceCommandLog(setPowerOff(mCurDevice, false));
            // 关机
            op.setPowerOff(mCurDevice, new EsdkCallback() {
                @Override
                public void success() {
                    mCurDevice.setSwitchStatus(ModeUtils.STATUS.OFF.getCode());
                    sendSuccess();
                    mPresenter.operationRecord(mCurDevice);
                }

                @Override
                public void fail(ESDKError esdkError) {
                    mCurDevice.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
                    doPowerFail(esdkError.getErrorMessage(), esdkError);
                }
            });
        } else {
            mPresenter.sendDeviceCommandLog(setPowerOff(mCurDevice, true));
            // 开机
            op.setPowerOn(mCurDevice, new EsdkCallback() {
                @Override
                public void success() {
                    mCurDevice.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
                    sendSuccess();
                    mPresenter.operationRecord(mCurDevice);
                }

                @Override
                public void fail(ESDKError esdkError) {
                    mCurDevice.setSwitchStatus(ModeUtils.STATUS.OFF.getCode());
                    doPowerFail(esdkError.getErrorMessage(), esdkError);
                }
            });
        }
    }

    @UiThread
    void doPowerFail(String msg, ESDKError esdkError) {
        initUIThread();
        ToastUtils.showShort(esdkError.getErrorMessage());
    }

    public String setWorkMode(DeviceInfo device, ModeUtils.WORKMODE mode) {
        device.setRunMode(mode.getCode());
        List<CommandPackEntity> commandPackEntityList = new ArrayList<CommandPackEntity>();
        commandPackEntityList.add(CommandPackEntity.build(device));
        String commandLog = new Gson().toJson(commandPackEntityList);
        return commandLog;
    }

    @Background(serial = SERIAL_CMD)
    void sendWorkModeCmd(ModeUtils.WORKMODE workMode, ModeUtils.WORKMODE workModeOld) {
        if (isHaveCom) {
            return;
        }
        mPresenter.sendDeviceCommandLog(setWorkMode(mCurDevice, workMode));
        op.setWorkMode(mCurDevice, workMode, new EsdkCallback() {
            @Override
            public void success() {
                changeAIStatus(ModeUtils.STATUS.OFF.getCode(), mAIMode);
                initUIThread();
                mPresenter.operationRecord(mCurDevice);
            }

            @Override
            public void fail(ESDKError esdkError) {
                doModeFail(workModeOld, esdkError);
            }
        });
    }

    @UiThread
    void doModeFail(ModeUtils.WORKMODE workModeOld, ESDKError esdkError) {
        mCurDevice.setRunMode(workModeOld.getCode());
        initUIThread();
    }

    @UiThread
    void sendSuccess() {
        initUIThread();
    }

    @Click(R.id.tv_more_comment)
    void onClickMoreComment() {
        CommentListActivity_.intent(this).deviceId(deviceId).start();
    }

    @Click({R.id.iv_add_hum, R.id.iv_sub_hum})
    void changeHum(View v) {
        double hum = Double.parseDouble(tvHum.getText().toString());
        switch (v.getId()) {
            case R.id.iv_add_hum:
                if (hum >= 70)
                    return;
                hum += 5;
                break;
            case R.id.iv_sub_hum:
                if (hum <= 30)
                    return;
                hum -= 5;
                break;
        }

        tvHum.setText(String.valueOf((int) hum));
        sendHumSetting(hum);
    }

    @Click({R.id.lvztLL, R.id.gwghLL, R.id.lwqxLL, R.id.errorLL})
    void showTips(View v) {
        switch (v.getId()) {
            case R.id.lvztLL:
            case R.id.lwqxLL:
                AcWarnDialogFragment = new AcWarnDialogFragment();
                AcWarnDialogFragment.setDevice(mCurDevice, 0);
                AcWarnDialogFragment.show(getSupportFragmentManager(), "warn");
                break;
            case R.id.gwghLL:
                AcWarnDialogFragment = new AcWarnDialogFragment();
                AcWarnDialogFragment.setDevice(mCurDevice, 1);
                AcWarnDialogFragment.show(getSupportFragmentManager(), "warn");
                break;
            case R.id.errorLL:
                htErrorDialogFragment = HtErrorDialogFragment.getInstance(mCurDevice);
                htErrorDialogFragment.show(getSupportFragmentManager(), "error");
                break;
        }
    }

    @Click(2131296822)
    void onClickKefu() {
        RongIM.getInstance().startPrivateChat(this, ImActivity.ENGINEER_ID, String.valueOf(deviceId));
    }

    @Click(R.id.tv_comt_now)
    void onClickComtNow() {
        showComment();
    }


    /**
     * Bottom-gravity enter and exit animations from the alert library, reused for the comment
     * input overlay.
     */
    public Animation getInAnimation() {
        int res = AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, true);
        return AnimationUtils.loadAnimation(this, res);
    }

    public Animation getOutAnimation() {
        int res = AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, false);
        return AnimationUtils.loadAnimation(this, res);
    }


    /**
     * Builds a full-screen comment input overlay, adds it to the content view with the enter
     * animation, and opens the keyboard. A tap outside the input card or a successful send closes
     * it through dismiss.
     */
    private void showComment() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
        decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_comment_input, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        //点击外部关闭
        ViewGroup outmostContainer = rootView.findViewById(R.id.outmost_container);
        outmostContainer.setOnClickListener(v -> dismiss());

        contentContainer = rootView.findViewById(R.id.content_container);

        edtComt = rootView.findViewById(R.id.edt_comt_content);
        edtComt.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Blank text is rejected, here and for the send button.
            if (i == EditorInfo.IME_ACTION_SEND) {
                if (TextUtils.isEmpty(textView.getText().toString().trim())) {
                    ToastUtils.showShort(R.string.string_blank_comt);
                } else {
                    sendComt();
                }
                return true;
            }
            return false;
        });

        Button btnSendComt = rootView.findViewById(R.id.btn_send_comt);
        btnSendComt.setOnClickListener(v -> {
            if (TextUtils.isEmpty(edtComt.getText().toString().trim())) {
                ToastUtils.showShort(R.string.string_blank_comt);
            } else {
                sendComt();
            }
        });

        onAttached(rootView);
        KeyboardUtils.showSoftInput(edtComt, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * Posts the text for innerId. On success it reloads page 1 of the comments and clears the
     * input. The overlay closes right away, without waiting for the reply.
     */
    private void sendComt() {
        showLoading(getString(R.string.string_sending));
        RetrofitManager.getApiService().saveComment(edtComt.getText().toString(), "AIRKEEPER", innerId)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<SaveCommentBean>(this) {
                    @Override
                    public void onSuccess(SaveCommentBean result) {
                        pageNum = 1;
                        loadComments();
                        edtComt.setText("");
                        showWarnMsg(R.string.string_comt_success);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });

        dismiss();
    }


    ViewGroup contentContainer;


    /**
     * Removes the overlay only when the exit animation ends, so the animation can play on a view
     * that is still attached.
     */
    private Animation.AnimationListener animListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            dismissImmediately();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Adds the overlay to the content view and plays the enter animation on its inner card.
     */
    private void onAttached(View view) {
        isShowing = true;
        decorView.addView(view);
        contentContainer.startAnimation(inAnim);
    }

    /**
     * Detaches the overlay and notifies onDismissListener if one has been set.
     */
    public void dismissImmediately() {
        decorView.removeView(rootView);
        isShowing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    /**
     * Starts the exit animation, whose end calls dismissImmediately, and hides the keyboard.
     */
    public void dismiss() {
        outAnim.setAnimationListener(animListener);
        contentContainer.startAnimation(outAnim);
        KeyboardUtils.hideSoftInput(this);
    }


    @Override
    public void onClickComment(CommentBean bean) {
        CommentDetailActivity_.intent(this).commentBean(bean).deviceId(deviceId).start();
    }

    @Override
    public void deleteItem(CommentBean bean) {
        if (prefBase.userId().get().equals(bean.getUserId())) {
            this.deleteCommentBean = bean;
            showActionSheet();
        } else {
            ToastUtils.showShort(R.string.string_cant_del_comt);
        }
    }

    private void showActionSheet() {
        alertView = new AlertView.Builder()
                .setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setDestructive("删除").setCancelText("取消")
                .setTitle(null)
                .setMessage(null)
                .setOnItemClickListener((o, position) -> {
                    // Index 0 is the destructive delete entry; it opens a second confirmation
                    // before anything is removed.
                    if (position == 0) {
                        showConfirmDialog();
                    }
                })
                .build();

        alertView.setCancelable(true);
        alertView.show();
    }

    private void showConfirmDialog() {
        new DialogUtils.Builder(this).setMessage(getString(R.string.string_delete_warn))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", view -> deleteComment())
                .createDialogWithTwoBtn().show();
    }

    /**
     * Removes deleteCommentBean by id and reloads the comments on success.
     */
    private void deleteComment() {
        showLoading("删除中...");
        RetrofitManager.getApiService().removeComment(deleteCommentBean.getId() + "")
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(this) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        showWarnMsg(R.string.string_delete_comt_ok);
                        loadComments();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });
    }


    @Override
    public void clickLike(CommentBean bean) {
        RetrofitManager.getApiService().likeComment(bean.getId() + "")
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<CommentResultBean>(this) {
                    @Override
                    public void onSuccess(CommentResultBean result) {
                        bean.setLike(!bean.isLike());
                        bean.setLikeNum(result.getData().getLikeNum());
                        gradeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });
    }

    @Override
    public void clickReply(ReplyBean bean) {
        // Replies are refused while commenting is switched off for this unit.
        if (!isCanComment) {
            ToastUtils.showShort("当前设备不可评论回复");
            return;
        }
    }

    @Override
    public void clickLike(ReplyBean bean) {

    }

    @Override
    public void deleteItem(ReplyBean bean) {

    }

    @Override
    public void onMessageIn(RoomDevice curDevice) {
        super.onMessageIn(curDevice);
        if (curDevice.equals(mCurDevice) && !isHaveCom) {
            Logger.e("onMessageIn==>curDevice:" + curDevice.toString());
            isMessageIn = true;
            initUIThread();
        }
    }

    @Override
    public void getScoreSucc(InnerMacScoreBean bean) {
        // A total score of 0 is shown as 5 stars, and the score section stays visible only while
        // the user can still score.
        starBarSum.setStarMark(bean.getData().getTotalScore() == 0 ? 5 : bean.getData().getTotalScore());
        layoutScore.setVisibility(bean.getData().isCanScore() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getScoreFail() {
        starBarSum.setStarMark(5);
    }

    @Override
    public void sendHealthSuccess() {
        initUIThread();
    }

    @Override
    public void sendHealthFail(String code, String msg) {

    }

    @Override
    public void carryOutSuccess(HaierBaseResultBean s) {

    }

    @Override
    public String title() {
        return "";
    }

    @Override
    public void getRcEngineerInfoSucc(ServiceEngineerBean bean) {
        engineerBean = bean;
        ImActivity.ENGINEER_ID = engineerBean.getRongUserId();
        Logger.e(ImActivity.ENGINEER_ID);
        Log.e("ENGINEER_ID", ImActivity.ENGINEER_ID);
        RongUserInfoManager.getInstance().setUserInfo(new UserInfo(engineerBean.getRongUserId(), engineerBean.getNickName(), Uri.parse(engineerBean.getPortraitUri())));
        RongIM.getInstance().getRemoteHistoryMessages(Conversation.ConversationType.PRIVATE, ImActivity.ENGINEER_ID, 0, 60, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null || messages.size() <= 0 || isHistoryCopied) {
                    return;
                }
                isHistoryCopied = true;
                GsonUtils.toJson(messages);
                for (int i = 0; i < messages.size(); i++) {
                    Message message = messages.get(i);
                    // Messages not sent by the engineer are inserted as outgoing and the
                    // engineer's as incoming, keeping each side of the copied conversation.
                    if (!ImActivity.ENGINEER_ID.equals(message.getSenderUserId())) {
                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE,
                                message.getTargetId(), message.getSentStatus(), message.getContent(), message.getSentTime(), null);
                    } else {
                        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                                message.getTargetId(), message.getSenderUserId(),
                                message.getReceivedStatus(), message.getContent(),
                                message.getSentTime(), null);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.e(errorCode.getValue() + "");
            }
        });
        setUnreadPoint();
    }


    /**
     * Commenting is allowed only when the switch status is "1". A non-ok reply shows its message,
     * and a network error is ignored.
     */
    private void getInnerMacCommentStatus() {
        RetrofitManager.getApiService().getInnerMacCommentStatus(innerId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(baseResultBean -> {
                    if (baseResultBean.ok()) {
                        isCanComment = TextUtils.equals(baseResultBean.getData().getSwitchStatus(), "1");
                        tvComtNow.setVisibility(isCanComment ? View.VISIBLE : View.GONE);
                    } else {
                        showError(baseResultBean.getRetInfo());
                    }
                }, throwable -> {

                });

    }

    @Override
    public void getAIListSuccess(HomeDeviceListBean result) {

    }

    @Override
    public void savePositionSuccess(HaierBaseResultBean result) {

    }

    @Override
    public void setDevNameSucc(String name) {
        setTitle(name);
        mCurDevice.setDeviceAlias(name);
    }

    @Override
    public void getAIModeSuccess(ResultStringBean result) {
        initAIBtn(result.getData());
        mPresenter.getDeviceAdaption(mCurDevice.getDeviceId(), mCurDevice.getId());
    }

    @Override
    public void getAIModeFail(String msg) {
        initAIBtn("OFF");
    }

    @Override
    public void getAdaptionSuccess(DeviceAdaptionStatus result) {
        // Each label is shown only when its flag equals 1; a missing reply or a reply without data
        // leaves them hidden, as initUI set them.
        if (result != null && result.getData() != null) {
            DeviceAdaptionStatus.DataEntity dataEntity = result.getData();
            tvPosition.setVisibility(dataEntity.getPositionFlag() == 1 ? View.VISIBLE : View.GONE);
            tvWeather.setVisibility(dataEntity.getWeatherFlag() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void setUnreadPoint() {
        // The red dot shows when the conversation has unread messages; INVISIBLE keeps its space
        // in the layout.
        RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, ImActivity.ENGINEER_ID, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                tvRcPoint.setVisibility(integer > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.e(errorCode.getMessage());
            }
        });
    }

    @Override
    public void changeAISuccess(ChangeAIStatusResult result) {
        ChangeAIStatusResult.DataEntity resultData = result.getResult();
        if (!StringUtils.isEmpty(resultData.getAlgStatus())) {
            mCurrentAI = resultData.getAlgStatus();
            initAIBtn(mCurrentAI);
        } else {
            initAIBtn(ModeUtils.AI_MODE.OFF.getCode());
        }
        if (!StringUtils.isEmpty(resultData.getMessage())) {
            ToastUtils.showShort(resultData.getMessage());
        }
    }

    @Override
    public void getListSuccess(HomeDeviceListBean bean) {

    }

    @Override
    public void getListError(String code, String msg) {

    }

    @Override
    public void saveError(String msg) {
        initAIBtn(ModeUtils.AI_MODE.OFF.getCode());
    }

    @Override
    public void changeStatusSuccess(ResultBooleanBena bena) {

    }

    @OnActivityResult(NUM_OPEN_DEVICE_EDIT)
    protected void closeDeviceEdit(int resultOk, Intent intent) {
        if (resultOk != Activity.RESULT_OK)
            return;
        String deviceName = intent.getStringExtra("DEVICE_NAME");
        if (!StringUtils.isEmpty(deviceName)) {
            setTitle(deviceName);
        }

    }

    @CheckedChange({R.id.switch_shajun, R.id.switch_shajun2})
    void onChangeShajun(boolean isChecked, CompoundButton buttonView) {
        if (!buttonView.isPressed())
            return;
        mCurDevice.setSterilizeStatus(isChecked ? "ON" : "OFF");
        op.sendCommondDelay(mCurDevice, null);
        mPresenter.operationRecord(mCurDevice);
    }

    @CheckedChange({R.id.switch_xiaodu})
    void onChangeXiaodu(boolean isChecked, CompoundButton buttonView) {
        if (!buttonView.isPressed())
            return;
        if (isChecked) {
            // Turning disinfect wind on needs confirmation. Confirming marks it ON with flag "1"
            // and a start time of now, resizes the health mask and sends the command. Cancelling
            // or dismissing the dialog unchecks the switch; that programmatic change is not a
            // press, so it sends nothing.
            Dialog dialog = new DialogUtils.Builder(this)
                    .setTitle("开启消毒风")
                    .setMessage("该台内机将进行消毒风操作，预计运行 时间需要20-50分钟，期间其他内机将 锁定关机模式，请勿操作。")
                    .setPositiveButton("继续", view -> {
                        mCurDevice.setDisinfectWind("ON");
                        mCurDevice.setDisinfectWindStartFlag("1");
                        mCurDevice.setDisinfectWindStartTime(System.currentTimeMillis());
                        initMaskHeight();
                        mPresenter.disinfectWindCommand(mCurDevice.getDeviceId(), "ON");
                    }).setNegativeButton("取消", view -> {
                        switchXiaodu.setChecked(false);
                    }).createDialogWithTwoBtnWithTitle();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    switchXiaodu.setChecked(false);
                }
            });
            dialog.show();
        } else {
            // Turning it off also needs confirmation. Confirming sends OFF, while cancelling
            // rechecks the switch without sending anything.
            Dialog dialog = new DialogUtils.Builder(this)
                    .setTitle("停止消毒风")
                    .setMessage("停止消毒风模式后，将影响除菌效果")
                    .setPositiveButton("停止", Color.parseColor("#E94630"), view -> {
                        mCurDevice.setDisinfectWind("OFF");
                        mPresenter.disinfectWindCommand(mCurDevice.getDeviceId(), "OFF");
                    }).setNegativeButton("取消", view -> {
                        switchXiaodu.setChecked(true);
                    }).createDialogWithTwoBtnWithTitle();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    switchXiaodu.setChecked(true);
                }
            });
            dialog.show();
        }
    }
}
