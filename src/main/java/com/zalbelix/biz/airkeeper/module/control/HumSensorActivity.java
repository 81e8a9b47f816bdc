/*
 * Control screen for a temperature and humidity sensor device: it shows temperature, humidity,
 * battery level, charging state and last report time, and embeds a WebView chart page. initUI runs
 * the setup in a fixed order and relies on mCurDevice being set. The WebView callback calls
 * loadWebChatInfo, which serializes the device data to JSON and passes it to window.renderCahrts
 * in the page; getChatInfo exposes the same JSON to JavaScript. A scroll listener fades the header
 * from transparent to white and shows the bottom buttons past a threshold. onMessageIn refreshes
 * the display when a report arrives for this device, and a Handler auto-closes the date hint
 * popup.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.constant.Constant;
import com.zalbelix.biz.airkeeper.module.control.humsensor.SensorSetStep1Activity_;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultStringBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SensorWebChatInfo;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.widget.TouchScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hum_sensor)
public class HumSensorActivity extends DeviceControlBaseActivity {

    public static final String TAG = HumSensorActivity.class.getSimpleName();
    /**
     * Milliseconds the date hint popup stays open before the Handler closes it.
     */
    public static final int NUM_CLOSE_DELAYED = 3000;
    /**
     * Used both as the Handler message code for closing the popup and as the request code when
     * starting DeviceEditActivity_.
     */
    public static final int NUM_CLOSE_POP = 238;

    @ViewById(R.id.toolbarRL)
    RelativeLayout rlHeader;
    @ViewById(R.id.scrollView)
    TouchScrollView scrollView;
    @ViewById(R.id.layout_head)
    RelativeLayout layoutHeader;
    @ViewById(R.id.iv_power)
    ImageView ivPower;
    @ViewById(R.id.iv_flash)
    ImageView ivFlash;
    @ViewById(R.id.tv_power)
    TextView tvPower;
    @ViewById(R.id.iv_progress)
    View ivProgress;
    @ViewById(R.id.tv_temp)
    TextView tvTemp;
    @ViewById(R.id.tv_hum)
    TextView tvHum;
    @ViewById(R.id.tv_offline)
    TextView tvOffline;
    @ViewById(R.id.tv_sensor_time)
    TextView tvSensorTime;
    @ViewById(R.id.lly_content)
    LinearLayout llyContent;
    @ViewById(R.id.address)
    TextView addressTv;
    @ViewById(R.id.switch_web_address)
    Switch aSwitch;
    @ViewById(R.id.view_title_bar)
    View viewTitleBar;

    @ViewById(R.id.lly_web_content)
    LinearLayout llyWebContent;


    @ViewById(R.id.layout_ctrl_bottom_btns)
    ViewGroup layoutBtns;


    private WebView webTest1;

    /**
     * Overwritten in initUI from the hwhsUrl preference before the WebView loads it.
     */
    private String mAddress = Constant.getBaseUrl() + "airkeeper/assets/data-charts/?";


    private PopupWindow mMoreSettingPop;
    private PopupWindow mDateHintPop;
    private DialogUtils.InputDialog mInputNameDialog;

    /**
     * Stays null until loadWebChatInfo runs, so getChatInfo returns "" before then.
     */
    private SensorWebChatInfo mChatInfo = null;
    /**
     * Scroll distance, in px, over which the header goes from transparent to opaque white.
     */
    private int SCROLL_VALUE = ConvertUtils.dp2px(150);
    /**
     * Scroll offset, in px, past which the bottom button bar becomes visible.
     */
    int comtScrollHeight = SizeUtils.dp2px(250);

    private DeviceControlContract.IPresenter mPresenter;

    private void initTitle() {
        mPresenter = new DeviceControlPresenter(this);

        StatusBarUtil.setStatusBarTransparent(this);

        tvRight.setVisibility(View.GONE);
        // White icons and title suit the transparent header over the background image; the scroll
        // listener swaps them to dark variants.
        ivRight.setImageResource(R.drawable.more);
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));

        setTitle(mCurDevice.getDeviceName());

        // A report time of 0 hides the timestamp row.
        initTimeStr(mCurDevice.getReportTime());

        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        rlHeader.setElevation(0);

    }

    @Override
    public void initUI() {
        super.initUI();

        mAddress = prefBase.hwhsUrl().get();
        initTitle();
        initBottomBtn();
        initWebChat();
        initInfo();
        // initPop must run before any scroll or header tap, because both handlers dereference
        // mMoreSettingPop and mDateHintPop.
        initPop();
        setHeaderHeight(viewTitleBar);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the report interval text; this does nothing until initPop has inflated
        // dateUpdateView.
        initReportHz();

    }


    private void loadWebChatInfo() {
        if(mCurDevice == null) return;

        mChatInfo = new SensorWebChatInfo();
        final String indoorTemp = String.valueOf(mCurDevice.getIndoorTemp());
        final String indoorHumidity = String.valueOf(mCurDevice.getIndoorHumidity());

        mChatInfo.setComfort(new SensorWebChatInfo.ComfortEntity(indoorTemp, indoorHumidity));
        mChatInfo.setDeviceCode(mCurDevice.getDeviceCode());
        mChatInfo.setSubCode(mCurDevice.getSubCode());
        mChatInfo.setDeviceType(mCurDevice.getDeviceType());
        mChatInfo.setDeviceId(mCurDevice.getDeviceId());
        mChatInfo.setProductId(mCurDevice.getProductId());
        // Sends an empty token when none is stored.
        mChatInfo.setAccessToken(prefBase.accessToken().getOr(""));


        final String json = GsonUtils.toJson(mChatInfo);
        if (webTest1 != null) {
            // The JSON is placed inside single quotes in a javascript: URL, so the page receives
            // it as one string argument.
            webTest1.loadUrl("javascript:" + String.format("window.renderCahrts('%s')", json));
        }
    }

    private void initWebChat() {
        if (webTest1 == null) {
            webTest1 = new WebView(this);
        }

        llyWebContent.addView(webTest1);

        // The callback given here calls loadWebChatInfo, which pushes the device data into the
        // page.
        StatusBarUtil.setDefaultWebSettings(
                this,
                webTest1,
                (webview, url) -> loadWebChatInfo()
        );


        // The timestamp query value makes each load URL distinct, so a cached copy of the page is
        // not reused.
        webTest1.loadUrl(mAddress + "?t=" + System.currentTimeMillis());

        Log.i(TAG, mAddress + "?t=" + System.currentTimeMillis());
    }

    private void initInfo() {
        llyContent.setVisibility(View.VISIBLE);
        tvOffline.setVisibility(View.GONE);

        layoutHeader.setBackgroundResource(R.drawable.ic_control_bg);
        int battery = mCurDevice.getBattery();
        tvTemp.setText(String.valueOf(mCurDevice.getIndoorTemp()));
        tvHum.setText(String.valueOf(mCurDevice.getIndoorHumidity()));

        // The low-battery toast appears only when the battery is exactly 0.
        if(0 == battery) {
            ToastUtils.showShort("电量低，请及时更换电池");
        }
        tvPower.setText(String.valueOf(battery));

        if (mCurDevice.isCharging()) {
            ivFlash.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(R.drawable.ic_hm_charging)
                    .into(ivFlash);
        } else {
            ivFlash.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams l = ivProgress.getLayoutParams();
        // Bar height scales linearly with battery out of 100 over 32dp: at density 3, 32dp is
        // 96px, so a battery of 50 gives 48px.
        float lenth = battery / 100f * SizeUtils.dp2px(32);
        l.height = (int) lenth;
        ivProgress.setLayoutParams(l);

    }

    @JavascriptInterface
    public String getChatInfo() {
        return mChatInfo == null ? "" : GsonUtils.toJson(mChatInfo);
    }


    @Click(R.id.iv_header_right)
    public void onShowPop() {
        // Tapping the header's right icon toggles the more-settings popup.
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
        } else {
            mMoreSettingPop.showAsDropDown(ivRight);
        }
    }

    @Click(R.id.tv_sensor_time)
    void showDataHint() {
        if (mDateHintPop.isShowing()) {
            mDateHintPop.dismiss();
        } else {
            // Shifts the popup right by half the timestamp width plus 6dp and up by 57dp. At
            // density 3 with a 200px wide text, that is x = 100 + 18 = 118px and y = -171px.
            int xoffSet = SizeUtils.getMeasuredWidth(tvSensorTime) / 2 + ConvertUtils.dp2px(6);
            int yoffset = 0 - ConvertUtils.dp2px(57);
            mDateHintPop.showAsDropDown(tvSensorTime, xoffSet, yoffset);

            // Schedules the auto-close; the dismiss listener removes this message if the popup is
            // closed earlier.
            handler.sendEmptyMessageDelayed(NUM_CLOSE_POP, NUM_CLOSE_DELAYED);
        }
    }

    View dateUpdateView;
    /**
     * 弹窗
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_sensor_more_setting_pop, null);

        HumSensorActivity activity = this;
        view.findViewById(R.id.layout_pop_item1).setOnClickListener(_view -> {
            // Starts the edit screen with NUM_CLOSE_POP as the request code.
            DeviceEditActivity_
                    .intent(activity)
                    .deviceId(mCurDevice.getDeviceId())
                    .isShowLocation(true)
                    .startForResult(NUM_CLOSE_POP);
            mMoreSettingPop.dismiss();
        });
        //设置
        view.findViewById(R.id.layout_pop_item2).setOnClickListener(_view -> {
            SensorSetStep1Activity_
                    .intent(activity)
                    .deviceId(activity.deviceId)
                    .start();

            mMoreSettingPop.dismiss();
        });

        // 114dp fits both menu items; for a non-master device the edit item and divider are hidden
        // and the height drops to 70dp.
        int h = ConvertUtils.dp2px(114);
        if(!mCurDevice.isMaster()) {
            view.findViewById(R.id.layout_pop_item1).setVisibility(View.GONE);
            view.findViewById(R.id.view_divide).setVisibility(View.GONE);
            h = ConvertUtils.dp2px(70);
        }

        mMoreSettingPop = new PopupWindow(view, ConvertUtils.dp2px(150), h);
        mMoreSettingPop.setOutsideTouchable(true);
        mMoreSettingPop.setFocusable(true);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);




        dateUpdateView = LayoutInflater.from(this).inflate(R.layout.layout_hum_sensor_pop, null);
        // dateUpdateView now exists, so the report interval text can be filled in right away.
        initReportHz();
        dateUpdateView.findViewById(R.id.tv_pop_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDateHintPop.dismiss();

                SensorSetStep1Activity_
                        .intent(HumSensorActivity.this)
                        .deviceId(deviceId)
                        .start();
            }
        });

        mDateHintPop = new PopupWindow(dateUpdateView, ConvertUtils.dp2px(165), ConvertUtils.dp2px(28));

        mDateHintPop.setOutsideTouchable(true);
        mDateHintPop.setFocusable(true);
        mDateHintPop.setAnimationStyle(R.style.AnimationFadeIn);

        mDateHintPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes a pending auto-close so a stale message is not left queued after a
                // manual dismiss.
                handler.removeMessages(NUM_CLOSE_POP);
            }
        });

    }

    /**
     * Created during construction, so it runs on that thread's looper. Returning false lets
     * Handler.handleMessage run as well.
     */
    private Handler handler = new Handler(message -> {
        if(message.what == NUM_CLOSE_POP) {
            if(mDateHintPop.isShowing()) {
                mDateHintPop.dismiss();
            }
        }

        return false;
    });

    @Override
    public boolean beforeBack(View view) {
        // With webTest1 null, loadWebChatInfo skips the JavaScript call.
        webTest1 = null;

        return super.beforeBack(view);
    }

    @Override
    public String title() {
        return "空气精灵";
    }

    /**
     * 底部按钮
     */
    private void initBottomBtn() {
        ScreenUtils.getScreenHeight();
        scrollView.getMeasuredHeight();
        SizeUtils.getMeasuredHeight(scrollView);
        scrollView.setOnScrollListener((x, y) -> {
            if (mMoreSettingPop.isShowing()) {
                mMoreSettingPop.dismiss();
            }

            // Past SCROLL_VALUE the header is opaque white with dark status bar icons and a gray
            // title.
            if (y > SCROLL_VALUE) {
                StatusBarUtil.changeStatusBarColor(true, HumSensorActivity.this);
                rlHeader.setBackgroundResource(R.color.white);
                viewTitleBar.setBackgroundResource(R.color.white);
                tvTitle.setTextColor(getResources().getColor(R.color.colorTxGray3));
            } else {
                // The status bar style switches back only once scrolled below a third of
                // SCROLL_VALUE.
                if (y < SCROLL_VALUE / 3) {
                    StatusBarUtil.changeStatusBarColor(false, HumSensorActivity.this);
                }

                // y divided by SCROLL_VALUE, rounded to 2 places. At density 3, SCROLL_VALUE is
                // 450px, so y = 225 gives 0.5, alpha 127 and a title gray of 128.
                double scrollRate = NumberUtils.div(y, SCROLL_VALUE, 2);

                int alpha = (int) (255 * scrollRate);

                int alphaGrid = 255 - alpha;

                rlHeader.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                viewTitleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                tvTitle.setTextColor(Color.rgb(alphaGrid, alphaGrid, alphaGrid));

            }

            // Icons switch to dark at half of SCROLL_VALUE, which is 225px in the example above.
            if (y > NumberUtils.div(SCROLL_VALUE, 2d, 2)) {
                ivBack.setImageResource(R.drawable.ic_back_black);
                ivRight.setImageResource(R.drawable.more_gray);
            } else {
                ivRight.setImageResource(R.drawable.more);
                ivBack.setImageResource(R.drawable.ic_back_white);
            }

            if(y > comtScrollHeight) {
                layoutBtns.setVisibility(View.VISIBLE);
            } else {
                layoutBtns.setVisibility(View.GONE);

            }
        });
    }

    private void initNameDialog() {
        HumSensorActivity activity = this;
        // Limits the name to 8 characters. On confirm the alias is set and sent to the presenter,
        // and success comes back through setDevNameSucc.
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(8)
                .setMessage("设备名称")
                .setNegativeButton(getString(R.string.cancel), view -> {})
                .setPositiveButton(getString(R.string.confirm), view -> {})
                .createInputDialog(inputName -> {
                    activity.mCurDevice.setDeviceAlias(inputName);
                    activity.mPresenter.updateDeviceInfo(activity.mCurDevice);
                    return true;
                });

    }

    @Override
    public void getAIModeSuccess(ResultStringBean bean) {
    }

    /**
     * 下属设备上报
     *
     * @param baseDevice
     */
    @Override
    public void onMessageIn(RoomDevice baseDevice) {
        super.onMessageIn(baseDevice);

        // Only reports whose device equals mCurDevice, under RoomDevice.equals, refresh this
        // screen.
        if (baseDevice.equals(mCurDevice)) {
            initInfo();
            initReportHz();

            System.currentTimeMillis();
            initTimeStr(mCurDevice.getReportTime());
        }
    }

    private void initReportHz() {
        if(dateUpdateView != null) {
            TextView tvReportHz = dateUpdateView.findViewById(R.id.tv_reporthz);
            // Shows "数据" followed by the duration string built from the device's report interval.
            tvReportHz.setText("数据"+ CommonUtils.getDurationStr(mCurDevice.getReportHz()));
        }
    }

    private void initTimeStr(long updateTime) {
        // A report time of 0 means no report yet, so the row is hidden.
        if (updateTime == 0) {
            tvSensorTime.setVisibility(View.GONE);
        } else {
            tvSensorTime.setVisibility(View.VISIBLE);
            Date date = new Date(updateTime);
            // Formats in the device's default time zone, for example 2024-01-05 09:30.
            String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
            tvSensorTime.setText(getString(R.string.sensor_time, dateStr));
        }
    }

    @Override
    public void setDevNameSucc(String devName) {
        showSuccess("修改成功");
        setTitle(devName);
        mCurDevice.setDeviceAlias(devName);
    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();

        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed filters out programmatic setChecked calls, so only a user toggle changes
            // the address.
            if (!buttonView.isPressed()) return;

            if (isChecked) {
                mAddress = Constant.getBaseUrl() + "airkeeper/assets/data-charts/?";
            } else {
                mAddress = Constant.getBaseUrl() + "assets/data-charts";
            }

            // The new address is saved and shown, but the WebView is not reloaded here.
            SPUtils.getInstance().put("address", mAddress);
            addressTv.setText(mAddress);
        });
    }

}
