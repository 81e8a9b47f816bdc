/*
 * Builds the wind-control screen at runtime on top of DeviceWindControlActivity. It injects
 * preferences, the device manager, the operation helper and the intent extras. It binds every
 * layout view to the superclass fields and attaches click and checked-change listeners that
 * forward to superclass handlers. It also moves selected superclass methods onto the UI thread or
 * a background queue. Control runs onCreate → init_ (beans, extras, initIntent) → super.onCreate →
 * setContentView, and the view-changed notification then reaches onViewChanged, which binds the
 * views and calls init() last. Device commands run on BackgroundExecutor under one serial key,
 * their result callbacks come back through UiThreadExecutor, and IntentBuilder_ writes the same
 * extra keys that injectExtras_ reads.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.VrvOperation_;
import com.zalbelix.biz.airkeeper.constant.enumFile.HumidityStatus;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.widget.TempImageview;
import com.zalbelix.biz.airkeeper.widget.TouchImageViewNew;
import com.zalbelix.biz.airkeeper.widget.TouchScrollView;
import com.zalbelix.biz.airkeeper.widget.ViewStar;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that the app actually launches; it implements BeanHolder for per-activity bean storage,
 * and HasViews plus OnViewChangedListener so view lookup and view binding go through the
 * AndroidAnnotations notifier instead of being done by the superclass itself.
 */
public final class DeviceWindControlActivity_
    extends DeviceWindControlActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.curDevice and injectExtras_; both sides must use the same
     * string or the device never reaches the curDevice field.
     */
    public final static String CUR_DEVICE_EXTRA = "curDevice";
    /**
     * Key for the device id string, written by IntentBuilder_.deviceId and read into deviceId by
     * injectExtras_.
     */
    public final static String DEVICE_ID_EXTRA = "deviceId";
    /**
     * Key for the space id string, written by IntentBuilder_.spaceId and read into spaceId by
     * injectExtras_.
     */
    public final static String SPACE_ID_EXTRA = "spaceId";
    /**
     * Notifier owned by this activity; it holds the listeners registered during init_ and is fired
     * by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store behind getBean and putBean, keyed by class, so one instance is kept
     * per key class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Order matters: injection runs before super.onCreate so the superclass already sees prefBase,
     * op, extras and initIntent's results, but the views are only bound after setContentView at
     * the end, so super.onCreate must not touch view fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that registerOnViewChangedListener
        // inside init_ attaches to it; the previous notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the prior notifier so later registrations elsewhere do not land on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, which runs onViewChanged and therefore
        // init() from inside onCreate.
        setContentView(R.layout.activity_device_wind_control);
    }

    /**
     * Lookup used by onViewChanged; returns null when the id is not in the inflated layout, which
     * is why every listener below is guarded by a null check.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Injection step run once per onCreate, before the superclass onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Registers onViewChanged on the notifier installed in onCreate; called anywhere else, it
        // would attach to whatever notifier is current at that time.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        // Operation helper fetched through getInstance_ with this activity as context and null as
        // the second argument.
        op = VrvOperation_.getInstance_(this, null);
        // Extras are read before initIntent so that initIntent can use curDevice, deviceId and
        // spaceId.
        injectExtras_();
        initIntent();
    }

    /**
     * Each setContentView overload first lets the platform install the content, then notifies
     * listeners; calling any overload again re-binds all view fields, re-adds listeners and runs
     * init() again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for starting this screen from any Context; chain the extra setters, then start.
     */
    public static DeviceWindControlActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceWindControlActivity_.IntentBuilder_(context);
    }

    /**
     * Builder for a platform Fragment caller, so startForResult delivers the result to that
     * fragment.
     */
    public static DeviceWindControlActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new DeviceWindControlActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Builder for an androidx Fragment caller; this path takes priority in startForResult.
     */
    public static DeviceWindControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DeviceWindControlActivity_.IntentBuilder_(fragment);
    }

    /**
     * Unchecked cast of the stored value; returns null when nothing was put for the key.
     */
    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    /**
     * A second put for the same class replaces the earlier value.
     */
    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * Runs after the layout is set and copies each view into the superclass field of the same
     * role; a cast throws ClassCastException if the layout gives a different widget type for an
     * id, and absent ids leave the field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rlHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.toolbarRL));
        tvOnlineStatus = ((TextView) hasViews.internalFindViewById(R.id.tv_ctrl_online_status));
        tvCurrentTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_ctrl_current_temp));
        ivCtrlPlus = ((ImageView) hasViews.internalFindViewById(R.id.iv_ctrl_plus));
        ivCtrlMinus = ((ImageView) hasViews.internalFindViewById(R.id.iv_ctrl_minus));
        btnCtrlPower = ((Button) hasViews.internalFindViewById(R.id.btn_ctrl_power));
        layoutScore = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_score));
        rvGrade = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_grade_list));
        scrollView = ((TouchScrollView) hasViews.internalFindViewById(R.id.scrollView_ctrl));
        tvMute = ((TextView) hasViews.internalFindViewById(R.id.tv_mute));
        tvStrong = ((TextView) hasViews.internalFindViewById(R.id.tv_strong));
        layoutBtns = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_ctrl_bottom_btns));
        llyOnlineStatus = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_online_status));
        tvComtNow = ((TextView) hasViews.internalFindViewById(R.id.tv_comt_now));
        llyAutoWind = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_auto_wind));
        tvRcPoint = ((TextView) hasViews.internalFindViewById(R.id.tv_rc_point));
        // Kept as a plain View with no cast, so any widget type works for this id.
        viewTitleBar = hasViews.internalFindViewById(R.id.view_title_bar);
        rgCtrlMode = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_ctrl_mode));
        ivMask = ((ImageView) hasViews.internalFindViewById(R.id.iv_mask));
        starBarSum = ((ViewStar) hasViews.internalFindViewById(R.id.starBar_sum));
        tvComtNum = ((TextView) hasViews.internalFindViewById(R.id.tv_comt_num));
        tvNoComment = ((TextView) hasViews.internalFindViewById(R.id.tv_no_comment));
        tvMoreComment = ((TextView) hasViews.internalFindViewById(R.id.tv_more_comment));
        rlSetting = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_setting));
        tvIntTep = ((TextView) hasViews.internalFindViewById(R.id.tv_int_tep));
        tvPointTep = ((TextView) hasViews.internalFindViewById(R.id.tv_point_tep));
        tivWindViewNew = ((TouchImageViewNew) hasViews.internalFindViewById(R.id.tiv_wind_view));
        switchAuto = ((Switch) hasViews.internalFindViewById(R.id.switch_auto_open));
        switchHum = ((Switch) hasViews.internalFindViewById(R.id.switch_hum));
        cbAiComfort = ((CheckBox) hasViews.internalFindViewById(R.id.cb_ai_comfort));
        tvHum = ((TextView) hasViews.internalFindViewById(R.id.tv_hum));
        cbAiEnergy = ((CheckBox) hasViews.internalFindViewById(R.id.cb_ai_energy));
        tvTempUnit = ((TextView) hasViews.internalFindViewById(R.id.tv_temp_unit));
        llyAiMode = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_ai_mode));
        tvWeather = ((TextView) hasViews.internalFindViewById(R.id.tv_ai_weather));
        tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tv_ai_position));
        tempSettingView = ((TempImageview) hasViews.internalFindViewById(R.id.tiv_temp_setting));
        ivSubHum = ((ImageView) hasViews.internalFindViewById(R.id.iv_sub_hum));
        ivAddHum = ((ImageView) hasViews.internalFindViewById(R.id.iv_add_hum));
        llyHum = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_hum));
        llyAutoHum = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_auto_hum));
        tvShiDu = ((TextView) hasViews.internalFindViewById(R.id.tv_shidu));
        tvUnit = ((TextView) hasViews.internalFindViewById(R.id.unit));
        ivSignal = ((ImageView) hasViews.internalFindViewById(R.id.iv_signal_intensity));
        ivXiaoduTips = ((ImageView) hasViews.internalFindViewById(R.id.iv_xiaodu_tips));
        ivShajunTips = ((ImageView) hasViews.internalFindViewById(R.id.iv_shajun_tips));
        ivShajunTips2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_shajun_tips2));
        layoutShajun = hasViews.internalFindViewById(R.id.layout_shajun);
        layoutXiaodu = hasViews.internalFindViewById(R.id.layout_xiaodu);
        switchShajun = ((Switch) hasViews.internalFindViewById(R.id.switch_shajun));
        switchShajun2 = ((Switch) hasViews.internalFindViewById(R.id.switch_shajun2));
        switchXiaodu = ((Switch) hasViews.internalFindViewById(R.id.switch_xiaodu));
        layoutAcmode = hasViews.internalFindViewById(R.id.layout_acmode);
        layoutCtrlHealth = hasViews.internalFindViewById(R.id.layout_ctrl_health);
        tvHealthTime = ((TextView) hasViews.internalFindViewById(R.id.tv_health_time));
        tvHealthMode = ((TextView) hasViews.internalFindViewById(R.id.tv_health_mode));
        tvHealthStatus = ((TextView) hasViews.internalFindViewById(R.id.tv_health_status));
        tvHealthEnvtemp = ((TextView) hasViews.internalFindViewById(R.id.tv_health_envtemp));
        ivMaskHealth = hasViews.internalFindViewById(R.id.iv_mask_health);
        layoutSmartWind = hasViews.internalFindViewById(R.id.layout_smart_wind);
        switchSmartWind = ((Switch) hasViews.internalFindViewById(R.id.switch_smart_wind));
        lvztLL = ((LinearLayout) hasViews.internalFindViewById(R.id.lvztLL));
        gwghLL = ((LinearLayout) hasViews.internalFindViewById(R.id.gwghLL));
        lwqxLL = ((LinearLayout) hasViews.internalFindViewById(R.id.lwqxLL));
        errorLL = ((LinearLayout) hasViews.internalFindViewById(R.id.errorLL));
        // These views get click handling only and are never stored in fields, so the superclass
        // cannot reach them directly.
        View view_btn_grade_now = hasViews.internalFindViewById(R.id.btn_grade_now);
        View view_rb_cryogen = hasViews.internalFindViewById(R.id.rb_cryogen);
        View view_rb_hot = hasViews.internalFindViewById(R.id.rb_hot);
        View view_rb_humidity = hasViews.internalFindViewById(R.id.rb_humidity);
        View view_rb_wind = hasViews.internalFindViewById(R.id.rb_wind);
        View view_rb_auto = hasViews.internalFindViewById(R.id.rb_auto);
        View view_layout_kefu = hasViews.internalFindViewById(R.id.layout_kefu);
        // Each listener is attached only when its view exists, so a layout missing an id silently
        // loses that action instead of crashing.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickBack();
                }

            }
            );
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onShowPop();
                }

            }
            );
        }
        if (ivXiaoduTips!= null) {
            ivXiaoduTips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickXiaoduTips();
                }

            }
            );
        }
        if (ivShajunTips!= null) {
            ivShajunTips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickShajunTips();
                }

            }
            );
        }
        if (ivShajunTips2!= null) {
            ivShajunTips2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickShajunTips();
                }

            }
            );
        }
        // Both the minus and plus icons call onClickMinus with the clicked view; the handler gets
        // the view itself and can compare it with ivCtrlMinus or ivCtrlPlus to pick the direction.
        if (ivCtrlMinus!= null) {
            ivCtrlMinus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickMinus(view);
                }

            }
            );
        }
        if (ivCtrlPlus!= null) {
            ivCtrlPlus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickMinus(view);
                }

            }
            );
        }
        if (view_btn_grade_now!= null) {
            view_btn_grade_now.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onScoreBtn();
                }

            }
            );
        }
        // The five mode buttons each use a plain click listener rather than a RadioGroup change
        // listener, so onClickRunMode runs on every tap, even on the mode already checked, and
        // receives the tapped button to tell the modes apart.
        if (view_rb_cryogen!= null) {
            view_rb_cryogen.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickRunMode(view);
                }

            }
            );
        }
        if (view_rb_hot!= null) {
            view_rb_hot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickRunMode(view);
                }

            }
            );
        }
        if (view_rb_humidity!= null) {
            view_rb_humidity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickRunMode(view);
                }

            }
            );
        }
        if (view_rb_wind!= null) {
            view_rb_wind.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickRunMode(view);
                }

            }
            );
        }
        if (view_rb_auto!= null) {
            view_rb_auto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickRunMode(view);
                }

            }
            );
        }
        if (btnCtrlPower!= null) {
            btnCtrlPower.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickPower();
                }

            }
            );
        }
        if (tvMoreComment!= null) {
            tvMoreComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickMoreComment();
                }

            }
            );
        }
        // Decrease and increase humidity share changeHum, which gets the tapped icon as its
        // argument.
        if (ivSubHum!= null) {
            ivSubHum.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.changeHum(view);
                }

            }
            );
        }
        if (ivAddHum!= null) {
            ivAddHum.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.changeHum(view);
                }

            }
            );
        }
        // The four status rows all share showTips, which receives the tapped row.
        if (gwghLL!= null) {
            gwghLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.showTips(view);
                }

            }
            );
        }
        if (lwqxLL!= null) {
            lwqxLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.showTips(view);
                }

            }
            );
        }
        if (errorLL!= null) {
            errorLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.showTips(view);
                }

            }
            );
        }
        if (lvztLL!= null) {
            lvztLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.showTips(view);
                }

            }
            );
        }
        if (view_layout_kefu!= null) {
            view_layout_kefu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickKefu();
                }

            }
            );
        }
        if (tvComtNow!= null) {
            tvComtNow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity_.this.onClickComtNow();
                }

            }
            );
        }
        // Checked-change listeners fire for user taps and for programmatic setChecked calls alike,
        // so onChangeShajun also runs whenever code updates the switch state.
        if (switchShajun!= null) {
            switchShajun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    DeviceWindControlActivity_.this.onChangeShajun(b, compoundButton);
                }

            }
            );
        }
        // The second sterilisation switch reuses onChangeShajun and passes its own button, so the
        // handler can tell the two switches apart.
        if (switchShajun2 != null){
            switchShajun2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    DeviceWindControlActivity_.this.onChangeShajun(isChecked, buttonView);
                }
            });
        }
        if (switchXiaodu!= null) {
            switchXiaodu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    DeviceWindControlActivity_.this.onChangeXiaodu(b, compoundButton);
                }

            }
            );
        }
        // Gives the superclass header field the same layout as layoutHeader, so both names point
        // at one view.
        layoutHead = layoutHeader;
        // Called last so that init() sees every field bound and every listener attached above.
        init();
    }

    /**
     * Re-reads extras whenever a new intent is set; a key missing from the new intent leaves its
     * field at the previous value.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * Copies known extras into superclass fields; with no extras bundle nothing changes, and each
     * key is applied only when present.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CUR_DEVICE_EXTRA)) {
                // Throws ClassCastException if the extra under this key is a Serializable of
                // another type.
                curDevice = ((RoomDevice) extras_.getSerializable(CUR_DEVICE_EXTRA));
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
        }
    }

    /**
     * Lets the superclass handle the result first, then sends only request code 238 on to
     * closeDeviceEdit with the result code and data; every other code goes no further than the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 238:
                closeDeviceEdit(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the superclass popup through UiThreadExecutor with a 1000 ms delay instead of at once.
     */
    @Override
    public void showHealthPop() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity_.super.showHealthPop();
            }

        }
        , 1000);
    }

    /**
     * Sends the superclass UI setup to UiThreadExecutor with no delay, so callers on a worker
     * thread can invoke it.
     */
    @Override
    void initUIThread() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity_.super.initUIThread();
            }

        }
        , 0);
    }

    /**
     * Mask height setup is sent to UiThreadExecutor the same way, with no delay.
     */
    @Override
    void initMaskHeight() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity_.super.initMaskHeight();
            }

        }
        , 0);
    }

    /**
     * Failure callbacks are called from command code that runs on the background queue, so each
     * one is sent to UiThreadExecutor before the superclass updates views.
     */
    @Override
    void doTempFail(final ESDKError esdkError) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity_.super.doTempFail(esdkError);
            }

        }
        , 0);
    }

    /**
     * Both the previous wind level and the error are passed through, so the superclass can put the
     * old level back on screen.
     */
    @Override
    void doFunFail(final ModeUtils.WINDLEVEL windLevelOld, final ESDKError esdkError) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity_.super.doFunFail(windLevelOld, esdkError);
            }

        }
        , 0);
    }

    /**
     * The event type and the error go to the superclass unchanged, on the main thread.
     */
    @Override
    void doPowerFail(final String eventType, final ESDKError esdkError) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity_.super.doPowerFail(eventType, esdkError);
            }

        }
        , 0);
    }

    /**
     * The previous work mode travels with the error so the superclass can show it again.
     */
    @Override
    void doModeFail(final ModeUtils.WORKMODE workmodeOld, final ESDKError esdkError) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity_.super.doModeFail(workmodeOld, esdkError);
            }

        }
        , 0);
    }

    /**
     * Success feedback is sent to UiThreadExecutor as well, because it is reached from background
     * command code.
     */
    @Override
    void sendSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity_.super.sendSuccess();
            }

        }
        , 0);
    }

    /**
     * Command senders run off the main thread; each call returns at once and the superclass work
     * happens later.
     */
    @Override
    void sendTempCmd() {
        // Empty id, zero delay and serial "cmd_11": tasks sharing that serial run one at a time in
        // submission order, so rapid taps send commands in sequence rather than in parallel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "cmd_11") {


            @Override
            public void execute() {
                try {
                    DeviceWindControlActivity_.super.sendTempCmd();
                } catch (Throwable e) {
                    // Any throwable from the superclass call goes to the default uncaught
                    // exception handler, as it would on a normal thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Humidity mode commands join the same "cmd_11" queue, so they are ordered with temperature,
     * wind, power and mode commands.
     */
    @Override
    void sendHumMode(final HumidityStatus humidityStatus) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "cmd_11") {


            @Override
            public void execute() {
                try {
                    DeviceWindControlActivity_.super.sendHumMode(humidityStatus);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The humidity setting is boxed as a Double and handed unchanged to the superclass on the
     * shared command queue.
     */
    @Override
    void sendHumSetting(final Double value) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "cmd_11") {


            @Override
            public void execute() {
                try {
                    DeviceWindControlActivity_.super.sendHumSetting(value);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * New and old wind levels both go to the background task; the old one is what doFunFail later
     * gets back on failure.
     */
    @Override
    void sendFunCmd(final ModeUtils.WINDLEVEL windLevelNew, final ModeUtils.WINDLEVEL windLevelOld) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "cmd_11") {


            @Override
            public void execute() {
                try {
                    DeviceWindControlActivity_.super.sendFunCmd(windLevelNew, windLevelOld);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Power on or off also goes through the serial queue, so it cannot overlap with a mode or wind
     * command still running.
     */
    @Override
    void sendPowerCmd(final boolean isOnOff) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "cmd_11") {


            @Override
            public void execute() {
                try {
                    DeviceWindControlActivity_.super.sendPowerCmd(isOnOff);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * New and old work modes both travel to the background task, matching the old-value argument
     * of doModeFail.
     */
    @Override
    void sendWorkModeCmd(final ModeUtils.WORKMODE workModeNew, final ModeUtils.WORKMODE workModeOld) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "cmd_11") {


            @Override
            public void execute() {
                try {
                    DeviceWindControlActivity_.super.sendWorkModeCmd(workModeNew, workModeOld);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Intent builder for this activity; it records which kind of caller created it so
     * startForResult can send the result back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceWindControlActivity_.IntentBuilder_>
    {

        /**
         * Set only by the platform Fragment constructor; it stays null otherwise.
         */
        private Fragment fragment_;
        /**
         * Set only by the androidx Fragment constructor and checked first in startForResult.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceWindControlActivity_.class);
        }

        /**
         * Uses the fragment's activity as the intent context but keeps the fragment so the result
         * goes to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceWindControlActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceWindControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in priority order: androidx fragment, then platform fragment, then
         * an Activity context, and last a plain startActivity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context such as an Application cannot receive results, so
                    // that branch starts the activity without the request code.
                    if (((context) instanceof Activity)) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for chaining follow-up calls on the same context after the launch.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the device under CUR_DEVICE_EXTRA, which injectExtras_ reads back through
         * getSerializable.
         */
        public DeviceWindControlActivity_.IntentBuilder_ curDevice(RoomDevice curDevice) {
            return super.extra(CUR_DEVICE_EXTRA, curDevice);
        }

        /**
         * Stores the id under DEVICE_ID_EXTRA, read back as a String into deviceId.
         */
        public DeviceWindControlActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

        /**
         * Stores the id under SPACE_ID_EXTRA, read back as a String into spaceId.
         */
        public DeviceWindControlActivity_.IntentBuilder_ spaceId(String spaceId) {
            return super.extra(SPACE_ID_EXTRA, spaceId);
        }

    }

}
