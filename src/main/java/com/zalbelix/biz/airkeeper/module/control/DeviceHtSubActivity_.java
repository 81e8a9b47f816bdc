/*
 * Subclass of DeviceHtSubActivity that wires the screen together. It injects the pref, device
 * manager and operation objects and the deviceId and spaceId extras. It binds every view field
 * from activity_device_ht, attaches the click handlers, and moves several base methods onto the
 * main thread or a background pool. Control runs onCreate → init_ (injection, then initIntent) →
 * super.onCreate → setContentView, which fires onViewChanged to bind views and finally call
 * init(). IntentBuilder_ builds the Intent whose two extras injectExtras_ reads back, and a
 * class-keyed map serves the BeanHolder interface.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.VrvOperation_;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.widget.SlideDetailsLayout;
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

public final class DeviceHtSubActivity_
    extends DeviceHtSubActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_.deviceId/spaceId and injectExtras_; both sides must use
     * the same string or the id silently stays unset.
     */
    public final static String DEVICE_ID_EXTRA = "deviceId";
    public final static String SPACE_ID_EXTRA = "spaceId";
    /**
     * Notifier owned by this instance; init_ registers the activity in it while onCreate has it
     * swapped in as the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class: a second putBean for the same class replaces the first, and
     * getBean for a class never put returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this instance's own so that
        // registerOnViewChangedListener inside init_ lands here; it is put back after
        // super.onCreate so the previously active notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so views are bound (and init() runs) only after injection and
        // initIntent have filled deviceId, spaceId and the injected objects.
        setContentView(R.layout.activity_device_ht);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if a field's type does not match the view in the layout, the
        // ClassCastException appears at the assignment in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    /**
     * Order matters: initIntent comes after injectExtras_, so it can already read deviceId and
     * spaceId from the launching intent.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        op = VrvOperation_.getInstance_(this, null);
        injectExtras_();
        initIntent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so view binding happens whichever form is
        // used to set the layout.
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
     * Static entry points; the Context, platform Fragment or support Fragment chosen here decides
     * how startForResult launches the screen.
     */
    public static DeviceHtSubActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceHtSubActivity_.IntentBuilder_(context);
    }

    public static DeviceHtSubActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceHtSubActivity_.IntentBuilder_(fragment);
    }

    public static DeviceHtSubActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new DeviceHtSubActivity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Unchecked cast is sound only as long as putBean is the sole writer, since it pairs each
     * class key with a value of that class.
     */
    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id; the listener attachments below
        // check for null, but later code using these fields does not.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        layoutScore = hasViews.internalFindViewById(R.id.layout_score);
        starBarSum = hasViews.internalFindViewById(R.id.starBar_sum);
        tvComtNum = hasViews.internalFindViewById(R.id.tv_comt_num);
        tvNoComment = hasViews.internalFindViewById(R.id.tv_no_comment);
        tvMoreComment = hasViews.internalFindViewById(R.id.tv_more_comment);
        rvGrade = hasViews.internalFindViewById(R.id.rv_grade_list);
        tvComtNow = hasViews.internalFindViewById(R.id.tv_comt_now);
        tvRcPoint = hasViews.internalFindViewById(R.id.tv_rc_point);
        detailsLayout = hasViews.internalFindViewById(R.id.sdl_ht);
        rlHeader = hasViews.internalFindViewById(R.id.toolbarRL);
        scrollView1 = hasViews.internalFindViewById(R.id.scrollView_ctrl_1);
        scrollView2 = hasViews.internalFindViewById(R.id.scrollView_ctrl_2);
        viewTitleBar = hasViews.internalFindViewById(R.id.view_title_bar);
        vpHt = hasViews.internalFindViewById(R.id.vp_ht);
        layoutBtns = hasViews.internalFindViewById(R.id.layout_ctrl_bottom_btns);
        ivHtTemp = hasViews.internalFindViewById(R.id.iv_ht_temp);
        ivHtHum = hasViews.internalFindViewById(R.id.iv_ht_hum);
        tvHtCograde = hasViews.internalFindViewById(R.id.tv_ht_cograde);
        tvHtJqgrade = hasViews.internalFindViewById(R.id.tv_ht_jqgrade);
        tvHtPmgrade = hasViews.internalFindViewById(R.id.tv_ht_pmgrade);
        tvHtTemp = hasViews.internalFindViewById(R.id.tv_ht_temp);
        tvHtHum = hasViews.internalFindViewById(R.id.tv_ht_hum);
        tvHtShushi = hasViews.internalFindViewById(R.id.txt_ht_shushi);
        ivHtWarn = hasViews.internalFindViewById(R.id.iv_ht_warn);
        ivHtError = hasViews.internalFindViewById(R.id.iv_ht_error);
        btnLiandong = hasViews.internalFindViewById(R.id.btn_zhihuiliandong);
        llHtAir = hasViews.internalFindViewById(R.id.ll_ht_air);
        tvHtCo2 = hasViews.internalFindViewById(R.id.tv_ht_co2);
        tvHtJq = hasViews.internalFindViewById(R.id.tv_ht_jq);
        tvHtPm = hasViews.internalFindViewById(R.id.tv_ht_pm);
        rbXinfeng = hasViews.internalFindViewById(R.id.rb_ht_xinfeng);
        rbPaifeng = hasViews.internalFindViewById(R.id.rb_ht_paifeng);
        rbHot = hasViews.internalFindViewById(R.id.rb_ht_hot);
        rbPangtong = hasViews.internalFindViewById(R.id.rb_ht_pangtong);
        rbAuto = hasViews.internalFindViewById(R.id.rb_ht_auto);
        rbRecycle = hasViews.internalFindViewById(R.id.rb_ht_recycle);
        switchAuto = hasViews.internalFindViewById(R.id.switch_auto_open);
        tivWindViewNew = hasViews.internalFindViewById(R.id.tiv_wind_view);
        btnCtrlPower = hasViews.internalFindViewById(R.id.btn_ctrl_power);
        tvOffline1 = hasViews.internalFindViewById(R.id.tv_ht_offline1);
        rlContainer1 = hasViews.internalFindViewById(R.id.rl_ht_container1);
        viewBg1 = hasViews.internalFindViewById(R.id.rl_ht_bg1);
        tvOffline2 = hasViews.internalFindViewById(R.id.tv_ht_offline2);
        rlContainer2 = hasViews.internalFindViewById(R.id.rl_ht_container2);
        viewBg2 = hasViews.internalFindViewById(R.id.rl_ht_bg2);
        tvMute = hasViews.internalFindViewById(R.id.tv_mute);
        tvStrong = hasViews.internalFindViewById(R.id.tv_strong);
        ivVp1 = hasViews.internalFindViewById(R.id.iv_vp1);
        ivVp2 = hasViews.internalFindViewById(R.id.iv_vp2);
        webviewTempLayout = hasViews.internalFindViewById(R.id.webview_ht_temp_ll);
        webviewHumLayout = hasViews.internalFindViewById(R.id.webview_ht_hum_ll);
        // These four views are only needed to attach listeners, so they stay local instead of
        // becoming fields.
        View view_btn_grade_now = hasViews.internalFindViewById(R.id.btn_grade_now);
        View view_layout_kefu = hasViews.internalFindViewById(R.id.layout_kefu);
        View view_tv_ht_more_1 = hasViews.internalFindViewById(R.id.tv_ht_more1);
        View view_tv_ht_more_2 = hasViews.internalFindViewById(R.id.tv_ht_more2);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickBack();
                }

            }
            );
        }
        if (view_btn_grade_now!= null) {
            view_btn_grade_now.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onScoreBtn();
                }

            }
            );
        }
        if (tvMoreComment!= null) {
            tvMoreComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickMoreComment();
                }

            }
            );
        }
        if (view_layout_kefu!= null) {
            view_layout_kefu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickKefu();
                }

            }
            );
        }
        if (tvComtNow!= null) {
            tvComtNow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickComtNow();
                }

            }
            );
        }
        if (ivHtWarn!= null) {
            ivHtWarn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickWarn();
                }

            }
            );
        }
        if (ivHtError!= null) {
            ivHtError.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickError();
                }

            }
            );
        }
        if (btnLiandong!= null) {
            btnLiandong.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickZhihuiliandong();
                }

            }
            );
        }
        if (btnCtrlPower!= null) {
            btnCtrlPower.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickPower();
                }

            }
            );
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onShowPop();
                }

            }
            );
        }
        // Both "more" views share clickMore and pass the clicked view itself, so the handler can
        // tell which one was tapped.
        if (view_tv_ht_more_1!= null) {
            view_tv_ht_more_1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.clickMore(view);
                }

            }
            );
        }
        if (view_tv_ht_more_2!= null) {
            view_tv_ht_more_2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.clickMore(view);
                }

            }
            );
        }
        // All six mode buttons route to onClickMode; the cast to RadioButton holds because this
        // listener is attached only to RadioButton fields.
        if (rbXinfeng!= null) {
            rbXinfeng.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        if (rbPaifeng!= null) {
            rbPaifeng.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        if (rbHot!= null) {
            rbHot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        if (rbPangtong!= null) {
            rbPangtong.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        if (rbAuto!= null) {
            rbAuto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        if (rbRecycle!= null) {
            rbRecycle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtSubActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        // init() runs last, after every field is bound and every listener attached.
        init();
    }

    /**
     * A key is copied only when present: a missing key leaves that field at its earlier value, and
     * a null extras bundle leaves both untouched.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reading extras keeps deviceId and spaceId in step with a replaced intent; initIntent is
     * not re-run here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 238 is handled, the same code DeviceModelActivity passes when starting
        // DeviceEditActivity_ for a name edit; any other code only reaches super.
        switch (requestCode) {
            case  238:
                closeDeviceEdit(resultCode, data);
                break;
        }
    }

    /**
     * The base implementation is handed to UiThreadExecutor with zero delay so it runs on the main
     * thread; the caller does not wait for it.
     */
    @Override
    void initWebview() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceHtSubActivity_.super.initWebview();
            }

        }
        , 0);
    }

    @Override
    public void initUIThread() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceHtSubActivity_.super.initUIThread();
            }

        }
        , 0);
    }

    @Override
    void initViewpager() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceHtSubActivity_.super.initViewpager();
            }

        }
        , 0);
    }

    /**
     * Failure handling touches views, so it is moved to the main thread; levelOld and error are
     * final so the Runnable can capture them.
     */
    @Override
    void doFunFail(final ModeUtils.WINDLEVEL levelOld, final ESDKError error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceHtSubActivity_.super.doFunFail(levelOld, error);
            }

        }
        , 0);
    }

    /**
     * The base send runs as a BackgroundExecutor task with no id, no delay and no serial group, so
     * this call returns before the send finishes.
     */
    @Override
    public void sendLiandong() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DeviceHtSubActivity_.super.sendLiandong();
                } catch (Throwable e) {
                    // Any Throwable from the background send is passed to the default
                    // uncaught-exception handler with the pool thread, so the failure is reported
                    // and not dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Power command dispatch on the background pool; isPowerOn is captured by the task.
     */
    @Override
    void sendPowerCmd(final boolean isPowerOn) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DeviceHtSubActivity_.super.sendPowerCmd(isPowerOn);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fan-level command dispatch on the background pool; both old and new levels are captured for
     * the base method.
     */
    @Override
    void sendFunCmd(final ModeUtils.WINDLEVEL levelNew, final ModeUtils.WINDLEVEL levelOld) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DeviceHtSubActivity_.super.sendFunCmd(levelNew, levelOld);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder for the launch Intent; it remembers a fragment when one is given so results come
     * back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceHtSubActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DeviceHtSubActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the Context, while the fragment itself is kept
            // to launch from.
            super(fragment.getActivity(), DeviceHtSubActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceHtSubActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Launch source precedence: support fragment, then platform fragment, then an Activity
         * context; lastOptions travels with each launch.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // With a non-Activity context there is nothing to receive a result:
                        // requestCode is dropped and a plain startActivity is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Puts the id under DEVICE_ID_EXTRA, which injectExtras_ copies into deviceId on the new
         * screen.
         */
        public DeviceHtSubActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

        public DeviceHtSubActivity_.IntentBuilder_ spaceId(String spaceId) {
            return super.extra(SPACE_ID_EXTRA, spaceId);
        }

    }

}
