/*
 * Subclass of BindUplusDevWifiActivity through which AndroidAnnotations runs the screen. It fills
 * the @Extra fields from the intent, binds header and container views, wires the back button
 * click, runs gotoNext on the UI thread after a delay, and offers IntentBuilder_ to start the
 * screen. onCreate sets up preferences, the device manager and extras before the base onCreate,
 * then inflates the layout. Every setContentView variant triggers onViewChanged, which assigns the
 * view fields and then calls init.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindUplusDevWifiActivity_
        extends BindUplusDevWifiActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys; injectExtras_ and the builder setters use the same strings as literals.
     */
    public static final String DEVICE_CODE_EXTRA = "deviceCode";
    public static final String DEVICE_TYPE_ID_EXTRA = "deviceTypeId";
    public static final String HAS_BOUND_EXTRA = "hasBound";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is made current while init_ runs, so
        // registerOnViewChangedListener there attaches this activity to it; the previous notifier
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate; the overridden setContentView then fires
        // onViewChanged.
        setContentView(R.layout.activity_bind_uplus_dev_wifi);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase and baseDeviceManager are assigned here, before super.onCreate runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners so the view fields are bound again after
        // any content change.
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

    public static BindUplusDevWifiActivity_.IntentBuilder_ intent(Context context) {
        return new BindUplusDevWifiActivity_.IntentBuilder_(context);
    }

    public static BindUplusDevWifiActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BindUplusDevWifiActivity_.IntentBuilder_(fragment);
    }

    public static BindUplusDevWifiActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindUplusDevWifiActivity_.IntentBuilder_(supportFragment);
    }



    /**
     * beans_ is a per-activity map keyed by class; getBean returns null for a class never put.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Looks up each header and container view by ID; a view missing from the layout leaves its
     * field null. init() is called last, after every field is set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        flContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_container));
        llBg = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_bg));
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindUplusDevWifiActivity_.this.onClickBack();
                }
            });
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindUplusDevWifiActivity_.this.onClickRight();
                }
            });
        }
        init();
    }

    /**
     * Only keys present in the extras overwrite fields, so a missing key keeps the field's current
     * value, for example hasBound stays false.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("hasBound")) {
                hasBound = extras_.getBoolean("hasBound");
            }
            if (extras_.containsKey("deviceCode")) {
                deviceCode = extras_.getString("deviceCode");
            }
            if (extras_.containsKey("deviceTypeId")) {
                deviceTypeId = extras_.getString("deviceTypeId");
            }
        }
    }

    /**
     * Extras are read again whenever a new intent is set, so the fields follow the latest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void gotoNext() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindUplusDevWifiActivity_.super.gotoNext();
            }
        }
                , 500L);
    }

    /**
     * Builds the launch intent; the constructor used decides which object later starts the
     * activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<BindUplusDevWifiActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindUplusDevWifiActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindUplusDevWifiActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindUplusDevWifiActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context; a
         * plain Context falls back to startActivity, which returns no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
         * Each setter puts its value under the same key injectExtras_ reads.
         */
        public BindUplusDevWifiActivity_.IntentBuilder_ hasBound(boolean hasBound) {
            return super.extra("hasBound", hasBound);
        }

        public BindUplusDevWifiActivity_.IntentBuilder_ deviceCode(String deviceCode) {
            return super.extra("deviceCode", deviceCode);
        }

        public BindUplusDevWifiActivity_.IntentBuilder_ deviceTypeId(String deviceTypeId) {
            return super.extra("deviceTypeId", deviceTypeId);
        }
    }
}
