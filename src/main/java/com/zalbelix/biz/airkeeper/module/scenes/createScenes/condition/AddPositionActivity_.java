/*
 * Generated subclass that performs the injection and view binding the annotations on
 * AddPositionActivity ask for. onCreate installs its own notifier, runs init_, calls the parent
 * onCreate, and then restores the previous notifier. init_ sets up preferences and the device
 * manager, injects the locationStr extra, and calls intentValue, in that order. The setContentView
 * overrides announce the new views, so onViewChanged can bind fields and click listeners and then
 * call init. IntentBuilder_ launches the screen and passes the location JSON; onActivityResult
 * sends map results back to onMapClose.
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
import android.widget.RadioGroup;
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

public final class AddPositionActivity_ extends AddPositionActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key shared by the builder's locationStr setter and injectExtras_, so the sender and
     * the reader stay in step.
     */
    public static final String LOCATION_STR_EXTRA = "locationStr";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Holds one bean per class; putBean overwrites an earlier bean of the same class, and getBean
     * returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the registration inside init_ attaches this activity to
        // onViewChangedNotifier_ rather than to whatever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the old notifier is restored; this is harmless because the override below
        // notifies the field onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_add_position);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        // Extras must be injected before intentValue, otherwise locationStr would still be null
        // and an edit would start from an empty entity.
        injectExtras_();
        intentValue();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant triggers onViewChanged, so views are rebound whenever the
        // layout is replaced.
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

    public static AddPositionActivity_.IntentBuilder_ intent(Context context) {
        return new AddPositionActivity_.IntentBuilder_(context);
    }

    public static AddPositionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddPositionActivity_.IntentBuilder_(fragment);
    }

    public static AddPositionActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddPositionActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Header views belong to the base activity and are bound here together with this screen's
        // own views; any id missing from the layout yields null.
        tvTitle = (TextView)hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView)hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView)hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout)hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView)hasViews.internalFindViewById(R.id.iv_header_right);
        rgPlace = (RadioGroup)hasViews.internalFindViewById(R.id.rg_place);
        tvPositionValue = (TextView)hasViews.internalFindViewById(R.id.tv_position_value);
        tvDistanceValue = (TextView)hasViews.internalFindViewById(R.id.tv_distance_value);
        View view_lly_position = hasViews.internalFindViewById(R.id.lly_position);
        View view_lly_distance = hasViews.internalFindViewById(R.id.lly_distance);
        View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
        // Each listener is attached only when its view exists, so a layout without that id simply
        // has no handler.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddPositionActivity_.this.onClickBack();
                }
            });
        }
        if (view_lly_position != null) {
            view_lly_position.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position, distance and save views all route to the single onClick, which
                    // switches on the view id.
                    AddPositionActivity_.this.onClick(view);
                }
            });
        }
        if (view_lly_distance != null) {
            view_lly_distance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddPositionActivity_.this.onClick(view);
                }
            });
        }
        if (view_btn_save != null) {
            view_btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddPositionActivity_.this.onClick(view);
                }
            });
        }
        // init runs only after every field above is assigned, so code reached from it can use
        // these views.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // When the intent has no extras, or lacks the key, locationStr keeps its previous value.
        if (extras_!= null) {
            if (extras_.containsKey(LOCATION_STR_EXTRA)) {
                locationStr = extras_.getString(LOCATION_STR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-injects locationStr but does not call intentValue again, so
        // mLocationEntity is not rebuilt from it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request codes other than NUM_START_MAP are passed only to the parent.
            case NUM_START_MAP:
            onMapClose(resultCode, data);
            break;
            default:
            break;
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AddPositionActivity_.IntentBuilder_> {

        /**
         * At most one of these two is set, depending on which constructor built the builder;
         * startForResult tries the support fragment first.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, AddPositionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddPositionActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddPositionActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // With a context that is not an Activity, the screen starts without a result,
                    // and requestCode is ignored.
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
         * The value should be the JSON that intentValue parses; leaving it unset opens the screen
         * for a new condition.
         */
        public AddPositionActivity_.IntentBuilder_ locationStr(String locationStr) {
            return super.extra(LOCATION_STR_EXTRA, locationStr);
        }
    }
}
