/*
 * Hooks the device control screen into the AndroidAnnotations runtime by subclassing
 * DeviceControlActivity and filling in what it leaves open. onCreate reads the "imuCode" and
 * "deviceId" extras and sets up prefBase, baseDeviceManager and op before super.onCreate runs.
 * Loading the layout then triggers onViewChanged, which binds every view field, wires click
 * listeners to the superclass handlers and finally calls init(). Overridden command methods push
 * their superclass bodies onto a background thread, and result and failure methods push theirs
 * onto the UI thread, so callers need not care which thread they are on. IntentBuilder_ builds the
 * launching Intent with the same extra keys that injectExtras_ reads back.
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
import com.zalbelix.biz.airkeeper.widget.TempImageview;
import com.zalbelix.biz.airkeeper.widget.TouchImageView;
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

@Deprecated
public final class DeviceControlActivity_
    extends DeviceControlActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.deviceId and injectExtras_; renaming it on one side alone
     * would leave deviceId unset on launch.
     */
    public final static String DEVICE_ID_EXTRA = "deviceId";
    /**
     * Extra key shared by IntentBuilder_.imuCode and injectExtras_ for the imuCode field.
     */
    public final static String IMU_CODE_EXTRA = "imuCode";
    /**
     * Per-activity notifier; setContentView fires it so that onViewChanged runs once the layout
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; a second putBean for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ runs, so
        // registerOnViewChangedListener inside init_ attaches to it and not to whatever notifier
        // was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so extras and injected helpers are already set when the
        // superclass onCreate and initIntent look at them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere do not land on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires notifyViewChanged, which leads to onViewChanged and then init(), so
        // all of that happens inside onCreate after super.onCreate has returned.
        setContentView(R.layout.activity_device_control);
    }

    /**
     * Lookup used by onViewChanged through HasViews; returns null for an id not in the current
     * layout.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Order matters: listener registration must happen while the notifier swapped in by onCreate
     * is current, and injectExtras_ must fill imuCode and deviceId before initIntent reads them.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        op = VrvOperation_.getInstance_(this, null);
        injectExtras_();
        initIntent();
    }

    /**
     * Each setContentView overload notifies after the view is set, so calling any of them again
     * rebinds all view fields, re-attaches listeners and runs init() again.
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
     * Entry point for launching this screen from a plain Context; the two overloads below do the
     * same from a platform or support fragment.
     */
    public static DeviceControlActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceControlActivity_.IntentBuilder_(context);
    }

    public static DeviceControlActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceControlActivity_.IntentBuilder_(fragment);
    }

    public static DeviceControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DeviceControlActivity_.IntentBuilder_(fragment);
    }

    /**
     * Unchecked cast of the stored value; returns null when no bean was put for that class.
     */
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Binds each view field by id and then wires clicks to the superclass handlers; any id missing
     * from the layout leaves its field null, and that control's listener is simply skipped by the
     * null checks below.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        rlHeader = hasViews.internalFindViewById(R.id.toolbarRL);
        tvOnlineStatus = hasViews.internalFindViewById(R.id.tv_ctrl_online_status);
        tvCurrentTemp = hasViews.internalFindViewById(R.id.tv_ctrl_current_temp);
        ivCtrlPlus = hasViews.internalFindViewById(R.id.iv_ctrl_plus);
        ivCtrlMinus = hasViews.internalFindViewById(R.id.iv_ctrl_minus);
        btnCtrlPower = hasViews.internalFindViewById(R.id.btn_ctrl_power);
        layoutScore = hasViews.internalFindViewById(R.id.layout_score);
        rvGrade = hasViews.internalFindViewById(R.id.rv_grade_list);
        scrollView = hasViews.internalFindViewById(R.id.scrollView_ctrl);
        tvMute = hasViews.internalFindViewById(R.id.tv_mute);
        tvStrong = hasViews.internalFindViewById(R.id.tv_strong);
        layoutBtns = hasViews.internalFindViewById(R.id.layout_ctrl_bottom_btns);
        llyOnlineStatus = hasViews.internalFindViewById(R.id.lly_online_status);
        tvComtNow = hasViews.internalFindViewById(R.id.tv_comt_now);
        llyAutoWind = hasViews.internalFindViewById(R.id.layout_auto_wind);
        tvRcPoint = hasViews.internalFindViewById(R.id.tv_rc_point);
        viewTitleBar = hasViews.internalFindViewById(R.id.view_title_bar);
        rgCtrlMode = hasViews.internalFindViewById(R.id.rg_ctrl_mode);
        ivMask = hasViews.internalFindViewById(R.id.iv_mask);
        starBarSum = hasViews.internalFindViewById(R.id.starBar_sum);
        tvComtNum = hasViews.internalFindViewById(R.id.tv_comt_num);
        tvNoComment = hasViews.internalFindViewById(R.id.tv_no_comment);
        tvMoreComment = hasViews.internalFindViewById(R.id.tv_more_comment);
        rlSetting = hasViews.internalFindViewById(R.id.rl_setting);
        tvIntTep = hasViews.internalFindViewById(R.id.tv_int_tep);
        tvPointTep = hasViews.internalFindViewById(R.id.tv_point_tep);
        tivWindView = hasViews.internalFindViewById(R.id.tiv_wind_view);
        switchAuto = hasViews.internalFindViewById(R.id.switch_auto_open);
        switchHum = hasViews.internalFindViewById(R.id.switch_hum);
        cbAiComfort = hasViews.internalFindViewById(R.id.cb_ai_comfort);
        tvHum = hasViews.internalFindViewById(R.id.tv_hum);
        cbAiEnergy = hasViews.internalFindViewById(R.id.cb_ai_energy);
        tvTempUnit = hasViews.internalFindViewById(R.id.tv_temp_unit);
        llyAiMode = hasViews.internalFindViewById(R.id.lly_ai_mode);
        tvWeather = hasViews.internalFindViewById(R.id.tv_ai_weather);
        tvPosition = hasViews.internalFindViewById(R.id.tv_ai_position);
        tempSettingView = hasViews.internalFindViewById(R.id.tiv_temp_setting);
        ivSubHum = hasViews.internalFindViewById(R.id.iv_sub_hum);
        ivAddHum = hasViews.internalFindViewById(R.id.iv_add_hum);
        llyHum = hasViews.internalFindViewById(R.id.lly_hum);
        llyAutoHum = hasViews.internalFindViewById(R.id.layout_auto_hum);
        tvShiDu = hasViews.internalFindViewById(R.id.tv_shidu);
        tvUnit = hasViews.internalFindViewById(R.id.unit);
        ivSignal = hasViews.internalFindViewById(R.id.iv_signal_intensity);
        // These views are kept only as locals because they need click listeners but no field.
        View view_btn_grade_now = hasViews.internalFindViewById(R.id.btn_grade_now);
        View view_rb_cryogen = hasViews.internalFindViewById(R.id.rb_cryogen);
        View view_rb_hot = hasViews.internalFindViewById(R.id.rb_hot);
        View view_rb_humidity = hasViews.internalFindViewById(R.id.rb_humidity);
        View view_rb_wind = hasViews.internalFindViewById(R.id.rb_wind);
        View view_rb_auto = hasViews.internalFindViewById(R.id.rb_auto);
        View view_layout_kefu = hasViews.internalFindViewById(R.id.layout_kefu);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickBack();
                }
            });
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onShowPop();
                }
            });
        }
        if (ivCtrlMinus!= null) {
            // Passes the tapped view itself to the handler, as the mode, humidity and minus
            // handlers below also do, letting the handler tell the buttons apart by the view it
            // receives.
            ivCtrlMinus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickMinus(view);
                }
            });
        }
        if (ivCtrlPlus!= null) {
            ivCtrlPlus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickMinus(view);
                }
            });
        }
        if (view_btn_grade_now!= null) {
            view_btn_grade_now.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onScoreBtn();
                }
            });
        }
        if (view_rb_cryogen!= null) {
            // The five mode radio buttons all share onClickRunMode and are told apart by the view
            // passed in.
            view_rb_cryogen.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickRunMode(view);
                }
            });
        }
        if (view_rb_hot!= null) {
            view_rb_hot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickRunMode(view);
                }
            });
        }
        if (view_rb_humidity!= null) {
            view_rb_humidity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickRunMode(view);
                }
            });
        }
        if (view_rb_wind!= null) {
            view_rb_wind.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickRunMode(view);
                }
            });
        }
        if (view_rb_auto!= null) {
            view_rb_auto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickRunMode(view);
                }
            });
        }
        if (btnCtrlPower!= null) {
            btnCtrlPower.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickPower();
                }
            });
        }
        if (tvMoreComment!= null) {
            tvMoreComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickMoreComment();
                }
            });
        }
        if (ivSubHum!= null) {
            // The minus and plus humidity icons both go to changeHum with their own view.
            ivSubHum.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.changeHum(view);
                }
            });
        }
        if (ivAddHum!= null) {
            ivAddHum.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.changeHum(view);
                }
            });
        }
        if (view_layout_kefu!= null) {
            view_layout_kefu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickKefu();
                }
            });
        }
        if (tvComtNow!= null) {
            tvComtNow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickComtNow();
                }
            });
        }
        // layoutHead is set to the same header view, so both fields refer to one object.
        layoutHead = layoutHeader;
        // Called last so that init() sees every field bound and every listener attached.
        init();
    }

    /**
     * Overwrites a field only when its key is present; a missing key leaves the field at its
     * previous value rather than clearing it, and no extras at all leaves both untouched.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IMU_CODE_EXTRA)) {
                imuCode = extras_.getString(IMU_CODE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras whenever the intent is replaced, so imuCode and deviceId follow the
     * newest intent; initIntent is not rerun here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass gets the result first, then request code 238 is routed to closeDeviceEdit
        // with the result code and data; any other code gets no further handling here.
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
     * Runs the superclass body through UiThreadExecutor with an empty id and no delay, so a caller
     * on a background thread can invoke it and the view work still happens on the main thread.
     */
    @Override
    void initUIThread() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceControlActivity_.super.initUIThread();
            }
        }, 0L);
    }

    /**
     * Wrapped onto the UI thread like initUIThread; error is final so the Runnable can capture it.
     */
    @Override
    void doTempFail(final ESDKError error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceControlActivity_.super.doTempFail(error);
            }
        }, 0L);
    }

    /**
     * levelOld and error are captured for the UI-thread run of the superclass failure handler.
     */
    @Override
    void doFunFail(final ModeUtils.WINDLEVEL levelOld, final ESDKError error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceControlActivity_.super.doFunFail(levelOld, error);
            }
        }, 0L);
    }

    /**
     * powerCmd and error are captured for the UI-thread run of the superclass failure handler.
     */
    @Override
    void doPowerFail(final String powerCmd, final ESDKError error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceControlActivity_.super.doPowerFail(powerCmd, error);
            }
        }, 0L);
    }

    /**
     * workModeOld and error are captured for the UI-thread run of the superclass failure handler.
     */
    @Override
    void doModeFail(final ModeUtils.WORKMODE workModeOld, final ESDKError error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceControlActivity_.super.doModeFail(workModeOld, error);
            }
        }, 0L);
    }

    /**
     * The superclass success handling runs on the UI thread however this is called.
     */
    @Override
    void sendSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceControlActivity_.super.sendSuccess();
            }
        }, 0L);
    }

    /**
     * Returns at once; the superclass body runs as a BackgroundExecutor task with empty id and
     * serial and no delay, so it must not touch views directly.
     */
    @Override
    void sendTempCmd() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendTempCmd();
                } catch (Throwable e) {
// Any throwable from the command is handed to the default uncaught-exception handler for the
// current thread instead of being dropped by the executor.
Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),e);                }
            }
        });
    }

    /**
     * status is final so the background task can capture it; the send runs off the calling thread,
     * as sendTempCmd does.
     */
    @Override
    void sendHumMode(final HumidityStatus status) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendHumMode(status);
                } catch (Throwable e) {
Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),e);                }
            }
        });
    }

    /**
     * hum is captured by value for the background send; the caller does not wait for the result.
     */
    @Override
    void sendHumSetting(final double hum) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendHumSetting(hum);
                } catch (Throwable e) {
Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),e);                }
            }
        });
    }

    /**
     * Both wind levels are passed through so the superclass can use the old one if the command
     * fails.
     */
    @Override
    void sendFunCmd(final ModeUtils.WINDLEVEL levelNew, final ModeUtils.WINDLEVEL levelOld) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendFunCmd(levelNew, levelOld);
                } catch (Throwable e) {
Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),e);                }
            }
        });
    }

    /**
     * isPowerOn is captured for the background send; the caller returns before the command is
     * sent.
     */
    @Override
    void sendPowerCmd(final boolean isPowerOn) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendPowerCmd(isPowerOn);
                } catch (Throwable e) {
Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),e);                }
            }
        });
    }

    /**
     * The new and old work modes are captured for the background send, matching the arguments
     * doModeFail takes.
     */
    @Override
    void sendWorkModeCmd(final ModeUtils.WORKMODE workModeNew, final ModeUtils.WORKMODE workModeOld) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendWorkModeCmd(workModeNew, workModeOld);
                } catch (Throwable e) {
Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),e);                }
            }
        });
    }

    /**
     * Fluent builder for the Intent that opens this screen; it remembers which fragment, if any,
     * it was created from so startForResult can start the screen from that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceControlActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DeviceControlActivity_.class);
        }

        /**
         * The context comes from fragment.getActivity(), so the fragment should be attached when
         * the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceControlActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Kept apart from the platform fragment field so startForResult can pick the matching
         * startActivityForResult call.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceControlActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                // This branch passes no options, so anything in lastOptions is not used on this
                // path.
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under "imuCode"; for example, imuCode("A1") puts "A1" there and
         * injectExtras_ later copies it into the imuCode field.
         */
        public DeviceControlActivity_.IntentBuilder_ imuCode(String imuCode) {
            return super.extra(IMU_CODE_EXTRA, imuCode);
        }

        /**
         * Stores the value under "deviceId", the key injectExtras_ reads into the deviceId field.
         */
        public DeviceControlActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

    }

}
