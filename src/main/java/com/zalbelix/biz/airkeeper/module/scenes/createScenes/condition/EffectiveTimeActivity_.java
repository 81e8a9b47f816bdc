/*
 * Subclass that carries out the injection declared by annotations on EffectiveTimeActivity: it
 * copies intent extras into the activity's fields, binds its views, routes clicks to onClick and
 * offers an intent builder for launching the screen. During onCreate a private notifier is swapped
 * in so that the registration in init_ lands on it, and extras are injected and Gson created
 * before super.onCreate runs. setContentView then triggers onViewChanged, which binds views and
 * listeners before calling init(). Every setContentView overload repeats that notification, so
 * views are rebound whenever the content is replaced.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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

public final class EffectiveTimeActivity_ extends EffectiveTimeActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys; IntentBuilder_ writes and injectExtras_ reads under these names, which match the
     * KEY_ constants used for the result.
     */
    public static final String START_TIME_EXTRA = "startTime";
    public static final String END_TIME_EXTRA = "endTime";
    public static final String WEEK_RULE_EXTRA = "weekRule";
    /**
     * This instance's own notifier, made current only during onCreate so that the registration in
     * init_ attaches here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate, so the swap is limited
        // to this setup step.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Fields filled by init_ are ready before the base onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the override below still notifies
        // onViewChangedNotifier_ directly, which triggers onViewChanged.
        setContentView(R.layout.activity_effective_time);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase and baseDeviceManager are inherited fields, filled here before any base
        // lifecycle code runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
        // intentValue runs after the extras are injected.
        intentValue();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EffectiveTimeActivity_.IntentBuilder_ intent(Context context) {
        return new EffectiveTimeActivity_.IntentBuilder_(context);
    }

    public static EffectiveTimeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new EffectiveTimeActivity_.IntentBuilder_(supportFragment);
    }

    public static EffectiveTimeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new EffectiveTimeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header views are inherited fields; every lookup goes through internalFindViewById on
        // the activity's current content.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        llyTime = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_time));
        llyGrayDrop = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_gray_drop));
        switchTime = ((Switch) hasViews.internalFindViewById(R.id.switch_scenes_open));
        tvStartTime = ((TextView) hasViews.internalFindViewById(R.id.tv_start_time));
        tvEndTime = ((TextView) hasViews.internalFindViewById(R.id.tv_end_time));
        tvRepeat = ((TextView) hasViews.internalFindViewById(R.id.tv_repeat));
        View view_lly_start_time = hasViews.internalFindViewById(R.id.lly_start_time);
        View view_lly_end_time = hasViews.internalFindViewById(R.id.lly_end_time);
        View view_lly_repeat = hasViews.internalFindViewById(R.id.lly_repeat);
        View view_btn_save_scenes = hasViews.internalFindViewById(R.id.btn_save_scenes);
        // A missing view is skipped without error, so renaming an id in the layout silently drops
        // its click handling.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        if (view_lly_start_time != null) {
            view_lly_start_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All three rows and the save button share the one onClick, which branches on
                    // the view id.
                    EffectiveTimeActivity_.this.onClick(view);
                }
            });
        }
        if (view_lly_end_time != null) {
            view_lly_end_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EffectiveTimeActivity_.this.onClick(view);
                }
            });
        }
        if (view_lly_repeat != null) {
            view_lly_repeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EffectiveTimeActivity_.this.onClick(view);
                }
            });
        }
        if (view_btn_save_scenes != null) {
            view_btn_save_scenes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EffectiveTimeActivity_.this.onClick(view);
                }
            });
        }
        // Runs only after every view field and listener above is set.
        init();
    }

    private void injectExtras_() {
        // A null bundle, or a key missing from it, leaves the matching field with its current
        // value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(START_TIME_EXTRA)) {
                startTime = extras_.getString(START_TIME_EXTRA);
            }
            if (extras_.containsKey(END_TIME_EXTRA)) {
                endTime = extras_.getString(END_TIME_EXTRA);
            }
            if (extras_.containsKey(WEEK_RULE_EXTRA)) {
                weekRule = extras_.getString(WEEK_RULE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<EffectiveTimeActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EffectiveTimeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the context, so the fragment has to be attached when
            // the builder is created.
            super(fragment.getActivity(), EffectiveTimeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EffectiveTimeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its string under the matching _EXTRA key and returns the builder for
         * chaining.
         */
        public EffectiveTimeActivity_.IntentBuilder_ startTime(String startTime) {
            return super.extra(START_TIME_EXTRA, startTime);
        }

        public EffectiveTimeActivity_.IntentBuilder_ endTime(String endTime) {
            return super.extra(END_TIME_EXTRA, endTime);
        }

        public EffectiveTimeActivity_.IntentBuilder_ weekRule(String weekRule) {
            return super.extra(WEEK_RULE_EXTRA, weekRule);
        }
    }
}
