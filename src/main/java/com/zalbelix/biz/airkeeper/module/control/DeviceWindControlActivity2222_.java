/*
 * Shows the wind-control screen for one device as a subclass that sets up its fields before the
 * base activity starts. onCreate builds the preferences, device manager and operation objects and
 * reads the deviceId and spaceId extras, then lets the base class run. After that it sets the
 * layout, which makes the view-change notifier call onViewChanged to bind every view, attach click
 * handlers and finally call init(). Several callbacks are overridden only to re-run the base
 * version on the UI thread. The static intent() methods return a builder that starts this screen
 * with the two extras.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.VrvOperation_;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.widget.TempImageview;
import com.zalbelix.biz.airkeeper.widget.TouchNestedScrollView;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceWindControlActivity2222_ extends DeviceWindControlActivity2222
implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_; IntentBuilder_ writes the same literal strings, so the two
     * must stay equal.
     */
    public final static String DEVICE_ID_EXTRA = "deviceId";
    public final static String SPACE_ID_EXTRA = "spaceId";
    /**
     * Holds the listeners registered while init_ runs; it fires on every setContentView overload
     * below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so registerOnViewChangedListener inside
        // init_ attaches here. The old notifier is put back after super.onCreate, so objects
        // created later do not register on this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so injected fields and intent extras are already set when the
        // base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called only after the notifier swap is undone; it triggers onViewChanged, which binds
        // views and calls init().
        setContentView(R.layout.activity_device_wind_control2);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned, not here.
        return ((T) findViewById(id));
    }

    /**
     * Order matters: fields and listener registration come first, then extras, and initIntent runs
     * last so it sees deviceId and spaceId.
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
        // Every overload notifies after the base call, so setting the content again rebinds all
        // view fields and runs init() again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for launching this screen from a Context, a platform Fragment or an androidx
     * Fragment.
     */
    public static DeviceWindControlActivity2222_ .IntentBuilder_ intent(Context context) {
        return new DeviceWindControlActivity2222_ .IntentBuilder_(context);
    }

    public static DeviceWindControlActivity2222_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DeviceWindControlActivity2222_ .IntentBuilder_(fragment);
    }

    public static DeviceWindControlActivity2222_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DeviceWindControlActivity2222_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast of the stored bean; returns null when nothing was put for clazz.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if its id is missing from the layout; the click wiring below skips
        // null views.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        statusbarBgV = hasViews.internalFindViewById(R.id.statusbarBgV);
        toolbarRL = hasViews.internalFindViewById(R.id.toolbarRL);
        addTimeLL = hasViews.internalFindViewById(R.id.addTimeLL);
        scrollView = hasViews.internalFindViewById(R.id.scrollView_ctrl);
        offlineT = hasViews.internalFindViewById(R.id.offlineT);
        topRL = hasViews.internalFindViewById(R.id.topRL);
        tempControlRL = hasViews.internalFindViewById(R.id.tempControlRL);
        layoutAcmode = hasViews.internalFindViewById(R.id.layout_acmode);
        tvIntTep = hasViews.internalFindViewById(R.id.tv_int_tep);
        tvPointTep = hasViews.internalFindViewById(R.id.tv_point_tep);
        tvTempUnit = hasViews.internalFindViewById(R.id.tv_temp_unit);
        tempImageview = hasViews.internalFindViewById(R.id.tiv_temp_setting);
        ivCtrlPlus = hasViews.internalFindViewById(R.id.iv_ctrl_plus);
        ivCtrlMinus = hasViews.internalFindViewById(R.id.iv_ctrl_minus);
        tvCurrentTemp = hasViews.internalFindViewById(R.id.tv_ctrl_current_temp);
        airQualityLL = hasViews.internalFindViewById(R.id.airQualityLL);
        airWetT = hasViews.internalFindViewById(R.id.airWetT);
        airWetCardV = hasViews.internalFindViewById(R.id.airWetCardV);
        airPM25T = hasViews.internalFindViewById(R.id.airPM25T);
        airPM25CardV = hasViews.internalFindViewById(R.id.airPM25CardV);
        airCO2T = hasViews.internalFindViewById(R.id.airCO2T);
        airCO2CardV = hasViews.internalFindViewById(R.id.airCO2CardV);
        airVocT = hasViews.internalFindViewById(R.id.airVocT);
        airVocCardV = hasViews.internalFindViewById(R.id.airVocCardV);
        topCoverV = hasViews.internalFindViewById(R.id.topCoverV);
        bottomCoverV = hasViews.internalFindViewById(R.id.bottomCoverV);
        waterBtn = hasViews.internalFindViewById(R.id.waterBtn);
        waterT = hasViews.internalFindViewById(R.id.waterT);
        waterPointV = hasViews.internalFindViewById(R.id.waterPointV);
        btnCtrlPower = hasViews.internalFindViewById(R.id.btn_ctrl_power);
        waterRG = hasViews.internalFindViewById(R.id.waterRG);
        hotWaterRB = hasViews.internalFindViewById(R.id.hotWaterRB);
        coldWaterRB = hasViews.internalFindViewById(R.id.coldWaterRB);
        muteControlRB = hasViews.internalFindViewById(R.id.muteControlRB);
        mutexRB = hasViews.internalFindViewById(R.id.mutexRB);
        economyRB = hasViews.internalFindViewById(R.id.economyRB);
        strongRB = hasViews.internalFindViewById(R.id.strongRB);
        windSpeedLL = hasViews.internalFindViewById(R.id.windSpeedLL);
        windSpeedSB = hasViews.internalFindViewById(R.id.windSpeedSB);
        modeRG = hasViews.internalFindViewById(R.id.modeRG);
        acRB = hasViews.internalFindViewById(R.id.acRB);
        heatRB = hasViews.internalFindViewById(R.id.heatRB);
        heatAcRB = hasViews.internalFindViewById(R.id.heatAcRB);
        errorLL = hasViews.internalFindViewById(R.id.errorLL);
        timeRV = hasViews.internalFindViewById(R.id.timeRV);
        // These four containers are kept local because they are used only to attach click
        // handlers.
        View view_airWetCL = hasViews.internalFindViewById(R.id.airWetCL);
        View view_airPM25CL = hasViews.internalFindViewById(R.id.airPM25CL);
        View view_airCO2CL = hasViews.internalFindViewById(R.id.airCO2CL);
        View view_airVocCL = hasViews.internalFindViewById(R.id.airVocCL);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onClickBack();
                }

            }
            );
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onShowPop();
                }

            }
            );
        }
        if (errorLL!= null) {
            errorLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onErrorClick();
                }

            }
            );
        }
        if (waterBtn!= null) {
            waterBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onClickWaterBtn();
                }

            }
            );
        }
        if (btnCtrlPower!= null) {
            btnCtrlPower.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onClickPower();
                }

            }
            );
        }
        // The minus and plus icons both route to onClickMinus, which receives the tapped view.
        if (ivCtrlMinus!= null) {
            ivCtrlMinus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onClickMinus(view);
                }

            }
            );
        }
        if (ivCtrlPlus!= null) {
            ivCtrlPlus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onClickMinus(view);
                }

            }
            );
        }
        // All four air-quality containers share onAirQualityClick and pass along whichever view
        // was tapped.
        if (view_airWetCL!= null) {
            view_airWetCL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onAirQualityClick(view);
                }

            }
            );
        }
        if (view_airPM25CL!= null) {
            view_airPM25CL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onAirQualityClick(view);
                }

            }
            );
        }
        if (view_airCO2CL!= null) {
            view_airCO2CL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onAirQualityClick(view);
                }

            }
            );
        }
        if (view_airVocCL!= null) {
            view_airVocCL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onAirQualityClick(view);
                }

            }
            );
        }
        if (addTimeLL!= null) {
            addTimeLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceWindControlActivity2222_.this.onClickAddTime(view);
                }

            }
            );
        }
        // iv_header_right refers to the same view as ivRight.
        iv_header_right = ivRight;
        // init() runs last, after every view field and listener has been set.
        init();
    }

    private void injectExtras_() {
        // With no extras, deviceId and spaceId keep their earlier values; a key present with a
        // null value sets the field to null.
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

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent overwrites deviceId and spaceId, but initIntent is not called
        // again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 238 is handled, by passing its result to closeDeviceEdit; other codes
        // get just the base handling.
        switch (requestCode) {
            case  238:
                closeDeviceEdit(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    void initUIThread() {
        // Posts the base implementation to the UI thread with no delay, so callers may invoke it
        // from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity2222_.super.initUIThread();
            }

        }
        , 0L);
    }

    @Override
    void doFunFail(ModeUtils.WINDLEVEL levelOld, ESDKError error) {
        // Restores the UI for a failed wind-level change on the UI thread; levelOld and error are
        // captured for the posted task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity2222_.super.doFunFail(levelOld, error);
            }

        }
        , 0L);
    }

    @Override
    void doPowerFail(String powerOld, ESDKError error) {
        // Same UI-thread handoff for a failed power change, passing the previous power value and
        // the error.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity2222_.super.doPowerFail(powerOld, error);
            }

        }
        , 0L);
    }

    @Override
    void sendSuccess() {
        // The success path is also run on the UI thread through the base implementation.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceWindControlActivity2222_.super.sendSuccess();
            }

        }
        , 0L);
    }

    /**
     * Fluent builder that fills the launch intent; deviceId and spaceId add the extras this screen
     * reads.
     */
    public static class IntentBuilder_
    extends ActivityIntentBuilder<DeviceWindControlActivity2222_ .IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on the constructor; startForResult uses it to
         * choose who starts the activity.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceWindControlActivity2222_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), DeviceWindControlActivity2222_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceWindControlActivity2222_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority is androidx fragment, then platform fragment, then Activity context.
            // The androidx path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can only start the screen, so
                        // requestCode is dropped and no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under the same key as DEVICE_ID_EXTRA and returns this builder for
         * chaining.
         */
        public DeviceWindControlActivity2222_ .IntentBuilder_ deviceId(String deviceId) {
            return super.extra("deviceId", deviceId);
        }

        public DeviceWindControlActivity2222_ .IntentBuilder_ spaceId(String spaceId) {
            return super.extra("spaceId", spaceId);
        }

    }

}
