/*
 * Shows and partly drives one device's control screen. The device is looked up by id before views
 * are bound; initUI then builds the popup menu, the header, a two-page pager and the slide layout,
 * and finally fills every view from the device's state. That state is split first on online or
 * offline and, when online, on power on or off; each branch enables or disables the mode buttons,
 * the auto switch and the wind view through enableBtns. Both scroll views share one listener that
 * fades the header and shows the bottom buttons by scroll offset. The popup menu opens the edit
 * screen for a result, which updates the title, or the history screen.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.FragmentV4StatePageAdapter;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.module.control.ht.HtErrorDialogFragment;
import com.zalbelix.biz.airkeeper.module.control.ht.HtViewPager1Fragment;
import com.zalbelix.biz.airkeeper.module.control.ht.HtViewPager1Fragment_;
import com.zalbelix.biz.airkeeper.module.control.ht.HtViewPager2Fragment;
import com.zalbelix.biz.airkeeper.module.control.ht.HtViewPager2Fragment_;
import com.zalbelix.biz.airkeeper.module.control.ht.HtWarnDialogFragment;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.widget.SlideDetailsLayout;
import com.zalbelix.biz.airkeeper.widget.TouchImageViewNew;
import com.zalbelix.biz.airkeeper.widget.TouchScrollView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EActivity(R.layout.activity_device_ht)
public class DeviceHtActivity extends BaseActivity {
    @Extra
    String deviceId;
    private RoomDevice mCurDevice;
    @ViewById(R.id.toolbarRL)
    RelativeLayout rlHeader;
    @ViewById(R.id.view_title_bar)
    View viewTitleBar;
    /**
     * Header height in pixels (44dp). Scroll offsets below it fade the header in; at or past it
     * the header is drawn solid white.
     */
    int hdheight = SizeUtils.dp2px(44);

    @Override
    public String title() {
        return null;
    }

    @ViewById(R.id.vp_ht)
    ViewPager vpHt;
    @ViewById(R.id.sdl_ht)
    SlideDetailsLayout detailsLayout;
    @ViewById(R.id.scrollView_ctrl_1)
    TouchScrollView scrollView1;
    @ViewById(R.id.rl_ht_bg1)
    View viewBg1;
    @ViewById(R.id.scrollView_ctrl_2)
    TouchScrollView scrollView2;
    @ViewById(R.id.rl_ht_bg2)
    View viewBg2;
    @ViewById(R.id.tiv_wind_view)
            TouchImageViewNew tivWindViewNew;
    @ViewById(R.id.tv_ht_offline1)
    TextView tvOffline1;
    @ViewById(R.id.tv_ht_offline2)
    TextView tvOffline2;
    @ViewById(R.id.iv_ht_hum)
    ImageView ivHtHum;
    @ViewById(R.id.iv_ht_temp)
    ImageView ivHtTemp;
    @ViewById(R.id.tv_ht_temp)
    TextView tvHtTemp;
    @ViewById(R.id.tv_ht_hum)
    TextView tvHtHum;
    @ViewById(R.id.switch_auto_open)
    Switch switchAuto;
    @ViewById(R.id.txt_ht_shushi)
    TextView tvHtShushi;
    @ViewById(R.id.rl_ht_container1)
            ViewGroup rlContainer1;
    @ViewById(R.id.rl_ht_container2)
            ViewGroup rlContainer2;
    @ViewById(R.id.ll_ht_air)
    ViewGroup llHtAir;
    @ViewById(R.id.rb_ht_xinfeng)
    RadioButton rbXinfeng;
    @ViewById(R.id.rb_ht_paifeng)
    RadioButton rbPaifeng;
    @ViewById(R.id.rb_ht_hot)
    RadioButton rbHot;
    @ViewById(R.id.rb_ht_pangtong)
    RadioButton rbPangtong;
    @ViewById(R.id.rb_ht_auto)
    RadioButton rbAuto;
    @ViewById(R.id.rb_ht_recycle)
    RadioButton rbRecycle;
    @ViewById(R.id.btn_zhihuiliandong)
    Button btnLiandong;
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
    @ViewById(R.id.layout_ctrl_bottom_btns)
    ViewGroup layoutBtns;
    @ViewById(R.id.btn_ctrl_power)
            Button btnCtrlPower;
    /*****错误和提醒**************/
    @ViewById(R.id.iv_ht_error)
    ImageView ivHtError;
    @ViewById(R.id.iv_ht_warn)
    ImageView ivHtWarn;

    HtViewPager1Fragment fragment1;
    HtViewPager2Fragment fragment2;

    String innerId;
    private PopupWindow mMoreSettingPop;

    /**
     * Request code used when opening the edit screen; closeDeviceEdit is bound to this same value,
     * so changing one without the other drops the returned name.
     */
    public static final int NUM_OPEN_DEVICE_EDIT = 238;

    HtErrorDialogFragment htErrorDialogFragment;//错误
    HtWarnDialogFragment htWarnDialogFragment;//提醒

    @OnActivityResult(NUM_OPEN_DEVICE_EDIT)
    protected void closeDeviceEdit(int resultCode, Intent data) {
        // Cancelled edits and any result other than RESULT_OK leave the title alone; so does a
        // returned name that is null or empty.
        if (resultCode != RESULT_OK) return;
        String deviceName = data.getStringExtra("DEVICE_NAME");
        if (!StringUtils.isEmpty(deviceName)) {
            setTitle(deviceName);
        }
    }

    @AfterInject
    public void initIntent() {
        // This runs after injection, before any view is bound, so only fields may be set here. A
        // missing device finishes the screen and returns early, so getDevId is never called on
        // null.
        mCurDevice = baseDeviceManager.getDeviceById(deviceId);
        if (mCurDevice == null) {
            ToastUtils.showShort("获取设备信息失败");
            // Only whether the id was null is logged, not the id itself.
            LogUtils.e("deviceId===>" + (deviceId == null));
            finish();
            return;
        }
        innerId = mCurDevice.getDevId();
    }

    @Override
    public void initUI() {
        // initPop must run before any click reaches onShowPop, which uses mMoreSettingPop.
        // initStatus comes last because it writes into views that the earlier steps have set up.
        initPop();
        initTitle();
        initViewpager();
        initSlideLayout();
        // Both pages share one listener, so the header reacts to whichever page is being scrolled.
        scrollView1.setOnScrollListener(scrollListener);
        scrollView2.setOnScrollListener(scrollListener);
        initStatus();
    }

    /**
     * Scroll offset in pixels (250dp) past which the bottom button bar appears.
     */
    int comtScrollHeight = SizeUtils.dp2px(250F);

    private void initStatus() {
        // An offline device skips the power check entirely, so the power button label is not set
        // on that path.
        if (!mCurDevice.isOnline()) {
            initOffline();
        } else {
            initOnline();
            // initOnline runs first and checks a mode button in initValues. initPowOff then clears
            // that check again through enableBtns(false), so a powered-off device shows no
            // selected mode.
            if (mCurDevice.isPowOn()) {
                initPowOn();
            } else {
                initPowOff();
            }
        }
    }

    /**
     * The error and warning icons are shown or hidden on their own, so both can show at once.
     */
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
    @Click(R.id.iv_ht_warn)
    public void onClickWarn(){
        // Each tap builds a fresh dialog and hands it the current device before showing it. The
        // field keeps only the latest instance.
        htWarnDialogFragment = new HtWarnDialogFragment();
        htWarnDialogFragment.setDevice(mCurDevice);
        htWarnDialogFragment.show(getSupportFragmentManager(),"warn");
    }

    @Click(R.id.iv_ht_error)
    public void onClickError(){
        htErrorDialogFragment = HtErrorDialogFragment.getInstance(mCurDevice);
        htErrorDialogFragment.show(getSupportFragmentManager(),"error");
    }

    TouchScrollView.OnScrollListener scrollListener = new TouchScrollView.OnScrollListener() {
        @Override
        public void onScroll(int l, int t) {
            // Worked example with hdheight = 132: t = 66 gives a ratio of 0.50, so value =
            // (int)127.5 = 127 and gValue = 128. The header is then half opaque and the title mid
            // grey. Negative offsets from overscroll are clamped to 0 first.
            if (t < hdheight) {
                if (t < 0) t = 0;
                // The status bar switches back to its light style only in the top third of the
                // fade range (t below hdheight / 3). Between that point and hdheight it keeps
                // whatever style it last had.
                if (t < hdheight / 3) {
                    StatusBarUtil.changeStatusBarColor(false, DeviceHtActivity.this);
                }
                int value = (int) (NumberUtils.div(t, hdheight, 2) * 255);
                int gValue = 255 - value;
                // White with alpha value fades the header from transparent toward opaque white.
                // The title in the next lines goes the other way, from white toward black.
                rlHeader.setBackgroundColor(Color.argb(value, 255, 255, 255));
                viewTitleBar.setBackgroundColor(Color.argb(value, 255, 255, 255));
                tvTitle.setTextColor(Color.rgb(gValue, gValue, gValue));
                ivBack.setImageResource(R.drawable.ic_back_white);
                ivRight.setImageResource(R.drawable.more);
            } else {
                StatusBarUtil.changeStatusBarColor(true, DeviceHtActivity.this);
                viewTitleBar.setBackgroundResource(R.color.white);
                rlHeader.setBackgroundResource(R.color.white);
                ivBack.setImageResource(R.drawable.ic_back_black);
                ivRight.setImageResource(R.drawable.more_gray);
                tvTitle.setTextColor(getResources().getColor(R.color.colorTxGray3));
            }
            // This check runs on every scroll, separate from the header fade. The bar is hidden at
            // exactly 250dp and shown only past it.
            if (t > comtScrollHeight) {
                layoutBtns.setVisibility(View.VISIBLE);
            } else {
                layoutBtns.setVisibility(View.GONE);
            }
        }
    };

    private void initSlideLayout() {
        detailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                // OPEN puts back the white icons and title on a transparent header. Every other
                // status hides the bottom bar and clears the title bar background, but leaves the
                // icons and title color as they were.
                switch (status) {
                    case OPEN:
                        ivRight.setImageResource(R.drawable.more);
                        ivBack.setImageResource(R.drawable.btn_back_white);
                        tvTitle.setTextColor(getResources().getColor(R.color.white));
                        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    default:
                        layoutBtns.setVisibility(View.GONE);
                        viewTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                }

            }
        });
    }


    private void initViewpager() {
        // Each page fragment receives the device as a JSON string built from mCurDevice. A later
        // change to mCurDevice does not reach the pages unless they are rebuilt.
        fragment1 = HtViewPager1Fragment_.builder().deviceStr(GsonUtils.toJson(mCurDevice)).build();
        fragment2 = HtViewPager2Fragment_.builder().deviceStr(GsonUtils.toJson(mCurDevice)).build();
        List fragmentList = new ArrayList<>();
        // The order in this list is the page order: fragment1 is the first page.
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        FragmentV4StatePageAdapter adapter = new FragmentV4StatePageAdapter<>(getSupportFragmentManager(), fragmentList);
        vpHt.setAdapter(adapter);
    }

    private void initTitle() {
        // The header starts transparent, with white icons and a white title, which fits the scroll
        // listener's state at offset 0 before any scrolling. Elevation is set to 0 so no shadow
        // shows while the header is transparent.
        StatusBarUtil.setStatusBarTransparent(this);
        tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.more);
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        setTitle(mCurDevice.getDeviceName());
        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        rlHeader.setElevation(0F);//去除阴影
    }


    @Click(R.id.btn_more_setting)
    public void onShowPop() {
        // A second tap on the more button closes the menu instead of opening it again. The menu
        // drops down under the right icon.
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
        } else {
            mMoreSettingPop.showAsDropDown(ivRight);
        }
    }

    private void initPop() {
        // The layout is inflated with no parent because the PopupWindow below gets a fixed 140 x
        // 114 dp size instead of layout params.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);
        DeviceHtActivity activity = this;
        contentView.findViewById(R.id.tv_edit_name).setOnClickListener(v -> {
            // The edit screen is opened for a result with NUM_OPEN_DEVICE_EDIT so that
            // closeDeviceEdit receives the new name. It is given mCurDevice's device id, while the
            // history screen below gets the deviceId extra this screen was started with.
            DeviceEditActivity_.intent(activity).deviceId(mCurDevice.getDeviceId()).startForResult(NUM_OPEN_DEVICE_EDIT);
            mMoreSettingPop.dismiss();
        });

        contentView.findViewById(R.id.tv_history).setOnClickListener(v -> {
            HistoryActivity_
                    .intent(activity)
                    .extra("deviceId", deviceId)
                    .start();
            mMoreSettingPop.dismiss();
        });
        mMoreSettingPop = new PopupWindow(contentView, ConvertUtils.dp2px(140),
                ConvertUtils.dp2px(114));
        // The listener returns false, so touches on the menu are not consumed here and still reach
        // its child views.
        contentView.setOnTouchListener((v, event) -> false);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
    }


    @Click({R.id.rb_ht_auto, R.id.rb_ht_hot, R.id.rb_ht_paifeng, R.id.rb_ht_pangtong, R.id.rb_ht_recycle, R.id.rb_ht_xinfeng})
    public void onClickMode(RadioButton radioButton) {
        // Exclusivity is kept by hand: all six buttons are cleared and only the tapped one is
        // checked. Nothing else happens here, so no mode change leaves this method.
        resetRadioButtons();
        radioButton.setChecked(true);
    }

    private void initPowOn() {
        enableBtns(true);
        // The label names the action a tap would take, so a powered-on device shows 关机 (power off)
        // and a powered-off one shows 开机 (power on).
        btnCtrlPower.setText("关机");
    }

    private void initPowOff() {
        enableBtns(false);
        btnCtrlPower.setText("开机");
    }

    public void initOnline() {
        // INVISIBLE rather than GONE keeps the offline text's space in the layout, so the
        // containers do not shift. The offline backgrounds set by initOffline are not reset here.
        tvOffline1.setVisibility(View.INVISIBLE);
        tvOffline2.setVisibility(View.INVISIBLE);
        rlContainer1.setVisibility(View.VISIBLE);
        rlContainer2.setVisibility(View.VISIBLE);
        btnCtrlPower.setEnabled(true);
        // The selected state of the temperature and humidity icons follows the power state, not
        // the online state.
        ivHtTemp.setSelected(mCurDevice.isPowOn());
        ivHtHum.setSelected(mCurDevice.isPowOn());
        initAirGuard();
        initValues();
    }

    private void initValues() {
        // Concatenating with "" makes the number a string. Passing an int to setText would be read
        // as a string resource id instead.
        tvHtTemp.setText("" + mCurDevice.getIndoorTemp());
        tvHtHum.setText("" + mCurDevice.getIndoorHumidity());
        tvHtShushi.setText(mCurDevice.isShushi() ? "舒适" : "不舒适");
        resetRadioButtons();
        // rbXinfeng is the fallback: a run mode that maps to none of the six cases still checks
        // the fresh-air button.
        RadioButton mode = rbXinfeng;
        switch (ModeUtils.WORKMODE.fromHtTypeName(mCurDevice.getRunMode())) {
            case Wind_Fresh:
                mode = rbXinfeng;
                break;
            case  Exhaust_Air:
                mode = rbPaifeng;
                break;
            case Heat_All:
                mode = rbHot;
                break;
            case  Ventilate_Side:
                mode = rbPangtong;
                break;
            case AUTO:
                mode = rbAuto;
                break;
            case  Circle_Inner:
                mode = rbRecycle;
                break;
        }
        // Only the matched button ends up checked, because resetRadioButtons cleared all six
        // first.
        mode.setChecked(true);
    }

    private void resetRadioButtons() {
        rbXinfeng.setChecked(false);
        rbPaifeng.setChecked(false);
        rbHot.setChecked(false);
        rbPangtong.setChecked(false);
        rbAuto.setChecked(false);
        rbRecycle.setChecked(false);
    }

    private void initAirGuard() {
        if (mCurDevice.hasAirGuard()) {
            llHtAir.setVisibility(View.VISIBLE);
            btnLiandong.setVisibility(View.VISIBLE);
            btnLiandong.setSelected(mCurDevice.isSmarkLinkageOn());
            tvHtCo2.setText("" + mCurDevice.getCarbonDioxide());
            tvHtJq.setText("" + mCurDevice.getFormaldehyde());
            tvHtPm.setText("" + mCurDevice.getPmValue());
            // As with the temperature icons, the selected state of the grade labels mirrors
            // whether the device is powered on.
            tvHtCograde.setSelected(mCurDevice.isPowOn());
            tvHtJqgrade.setSelected(mCurDevice.isPowOn());
            tvHtPmgrade.setSelected(mCurDevice.isPowOn());
            tvHtCograde.setText(mCurDevice.getCo2Grade());
            tvHtJqgrade.setText(mCurDevice.getJqGrade());
            tvHtPmgrade.setText(mCurDevice.getPmGrade());
        } else {
            // The air panel and the linkage button are hidden but keep their space, so the layout
            // keeps its shape for devices without one.
            llHtAir.setVisibility(View.INVISIBLE);
            btnLiandong.setVisibility(View.INVISIBLE);
        }
    }

    public void initOffline() {
        tvOffline1.setVisibility(View.VISIBLE);
        tvOffline2.setVisibility(View.VISIBLE);
        // Both page backgrounds are swapped for offline artwork. The value containers are hidden,
        // and every control, including the power button, is disabled, so nothing can be changed
        // while the device is offline.
        viewBg1.setBackgroundResource(R.drawable.ic_control_offline_bg);
        rlContainer1.setVisibility(View.INVISIBLE);
        rlContainer2.setVisibility(View.INVISIBLE);
        viewBg2.setBackgroundResource(R.drawable.ic_ht_ctrl_bg_offline);
        enableBtns(false);
        btnCtrlPower.setEnabled(false);
    }

    /**
     * With true, the six mode buttons are enabled. With false, they are disabled and unchecked. The auto switch
     * and the wind view follow isEnable in both cases.
     */
    public void enableBtns(boolean isEnable) {
        // The true branch never changes the checked state, so the mode shown by initValues
        // survives a power-on.
        if (isEnable) {
            rbXinfeng.setEnabled(isEnable);
            rbPaifeng.setEnabled(isEnable);
            rbHot.setEnabled(isEnable);
            rbPangtong.setEnabled(isEnable);
            rbAuto.setEnabled(isEnable);
            rbRecycle.setEnabled(isEnable);
        } else {
            rbXinfeng.setEnabled(isEnable);
            rbPaifeng.setEnabled(isEnable);
            rbHot.setEnabled(isEnable);
            rbPangtong.setEnabled(isEnable);
            rbAuto.setEnabled(isEnable);
            rbRecycle.setEnabled(isEnable);
            rbXinfeng.setChecked(isEnable);
            rbPaifeng.setChecked(isEnable);
            rbHot.setChecked(isEnable);
            rbPangtong.setChecked(isEnable);
            rbAuto.setChecked(isEnable);
            rbRecycle.setChecked(isEnable);
        }
        switchAuto.setEnabled(isEnable);
        tivWindViewNew.setTouchable(isEnable);
    }

    /**
     * 最底下的两个按钮
     *
     * @param v
     */
    @Click({R.id.bottom_tablayout_layoutview1, R.id.bottom_tablayout_layoutview2})
    public void clickMore(View v) {
    }

}
