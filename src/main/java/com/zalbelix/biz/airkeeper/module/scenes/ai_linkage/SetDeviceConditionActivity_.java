/*
 * Sets up the device-condition screen on top of SetDeviceConditionActivity, using the
 * AndroidAnnotations runtime. onCreate puts in its own view-change notifier and calls init_, which
 * creates the preference and device-manager objects and reads the intent extras. It then runs the
 * parent onCreate, puts the previous notifier back and sets the layout. Each setContentView
 * overload fires the notifier, which calls onViewChanged to look up the views, attach click
 * handlers and finally call init(). Callers start the screen through the nested IntentBuilder_,
 * which stores the condition string, device id and device name under the same keys that
 * injectExtras_ reads back.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 空调条件设置
 */
public final class SetDeviceConditionActivity_
    extends SetDeviceConditionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Intent extra keys used both by the builder setters and by injectExtras_, so sender and
     * receiver share one spelling.
     */
    public static final String CONDITION_STR_EXTRA = "conditionStr";
    public static final String DEVICE_ID_EXTRA = "deviceId";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    /**
     * Per-instance notifier: init_ registers this activity on whichever notifier is current, and
     * onCreate makes that this one, so later setContentView calls reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class; a second putBean for the same class replaces
     * the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own, so the registration in init_
        // lands on it; the old one is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase, baseDeviceManager and the extras are already
        // set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored only after super.onCreate, so anything registering during the parent's onCreate
        // also attaches to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView below, so view binding, click wiring and
        // init() all happen here, after the parent's onCreate.
        setContentView(R.layout.activity_set_device_condition);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type fails with ClassCastException at the caller's
        // assignment, and an id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    /**
     * prefBase and baseDeviceManager are assigned before injectExtras_, which ends by calling
     * initDevice, so both exist by then.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Registers on the notifier that is current at this moment, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so lookups find the new views.
        // Calling any setContentView overload again rebinds every field, attaches fresh listeners
        // and runs init() again.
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
     * Starting point for launching this screen from a Context; with a non-Activity context,
     * startForResult falls back to a plain start and no result comes back.
     */
    public static SetDeviceConditionActivity_ .IntentBuilder_ intent(Context context) {
        return new SetDeviceConditionActivity_ .IntentBuilder_(context);
    }

    /**
     * The builder remembers the platform fragment, so startForResult delivers the result to that
     * fragment.
     */
    public static SetDeviceConditionActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SetDeviceConditionActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Support-library variant; startForResult checks this fragment before any other target.
     */
    public static SetDeviceConditionActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SetDeviceConditionActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T > T getBean(Class<T> beanClass) {
        // Returns null when no bean was put for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can be null if the layout lacks that id, which is why every listener below
        // is attached only after a null check.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rlMode = ((RelativeLayout) hasViews.internalFindViewById(R.id.lly_mode));
        rlTemp = ((RelativeLayout) hasViews.internalFindViewById(R.id.lly_temp));
        rlTemp2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.lly_temp2));
        rlHum = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_hum));
        rlWind = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_wind));
        rlPm25 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_pm_25));
        rlCo2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_co2));
        rlTVoc = ((RelativeLayout) hasViews.internalFindViewById(R.id.lly_t_voc));
        rlJia = ((RelativeLayout) hasViews.internalFindViewById(R.id.lly_jia));
        rvOpenList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_open_list));
        tvMode = ((TextView) hasViews.internalFindViewById(R.id.tv_mode));
        tvTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_temp));
        tvTempSetting = ((TextView) hasViews.internalFindViewById(R.id.tv_temp_setting));
        tvHum = ((TextView) hasViews.internalFindViewById(R.id.tv_hum));
        tvWind = ((TextView) hasViews.internalFindViewById(R.id.tv_wind));
        tvPm25 = ((TextView) hasViews.internalFindViewById(R.id.tv_pm25));
        tvCo2 = ((TextView) hasViews.internalFindViewById(R.id.tv_co2));
        tvTVoc = ((TextView) hasViews.internalFindViewById(R.id.tv_t_voc));
        tvJia = ((TextView) hasViews.internalFindViewById(R.id.tv_jia));
        tvTempName = ((TextView) hasViews.internalFindViewById(R.id.tv_temp_name));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        if (rlMode!= null) {
            rlMode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setMode();
                }

            }
            );
        }
        // The two temperature rows are separate views with separate handlers, setTemp and
        // setTemp2.
        if (rlTemp!= null) {
            rlTemp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setTemp();
                }

            }
            );
        }
        if (rlTemp2!= null) {
            rlTemp2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setTemp2();
                }

            }
            );
        }
        if (rlHum!= null) {
            rlHum.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setHum();
                }

            }
            );
        }
        if (rlWind!= null) {
            rlWind.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setWind();
                }

            }
            );
        }
        if (rlCo2!= null) {
            rlCo2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setCo2();
                }

            }
            );
        }
        if (rlPm25!= null) {
            rlPm25.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setPM();
                }

            }
            );
        }
        if (rlTVoc!= null) {
            rlTVoc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setTVoc();
                }

            }
            );
        }
        if (rlJia!= null) {
            rlJia.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setJia();
                }

            }
            );
        }
        // Runs last, after every view field is bound and every listener is attached, so init() can
        // use any of them.
        init();
    }

    private void injectExtras_() {
        // getExtras() is null when the intent carries no extras at all; the fields then keep their
        // current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // Each field is written only when its key is present, so a missing key leaves the
            // field unchanged rather than setting it to null.
            if (extras_.containsKey(CONDITION_STR_EXTRA)) {
                conditionStr = extras_.getString(CONDITION_STR_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                deviceName = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
        }
        // Called whether or not any extra was found, so initDevice can see deviceId and deviceName
        // still at their earlier values.
        initDevice();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras and runs initDevice again; views are not looked up
        // again and init() is not re-run.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetDeviceConditionActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on the constructor used; startForResult
         * checks fragmentSupport_ first, then fragment_.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetDeviceConditionActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context; getActivity() returns null
            // for a fragment that is not attached.
            super(fragment.getActivity(), SetDeviceConditionActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SetDeviceConditionActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * A plain Context cannot receive a result, so it falls back to startActivity and
         * requestCode is dropped. Every path passes lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Target order is support fragment, platform fragment, Activity context, plain
            // Context. Only the last path drops requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
         * Each setter stores its value under the shared key and returns the builder, so calls can
         * be chained before start or startForResult.
         */
        public SetDeviceConditionActivity_ .IntentBuilder_ conditionStr(String conditionStr) {
            return super.extra(CONDITION_STR_EXTRA, conditionStr);
        }

        public SetDeviceConditionActivity_ .IntentBuilder_ deviceName(String deviceName) {
            return super.extra(DEVICE_NAME_EXTRA, deviceName);
        }

        public SetDeviceConditionActivity_ .IntentBuilder_ deviceId(String deviceId) {
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

    }

}
