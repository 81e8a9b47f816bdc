/*
 * Subclass that performs this activity's injection: onCreate creates the preferences and device
 * manager and reads the intent extras, then sets the layout, which binds the header views and
 * container and attaches their click handlers. A view-change notifier links setContentView to
 * onViewChanged, which finishes by calling init(). It also delays gotoNext by 500 ms on the UI
 * thread and offers an intent builder that writes the three extras under the keys defined here.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class BindUplusDevActivity2_
    extends BindUplusDevActivity2
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_, so launching and reading use the same
     * names.
     */
    public final static String DEVICE_CODE_EXTRA = "deviceCode";
    public final static String DEVICE_TYPE_ID_EXTRA = "deviceTypeId";
    public final static String HAS_BOUND_EXTRA = "hasBound";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by class; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while init_ runs so registerOnViewChangedListener
        // attaches to it, then restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged to bind views; this
        // relies on init_ having registered the listener first.
        setContentView(R.layout.activity_bind_uplus_dev2);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so views are rebound whichever form is used.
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

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns the result.
        return ((T) findViewById(id));
    }

    public static BindUplusDevActivity2_.IntentBuilder_ intent(Context context) {
        return new BindUplusDevActivity2_.IntentBuilder_(context);
    }

    public static BindUplusDevActivity2_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new BindUplusDevActivity2_.IntentBuilder_(supportFragment);
    }

    public static BindUplusDevActivity2_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BindUplusDevActivity2_.IntentBuilder_(fragment);
    }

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
        // An id missing from the layout leaves its field null, and the null checks below then skip
        // that view's click listener.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        flContainer = hasViews.internalFindViewById(R.id.fl_container);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindUplusDevActivity2_.this.onClickBack();
                }

            }
            );
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindUplusDevActivity2_.this.onClickRight();
                }

            }
            );
        }
        // init() runs last, after all view fields are bound.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys present overwrite fields, so a missing hasBound keeps its default false
            // and missing strings keep their current values.
            if (extras_.containsKey(HAS_BOUND_EXTRA)) {
                hasBound = ((boolean) extras_.getBoolean(HAS_BOUND_EXTRA));
            }
            if (extras_.containsKey(DEVICE_CODE_EXTRA)) {
                deviceCode = extras_.getString(DEVICE_CODE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_TYPE_ID_EXTRA)) {
                deviceTypeId = extras_.getString(DEVICE_TYPE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras lets a new intent update deviceCode, deviceTypeId and hasBound.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void gotoNext() {
        // Posts the parent's gotoNext to the UI thread after 500 ms, so a call from the polling
        // callback never runs the navigation directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindUplusDevActivity2_.super.gotoNext();
            }

        }
        , 500);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindUplusDevActivity2_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindUplusDevActivity2_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindUplusDevActivity2_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindUplusDevActivity2_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in order: support fragment, platform fragment, activity, and
            // finally a plain startActivity, which delivers no result.
            if (fragmentSupport_!= null) {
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
         * Each setter stores one extra under its key and returns the builder for chaining.
         */
        public BindUplusDevActivity2_ .IntentBuilder_ hasBound(boolean hasBound) {
            return ((BindUplusDevActivity2_ .IntentBuilder_) super.extra(HAS_BOUND_EXTRA, hasBound));
        }

        public BindUplusDevActivity2_ .IntentBuilder_ deviceCode(String deviceCode) {
            return ((BindUplusDevActivity2_ .IntentBuilder_) super.extra(DEVICE_CODE_EXTRA, deviceCode));
        }

        public BindUplusDevActivity2_ .IntentBuilder_ deviceTypeId(String deviceTypeId) {
            return ((BindUplusDevActivity2_ .IntentBuilder_) super.extra(DEVICE_TYPE_ID_EXTRA, deviceTypeId));
        }

    }

}
