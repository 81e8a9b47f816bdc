/*
 * Subclass that AndroidAnnotations starts in place of AddConditionActivity. It injects the extra,
 * looks up the annotated views, attaches the click handlers and routes activity results to the
 * annotated result methods. onCreate installs a private view-change notifier around init_, so the
 * listener registered in init_ attaches to it. setContentView then fires that notifier, and
 * onViewChanged finds the views, wires the clicks and calls init. IntentBuilder_ builds the
 * launching intent with the scene JSON extra and starts it from an activity, a platform fragment
 * or a support fragment.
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

public final class AddConditionActivity_
    extends AddConditionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The same key that injectExtras_ reads and that the builder's mScenesInfoStr writes.
     */
    public static final String M_SCENES_INFO_STR_EXTRA = "mScenesInfoStr";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean store keyed by class. Because it is a HashMap, getBean returns null for a
     * class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate, so the registration in
        // init_ goes to this screen's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. The setContentView overrides below
        // then fire onViewChanged on this instance.
        setContentView(R.layout.activity_add_condition);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the base-class preference and device-manager fields, registers this instance for view
     * changes and reads the extras, all before super.onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies after the view tree is in place, so onViewChanged can
     * find views in it.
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

    public static AddConditionActivity_.IntentBuilder_ intent(Context context) {
        return new AddConditionActivity_.IntentBuilder_(context);
    }

    public static AddConditionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddConditionActivity_.IntentBuilder_(fragment);
    }

    public static AddConditionActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AddConditionActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Looks up the header views from the base class and this screen's rows. Click listeners are
     * attached only to views found in the layout: back goes to onClickBack and the four rows go to
     * onClick. init is called last, once every field is assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        llyTime = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_time));
        tvTimeValue = ((TextView) hasViews.internalFindViewById(R.id.tv_time_value));
        llyWeather = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_weather));
        tvWeatherValue = ((TextView) hasViews.internalFindViewById(R.id.tv_weather_value));
        llyAddress = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_address));
        tvAddressValue = ((TextView) hasViews.internalFindViewById(R.id.tv_address_value));
        llyHand = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_hand));
        tvHandValue = ((TextView) hasViews.internalFindViewById(R.id.tv_hand_value));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddConditionActivity_.this.onClickBack();
                }

            }
            );
        }
        if (llyTime!= null) {
            llyTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddConditionActivity_.this.onClick(view);
                }

            }
            );
        }
        if (llyWeather!= null) {
            llyWeather.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddConditionActivity_.this.onClick(view);
                }

            }
            );
        }
        if (llyAddress!= null) {
            llyAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddConditionActivity_.this.onClick(view);
                }

            }
            );
        }
        if (llyHand!= null) {
            llyHand.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddConditionActivity_.this.onClick(view);
                }

            }
            );
        }
        init();
    }

    /**
     * Reads mScenesInfoStr only when the key is present, so a missing extra leaves the field
     * unchanged. Null extras are skipped.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mScenesInfoStr")) {
                mScenesInfoStr = extras_.getString("mScenesInfoStr");
            }
        }
    }

    /**
     * Reading the extras again here lets a new intent replace the scene string.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Routes results by request code: 16, 32 and 48 are NUM_START_TIME, NUM_START_WEATHER and
     * NUM_START_LOCATION. Any other code is only passed to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16:
                onResult(resultCode, data);
                break;
            case 32:
                onWeatherResult(resultCode, data);
                break;
            case 48:
                onLocationResult(resultCode, data);
                break;
        }
    }

    /**
     * Builds the intent for this screen. The launch source given to the constructor decides how
     * startForResult starts it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddConditionActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, AddConditionActivity_.class);
        }

        /**
         * The fragment constructors take the context from the fragment's activity and keep the
         * fragment, so the result is delivered to that fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddConditionActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddConditionActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Tries a support fragment first, then a platform fragment, then an activity context. A
         * context that is not an activity can only use startActivity, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the scene JSON under the key that injectExtras_ reads, and returns this builder
         * for chaining.
         */
        public AddConditionActivity_.IntentBuilder_ mScenesInfoStr(String mScenesInfoStr) {
            return super.extra("mScenesInfoStr", mScenesInfoStr);
        }

    }

}
