/*
 * Drives the control screen for one device looked up by deviceId and spaceId, rendering its
 * online, power, wind, work-mode and air-quality state and sending user changes as commands.
 * initUI builds the popup menu, header, view pager, slide layout, scroll handling and web charts,
 * then calls initUIThread, which repaints everything from the shared mCurDevice. Each command
 * method first writes the new value into mCurDevice, logs it as JSON through mPresenter, then
 * sends it through op on a background thread. On failure the old value is written back and the
 * screen is repainted. Pushed updates arrive in onMessageIn and repaint only when no command is in
 * flight.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.FragmentV4StatePageAdapter;
import com.zalbelix.biz.airkeeper.biz.ModeUtils.STATUS;
import com.zalbelix.biz.airkeeper.biz.ModeUtils.WINDLEVEL;
import com.zalbelix.biz.airkeeper.biz.ModeUtils.WORKMODE;
import com.zalbelix.biz.airkeeper.biz.VrvOperation;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.module.control.ht.HtErrorDialogFragment;
import com.zalbelix.biz.airkeeper.module.control.ht.HtViewPager1Fragment;
import com.zalbelix.biz.airkeeper.module.control.ht.HtViewPager1Fragment_;
import com.zalbelix.biz.airkeeper.module.control.ht.HtViewPager2Fragment;
import com.zalbelix.biz.airkeeper.module.control.ht.HtViewPager2Fragment_;
import com.zalbelix.biz.airkeeper.module.control.ht.HtWarnDialogFragment;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.pojo.CommandPackEntity;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SensorWebChatInfo;
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.utils.WindConvertHelper;
import com.zalbelix.biz.airkeeper.widget.SlideDetailsLayout;
import com.zalbelix.biz.airkeeper.widget.TouchImageViewNew;
import com.zalbelix.biz.airkeeper.widget.TouchScrollView;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_ht)
public class DeviceHtSubActivity extends DeviceControlBaseActivity {
    /**
     * Sends the power, wind, work-mode and linkage commands built from mCurDevice.
     */
    @Bean
    VrvOperation op;

    @ViewById(R.id.toolbarRL)
    RelativeLayout rlHeader;
    @ViewById(R.id.scrollView_ctrl_1)
    TouchScrollView scrollView1;
    @ViewById(R.id.scrollView_ctrl_2)
    TouchScrollView scrollView2;
    @ViewById(R.id.sdl_ht)
    SlideDetailsLayout detailsLayout;
    @ViewById(R.id.vp_ht)
    ViewPager vpHt;
    @ViewById(R.id.tv_ht_temp)
    TextView tvHtTemp;
    @ViewById(R.id.tv_ht_hum)
    TextView tvHtHum;
    @ViewById(R.id.webview_ht_temp_ll)
    FrameLayout webviewTempLayout;
    @ViewById(R.id.webview_ht_hum_ll)
    FrameLayout webviewHumLayout;
    /**
     * Created in code rather than bound from the layout, then added to webviewTempLayout;
     * initWebview creates it on the first call only.
     */
    WebView webviewHtTemp;
    WebView webviewHtHum;
    @ViewById(R.id.txt_ht_shushi)
    TextView tvHtShushi;

    @ViewById(R.id.rb_ht_paifeng)
    RadioButton rbPaifeng;
    @ViewById(R.id.rb_ht_xinfeng)
    RadioButton rbXinfeng;
    @ViewById(R.id.rb_ht_recycle)
    RadioButton rbRecycle;
    @ViewById(R.id.rb_ht_pangtong)
    RadioButton rbPangtong;
    @ViewById(R.id.rb_ht_hot)
    RadioButton rbHot;
    @ViewById(R.id.rb_ht_auto)
    RadioButton rbAuto;
    @ViewById(R.id.ll_ht_air)
    ViewGroup llHtAir;
    @ViewById(R.id.tv_ht_co2)
    TextView tvHtCo2;
    @ViewById(R.id.tv_ht_jq)
    TextView tvHtJq;
    @ViewById(R.id.tv_ht_pm)
    TextView tvHtPm;
    @ViewById(R.id.tv_ht_cograde)
    TextView tvHtCograde;
    @ViewById(R.id.tv_ht_jqgrade)
    TextView tvHtJqgrade;
    @ViewById(R.id.tv_ht_pmgrade)
    TextView tvHtPmgrade;
    @ViewById(R.id.iv_ht_temp)
    ImageView ivHtTemp;
    @ViewById(R.id.iv_ht_hum)
    ImageView ivHtHum;

    @ViewById(R.id.tv_ht_offline1)
    TextView tvOffline1;
    @ViewById(R.id.tv_ht_offline2)
    TextView tvOffline2;

    @ViewById(R.id.rl_ht_bg1)
    View viewBg1;
    @ViewById(R.id.rl_ht_bg2)
    View viewBg2;

    @ViewById(R.id.btn_ctrl_power)
    Button btnCtrlPower;
    @ViewById(R.id.switch_auto_open)
    Switch switchAuto;
    @ViewById(R.id.tv_mute)
    TextView tvMute;
    @ViewById(R.id.tv_strong)
    TextView tvStrong;
    @ViewById(R.id.tiv_wind_view)
    TouchImageViewNew tivWindViewNew;

    @ViewById(R.id.rl_ht_container1)
    ViewGroup rlContainer1;
    @ViewById(R.id.rl_ht_container2)
    ViewGroup rlContainer2;

    @ViewById(R.id.layout_ctrl_bottom_btns)
    ViewGroup layoutBtns;

    @ViewById(R.id.btn_zhihuiliandong)
    Button btnLiandong;

    @ViewById(R.id.iv_vp1)
    ImageView ivVp1;
    @ViewById(R.id.iv_vp2)
    ImageView ivVp2;
    @ViewById(R.id.iv_ht_warn)
    ImageView ivHtWarn;
    @ViewById(R.id.iv_ht_error)
    ImageView ivHtError;
    @ViewById(R.id.view_title_bar)
    View viewTitleBar;

    FragmentV4StatePageAdapter fragAdapter;
    HtViewPager1Fragment fragment1;
    HtViewPager2Fragment fragment2;

    private PopupWindow mMoreSettingPop;

    /**
     * Header height in pixels. Scroll offsets below it fade the header in, and offsets at or
     * beyond it make the header fully opaque.
     */
    int hdheight = SizeUtils.dp2px(44);
    /**
     * Scroll offset in pixels past which the bottom button bar is shown.
     */
    int comtScrollHeight = SizeUtils.dp2px(250);
    /**
     * 控制逻辑
     */
    private boolean isMuteControl = true;
    /**
     * True from the moment a power or wind command starts until its callback runs; onMessageIn
     * skips repainting while it is set, so a pushed state cannot overwrite a pending change.
     */
    private boolean isHaveCom = false;
    /**
     * Set by onMessageIn just before a repaint and cleared once initWind and initStatus have run;
     * the auto switch listener sends no command while it is set.
     */
    private boolean isMessageIn = false;
    /**
     * Becomes true after the first initViewpager call, so onMessageIn rebuilds the pager only once
     * it exists.
     */
    private boolean fragmentInitFlag = false;
    HtErrorDialogFragment htErrorDialogFragment;
    HtWarnDialogFragment htWarnDialogFragment;
    private SensorWebChatInfo mChatInfo;//温湿度传感器数据传输对象,H5页面

    @Override
    @AfterInject
    public void initIntent() {
        // Runs after injection and before views are bound; every later method reads mCurDevice
        // without a null check, so the activity finishes here if the lookup fails.
        super.initIntent();
        mCurDevice = baseDeviceManager.getDeviceBySpaceId(deviceId, spaceId);
        if (mCurDevice == null) {
            ToastUtils.showShort("获取设备信息失败");
            LogUtils.e("deviceId===>" + (deviceId == null));
            finish();
            return;
        }
    }

    @Override
    public void initUI() {
        // Order matters: isMuteControl must be set before initUIThread paints the wind controls,
        // and initPop must run before onShowPop or beforeBack can touch mMoreSettingPop.
        super.initUI();
        isMuteControl = mCurDevice.hasMuteControlFun();
        initPop();
        initTitle();
        initViewpager();
        initSlideLayout();
        scrollView1.setOnScrollListener(scrollListener);
        scrollView2.setOnScrollListener(scrollListener);
        initUIThread();
        initWebview();
        setHeaderHeight(viewTitleBar);
    }

    @UiThread
    void initWebview() {
        // Also called each time the slide layout opens, so both views are reused and added to
        // their containers only once, while their URLs are reloaded on every call.
        if (webviewHtTemp == null) {
            webviewHtTemp = new WebView(this);
        }
        webviewHtTemp.setBackgroundColor(Color.WHITE);
        if (webviewHtTemp.getParent() == null) {
            webviewTempLayout.addView(webviewHtTemp);
        }

        if (webviewHtHum == null) {
            webviewHtHum = new WebView(this);
        }
        webviewHtHum.setBackgroundColor(Color.WHITE);
        if (webviewHtHum.getParent() == null) {
            webviewHumLayout.addView(webviewHtHum);
        }
        // The chart data can only be injected after the page has loaded, so each view's
        // onPageFinished pushes the device data into that same view.
        StatusBarUtil.setDefaultWebSettings(DeviceHtSubActivity.this, webviewHtTemp, new StatusBarUtil.IWebLoadListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadWebChatInfo(webviewHtTemp);
            }
        });
        StatusBarUtil.setDefaultWebSettings(DeviceHtSubActivity.this, webviewHtHum, new StatusBarUtil.IWebLoadListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadWebChatInfo(webviewHtHum);
            }
        });
        // Both URLs come from preferences; the temperature view loads heatUrl and the humidity
        // view loads heatCircleUrl.
        String tempUrl = prefBase.heatUrl().get();
        String humUrl = prefBase.heatCircleUrl().get();
        webviewHtTemp.loadUrl(tempUrl);
        webviewHtHum.loadUrl(humUrl);
        System.out.println("heatCircleUrl=" + prefBase.heatCircleUrl().get() + ",heatUrl=" + prefBase.heatUrl().get());
        System.out.println("screensize===>width:" + ScreenUtils.getScreenWidth() + ",height:" + ScreenUtils.getScreenHeight() + ",density:" + ScreenUtils.getScreenDensity() + ",densityDpi:" + ScreenUtils.getScreenDensityDpi());
    }

    @UiThread
    public void initUIThread() {
        // Wind controls are painted before status, so a later enableBtns call from initPowOn,
        // initPowOff or initOffline decides the final touchability of the wind view.
        initWind();
        initStatus();
        if (isMessageIn) {
            isMessageIn = false;
        }
    }

    TouchScrollView.OnScrollListener scrollListener = new TouchScrollView.OnScrollListener() {
        @Override
        public void onScroll(int x, int y) {
            // Fades the header from transparent to white across the first hdheight pixels of
            // scroll. At y = 0, alpha is 0 and textColor is 255, which gives white title text on a
            // clear header. Negative overscroll is clamped to 0.
            if (y < hdheight) {
                int alpha = y < 0 ? 0 : y;
                // The status bar style is switched back only in the top third of the fade band,
                // not on every scroll event.
                if (alpha < hdheight / 3) {
                    StatusBarUtil.changeStatusBarColor(false, DeviceHtSubActivity.this);
                }
                // The scroll ratio returned by NumberUtils.div is scaled to a 0–255 alpha, and the
                // title grey goes the other way so it darkens as the header whitens.
                alpha = (int) (NumberUtils.div(alpha, hdheight, 2) * 255);
                int textColor = 255 - alpha;
                rlHeader.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                viewTitleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                tvTitle.setTextColor(Color.rgb(textColor, textColor, textColor));

                ivBack.setImageResource(R.drawable.ic_back_white);
                ivRight.setImageResource(R.drawable.more);
            } else {
                StatusBarUtil.changeStatusBarColor(true, DeviceHtSubActivity.this);
                viewTitleBar.setBackgroundResource(R.color.white);
                rlHeader.setBackgroundResource(R.color.white);
                ivBack.setImageResource(R.drawable.ic_back_black);
                ivRight.setImageResource(R.drawable.more_gray);
                tvTitle.setTextColor(getResources().getColor(R.color.colorTxGray3));
            }

            if (y > comtScrollHeight) {
                layoutBtns.setVisibility(View.VISIBLE);
            } else {
                layoutBtns.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Builds a fresh payload from mCurDevice on each call, with the indoor temperature and
     * humidity, device identifiers and the stored access token, or an empty string when none is
     * stored.
     */
    private void loadWebChatInfo(WebView webView) {
        if (mCurDevice == null) {
            return;
        }
        mChatInfo = new SensorWebChatInfo();
        String tempsensor = String.valueOf(mCurDevice.getIndoorTemp());
        String humsensor = String.valueOf(mCurDevice.getIndoorHumidity());
        SensorWebChatInfo.ComfortEntity comfortEntity = new SensorWebChatInfo.ComfortEntity(tempsensor, humsensor);
        mChatInfo.setComfort(comfortEntity);
        mChatInfo.setDeviceCode(mCurDevice.getDeviceCode());
        mChatInfo.setSubCode(mCurDevice.getSubCode());
        mChatInfo.setDeviceType(mCurDevice.getDeviceType());
        mChatInfo.setDeviceId(mCurDevice.getDeviceId());
        mChatInfo.setProductId(mCurDevice.getProductId());
        mChatInfo.setAccessToken(prefBase.accessToken().getOr(""));
        String json = GsonUtils.toJson(mChatInfo);
        if (webView != null) {
            // The JSON is placed inside single quotes as the one argument of the page's initData
            // function.
            webView.loadUrl("javascript:" + String.format("initData('%s')", json));
        }
        // the payload carries the access token, so only the call is logged
        Log.i("==BaseActivity==", "javascript:initData");
    }


    private void initStatus() {
        // The error and warn icons are refreshed in every state. Below that, offline wins over
        // power: a device that is offline is never painted as powered on or off.
        initError();
        if (!mCurDevice.isOnline()) {
            initOffline();
        } else {
            initOnline();
            if (mCurDevice.isPowOn()) {
                initPowOn();
            } else {
                initPowOff();
            }
        }
    }

    void initWind() {
        // Offline devices keep whatever wind state was last painted; initOffline disables touch on
        // the wind view through enableBtns.
        if (!mCurDevice.isOnline()) {
            return;
        }
        tivWindViewNew.setTouchable(true);
        setWindWidth();
    }

    /**
     * 设置风门宽度,根据不同的模式
     */
    private void setWindWidth() {
        // When the stored speed maps to no WINDLEVEL, the screen falls back to showing auto and
        // leaves the rest of the wind controls unchanged.
        WINDLEVEL windLevel = WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed());
        if (windLevel == null) {
            switchAuto.setChecked(true);
            return;
        }
        tvMute.setSelected(false);
        tvStrong.setSelected(false);
        tivWindViewNew.setVisibility(View.VISIBLE);
        // The mute and strong settings take precedence over the speed level: the slider is pinned
        // to its minimum or maximum width and the matching label is selected.
        if (TextUtils.equals(MuteControl.Mutex.name(), mCurDevice.getMuteControl())) {
            switchAuto.setChecked(false);
            tivWindViewNew.setMinWidth();
            tvMute.setSelected(true);
            tvMute.setVisibility(View.VISIBLE);
            tvStrong.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(MuteControl.Strong.name(), mCurDevice.getMuteControl())) {
            switchAuto.setChecked(false);
            tivWindViewNew.setMaxWidth();
            tvStrong.setSelected(true);
            tvMute.setVisibility(View.VISIBLE);
            tvStrong.setVisibility(View.VISIBLE);
        } else {
            switch (windLevel) {
                // Auto speed hides the slider and both end labels.
                case AUTO:
                    switchAuto.setChecked(true);
                    tivWindViewNew.setVisibility(View.INVISIBLE);
                    tvMute.setVisibility(View.GONE);
                    tvStrong.setVisibility(View.GONE);
                    break;
                default:
                    // Other levels show the end labels only when the device supports mute control,
                    // and place the slider at the position that WindConvertHelper derives from the
                    // level and the device's speed mode.
                    tvMute.setVisibility(isMuteControl ? View.VISIBLE : View.GONE);
                    tvStrong.setVisibility(isMuteControl ? View.VISIBLE : View.GONE);
                    switchAuto.setChecked(false);
                    tivWindViewNew.setCurrentLevel(WindConvertHelper.getWindSpeed(windLevel, mCurDevice.getWindSpeedMode()));
                    break;
            }
        }
    }


    private void initError() {
        if (mCurDevice.hasError()) {
            ivHtError.setVisibility(View.VISIBLE);
        } else {
            ivHtError.setVisibility(View.GONE);
        }
        if (mCurDevice.hasWarn()) {
            ivHtWarn.setVisibility(View.VISIBLE);
        } else {
            ivHtWarn.setVisibility(View.GONE);
        }
    }

    @Click(R.id.iv_ht_error)
    public void onClickError() {
        // The error dialog is built from the current device each time, so it reflects the latest
        // state of mCurDevice.
        htErrorDialogFragment = HtErrorDialogFragment.getInstance(mCurDevice);
        htErrorDialogFragment.show(getSupportFragmentManager(), "error");
    }

    @Click(R.id.iv_ht_warn)
    public void onClickWarn() {
        htWarnDialogFragment = new HtWarnDialogFragment();
        htWarnDialogFragment.setDevice(mCurDevice);
        htWarnDialogFragment.show(getSupportFragmentManager(), "warn");
    }

    @Click(R.id.btn_zhihuiliandong)
    public void onClickZhihuiliandong() {
        sendLiandong();
    }

    /**
     * Wraps the device's current state in a one-element CommandPackEntity list as JSON for the
     * command log; nothing is sent from here.
     */
    public String sendLiandong(DeviceInfo deviceInfo) {
        List<CommandPackEntity> list = new ArrayList<>();
        list.add(CommandPackEntity.build(deviceInfo));
        return new Gson().toJson(list);
    }

    @Background
    public void sendLiandong() {
        // The previous value is kept so the fail callback can restore it, because the toggle below
        // is written into mCurDevice before the command goes out.
        String smartLinkage = mCurDevice.getSmartLinkage();
        mCurDevice.setSmartLinkage(mCurDevice.isSmarkLinkageOn() ? "0" : "1");
        mPresenter.sendDeviceCommandLog(sendLiandong(mCurDevice));
        op.sendCommondDelay(mCurDevice, new EsdkCallback() {
            @Override
            public void success() {
                // initUIThread is posted to the UI thread, so both callbacks can call it from the
                // background callback thread.
                initUIThread();
            }

            @Override
            public void fail(ESDKError error) {
                mCurDevice.setSmartLinkage(smartLinkage);
                initUIThread();
            }
        });
    }

    @Click(R.id.btn_ctrl_power)
    void onClickPower() {
        // Passes the current state, so a device that is on is sent the off command and vice versa.
        sendPowerCmd(mCurDevice.isPowOn());
    }

    /**
     * Writes the requested switch status into deviceInfo itself and then returns the one-element
     * command JSON. Because of this side effect, the callbacks below must set the status again on
     * success or failure.
     */
    public String setPowerOff(DeviceInfo deviceInfo, boolean powerOn) {
        if (powerOn) {
            deviceInfo.setSwitchStatus(STATUS.ON.getCode());
        } else {
            deviceInfo.setSwitchStatus(STATUS.OFF.getCode());
        }
        List<CommandPackEntity> list = new ArrayList<>();
        list.add(CommandPackEntity.build(deviceInfo));
        return new Gson().toJson(list);
    }

    @Background
    void sendPowerCmd(boolean isPowOn) {
        isHaveCom = true;
        if (isPowOn) {
            // setPowerOff here has already marked mCurDevice off for the log. On failure the
            // status is put back to on and no repaint happens, so the screen still shows the
            // earlier state.
            mPresenter.sendDeviceCommandLog(setPowerOff(mCurDevice, false));
            op.setPowerOff(mCurDevice, new EsdkCallback() {
                @Override
                public void success() {
                    isHaveCom = false;
                    mCurDevice.setSwitchStatus(STATUS.OFF.getCode());
                    mPresenter.operationRecord(mCurDevice);
                    initUIThread();
                }

                @Override
                public void fail(ESDKError error) {
                    isHaveCom = false;
                    mCurDevice.setSwitchStatus(STATUS.ON.getCode());
                    showWarnMsg(error.getErrorMessage());
                }
            });
        } else {
            // Mirror of the branch above: mCurDevice is marked on for the log and reset to off if
            // the command fails.
            mPresenter.sendDeviceCommandLog(setPowerOff(mCurDevice, true));
            op.setPowerOn(mCurDevice, new EsdkCallback() {
                @Override
                public void success() {
                    mCurDevice.setSwitchStatus(STATUS.ON.getCode());
                    isHaveCom = false;
                    mPresenter.operationRecord(mCurDevice);
                    initUIThread();
                }

                @Override
                public void fail(ESDKError error) {
                    isHaveCom = false;
                    mCurDevice.setSwitchStatus(STATUS.OFF.getCode());
                    showWarnMsg(error.getErrorMessage());
                }
            });
        }
    }

    private void initSlideLayout() {
        // Opening the details hands the header back to its transparent style and reloads both
        // charts. Closing resets the first scroll view to the top and hides the bottom bar, which
        // undoes what the scroll listener set.
        detailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                switch (status) {
                    case OPEN:
                        ivRight.setImageResource(R.drawable.more);
                        ivBack.setImageResource(R.drawable.btn_back_white);
                        tvTitle.setTextColor(getResources().getColor(R.color.white));
                        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
                        viewTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                        initWebview();
                        break;
                    case CLOSE:
                        scrollView1.scrollTo(0, 0);
                        layoutBtns.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @UiThread
    void initViewpager() {
        // Each fragment receives a JSON snapshot of mCurDevice, so onMessageIn rebuilds the whole
        // pager to pass on fresh values.
        String deviceStr = GsonUtils.toJson(mCurDevice);
        fragment1 = HtViewPager1Fragment_.builder().deviceStr(deviceStr).build();
        fragment2 = HtViewPager2Fragment_.builder().deviceStr(deviceStr).build();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        // Devices without air guard get a single page, and both page indicators are hidden since
        // there is nothing to switch between.
        if (mCurDevice.hasAirGuard()) {
            fragments.add(fragment2);
        } else {
            ivVp1.setVisibility(View.GONE);
            ivVp2.setVisibility(View.GONE);
        }
        fragAdapter = new FragmentV4StatePageAdapter(getSupportFragmentManager(), fragments);
        vpHt.setAdapter(fragAdapter);
        // A rebuilt adapter starts on the first page, so the indicators are reset to match.
        ivVp1.setSelected(true);
        ivVp2.setSelected(false);
        // Needed because onMessageIn calls this method again; without it a new listener would pile
        // up on each rebuild.
        vpHt.clearOnPageChangeListeners();
        vpHt.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                ivVp1.setSelected(i == 0);
                ivVp2.setSelected(i == 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        fragmentInitFlag = true;
    }

    private void initTitle() {
        // Starts the header transparent with white icons and text, the same look the scroll
        // listener gives at offset 0.
        StatusBarUtil.setStatusBarTransparent(this);
        tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.more);
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        setTitle(mCurDevice.getDeviceName());
        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        rlHeader.setElevation(0);
    }

    @Click(R.id.iv_common_right)
    public void onShowPop() {
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
        } else {
            mMoreSettingPop.showAsDropDown(ivRight);
        }
    }

    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);
        view.findViewById(R.id.layout_pop_item1).setOnClickListener((view1) -> {
            // Opens the edit screen for result with request code 238 and closes the popup.
            DeviceEditActivity_.intent(DeviceHtSubActivity.this).deviceId(mCurDevice.getDeviceId()).startForResult(238);
            mMoreSettingPop.dismiss();
        });
        view.findViewById(R.id.layout_pop_item2).setOnClickListener((view1) -> {
            HistoryActivity_.intent(this).extra("deviceId", deviceId).start();
            mMoreSettingPop.dismiss();
        });
        // Non-master users lose the edit entry and its divider, leaving only the history entry.
        if (!mCurDevice.isMaster()) {
            view.findViewById(R.id.layout_pop_item1).setVisibility(View.GONE);
            view.findViewById(R.id.view_divide).setVisibility(View.GONE);
        }
        // Fixed 140×114 dp popup. Being focusable and outside-touchable lets a tap outside it
        // dismiss it.
        mMoreSettingPop = new PopupWindow(view, ConvertUtils.dp2px(140), ConvertUtils.dp2px(114));
        mMoreSettingPop.setOutsideTouchable(true);
        mMoreSettingPop.setFocusable(true);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
    }

    @Click({R.id.tv_ht_more1, R.id.tv_ht_more2})
    public void clickMore(View view) {
        switch (view.getId()) {
            case R.id.tv_ht_more1:
                // Opening and closing only start the animation; header styling and chart reloads
                // are handled by the slide listener when the status changes.
                detailsLayout.smoothOpen(true);
                break;
            case R.id.tv_ht_more2:
                detailsLayout.smoothClose(true);
                break;
        }
    }

    @Click({R.id.rb_ht_paifeng,
            R.id.rb_ht_pangtong,
            R.id.rb_ht_recycle,
            R.id.rb_ht_auto,
            R.id.rb_ht_xinfeng,
            R.id.rb_ht_hot})
    public void onClickMode(RadioButton rb) {
        // Clears all six buttons first so only the tapped one ends up checked, and re-applies
        // enabling from the online and power state.
        resetRadioButtons();
        rb.setChecked(true);
        // Wind_Fresh is the fallback if the tapped id matches none of the cases.
        WORKMODE mode = WORKMODE.Wind_Fresh;
        switch (rb.getId()) {
            case R.id.rb_ht_paifeng:
                mode = WORKMODE.Exhaust_Air;
                break;
            case R.id.rb_ht_xinfeng:
                mode = WORKMODE.Wind_Fresh;
                break;
            case R.id.rb_ht_hot:
                mode = WORKMODE.Heat_All;
                break;
            case R.id.rb_ht_recycle:
                mode = WORKMODE.Circle_Inner;
                break;
            case R.id.rb_ht_pangtong:
                mode = WORKMODE.Ventilate_Side;
                break;
            case R.id.rb_ht_auto:
                mode = WORKMODE.AUTO;
                break;
        }
        // Sent with a null callback, so nothing is restored or repainted from this call if the
        // command fails.
        op.setWorkMode(mCurDevice, mode, null);
        mPresenter.operationRecord(mCurDevice);
    }

    private void initPowOn() {
        // enableBtns gets the power state here, so a device that is online but off shows its mode
        // and wind controls greyed out.
        enableBtns(true);
        btnCtrlPower.setText("关机");
    }

    private void initMode() {
        // rbXinfeng stays the choice when the work mode matches none of the cases.
        RadioButton rb = rbXinfeng;
        switch (mCurDevice.getHtWorkMode()) {
            case Wind_Fresh:
                rb = rbXinfeng;
                break;
            case Exhaust_Air:
                rb = rbPaifeng;
                break;
            case Heat_All:
                rb = rbHot;
                break;
            case Ventilate_Side:
                rb = rbPangtong;
                break;
            case AUTO:
                rb = rbAuto;
                break;
            case Circle_Inner:
                rb = rbRecycle;
                break;
        }
        rb.setChecked(true);
    }

    private void initPowOff() {
        enableBtns(false);
        btnCtrlPower.setText("开机");
    }

    public void initOnline() {
        // INVISIBLE rather than GONE keeps the offline labels' space, so the layout does not shift
        // between states.
        tvOffline1.setVisibility(View.INVISIBLE);
        tvOffline2.setVisibility(View.INVISIBLE);
        rlContainer1.setVisibility(View.VISIBLE);
        rlContainer2.setVisibility(View.VISIBLE);
        btnCtrlPower.setEnabled(true);
        // The icon selection and both backgrounds follow power state, so a device that is online
        // but off shares the offline backgrounds.
        ivHtTemp.setSelected(mCurDevice.isPowOn());
        ivHtHum.setSelected(mCurDevice.isPowOn());
        initAirGuard();
        initValues();
        viewBg1.setBackgroundResource(mCurDevice.isPowOn() ? R.drawable.ic_control_bg : R.drawable.ic_control_offline_bg);
        viewBg2.setBackgroundResource(mCurDevice.isPowOn() ? R.drawable.ic_ht_ctrl_bg1 : R.drawable.ic_ht_ctrl_bg_offline);
    }


    private void initValues() {
        // The temperature and humidity values are shown as plain string concatenations, with no
        // unit or formatting added.
        tvHtTemp.setText(mCurDevice.getIndoorTemp() + "");
        tvHtHum.setText(mCurDevice.getIndoorHumidity() + "");
        tvHtShushi.setText(mCurDevice.isShushi() ? "舒适" : "不舒适");
        // The reset must come before initMode, or the previously checked button would stay checked
        // alongside the new one.
        resetRadioButtons();
        initMode();
    }

    private void resetRadioButtons() {
        rbXinfeng.setChecked(false);
        rbPaifeng.setChecked(false);
        rbHot.setChecked(false);
        rbPangtong.setChecked(false);
        rbAuto.setChecked(false);
        rbRecycle.setChecked(false);
        // The mode buttons can be pressed only when the device is both online and powered on;
        // every other combination disables them.
        if (mCurDevice.isOnline() && mCurDevice.isPowOn()) {
            rbXinfeng.setEnabled(true);
            rbPaifeng.setEnabled(true);
            rbHot.setEnabled(true);
            rbPangtong.setEnabled(true);
            rbAuto.setEnabled(true);
            rbRecycle.setEnabled(true);
        } else {
            rbXinfeng.setEnabled(false);
            rbPaifeng.setEnabled(false);
            rbHot.setEnabled(false);
            rbPangtong.setEnabled(false);
            rbAuto.setEnabled(false);
            rbRecycle.setEnabled(false);
        }
    }

    private void initAirGuard() {
        // The linkage button is visible for air-guard devices but enabled only while they are
        // powered. Its selected state mirrors whether smart linkage is on.
        if (mCurDevice.hasAirGuard()) {
            llHtAir.setVisibility(View.VISIBLE);
            if (mCurDevice.isPowOn()) {
                btnLiandong.setEnabled(true);
                btnLiandong.setSelected(mCurDevice.isSmarkLinkageOn());
            } else {
                btnLiandong.setEnabled(false);
            }
            btnLiandong.setVisibility(View.VISIBLE);
            tvHtCo2.setText("" + mCurDevice.getCarbonDioxide());
            tvHtJq.setText("" + mCurDevice.getFormaldehyde());
            tvHtPm.setText("" + mCurDevice.getPmValue());
            tvHtCograde.setSelected(mCurDevice.isPowOn());
            tvHtJqgrade.setSelected(mCurDevice.isPowOn());
            tvHtPmgrade.setSelected(mCurDevice.isPowOn());
            tvHtCograde.setText(mCurDevice.getCo2Grade());
            tvHtJqgrade.setText(mCurDevice.getJqGrade());
            tvHtPmgrade.setText(mCurDevice.getPmGrade());
        } else {
            // INVISIBLE keeps the air panel's space so the page height stays the same whether or
            // not the device has air guard.
            llHtAir.setVisibility(View.INVISIBLE);
            btnLiandong.setVisibility(View.INVISIBLE);
        }
    }

    public void initOffline() {
        tvOffline1.setVisibility(View.VISIBLE);
        tvOffline2.setVisibility(View.VISIBLE);
        viewBg1.setBackgroundResource(R.drawable.ic_control_offline_bg);
        // Hides the value containers and disables every control, including the power button, since
        // no command can reach an offline device.
        rlContainer1.setVisibility(View.INVISIBLE);
        rlContainer2.setVisibility(View.INVISIBLE);
        viewBg2.setBackgroundResource(R.drawable.ic_ht_ctrl_bg_offline);
        enableBtns(false);
        resetRadioButtons();
        btnCtrlPower.setEnabled(false);
    }

    /**
     * The parameter is the power state when called from initPowOn or initPowOff, and false from
     * initOffline.
     */
    public void enableBtns(boolean isOnline) {
        rbXinfeng.setEnabled(isOnline);
        rbPaifeng.setEnabled(isOnline);
        rbHot.setEnabled(isOnline);
        rbPangtong.setEnabled(isOnline);
        rbAuto.setEnabled(isOnline);
        rbRecycle.setEnabled(isOnline);
        switchAuto.setEnabled(isOnline);
        tivWindViewNew.setTouchable(isOnline);
    }

    @Override
    public void setOtherListener() {
        switchAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setWindWidth calls setChecked during repaints; only a real press of the switch goes
            // on to send a command.
            if (!buttonView.isPressed()) {
                return;
            }
            tivWindViewNew.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
            if (isChecked) {
                tvMute.setVisibility(View.GONE);
                tvStrong.setVisibility(View.GONE);
            } else if (isMuteControl) {
                tvMute.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                tvStrong.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
            // No command is sent while isMessageIn is set. When the switch is turned off, the
            // level sent is the slider's current level under the device's speed mode.
            if (!isMessageIn) {
                // The old level is captured before sending so doFunFail can restore it if the
                // command fails.
                WINDLEVEL windLevelOld = WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed());
                sendFunCmd(isChecked ? WINDLEVEL.AUTO : WindConvertHelper.getWindLevel(tivWindViewNew.getCurrentLevel(), mCurDevice.getWindSpeedMode()),
                        windLevelOld);
            }
        });

        // Level 1 and level 15 are the slider's end positions. With mute control they set Mutex or
        // Strong; any other level clears the setting to OFF.
        tivWindViewNew.setOnTouchOverListener((level, value) -> {
            boolean isMute = false;
            boolean isStrong = false;
            // The wind level is read from the slider's current level, not from the level argument,
            // and is converted under the device's speed mode.
            WINDLEVEL windLevel = WindConvertHelper.getWindLevel(tivWindViewNew.getCurrentLevel(), mCurDevice.getWindSpeedMode());
            WINDLEVEL windLevelOld = WINDLEVEL.fromTypeName(mCurDevice.getWindSpeed());
            if (isMuteControl) {
                isStrong = true;
                if (level == 1) {
                    mCurDevice.setMuteControl(MuteControl.Mutex.name());
                    isMute = true;
                    isStrong = false;
                } else if (level == 15) {
                    mCurDevice.setMuteControl(MuteControl.Strong.name());
                } else {
                    mCurDevice.setMuteControl(MuteControl.OFF.name());
                    isStrong = false;
                }
                tvMute.setSelected(isMute);
                tvStrong.setSelected(isStrong);
            }
            // Sends when the level changed or an end position was reached. Example: dragging back
            // to level 15 while the mapped level is unchanged still sends, because isStrong is
            // true.
            if (!windLevel.equals(windLevelOld) || isMute || isStrong) {
                sendFunCmd(windLevel, windLevelOld);
            }
        });
    }

    /**
     * Like setPowerOff, writes the new wind speed into deviceInfo before returning the log JSON,
     * which is why doFunFail has to write the old code back.
     */
    public String setFunMode(DeviceInfo deviceInfo, WINDLEVEL windLevel) {
        deviceInfo.setWindSpeed(windLevel.getCode());
        List<CommandPackEntity> list = new ArrayList<>();
        list.add(CommandPackEntity.build(deviceInfo));
        return new Gson().toJson(list);
    }

    @Background
    void sendFunCmd(WINDLEVEL windLevel, WINDLEVEL levelOld) {
        isHaveCom = true;
        mPresenter.sendDeviceCommandLog(setFunMode(mCurDevice, windLevel));
        // Success only records the operation; the screen already shows the user's choice, so no
        // repaint is needed.
        op.setFunMode(mCurDevice, windLevel, new EsdkCallback() {
            @Override
            public void success() {
                isHaveCom = false;
                mPresenter.operationRecord(mCurDevice);
            }

            @Override
            public void fail(ESDKError error) {
                isHaveCom = false;
                doFunFail(levelOld, error);
            }
        });
    }

    @UiThread
    void doFunFail(WINDLEVEL levelOld, ESDKError error) {
        mCurDevice.setWindSpeed(levelOld.getCode());
        initUIThread();
        ToastUtils.showShort(error.getErrorMessage());
    }

    @Override
    public void onMessageIn(RoomDevice device) {
        super.onMessageIn(device);
        // Updates for other devices, or those arriving while a command is in flight, do not
        // repaint the controls. The pager is still rebuilt whenever it exists.
        if (device.equals(mCurDevice) && !isHaveCom) {
            isMessageIn = true;
            initUIThread();
        }
        if (fragmentInitFlag) {
            initViewpager();
        }
    }

    @Override
    public boolean beforeBack(View v) {
        // Back first closes an open popup and returns false without delegating. Only when no popup
        // is showing does the base class handle the press.
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
        } else {
            return super.beforeBack(v);
        }
        return false;
    }

    @Override
    public String title() {
        // Returns null; the visible title is set from the device name in initTitle.
        return null;
    }
}
