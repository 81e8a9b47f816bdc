/*
 * Shows one indoor climate unit, looked up by the deviceId extra, with power, run mode, setpoint,
 * wind speed, humidity and AI controls, and below them its comments, score and a chat entry. The
 * device model mCurDevice is both what the screen draws and the command payload: a control writes
 * the new value into it, logs a JSON command pack through the presenter and sends it through op,
 * whose callbacks redraw, roll back or show an error. Temperature changes are debounced: while
 * isHaveCom is true, the other send methods only store their values in the pending m-fields, and
 * sendTempCmd sends them together with the temperature. Pushed device updates arrive through
 * onMessageIn and redraw through initUIThread, with isMessageIn keeping that redraw from sending
 * commands back. Comments, likes, deletion and comment permission go straight to the REST service,
 * and AI mode changes go through the second presenter.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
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
import com.zalbelix.biz.airkeeper.constant.enumFile.SignalImage;
import com.zalbelix.biz.airkeeper.constant.enumFile.WindSpeedMode;
import com.zalbelix.biz.airkeeper.module.chat.ImActivity;
import com.zalbelix.biz.airkeeper.module.comment.CommentDetailActivity_;
import com.zalbelix.biz.airkeeper.module.comment.CommentListActivity_;
import com.zalbelix.biz.airkeeper.module.comment.ComtActiveListener;
import com.zalbelix.biz.airkeeper.module.comment.GradeAdapter;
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
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.ViewControlHelp;
import com.zalbelix.biz.airkeeper.widget.TempImageview;
import com.zalbelix.biz.airkeeper.widget.TouchImageView;
import com.zalbelix.biz.airkeeper.widget.TouchScrollView;
import com.zalbelix.biz.airkeeper.widget.ViewStar;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.logger.Logger;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Activity for a single device's control screen. It is the view for its own control presenter and
 * for the AI presenter, and the listener that the comment adapter reports clicks, likes and
 * deletes to.
 */
@Deprecated
@EActivity(value = R.layout.activity_device_control)
public class DeviceControlActivity extends BaseActivity implements ComtActiveListener, DeviceControlContract.IView, WisdomContract.IPlayView {
    @ViewById(R.id.tv_ai_weather)
    TextView tvWeather;
    @ViewById(R.id.tv_ai_position)
    TextView tvPosition;
    @ViewById(R.id.rg_ctrl_mode)
    RadioGroup rgCtrlMode;

    @ViewById(R.id.cb_ai_energy)
    CheckBox cbAiEnergy;
    @ViewById(R.id.cb_ai_comfort)
    CheckBox cbAiComfort;
    @ViewById(R.id.tiv_wind_view) //风速手绘view
    TouchImageView tivWindView;

    @ViewById(R.id.iv_ctrl_minus)
    ImageView ivCtrlMinus;
    @ViewById(R.id.iv_ctrl_plus)
    ImageView ivCtrlPlus;
    @ViewById(R.id.tv_hum)
    TextView tvHum;
    @ViewById(R.id.iv_add_hum)
    ImageView ivAddHum;
    @ViewById(R.id.iv_sub_hum)
    ImageView ivSubHum;
    @ViewById(R.id.tv_rc_point)
    TextView tvRcPoint;
    @ViewById(R.id.tv_temp_unit)
    TextView tvTempUnit;
    @ViewById(R.id.tv_int_tep)
    TextView tvIntTep;
    @ViewById(R.id.tv_point_tep)
    TextView tvPointTep;
    @ViewById(R.id.unit)
    TextView tvUnit;
    @ViewById(R.id.lly_ai_mode)
    LinearLayout llyAiMode;
    /**
     * Setpoint dial. Its change listener is set in initTempSetListener, and both code and user
     * changes reach that listener.
     */
    @ViewById(R.id.tiv_temp_setting)
    TempImageview tempSettingView;
    @ViewById(R.id.lly_online_status)
    LinearLayout llyOnlineStatus;
    @ViewById(R.id.lly_hum)
    LinearLayout llyHum;
    @ViewById(R.id.tv_ctrl_online_status)
    TextView tvOnlineStatus;
    @ViewById(R.id.switch_auto_open)
    Switch switchAuto;
    @ViewById(R.id.switch_hum)
    Switch switchHum;
    @ViewById(R.id.layout_auto_hum)
    LinearLayout llyAutoHum;
    @ViewById(R.id.layout_auto_wind)
    ViewGroup llyAutoWind;

    @ViewById(R.id.tv_shidu)
    TextView tvShiDu;

    @ViewById(R.id.tv_no_comment)
    TextView tvNoComment;
    @ViewById(R.id.tv_ctrl_current_temp)
    TextView tvCurrentTemp;
    @ViewById(R.id.scrollView_ctrl)
    TouchScrollView scrollView;
    @ViewById(R.id.tv_more_comment)
    TextView tvMoreComment;

    @ViewById(R.id.layout_ctrl_bottom_btns)
    ViewGroup layoutBtns;
    @ViewById(R.id.iv_mask)
    ImageView ivMask;
    @ViewById(R.id.layout_head)
    RelativeLayout layoutHead;
    @ViewById(R.id.rv_grade_list)
    RecyclerView rvGrade;
    @ViewById(R.id.rl_setting)
    RelativeLayout rlSetting;
    @ViewById(R.id.tv_strong)
    TextView tvStrong;
    @ViewById(R.id.tv_mute)
    TextView tvMute;
    @ViewById(R.id.btn_ctrl_power)
    Button btnCtrlPower;
    @ViewById(R.id.iv_signal_intensity)
    ImageView ivSignal;
    @ViewById(R.id.toolbarRL)
    RelativeLayout rlHeader;
    @ViewById(R.id.layout_score)
    ViewGroup layoutScore;
    @ViewById(R.id.starBar_sum)
    ViewStar starBarSum;
    @ViewById(R.id.tv_comt_num)
    TextView tvComtNum;
    @ViewById(R.id.tv_comt_now)
    TextView tvComtNow;

    @ViewById(R.id.view_title_bar) //标题背景图
    View viewTitleBar;
    private boolean isHaveCom = false;//是否有指令在发送
    /**
     * Holds 150 dp until initUI replaces it with the pixel value. It is the scroll distance over
     * which the header fades to white and past which the bottom buttons appear.
     */
    private int SCROLL_VALUE = 150;
    /**
     * Debounce delay in milliseconds. Each setpoint change restarts this wait, so several taps
     * within a second end in one command.
     */
    private static final int CMD_DELAY = 1000;
    private final int TEMP_MSG = 2;

    @Bean
    VrvOperation op;
    @Extra
    String deviceId;
    @Extra
    String imuCode;
    /**
     * Setpoint shown on screen and sent by sendTempCmd. The 25.5 only holds until initUIThread
     * reads the device's own value.
     */
    private double mDefaultTemp = 25.5;

    /**
     * Device found in initIntent. Send methods write requested values into it before sending, so
     * the local model shows the request before the device confirms it.
     */
    private RoomDevice mCurDevice;


    GradeAdapter gradeAdapter;
    /**
     * Comments on screen. Each load replaces the list, and initGrade cuts it to three.
     */
    List<CommentBean> commentBeanList = new ArrayList<>();
    /**
     * Comment chosen for deletion. It is kept from the action sheet through the confirm dialog to
     * deleteComment.
     */
    CommentBean deleteCommentBean;

    /**
     * Power state as displayed. onClickPower flips it through changePower before the command is
     * sent.
     */
    private boolean isOpenDevice = true;
    private boolean isOnLine = true;
    /**
     * True until setTepView gives the dial its first value. Until then the dial listener only
     * redraws text and sends nothing.
     */
    private boolean isFirstInitTemp = true;
    /**
     * Lets the first checked change of the auto wind switch pass without sending a command, so the
     * first programmatic setChecked is treated as setup.
     */
    private boolean isFirstSetWind = true;
    /**
     * Comes from getInnerMacCommentStatus. It controls the "comment now" entry and whether replies
     * are allowed.
     */
    private boolean isCanComment;
    ServiceEngineerBean engineerBean;

    /**
     * Created while the activity is constructed, so it is tied to that thread's looper. A TEMP_MSG
     * starts the batched send, and returning false lets normal message handling carry on.
     */
    private Handler mHandler = new Handler(message -> {
        if (message.what == TEMP_MSG) {
            sendTempCmd();
        }
        return false;
    });

    /**
     * Device id taken from the looked-up device. Comment, score and comment-status requests use
     * this key, not deviceId.
     */
    String innerId;
    private DeviceControlContract.IPresenter mPresenter;

    /**
     * Comment query: page pageNum with up to pageSize entries and replyNum 3. comtNum holds the
     * server's total shown in the header.
     */
    int pageSize = 10;
    int pageNum = 1;
    int replyNum = 3;
    int comtNum = 0;

    /**
     * Values held while a setpoint command is pending. sendTempDelay fills them from the device,
     * later send calls overwrite them, and sendTempCmd writes them back into the device before
     * sending.
     */
    private double mHumSetting;
    private String mHumStatus;
    private String mWindSpeed;
    private String mWorkMode;
    private PopupWindow mMoreSettingPop;
    /**
     * Set by onMessageIn just before a redraw and cleared at the end of initUIThread. Listeners
     * check it so that a redraw from pushed data does not send commands.
     */
    private boolean isMessageIn = false;

    private DialogUtils.InputDialog mInputNameDialog;
    String mAIMode;
    ViewGroup decorView; //已经被加工过的contentView ，是一层FrameLayout
    private Animation inAnim;
    private Animation outAnim;
    ViewGroup rootView;// { 最外层 A 透明的FrameLayout
    ViewGroup contentContainer;// 子View 真正的内容容器 C
    boolean isShowing;

    /**
     * True for the three-stage wind mode. It hides the mute and strong shortcuts, passes to
     * getWindLevel, and picks LOW rather than first as the default fan level.
     */
    private boolean isThreeLevel;
    /**
     * AI mode last sent to or confirmed by the server, or the OFF code.
     */
    String mCurrentAI;
    private WisdomContract.IWisdomPresenter mDevicePresenter;
    private String mPowerStatus;
    /**
     * Set after the first chat history answer, so later onResume refreshes do not insert the same
     * messages into the local store again.
     */
    private boolean isHistoryLoaded = false;
    private DialogInterface.OnDismissListener dismissListener = dialog -> dialog.dismiss();

    AlertView alertView;
    EditText edtComt;

    /**
     * Runs after the extras are injected. If no device matches deviceId, it shows a toast, logs
     * whether the id was null and finishes the activity.
     */
    @AfterInject
    public void initIntent() {
        mCurDevice = baseDeviceManager.getDeviceById(deviceId);
        if (mCurDevice == null) {
            ToastUtils.showShort("获取设备信息失败");
            LogUtils.e("deviceId===>" + (deviceId == null));
            finish();
            return;
        }
        innerId = mCurDevice.getDevId();
    }

    /**
     * Order matters. SCROLL_VALUE becomes pixels before initMaskHeight and initBottomBtn use it,
     * and the AI mode request starts first so its answer can reach getAIModeSuccess. The position
     * and weather labels start hidden until getAdaptionSuccess turns them on.
     */
    @Override
    public void initUI() {
        mPresenter = new DeviceControlPresenter(this);
        mPresenter.getDeviceAiMode(mCurDevice.getDeviceId());
        mDevicePresenter = new WisdomPresenter(this);
        tvWeather.setVisibility(View.GONE);
        tvPosition.setVisibility(View.GONE);
        SCROLL_VALUE = ConvertUtils.dp2px(SCROLL_VALUE);
        initMaskHeight();
        initTitle();
        initPop();
        initBottomBtn();
        initScore();
        initUIThread();
        initTempSetListener();
    }

    /**
     * Keeps mDefaultTemp in step with the dial. NB_TELECOM devices keep half degrees, and all
     * other devices are cut to whole degrees, so 24.7 from the dial becomes 24.
     */
    private void initTempSetListener() {
        tempSettingView.setChangeListener((temp, fromUser) -> {
            if (TextUtils.equals(mCurDevice.getDataSource(), ModeUtils.EnumDataSource.NB_TELECOM.name()))
                mDefaultTemp = temp;
            else
                mDefaultTemp = (int) temp;
            setTepTxt(mDefaultTemp);
            // Programmatic setTemp calls come in with fromUser false and only update the digits.
            if (!fromUser ) return;
             if (!isFirstInitTemp) {
                 sendTempDelay();
             }
        });
    }

    /**
     * Dialog with an 8-character name field. On confirm it stores the alias on the device and asks
     * the presenter to update it, and setDevNameSucc later applies the result.
     */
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

    /**
     * Builds the "more" popup, 140 by 114 dp, once per activity. Edit opens the edit screen for a
     * result under NUM_OPEN_DEVICE_EDIT, and history opens the history screen with deviceId.
     */
    private void initPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);
        inflate.findViewById(R.id.tv_edit_name).setOnClickListener(view -> {
            DeviceEditActivity_.intent(this).deviceId(mCurDevice.getDeviceId()).startForResult(NUM_OPEN_DEVICE_EDIT);
            mMoreSettingPop.dismiss();
        });
        inflate.findViewById(R.id.tv_history).setOnClickListener(view -> {
            HistoryActivity_.intent(this).extra("deviceId",deviceId).start();
            mMoreSettingPop.dismiss();
        });
        mMoreSettingPop = new PopupWindow(inflate, ConvertUtils.dp2px(140), ConvertUtils.dp2px(114));
        // Returning false leaves touches unhandled here, so the popup's children still get them.
        inflate.setOnTouchListener((view, motionEvent) -> false);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
    }

    /**
     * Starts with a transparent status bar and header and white title and icons over the header
     * image. The scroll listener from initBottomBtn later changes them.
     */
    private void initTitle() {
        StatusBarUtil.setStatusBarTransparent(this);
        tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.more);
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        setTitle(mCurDevice.getDeviceName());
        //设置模拟状态栏与标题栏背景色和渐变
        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        rlHeader.setElevation(0);
    }

    /**
     * If the measured scroll content plus SCROLL_VALUE fits on screen, the bottom buttons stay
     * visible and no scroll listener is set. Otherwise they stay hidden until the user scrolls
     * past SCROLL_VALUE.
     */
    private void initBottomBtn() {

        int screenHeight = ScreenUtils.getScreenHeight();
        int measuredHeight = scrollView.getMeasuredHeight();
        // For example, with a 2000 px screen, 1500 px of content and SCROLL_VALUE 450, 2000 >
        // 1950, so the buttons show at once.
        if (screenHeight > SizeUtils.getMeasuredHeight(scrollView) + SCROLL_VALUE) {
            layoutBtns.setVisibility(View.VISIBLE);
        } else {
            layoutBtns.setVisibility(View.GONE);
            scrollView.setOnScrollListener((scrollX1, scrollY1) -> {
                // Closes the popup on any scroll so it does not stay behind while its anchor
                // moves.
                if (mMoreSettingPop.isShowing())
                    mMoreSettingPop.dismiss();
                if (scrollY1 > SCROLL_VALUE) {
                    StatusBarUtil.changeStatusBarColor(true, DeviceControlActivity.this);
                    layoutBtns.setVisibility(View.VISIBLE);

                    rlHeader.setBackgroundResource(R.color.white);
                    viewTitleBar.setBackgroundResource(R.color.white);
                    tvTitle.setTextColor(getResources().getColor(R.color.colorTxGray3));
                } else {
                    // The status bar goes back to its light style only in the top third of the
                    // fade zone. Between a third of the way and SCROLL_VALUE, it keeps whatever
                    // style it last had.
                    if (scrollY1 < SCROLL_VALUE / 3)
                        StatusBarUtil.changeStatusBarColor(false, DeviceControlActivity.this);
                    layoutBtns.setVisibility(View.GONE);
                    // The header fades from transparent toward white over the first SCROLL_VALUE
                    // pixels. With SCROLL_VALUE 450 and scrollY 225: div = 0.50, i = 127, so the
                    // background is argb(127,255,255,255) and the title grey is 128.
                    double div = NumberUtils.div(scrollY1, SCROLL_VALUE, 2);
                    int i = (int) (div * 255);
                    int i1 = 255 - i;
                    rlHeader.setBackgroundColor(Color.argb(i, 255, 255, 255));
                    viewTitleBar.setBackgroundColor(Color.argb(i, 255, 255, 255));
                    tvTitle.setTextColor(Color.rgb(i1, i1, i1));
                }
                // Back and more icons switch to dark once the scroll passes half of SCROLL_VALUE,
                // which is 225 px when SCROLL_VALUE is 450.
                if (scrollY1 > NumberUtils.div(SCROLL_VALUE, 2d, 2)) {
                    ivBack.setImageResource(R.drawable.ic_back_black);
                    ivRight.setImageResource(R.drawable.more_gray);
                } else {
                    ivRight.setImageResource(R.drawable.more);
                    ivBack.setImageResource(R.drawable.ic_back_white);
                }
            });
        }
    }

    /**
     * Runs on every return to the screen, so engineer info, score and comments refresh after the
     * score, comment or chat screens close.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getRcEngineerInfo();
        mPresenter.getScore(innerId);
        loadComments();
    }

    /**
     * Shows a fixed 4 stars until getScoreSucc or getScoreFail replaces the mark.
     */
    private void initScore(){
        starBarSum.setIntegerMark(true);
        starBarSum.setTouchEvent(false);
        layoutScore.setVisibility(View.VISIBLE);
        starBarSum.setStarMark(4);
    }

    /**
     * Refreshes the comment permission as well as the list. On success initGrade rebuilds the
     * adapter, and on failure the old list stays.
     */
    private void loadComments() {
        getInnerMacCommentStatus();

        RetrofitManager.getApiService().getCommentList("" + innerId, pageNum + "",
                pageSize + "", replyNum + "")
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<CommentListBean>(this) {
                    @Override
                    public void onSuccess(CommentListBean commentListBean) {
                        commentBeanList = commentListBean.getData().getPageData();
                        comtNum = commentListBean.getData().getTotal();
                        initGrade();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showWarnMsg(msg);
                    }
                });
    }

    /**
     * With an empty or null list it shows the "no comments" label and hides the count and "more"
     * link. With more than three comments it keeps the first three and shows the link.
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
                // subList gives a view over the fetched list, so the adapter shows items 0 to 2 of
                // the up to 10 returned.
                commentBeanList = commentBeanList.subList(0, 3);
                tvMoreComment.setVisibility(View.VISIBLE);
            }
        }
        gradeAdapter = new GradeAdapter(this, commentBeanList);
        gradeAdapter.setActiveListener(this);
        rvGrade.setAdapter(gradeAdapter);
        // Vertical scrolling is off, so the list moves with the outer scroll view instead of
        // scrolling inside it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvGrade.setLayoutManager(layoutManager);
    }

    /**
     * Toggles the popup under the right icon.
     */
    @Click(R.id.iv_right)
    public void onShowPop() {
        if (mMoreSettingPop.isShowing())
            mMoreSettingPop.dismiss();
        else {
            mMoreSettingPop.showAsDropDown(ivRight);
        }
    }

    /**
     * A back press first closes an open popup and is consumed. Only when no popup is open does the
     * base class handle the press.
     */
    @Override
    public boolean beforeBack(View view) {
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
            return false;
        }
        return super.beforeBack(view);
    }

    @Override
    public String title() {
        return "设备管理详情";
    }

    /**
     * Redraws every control from mCurDevice. initPower goes first because later steps read
     * isOnLine, and initHum runs after initModeData, so initHum's humidity visibility is the one
     * that stays.
     */
    @UiThread
    void initUIThread() {
        mDefaultTemp = mCurDevice.getTempSetting();
        isThreeLevel = TextUtils.equals(mCurDevice.getWindSpeedMode(), WindSpeedMode.Three_Stage.name());
        initPower();
        initXh();
        initWind();
        initTemp();
        initModeData();
        initHum();
        // Listeners fired during the redraw have already seen the flag, so it can be cleared here.
        if (isMessageIn) {
            isMessageIn = false;
        }
    }

    /**
     * The signal icon is for NB_CHINA_MOBILE devices and shows only while online and powered on.
     * An empty intensity is read as 0 before SignalImage picks the image.
     */
    private void initXh() {
        boolean b = TextUtils.equals(mCurDevice.getDataSource(), ModeUtils.EnumDataSource.NB_CHINA_MOBILE.name());
        if (isOnLine)
            ivSignal.setVisibility(b && isOpenDevice ? View.VISIBLE : View.GONE);
        else
            ivSignal.setVisibility(View.GONE);
        if (b) {
            String signalIntensity = mCurDevice.getSignalIntensity();
            if (TextUtils.isEmpty(signalIntensity))
                signalIntensity = "0";
            ivSignal.setImageResource(SignalImage.getRes(Integer.parseInt(signalIntensity)));
        }
    }

    /**
     * Humidity controls appear only when humidity is enabled and the run mode is not AUTO. The
     * manual setpoint row hides when the humidity mode is Auto, and the switch is checked for
     * Auto.
     */
    private void initHum() {
        if (TextUtils.equals(mCurDevice.getHumidityEnableMode(), HumidityEnableMode.Enable.name()) && !TextUtils.equals(mCurDevice.getRunMode(), ModeUtils.WORKMODE.AUTO.getCode())) {
            llyHum.setVisibility(HumidityStatus.Auto.name().equals(mCurDevice.getHumidityMode()) ? View.GONE : View.VISIBLE);
            tvShiDu.setVisibility(View.VISIBLE);
            llyAutoHum.setVisibility(View.VISIBLE);
            switchHum.setChecked(TextUtils.equals(mCurDevice.getHumidityMode(), HumidityStatus.Auto.name()));
            tvHum.setText(String.valueOf(mCurDevice.getHumiditySetting()));
            // Indoor humidity is cut to an int before "%" is added, so 48.6 shows as 48%.
            String indoorTep = String.format(getString(R.string.string_indoor_temp_hum), mCurDevice.getIndoorTemp() + "", (int) mCurDevice.getIndoorHumidity() + "") + "%";
            tvCurrentTemp.setText(indoorTep);
        } else {
            llyHum.setVisibility(View.GONE);
            tvShiDu.setVisibility(View.GONE);
            llyAutoHum.setVisibility(View.GONE);
            // For components of type OUTTER the line shows the measured temperature through the
            // water-temperature string.
            if (isE27()) {
                tvCurrentTemp.setText(String.format(getString(R.string.string_water_temp), mCurDevice.getIndoorTemp() + ""));
            }
            else {
                tvCurrentTemp.setText(String.format(getString(R.string.string_indoor_temp), mCurDevice.getIndoorTemp() + ""));
            }
        }
        // Attached again on every redraw. Toggling to manual shows the setpoint row and resets its
        // text from the device. A command goes out only for a real press outside a redraw.
        switchHum.setOnCheckedChangeListener((buttonView, isChecked) -> {
            llyHum.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            tvHum.setText(String.valueOf(mCurDevice.getHumiditySettingInt()));
            if (buttonView.isPressed() && !isMessageIn)
                sendHumMode(isChecked ? HumidityStatus.Auto : HumidityStatus.Manual);
        });
    }

    private boolean isE27() {
        return "OUTTER".equals(mCurDevice.getComponentType());
    }

    /**
     * Sizes the mask to the measured settings panel plus 10 px, so a 600 px panel gives a 610 px
     * mask over the controls when offline or off.
     */
    private void initMaskHeight() {
        int h = SizeUtils.getMeasuredHeight(rlSetting) + 10;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivMask.getLayoutParams();
        layoutParams.height = h;
        ivMask.setLayoutParams(layoutParams);
    }

    /**
     * Stores the mode for later changeAIStatus calls and sets the two mutually exclusive AI boxes.
     * Modes outside OFF, ENERGY and COMFORTABLE leave both boxes as they are.
     */
    void initAIBtn(String mode) {
        mAIMode = mode;
        ModeUtils.AI_MODE mode1 = ModeUtils.AI_MODE.fromTypeName(mode);
        switch (mode1) {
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
            default:
                break;
        }
    }

    /***
     *  手绘风速控件的初始化
     */
    void initWind() {
        // Offline devices keep the wind dial that lineStatus left and are not redrawn.
        if (!isOnLine) return;
        tivWindView.setTouchable(true);
        // The mute and strong shortcuts exist only for the multi-level wind mode.
        tvMute.setVisibility(isThreeLevel ? View.GONE : View.VISIBLE);
        tvStrong.setVisibility(isThreeLevel ? View.GONE : View.VISIBLE);
        if (isThreeLevel) {
            tivWindView.setLevel(3);
        } else {
            tivWindView.setLevel(3);
        }
        setWindWidth();
    }

    /***
     * 设置控件显示的风速
     */
    private void setWindWidth() {
        ModeUtils.WINDLEVEL level = ModeUtils.WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed());
        if (level == null) {
            switchAuto.setChecked(true);
            return;
        }
        // Clears both shortcut highlights first, so only the forth or fifth case can leave one
        // selected.
        tvMute.setSelected(false);
        tvStrong.setSelected(false);
        switch (level) {
            case MID:
            case LOW:
            case HIGH:
                switchAuto.setChecked(false);
                tivWindView.setCurrentLevel(level.ordinal());
                break;
            case AUTO:
                switchAuto.setChecked(true);
                break;
            case third:
            case first:
            case second:
                switchAuto.setChecked(false);
                // For first, second and third, the dial level is the enum ordinal minus 5.
                tivWindView.setCurrentLevel(level.ordinal()-5);
                break;
            // forth and fifth are the extremes. They pin the dial to its minimum or maximum width
            // and highlight mute or strong.
            case forth:
                switchAuto.setChecked(false);
                tivWindView.setMinWidth();
                tvMute.setSelected(true);
                break;
            case fifth:
                switchAuto.setChecked(false);
                tivWindView.setMaxWidth();
                tvStrong.setSelected(true);
                break;
        }
    }

    /**
     * Reads online state first, because lineStatus and later steps depend on it. Power state is
     * read only while online, so offline the last isOpenDevice stays.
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
     * When the device is off, the button is selected and labelled with the "on" action. The mask
     * hides only while the device is both on and online.
     */
    private void changePower(boolean openDevice) {
        isOpenDevice = openDevice;
        btnCtrlPower.setSelected(!openDevice);
        btnCtrlPower.setText(!openDevice ? R.string.setting_ON : R.string.setting_OFF);
        ivMask.setVisibility((openDevice && isOnLine) ? View.GONE : View.VISIBLE);
        layoutHead.setBackgroundResource(openDevice ? R.drawable.ic_control_bg : R.drawable.ic_control_offline_bg);
        tempSettingView.setOnLine(openDevice);
        tvPosition.setSelected(!openDevice);
        tvWeather.setSelected(!openDevice);
    }


    /**
     * Turns the controls on or off for the connection state. When offline it also clears the run
     * mode, AI boxes and switches, and shows the offline text where the setpoint digits would be.
     */
    private void lineStatus(boolean connection) {
        layoutHead.setBackgroundResource(connection ? R.drawable.ic_control_bg : R.drawable.ic_control_offline_bg);
        ivCtrlMinus.setEnabled(connection);
        ivCtrlPlus.setEnabled(connection);
        tivWindView.setTouchable(connection);
        btnCtrlPower.setEnabled(connection);
        tvPointTep.setVisibility(connection ? View.VISIBLE : View.GONE);
        llyAiMode.setVisibility(connection ? View.VISIBLE : View.GONE);
        ivCtrlMinus.setVisibility(connection ? View.VISIBLE : View.GONE);
        ivCtrlPlus.setVisibility(connection ? View.VISIBLE : View.GONE);
        tvCurrentTemp.setVisibility(connection ? View.VISIBLE : View.GONE);
        tempSettingView.setVisibility(connection ? View.VISIBLE : View.GONE);
        llyOnlineStatus.setVisibility(connection ? View.VISIBLE : View.GONE);
        ivSubHum.setEnabled(connection);
        ivAddHum.setEnabled(connection);
        tvHum.setEnabled(connection);
        tvUnit.setEnabled(connection);
        tvTempUnit.setVisibility(connection ? View.VISIBLE : View.GONE);
        tvIntTep.setText(connection ? "" : getString(R.string.setting_offline));
        tvOnlineStatus.setText(connection ? R.string.setting_online : R.string.setting_offline);
        switchAuto.setEnabled(connection);
        ivMask.setVisibility(connection ? View.GONE : View.VISIBLE);
        if (connection) {
            ViewControlHelp.enableRadioGroup(rgCtrlMode);
        } else {
            btnCtrlPower.setText(R.string.setting_ON);
            switchAuto.setChecked(false);
            switchHum.setChecked(false);
            rgCtrlMode.clearCheck();
            ViewControlHelp.disableRadioGroup(rgCtrlMode);
            tivWindView.setFoundWidth(10);
            cbAiEnergy.setChecked(false);
            cbAiComfort.setChecked(false);
        }
        // Reads the field, not the parameter. initPower assigns isOnLine before calling, so the
        // two agree there.
        tempSettingView.setOnLine(isOnLine);
        //不在线，关掉ai
        cbAiEnergy.setEnabled(connection);
        cbAiComfort.setEnabled(connection);
    }

    /**
     * Offline devices get no mode selection, since lineStatus already cleared and disabled the
     * group.
     */
    private void initModeData() {
        if (!isOnLine) return;
        checkRadioBtn();
    }

    /**
     * Restores the views that initFunModeUI hides, then checks the radio button for the device's
     * run mode.
     */
    private void checkRadioBtn() {
        ivCtrlMinus.setVisibility(View.VISIBLE);
        ivCtrlPlus.setVisibility(View.VISIBLE);
        tvPointTep.setVisibility(View.VISIBLE);
        llyAutoWind.setVisibility(View.VISIBLE);
        ModeUtils.WORKMODE codeEnum = ModeUtils.WORKMODE.fromTypeName(mCurDevice.getRunMode());
        // AUTO mode has no humidity control. initHum runs after this in initUIThread and applies
        // its own humidity rules to the same views.
        if (TextUtils.equals(codeEnum.getName(), ModeUtils.WORKMODE.AUTO.getName())) {
            llyHum.setVisibility(View.GONE);
            llyAutoHum.setVisibility(View.GONE);
            tvShiDu.setVisibility(View.GONE);
        } else {
            llyHum.setVisibility(View.VISIBLE);
            llyAutoHum.setVisibility(View.VISIBLE);
            tvShiDu.setVisibility(View.VISIBLE);
        }
        // HOT and FUN allow only raising humidity, and COLD and DEHUMI allow only lowering it.
        // AUTO leaves both buttons as they were.
        switch (codeEnum) {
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
            case AUTO:
                rgCtrlMode.check(R.id.rb_auto);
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
        }
    }

    /**
     * Fan-only mode has no setpoint or auto wind. It shows a text label in place of the digits and
     * hides and disables the setpoint controls and auto switch.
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

    /**
     * While a batched command is pending, the user's unsent setpoint is kept instead of being
     * replaced by the device value.
     */
    void initTemp() {
        if (!isHaveCom) {
            mDefaultTemp = mCurDevice.getTempSetting();
        }
        setTep(mDefaultTemp);
    }

    /**
     * Offline, the setpoint area shows the offline text from lineStatus, so neither digits nor
     * dial are touched.
     */
    private void setTep(Double temp) {
        if (!isOnLine) return;
        setTepTxt(temp);
        setTepView(temp);
    }

    /**
     * Shows the first part of getTepStrArr followed by a dot. The part after the dot comes from
     * the array only for NB_TELECOM devices and is "0" for others, which move in whole degrees.
     */
    private void setTepTxt(Double temp) {
        String[] tepStrArr = NumberUtils.getTepStrArr(temp);
        if (tvIntTep != null) {
            tvIntTep.setText(tepStrArr[0] + ".");
        }
        if (tvPointTep != null) {
            if (ModeUtils.EnumDataSource.NB_TELECOM.name().equals(mCurDevice.getDataSource()))
                tvPointTep.setText(tepStrArr[1]);
            else
                tvPointTep.setText("0");
        }
    }

    /**
     * Both branches set the dial. The first call also clears isFirstInitTemp, and from then on
     * user drags on the dial send commands.
     */
    private void setTepView(Double temp) {
        if (isFirstInitTemp) {
            tempSettingView.setTemp(temp);
            isFirstInitTemp = false;
        } else {
            tempSettingView.setTemp(temp);
        }
    }

    /***
     * 更换温度
     *
     * @param view
     */
    @Click({R.id.iv_ctrl_minus, R.id.iv_ctrl_plus}) //设备控制设置温度按钮
    void onClickMinus(View view) {
        // NB_TELECOM devices step by 0.5 and others by 1, and the result is kept within 16 to 30.
        // For example, 16.5 minus 1 gives 15.5, which becomes 16, and 25.5 plus 0.5 gives 26.0.
        double step = 1;
        if (TextUtils.equals(mCurDevice.getDataSource(), ModeUtils.EnumDataSource.NB_TELECOM.name())) {
            step = 0.5;
        }
        switch (view.getId()) {
            case R.id.iv_ctrl_minus:
                mDefaultTemp = mDefaultTemp - step;//16
                if (mDefaultTemp < 16) mDefaultTemp = 16;
                break;
            case R.id.iv_ctrl_plus:
                mDefaultTemp = mDefaultTemp + step;//30
                if (mDefaultTemp > 30) mDefaultTemp = 30;
                break;
        }
        //更改显示温度
        setTep(mDefaultTemp);
        sendTempDelay();
    }
    @Click(R.id.layout_score)
    void onScoreBtn() {
        ScoreActivity_.intent(this).deviceId(deviceId).start();
    }

    /**
     * Takes the snapshot only when no command is pending, so a second tap within the delay does
     * not overwrite values other controls already stored. Taps at 0 ms and 600 ms cancel the first
     * message and send once at about 1600 ms.
     */
    private void sendTempDelay() {
        if (!isHaveCom) {
            mHumSetting = mCurDevice.getHumiditySetting();
            mHumStatus = mCurDevice.getHumidityMode();
            mWindSpeed = mCurDevice.getWindSpeed();
            mWorkMode = mCurDevice.getRunMode();
            mPowerStatus = (mCurDevice.isPowOn() ? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF).getCode();
        }
        isHaveCom = true;
        mHandler.removeMessages(TEMP_MSG);
        mHandler.sendEmptyMessageDelayed(TEMP_MSG, CMD_DELAY);
    }

    /**
     * Writes the setpoint into the device and returns a one-element JSON list of its command pack,
     * used only for the command log. Going through a string keeps 25.1f as 25.1, where a direct
     * widening would give 25.100000381469727.
     */
    public String setTargetTemp(DeviceInfo deviceInfo, float temp) {
        deviceInfo.setTempSetting(Double.valueOf("" + temp));
        deviceInfo.setTemperature(temp);
        List<CommandPackEntity> list = new ArrayList<>();
        list.add(CommandPackEntity.build(deviceInfo));
        return new Gson().toJson(list);
    }

    /**
     * Applies the wind, humidity, run-mode and power values held back while isHaveCom was true, so they
     * go out together with the temperature. isHaveCom is cleared before sending, so commands
     * issued after this point are sent directly again.
     */
    @Background
    void sendTempCmd() {
        mCurDevice.setHumiditySetting(mHumSetting);
        mCurDevice.setHumidityMode(mHumStatus);
        mCurDevice.setWindSpeed(mWindSpeed);
        mCurDevice.setRunMode(mWorkMode);
        mCurDevice.setSwitchStatus(mPowerStatus);
        isHaveCom = false;
        // The log is built after the pending values are written back, so it shows the full batched
        // state. A successful send turns off any active AI mode on the server.
        mPresenter.sendDeviceCommandLog(setTargetTemp(mCurDevice, (float) mDefaultTemp));
        op.setTargetTemp(mCurDevice, (float) mDefaultTemp, new EsdkCallback() {
            @Override
            public void success() {
                //{温度等操作后自动关闭了ai
                changeAIStatus(ModeUtils.STATUS.OFF.getCode(), mAIMode);
                mPresenter.operationRecord(mCurDevice);
            }

            @Override
            public void fail(ESDKError error) {
                doTempFail(error);
            }
        });
    }

    /**
     * Writes the humidity mode into the device and returns its one-element command pack as JSON,
     * for the log.
     */
    public String setHumMode(DeviceInfo deviceInfo, HumidityStatus hum) {
        deviceInfo.setHumidityMode(hum.name());
        List<CommandPackEntity> list = new ArrayList<>();
        list.add(CommandPackEntity.build(deviceInfo));
        return new Gson().toJson(list);
    }

    /**
     * Records the new mode as pending. Switching to Auto also resets the setpoint to 45 both on
     * the device and in the pending value. While a setpoint command is pending, the mode is sent
     * later with it.
     */
    @Background
    void sendHumMode(HumidityStatus humidityStatus) {
        mHumStatus = humidityStatus.name();
        if (humidityStatus.name().equals(HumidityStatus.Auto.name())) {
            mCurDevice.setHumiditySetting((double) 45);
            mHumSetting = 45;
        }
        if (isHaveCom) return;
        mPresenter.sendDeviceCommandLog(setHumMode(mCurDevice, humidityStatus));
        op.setHumMode(mCurDevice, humidityStatus, new EsdkCallback() {
            @Override
            public void success() {
                //{温度等操作后自动关闭了ai
                changeAIStatus(ModeUtils.STATUS.OFF.getCode(), mAIMode);
                mPresenter.operationRecord(mCurDevice);
            }

            @Override
            public void fail(ESDKError error) {
                doTempFail(error);
            }
        });
    }

    /**
     * Writes the humidity setpoint into the device and returns its command pack as JSON, for the
     * log.
     */
    public String setTargetHum(DeviceInfo deviceInfo, double humSetting) {
        deviceInfo.setHumiditySetting(humSetting);
        List<CommandPackEntity> list = new ArrayList<>();
        list.add(CommandPackEntity.build(deviceInfo));
        return new Gson().toJson(list);
    }

    /**
     * Stores the value as pending. A command is sent right away only when no setpoint command is
     * waiting.
     */
    @Background
    void sendHumSetting(double hum) {
        mHumSetting = hum;
        if (isHaveCom) return;
        mPresenter.sendDeviceCommandLog(setTargetHum(mCurDevice, mHumSetting));
        op.setTargetHum(mCurDevice, mHumSetting, new EsdkCallback() {
            @Override
            public void success() {
                //{温度等操作后自动关闭了ai
                changeAIStatus(ModeUtils.STATUS.OFF.getCode(), mAIMode);
                mPresenter.operationRecord(mCurDevice);
            }

            @Override
            public void fail(ESDKError error) {
                doTempFail(error);
            }
        });
    }

    /**
     * Shows the SDK error text. Humidity and setpoint failures do not restore the earlier values.
     */
    @UiThread
    void doTempFail(ESDKError error) {
        ToastUtils.showShort(error.getErrorMessage());
    }

    /**
     * Attaches the AI, auto wind and wind dial listeners. Each one sends a command only for a user
     * action.
     */
    @Override
    public void setOtherListener() {
        // AI舒适与AI节能互斥
        cbAiComfort.setOnCheckedChangeListener((view, isChecked) -> {
            // isPressed screens out setChecked calls from code, including the one that clears the
            // other box. So checking one AI box sends a single request.
            if (!view.isPressed()) return;
            if (isChecked) {
                cbAiEnergy.setChecked(!isChecked);
            }
            changeAIStatus((isChecked ? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF).getCode(), ModeUtils.AI_MODE.COMFORTABLE.getCode());
        });
        cbAiEnergy.setOnCheckedChangeListener((view, isChecked) -> {
            if (!view.isPressed()) return;
            if (isChecked) {
                cbAiComfort.setChecked(!isChecked);
            }
            changeAIStatus((isChecked ? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF).getCode(), ModeUtils.AI_MODE.ENERGY.getCode());
        });

        //风速自动模式的监听
        switchAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The dial shows only in manual wind mode, and the mute and strong shortcuts follow it
            // unless in three-level mode.
            tivWindView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            if (!isThreeLevel) {
                tvMute.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                tvStrong.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
            if (isFirstSetWind || isMessageIn) {
                isFirstSetWind = false;
                return;
            }
            // Turning auto off sends the level the dial currently shows. The device's stored speed
            // goes along as the value to restore on failure.
            sendFunCmd(isChecked ? ModeUtils.WINDLEVEL.AUTO : tivWindView.getWindLevel(isThreeLevel), ModeUtils.WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed()));
        });
        // Reads the old level before the edge cases write to mCurDevice, so the comparison below
        // still sees what the device had.
        tivWindView.setOnTouchOverListener((x, y) -> {
            ModeUtils.WINDLEVEL windLevelNew = tivWindView.getWindLevel(isThreeLevel);
            ModeUtils.WINDLEVEL windLevelOld = ModeUtils.WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed());
            //根据逻辑修正风速数据
            boolean b1 = y <= SizeUtils.dp2px(20);
            if (b1 && !isThreeLevel) {
                windLevelNew = ModeUtils.WINDLEVEL.forth;
                mCurDevice.setWindSpeed(ModeUtils.WINDLEVEL.forth.getCode());
            }
            //只设置显示，不设置数据
            tvMute.setSelected(b1);
            boolean b2 = y >= SizeUtils.dp2px(215);
            if (b2 && !isThreeLevel) {
                windLevelNew = ModeUtils.WINDLEVEL.fifth;
                mCurDevice.setWindSpeed(ModeUtils.WINDLEVEL.fifth.getCode());
            }
            tvStrong.setSelected(b2);
            // Lifting the finger on the same level sends nothing.
            if (!windLevelNew.equals(windLevelOld)) {
                sendFunCmd(windLevelNew, windLevelOld);
            }
        });
    }


    /***
     * 更改AI状态
     */
    private void changeAIStatus(String status, String aiMode) {
        if (TextUtils.equals(aiMode, ModeUtils.STATUS.OFF.getCode())) {
            mCurrentAI = aiMode;
            return;
        } else {
            mCurrentAI = ModeUtils.AI_MODE.fromTypeName(aiMode).getCode();
            if (TextUtils.equals(status, ModeUtils.STATUS.OFF.getCode())) {
                mCurrentAI = status;
            }
            if (TextUtils.equals(status, ModeUtils.STATUS.ON.getCode())) {
                if (aiMode.equals(ModeUtils.AI_MODE.COMFORTABLE.getCode())) {
                    showMsg("开启AI舒适后，设备将按照固定的状态运行，期间会影响线控器/遥控器的使用");
                } else {
                    showMsg("开启AI节能后，设备将自动调节运行状态运行，期间会影响线控器/遥控器的使用");
                }
            }
        }

        mDevicePresenter.changeAIStatus(mCurDevice.getDeviceId(), mCurrentAI, status);
    }

    /**
     * One-button notice. The shared listener dismisses it.
     */
    private void showMsg(String msg) {
        Dialog dialog = new DialogUtils.Builder(this)
                .setMessage(msg)
                .setConfirmButton("确定", null)
                .createDialogWithOneBtn();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private void hiddenMsg(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * Reads the group's checked id after the click, and any unknown id counts as AUTO. A command
     * goes out only when the mode differs from the device's, and never during a redraw from pushed
     * data.
     */
    @Click({R.id.rb_wind, R.id.rb_auto, R.id.rb_cryogen, R.id.rb_hot, R.id.rb_humidity})
    void onClickRunMode(View view) {
        if (isMessageIn) return;
        ModeUtils.WORKMODE codeEnum;
        switch (rgCtrlMode.getCheckedRadioButtonId()) {
            case R.id.rb_cryogen:
                codeEnum = ModeUtils.WORKMODE.COLD;
                break;
            case R.id.rb_wind:
                codeEnum = ModeUtils.WORKMODE.FUN;
                break;
            case R.id.rb_hot:
                codeEnum = ModeUtils.WORKMODE.HOT;
                break;
            case R.id.rb_humidity:
                codeEnum = ModeUtils.WORKMODE.DEHUMI;
                break;
            case R.id.rb_auto:
            default:
                codeEnum = ModeUtils.WORKMODE.AUTO;
                break;
        }
        if (!TextUtils.equals(codeEnum.getCode(), mCurDevice.getRunMode())) {
            // Fan-only mode hides the auto wind switch, so a device on auto wind first gets a
            // fixed level: LOW in three-level mode, first otherwise.
            if (ModeUtils.WORKMODE.FUN.equals(codeEnum) && ModeUtils.WINDLEVEL.AUTO.equals(mCurDevice.getWindLevel())) {
                sendFunCmd(isThreeLevel ? ModeUtils.WINDLEVEL.LOW : ModeUtils.WINDLEVEL.first, ModeUtils.WINDLEVEL.AUTO);
            }
            if (ModeUtils.WORKMODE.FUN.equals(codeEnum)) {
                tivWindView.setVisibility(View.VISIBLE);
            }
            // Stored before sending because sendWorkModeCmd returns early while a setpoint command
            // is pending, and sendTempCmd then uses this value.
            mWorkMode = codeEnum.getCode();
            LogUtils.e(mWorkMode);
            // The device's current mode goes along so doModeFail can restore it.
            sendWorkModeCmd(codeEnum, ModeUtils.WORKMODE.fromTypeName(mCurDevice.getRunMode()));
        }
    }

    /**
     * Writes the wind speed into the device and returns its command pack as JSON, for the log.
     */
    public String setFunMode(DeviceInfo deviceInfo, ModeUtils.WINDLEVEL windspeed) {
        deviceInfo.setWindSpeed(windspeed.getCode());
        List<CommandPackEntity> list = new ArrayList<>();
        list.add(CommandPackEntity.build(deviceInfo));
        return new Gson().toJson(list);
    }

    /**
     * Stores the speed as pending and sends right away unless a setpoint command is waiting.
     * winspeedOld is used only to roll back on failure.
     */
    @Background
    void sendFunCmd(ModeUtils.WINDLEVEL windspeed, ModeUtils.WINDLEVEL winspeedOld) {
        mWindSpeed = windspeed.getCode();
        if (isHaveCom) return;
        mPresenter.sendDeviceCommandLog(setFunMode(mCurDevice, windspeed));
        op.setFunMode(mCurDevice, windspeed, new EsdkCallback() {
            @Override
            public void success() {
                changeAIStatus(ModeUtils.STATUS.OFF.getCode(), mAIMode);
                mPresenter.operationRecord(mCurDevice);
            }

            @Override
            public void fail(ESDKError error) {
                doFunFail(winspeedOld, error);
            }
        });
    }

    /**
     * Restores the previous speed in the model, redraws every control from it and shows the error.
     */
    @UiThread
    void doFunFail(ModeUtils.WINDLEVEL windspeed, ESDKError error) {
        mCurDevice.setWindSpeed(windspeed.getCode());
        initUIThread();
        ToastUtils.showShort(error.getErrorMessage());
    }

    /***
     * 开关设备
     */
    @Click(R.id.btn_ctrl_power)
    void onClickPower() {
        // Trace for a device that is on: changePower(false) sets isOpenDevice to false, so
        // sendPowerCmd receives true, which means "was on", and sends power off.
        changePower(!isOpenDevice);
        sendPowerCmd(!isOpenDevice);
    }


    /**
     * Despite the name, close true writes the ON status and close false writes OFF. It returns the
     * command pack as JSON for the log.
     */
    public String setPowerOff(DeviceInfo deviceInfo, boolean close) {
        if (close) {
            deviceInfo.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
        } else {
            deviceInfo.setSwitchStatus(ModeUtils.STATUS.OFF.getCode());
        }
        List<CommandPackEntity> list = new ArrayList<>();
        list.add(CommandPackEntity.build(deviceInfo));
        return new Gson().toJson(list);
    }

    /**
     * powerOn is the state before the click. The pending status is its opposite, so a device that
     * was on is stored as OFF and sent the power-off command.
     */
    @Background
    void sendPowerCmd(boolean powerOn) {
        mPowerStatus = (powerOn ? ModeUtils.STATUS.OFF : ModeUtils.STATUS.ON).getCode();
        if (isHaveCom) return;
        if (powerOn) {
            mPresenter.sendDeviceCommandLog(setPowerOff(mCurDevice, false));
            op.setPowerOff(mCurDevice, new EsdkCallback() {
                @Override
                public void success() {
                    // On success the confirmed status is written and sendSuccess redraws power
                    // from it. On failure the old status is restored before the redraw.
                    mCurDevice.setSwitchStatus(ModeUtils.STATUS.OFF.getCode());
                    sendSuccess();
                    mPresenter.operationRecord(mCurDevice);

                }

                @Override
                public void fail(ESDKError error) {
                    mCurDevice.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
                    doPowerFail(null, error);
                }
            });
        } else {
            mPresenter.sendDeviceCommandLog(setPowerOff(mCurDevice, true));
            op.setPowerOn(mCurDevice, new EsdkCallback() {
                @Override
                public void success() {
                    mCurDevice.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
                    sendSuccess();
                    mPresenter.operationRecord(mCurDevice);
                }

                @Override
                public void fail(ESDKError error) {
                    mCurDevice.setSwitchStatus(ModeUtils.STATUS.OFF.getCode());
                    doPowerFail(null, error);
                }
            });
        }
    }

    /**
     * Redraws from the restored status and shows the SDK error. orignMode is not read.
     */
    @UiThread
    void doPowerFail(String orignMode, ESDKError error) {
        initUIThread();
        ToastUtils.showShort(error.getErrorMessage());
    }

    /**
     * Writes the run mode into the device and returns its command pack as JSON, for the log.
     */
    public String setWorkMode(DeviceInfo deviceInfo, ModeUtils.WORKMODE mode) {
        deviceInfo.setRunMode(mode.getCode());
        List<CommandPackEntity> list = new ArrayList<>();
        list.add(CommandPackEntity.build(deviceInfo));
        return new Gson().toJson(list);
    }

    @Background
    void sendWorkModeCmd(ModeUtils.WORKMODE mode, ModeUtils.WORKMODE workMode) {
        // Stores nothing itself. While a setpoint command is pending, the mode goes out later
        // through mWorkMode, which onClickRunMode has already set.
        if (isHaveCom) return;
        mPresenter.sendDeviceCommandLog(setWorkMode(mCurDevice, mode));
        op.setWorkMode(mCurDevice, mode, new EsdkCallback() {
            @Override
            public void success() {
                changeAIStatus(ModeUtils.STATUS.OFF.getCode(), mAIMode);
                // Redraws at once, so mode-dependent views such as the fan-only layout follow the
                // new mode.
                initUIThread();
                mPresenter.operationRecord(mCurDevice);
            }

            @Override
            public void fail(ESDKError error) {
                doModeFail(workMode, error);
            }
        });
    }

    /**
     * Puts the previous mode back and redraws, without an error message.
     */
    @UiThread
    void doModeFail(ModeUtils.WORKMODE workMode, ESDKError error) {
        mCurDevice.setRunMode(workMode.getCode());
        initUIThread();
    }

    @UiThread
    void sendSuccess() {
        initPower();
    }

    @Click(R.id.tv_more_comment)
    void onClickMoreComment() {
        CommentListActivity_.intent(this).deviceId(deviceId).start();
    }

    @Click({R.id.iv_add_hum, R.id.iv_sub_hum})
    void changeHum(View view) {
        // Starts from the displayed value and moves in steps of 5 between 30 and 70. 65 plus 5
        // gives 70, and another press at 70 returns with nothing sent.
        double hum = Double.parseDouble(tvHum.getText().toString());
        switch (view.getId()) {
            case R.id.iv_add_hum:
                if (hum >= 70) return;
                hum = hum + 5;
                break;
            case R.id.iv_sub_hum:
                if (hum <= 30) return;
                hum = hum - 5;
                break;
            default:
                // Reached only for ids other than the two buttons.
                hum = 0;
                break;
        }
        tvHum.setText(String.valueOf((int) hum));
        sendHumSetting(hum);
    }

    /**
     * Opens the chat with the engineer id set by getRcEngineerInfoSucc, using deviceId as the
     * conversation title.
     */
    @Click(R.id.rl_kefu)
    void onClickKefu() {
        // 调用容云客服 在线客服
        RongIM.getInstance().startPrivateChat(DeviceControlActivity.this, ImActivity.ENGINEER_ID, String.valueOf(deviceId));
    }

    @Click(R.id.tv_comt_now)
    void onClickComtNow() {
        showComment();
    }

    /**
     * 获取默认的进入动画
     *
     * @return 动画
     */
    public Animation getInAnimation() {

        // Gravity.BOTTOM matches the gravity of params, so the input slides in from
        // the bottom.
        int res = AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, true);
        // Uses the alert library's bottom enter animation resource.
        return AnimationUtils.loadAnimation(this, res);
    }

    /**
     * 获取默认的退出动画
     *
     * @return 动画
     */
    public Animation getOutAnimation() {
        // Matching bottom exit animation, which dismiss plays before the overlay is removed.
        int res = AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, false);
        return AnimationUtils.loadAnimation(this, res);
    }

    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    /**
     * Builds a new full-screen input overlay each time and adds it on top of the content frame. A
     * tap on the outer area closes it, and an empty or blank text gives a toast instead of a send.
     */
    private void showComment() {
        inAnim = this.getInAnimation();
        outAnim = getOutAnimation();
        decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_comment_input, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ViewGroup outmostContainer = (ViewGroup) rootView.findViewById(R.id.outmost_container);
        outmostContainer.setOnClickListener(view -> dismiss());
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        edtComt = rootView.findViewById(R.id.edt_comt_content);
        edtComt.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's send action follows the same rule as the send button.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    ToastUtils.showShort(R.string.string_blank_comt);
                }
                else {
                    sendComt();
                }
                return true;
            }
            return false;
        });
        Button btnSend = rootView.findViewById(R.id.btn_send_comt);
        btnSend.setOnClickListener(view -> {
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
     * Posts the comment under the "AIRKEEPER" type for innerId. On success it reloads from page 1
     * and clears the field, and either way the overlay starts closing at once without waiting.
     */
    private void sendComt() {
        showLoading(getString(R.string.string_sending));
        RetrofitManager.getApiService().saveComment(edtComt.getText().toString(), "AIRKEEPER", innerId)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<SaveCommentBean>(this) {
                    @Override
                    public void onSuccess(SaveCommentBean bean) {
                        pageNum = 1;
                        loadComments();
                        edtComt.setText("");
                        showWarnMsg(R.string.string_comt_success);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showWarnMsg(msg);
                    }
                });
        dismiss();

    }

    /**
     * Adds the overlay on top of the content and animates only the inner container in, while the
     * outer layer appears at once.
     */
    private void onAttached(View view) {
        isShowing = true;
        decorView.addView(view); // 把自己这层View 放在content顶层
        contentContainer.startAnimation(inAnim);
    }

    // 直接移除，无动画
    public void dismissImmediately() {
        decorView.removeView(rootView);
        isShowing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    // 关闭，有动画
    private Animation.AnimationListener outAnimListener = new Animation.AnimationListener() {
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
    private OnDismissListener onDismissListener;

    /**
     * Plays the exit animation and hides the keyboard. The overlay itself is removed by
     * outAnimListener.
     */
    public void dismiss() {
        outAnim.setAnimationListener(outAnimListener);
        contentContainer.startAnimation(outAnim);
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onClickComment(CommentBean commentBean) {
        CommentDetailActivity_.intent(this).commentBean(commentBean).deviceId(deviceId).start();
    }

    /**
     * Only the author may delete. The comment is kept for the confirm dialog, and other users get
     * a toast.
     */
    @Override
    public void deleteItem(CommentBean commentBean) {
        if (prefBase.userId().get().equals(commentBean.getUserId())) {
            deleteCommentBean = commentBean;
            showActionSheet();
        } else {
            ToastUtils.showShort(R.string.string_cant_del_comt);
        }
    }

    /**
     * Position 0 is the delete item, and only it opens the confirm dialog.
     */
    private void showActionSheet() {
        alertView = new AlertView.Builder()
                .setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setDestructive("删除")
                .setCancelText("取消")
                .setTitle(null)
                .setMessage(null)
                .setOnItemClickListener((o, position) -> {
                    if (position == 0) {
                        showConfirmDialog();
                    }
                })
                .build();
        alertView.setCancelable(true);
        alertView.show();
    }

    private void showConfirmDialog() {
        new DialogUtils.Builder(this)
                .setMessage(getString(R.string.string_delete_warn))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", view -> deleteComment())
                .createDialogWithTwoBtn()
                .show();
    }

    /**
     * On success it shows a notice and reloads the list from the server.
     */
    private void deleteComment() {
        showLoading("删除中...");
        RetrofitManager.getApiService().removeComment("" + deleteCommentBean.getId())
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(this) {
                    @Override
                    public void onSuccess(HaierBaseResultBean haierBaseResultBean) {
                        showWarnMsg(R.string.string_delete_comt_ok);
                        loadComments();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showWarnMsg(msg);
                    }
                });
    }

    /**
     * On success it flips the local like flag, takes the count from the server and refreshes the
     * adapter without reloading.
     */
    @Override
    public void clickLike(CommentBean commentBean) {
        RetrofitManager.getApiService().likeComment("" + commentBean.getId())
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<CommentResultBean>(this) {
                    @Override
                    public void onSuccess(CommentResultBean commentResultBean) {
                        commentBean.setLike(!commentBean.isLike());
                        commentBean.setLikeNum(commentResultBean.getData().getLikeNum());
                        gradeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showWarnMsg(msg);
                    }
                });
    }

    /**
     * Replies are refused when commenting is switched off for the device. When it is on, this
     * method does nothing more.
     */
    @Override
    public void clickReply(ReplyBean replyBean) {
        if(!isCanComment){
            ToastUtils.showShort("当前设备不可评论回复");
            return;
        }
    }

    /**
     * Every push refreshes the AI mode. The controls are redrawn only when the push is for this
     * device and no batched command is waiting, so unsent user input is not overwritten.
     */
    @Override
    public void onMessageIn(RoomDevice device) {
        super.onMessageIn(device);
        mPresenter.getDeviceAiMode(mCurDevice.getDeviceId());
        if (device.equals(mCurDevice) && !isHaveCom) {
            isMessageIn = true;
            initUIThread();
        }
    }

    /**
     * A total of 0 is shown as 5 stars. The score entry shows only when the server says scoring is
     * allowed.
     */
    @Override
    public void getScoreSucc(InnerMacScoreBean scoreBean) {
        starBarSum.setStarMark(scoreBean.getData().getTotalScore() == 0 ? 5 : scoreBean.getData().getTotalScore());
        layoutScore.setVisibility(scoreBean.getData().isCanScore() ? View.VISIBLE : View.GONE);
    }

    /**
     * Falls back to 5 stars and keeps the entry's current visibility.
     */
    @Override
    public void getScoreFail() {
        starBarSum.setStarMark(5);
    }

    /**
     * Stores the engineer id in the shared static field that the chat button uses, and registers
     * the engineer's name and portrait for the chat views. Then it loads up to 60 remote messages
     * with the engineer and updates the unread badge.
     */
    @Override
    public void getRcEngineerInfoSucc(ServiceEngineerBean bean) {
        engineerBean = bean;
        // 设置 engineer ID
        ImActivity.ENGINEER_ID = engineerBean.getRongUserId();
        Logger.e(ImActivity.ENGINEER_ID);
        Log.e("ENGINEER_ID",ImActivity.ENGINEER_ID);
        // 设置 engineer 用户的信息
        RongUserInfoManager.getInstance().setUserInfo(new UserInfo(engineerBean.getRongUserId()
                , engineerBean.getNickName(), Uri.parse(engineerBean.getPortraitUri
                ())));
        // 获取 与engineer 最近的消息记录
        RongIM.getInstance().getRemoteHistoryMessages(Conversation.ConversationType.PRIVATE
                , ImActivity.ENGINEER_ID, 0l, 60, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>> () {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                if (isHistoryLoaded) return;
                isHistoryLoaded = true;
                // 如果有消息记录
                if (messages != null && messages.size()> 0) {
                    GsonUtils.toJson(messages);
                    for (int i = 0; i < messages.size(); i++) {
                        io.rong.imlib.model.Message message = messages.get(i);
                        //插入一条消息到本地数据库
                        if (!ImActivity.ENGINEER_ID.equals(message.getSenderUserId())) {
                            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE,
                                    message.getTargetId(), message.getSentStatus(), message.getContent(),
                                    message.getSentTime(), null);
                        }else{
                            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(),
                                    message.getSenderUserId(), message.getReceivedStatus(), message.getContent(),
                                    message.getSentTime(), null);
                        }
                    }

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                logger.Logger.e(String.valueOf(errorCode.getValue()));
            }
        });



        setUnreadPoint();
    }

    /**
     * Uses its own scheduler setup and ignores errors. A "1" switch status enables commenting and
     * shows the entry, and a failed result shows its message.
     */
    private void getInnerMacCommentStatus(){
        RetrofitManager.getApiService().getInnerMacCommentStatus(innerId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if(bean.ok()){
                        isCanComment = TextUtils.equals(bean.getData().getSwitchStatus(),"1");
                        tvComtNow.setVisibility(isCanComment ? View.VISIBLE : View.GONE);
                    }
                    else {
                        showError(bean.getRetInfo());
                    }
                },e->{

                });
    }

    @Override
    public void setDevNameSucc(String ret) {
        setTitle(ret);
        mCurDevice.setDeviceAlias(ret);
    }

    /**
     * The device adaption request starts only after the AI mode has arrived.
     */
    @Override
    public void getAIModeSuccess(ResultStringBean resultStringBean) {
        initAIBtn(resultStringBean.getData());
        mPresenter.getDeviceAdaption(mCurDevice.getDeviceId(),mCurDevice.getId());
    }

    /**
     * Treats a failed lookup as AI off.
     */
    @Override
    public void getAIModeFail(String errorMsg) {
        initAIBtn("OFF");
    }

    /**
     * A flag of 1 shows the position or weather label. A null result keeps both hidden as set in
     * initUI.
     */
    @Override
    public void getAdaptionSuccess(DeviceAdaptionStatus deviceAdaptionStatus) {
        // 对结果进行判断
        if (deviceAdaptionStatus!=null && deviceAdaptionStatus.getData()!=null) {
            DeviceAdaptionStatus.DataEntity data = deviceAdaptionStatus.getData();
            tvPosition.setVisibility(data.getPositionFlag()==1?View.VISIBLE:View.GONE);

            tvWeather.setVisibility(data.getWeatherFlag()==1?View.VISIBLE:View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the badge's space in the layout, so nothing shifts when a count arrives.
     */
    private void setUnreadPoint() {
        RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, ImActivity
                .ENGINEER_ID, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                tvRcPoint.setVisibility(integer.intValue() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.e(errorCode.getMessage());
            }
        });
    }

    /**
     * Contract callback with no effect on this screen.
     */
    @Override
    public void changeStatusSuccess(ResultBooleanBena resultBooleanBena) {

    }

    @Override
    public void getAIListSuccess(HomeDeviceListBean data) {

    }

    /**
     * Uses the algorithm status from the server as the new mode, or OFF when it is empty, and
     * shows the server message if there is one.
     */
    @Override
    public void changeAISuccess(ChangeAIStatusResult resultBooleanBena) {
        //开关结果成功
        ChangeAIStatusResult.DataEntity result = resultBooleanBena.getResult();
        if (!StringUtils.isEmpty(result.getAlgStatus())) {
            mCurrentAI = result.getAlgStatus();
            initAIBtn(mCurrentAI);
        } else {
            initAIBtn(ModeUtils.AI_MODE.OFF.getCode());
        }
        if (!StringUtils.isEmpty(result.getMessage())) {
            ToastUtils.showShort(result.getMessage());
        }
    }

    /**
     * Any AI save error resets both boxes to off.
     */
    @Override
    public void saveError(String msg) {
        initAIBtn(ModeUtils.AI_MODE.OFF.getCode());
    }

    @Override
    public void getListSuccess(HomeDeviceListBean data) {
    }

    @Override
    public void getListError(String code, String msg) {

    }

    @Override
    public void savePositionSuccess(HaierBaseResultBean jsonElementHaierBaseResultBean) {

    }

    @Override
    public void clickLike(ReplyBean replyBean) {

    }

    @Override
    public void deleteItem(ReplyBean replyBean) {

    }

    /**
     * Request code that links the edit screen's result to closeDeviceEdit.
     */
    public static final int NUM_OPEN_DEVICE_EDIT = 238;

    /**
     * Only an OK result with a non-empty DEVICE_NAME extra renames the title. The device model's
     * alias is not changed here.
     */
    @OnActivityResult(value = NUM_OPEN_DEVICE_EDIT)
    protected void closeDeviceEdit(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        String deviceName = data.getStringExtra("DEVICE_NAME");
        if (StringUtils.isEmpty(deviceName)) return;
        setTitle(deviceName);
    }

    @Override
    public void carryOutSuccess(HaierBaseResultBean jsonElementHaierBaseResultBean) {

    }
}
