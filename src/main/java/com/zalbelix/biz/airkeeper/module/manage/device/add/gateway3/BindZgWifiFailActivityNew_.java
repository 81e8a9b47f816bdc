/*
 * Runs the bind-failure screen: onCreate sets up the preference helper, the device manager and the
 * isGateway extra, and then setting the layout fires onViewChanged. That callback looks up the
 * header and finish views, attaches their click handlers and finally calls init(). During
 * super.onCreate, a notifier owned by this instance is swapped in globally so that listener
 * registration lands on this activity, and the previous notifier is then put back. The nested
 * IntentBuilder_ builds launch intents carrying isGateway and can start the screen from a context,
 * a platform fragment or a support fragment.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class BindZgWifiFailActivityNew_
    extends BindZgWifiFailActivityNew
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key read by injectExtras_; it must match the literal "isGateway" that
     * IntentBuilder_.isGateway writes.
     */
    public final static String IS_GATEWAY_EXTRA = "isGateway";
    /**
     * Owned by this activity; each setContentView override fires it, which runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean store; getBean returns null for any class that was never put.
     */
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces; while this one is installed, the
        // registration inside init_ attaches this activity to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so preferences, the device manager and isGateway are already
        // set when the base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps components created later from registering on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override notifies, so view binding and init() happen here, after
        // super.onCreate has finished.
        setContentView(R.layout.activity_bind_zgb_wifi_fail_new);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current content view, which is why onViewChanged
        // null-checks before attaching listeners.
        return super.findViewById(id);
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
        // Every setContentView variant notifies, so setting content again rebinds the fields and
        // runs init() again.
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

    public static BindZgWifiFailActivityNew_.IntentBuilder_ intent(Context context) {
        return new BindZgWifiFailActivityNew_.IntentBuilder_(context);
    }

    public static BindZgWifiFailActivityNew_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindZgWifiFailActivityNew_.IntentBuilder_(fragment);
    }

    public static BindZgWifiFailActivityNew_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindZgWifiFailActivityNew_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is reassigned from the new content; any id missing from the layout leaves
        // that field null.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        View view_tv_finish = hasViews.internalFindViewById(R.id.tv_finish);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        if (view_tv_finish!= null) {
            view_tv_finish.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickNext();
                }

            }
            );
        }
        // Called last, once every view field and click handler is in place.
        init();
    }

    private void injectExtras_() {
        // getExtras can be null when the intent carries no extras at all.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // When the key is absent, isGateway keeps whatever value it already had.
            if (extras_.containsKey(IS_GATEWAY_EXTRA)) {
                isGateway = ((boolean) extras_.getBoolean(IS_GATEWAY_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras lets a replacement intent passed to setIntent update isGateway.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindZgWifiFailActivityNew_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindZgWifiFailActivityNew_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), BindZgWifiFailActivityNew_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindZgWifiFailActivityNew_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the launchers in order: support fragment, platform fragment, then an Activity
            // context; any other context falls back to plain startActivity, where no result comes
            // back for requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BindZgWifiFailActivityNew_.IntentBuilder_ isGateway(boolean isGateway) {
            // Stored as a boolean extra, which injectExtras_ reads back with getBoolean.
            return ((BindZgWifiFailActivityNew_.IntentBuilder_) super.extra("isGateway", isGateway));
        }

    }

}
