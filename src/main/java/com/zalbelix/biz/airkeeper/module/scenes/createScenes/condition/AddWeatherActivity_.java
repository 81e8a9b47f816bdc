/*
 * Concrete activity that wires AddWeatherActivity into the runtime: it injects the intent extra,
 * the base-class beans and the view references, attaches click listeners and routes activity
 * results. onCreate runs injection and intentValue before the base onCreate. Its final
 * setContentView then fires the view-changed notifier, which binds views in onViewChanged and ends
 * by calling init. IntentBuilder_ lets callers start the screen with the weatherEntityStr extra
 * from an activity, a platform fragment or a support fragment.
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

public final class AddWeatherActivity_ extends AddWeatherActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by callers through the builder and by injectExtras_; it matches the field
     * name it fills.
     */
    public final static String WEATHER_ENTITY_STR_EXTRA = "weatherEntityStr";
    /**
     * Per-instance notifier; it holds the listener registered in init_ while it is the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ lands on it; the
        // previous notifier is put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so view binding and init happen after
        // injection and after the base onCreate.
        setContentView(R.layout.activity_add_weather);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Order matters here: extras must be injected before intentValue parses weatherEntityStr.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
        intentValue();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams p) {
        super.setContentView(view, p);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddWeatherActivity_.IntentBuilder_ intent(Context context) {
        return new AddWeatherActivity_.IntentBuilder_(context);
    }

    public static AddWeatherActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddWeatherActivity_.IntentBuilder_(fragment);
    }

    public static AddWeatherActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddWeatherActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClazz) {
        // Unchecked cast of whatever was stored for that class; a class that was never put yields
        // null.
        return ((T) beans_.get(beanClazz));
    }

    @Override
    public <T>
    void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Header views are looked up by their ids; a missing id leaves the field null, and the
        // null checks below then skip that listener.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvTemperatureValue = ((TextView) hasViews.internalFindViewById(R.id.tv_temperature_value));
        tvWeatherValue = ((TextView) hasViews.internalFindViewById(R.id.tv_weather_value));
        tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tv_position));
        View view_lly_temperature = hasViews.internalFindViewById(R.id.lly_temperature);
        View view_lly_weather = hasViews.internalFindViewById(R.id.lly_weather);
        View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
        View view_lly_position = hasViews.internalFindViewById(R.id.lly_position);
        // The back arrow goes to the base class's onClickBack.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWeatherActivity_.this.onClickBack();
                }

            }
            );
        }
        // The three rows and the save button all route to the same onClick, which switches on the
        // view id.
        if (view_lly_temperature!= null) {
            view_lly_temperature.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWeatherActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_lly_weather!= null) {
            view_lly_weather.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWeatherActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_btn_save!= null) {
            view_btn_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWeatherActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_lly_position!= null) {
            view_lly_position.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWeatherActivity_.this.onClick(view);
                }

            }
            );
        }
        // Called only after every view field above is assigned, so code run from it can use them.
        init();
    }

    /**
     * The field is set only when the key is present; otherwise it keeps its current value, which
     * is null on first launch.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(WEATHER_ENTITY_STR_EXTRA)) {
                weatherEntityStr = extras_.getString(WEATHER_ENTITY_STR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 equals NUM_OPEN_LOCATION, the map picker request.
            case 1 :
                closeLocation(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddWeatherActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddWeatherActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddWeatherActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddWeatherActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
         * Stores the JSON under the same key that injectExtras_ reads.
         */
        public AddWeatherActivity_.IntentBuilder_ weatherEntityStr(String weatherEntityStr) {
            return super.extra(WEATHER_ENTITY_STR_EXTRA, weatherEntityStr);
        }

    }

}
