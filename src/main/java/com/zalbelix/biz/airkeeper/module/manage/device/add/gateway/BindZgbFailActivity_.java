/*
 * Subclass of BindZgbFailActivity that wires up its annotations at runtime. onCreate installs its
 * own OnViewChangedNotifier and runs init_, which creates prefBase and baseDeviceManager and reads
 * the isGateway extra. It then calls super.onCreate, restores the previous notifier and sets the
 * layout. Each setContentView overload fires onViewChanged, which binds the header views and
 * btn_next, attaches click handlers and calls init(). The static intent methods return an
 * IntentBuilder_ that starts this screen from a Context or from either kind of Fragment.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway;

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

public final class BindZgbFailActivity_
    extends BindZgbFailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Shared key for injectExtras_ and the builder's isGateway setter; the flag only survives the
     * trip because both use this same string.
     */
    public final static String IS_GATEWAY_EXTRA = "isGateway";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for BeanHolder, keyed by class, so putting a second bean of the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that the static registerOnViewChangedListener
        // call there attaches this activity to onViewChangedNotifier_. The previous notifier is
        // put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views exist only from here, after super.onCreate; the setContentView override then
        // triggers onViewChanged.
        setContentView(R.layout.activity_bind_zgb_fail);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        // This is the lookup onViewChanged uses through HasViews. findViewById returns null for an
        // id missing from the layout, which is why the listener setup checks each view for null.
        return findViewById(id);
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
        // Every overload notifies, so views are rebound whichever form of setContentView is
        // called.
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

    public static BindZgbFailActivity_ .IntentBuilder_ intent(Context context) {
        return new BindZgbFailActivity_ .IntentBuilder_(context);
    }

    public static BindZgbFailActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindZgbFailActivity_ .IntentBuilder_(fragment);
    }

    public static BindZgbFailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindZgbFailActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored under clazz.
        return((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // The header fields belong to BaseActivity and are filled here before init() is called at
        // the end, so init sees bound views.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        View nextButton = hasViews.internalFindViewById(R.id.btn_next);
        // A layout without this id leaves ivBack null and simply gets no back handler.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindZgbFailActivity_.this.onClickBack();
                }

            }
            );
        }
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindZgbFailActivity_.this.clickNext();
                }

            }
            );
        }
        init();
    }

    private void injectExtras_() {
        // getExtras() is null when the Intent carries no extras. In that case, or when the key is
        // absent, isGateway keeps its current value, which is false on a fresh instance.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_GATEWAY_EXTRA)) {
                isGateway = extras_.getBoolean(IS_GATEWAY_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras here keeps isGateway in step with whichever Intent was set last.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindZgbFailActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BindZgbFailActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the Context, while the fragment itself is
            // kept so that startForResult can deliver the result to it.
            super(fragment.getActivity(), BindZgbFailActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), BindZgbFailActivity_ .class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in priority order: the support fragment, then the platform
            // fragment, then an Activity context. Any other Context falls back to plain
            // startActivity, where the request code is dropped and no result comes back.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity _activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(_activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BindZgbFailActivity_ .IntentBuilder_ isGateway(boolean isGateway) {
            // super.extra returns the builder typed as IntentBuilder_, so further setters can be
            // chained before start.
            return super.extra(IS_GATEWAY_EXTRA, isGateway);
        }

    }

}
