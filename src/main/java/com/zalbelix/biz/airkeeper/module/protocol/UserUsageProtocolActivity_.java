/*
 * Binds UserUsageProtocolActivity's header views and WebView, injects the isProtocol extra and
 * sets its layout. onCreate registers this instance on its own notifier, reads the extras, runs
 * the base onCreate, then sets activity_webview. The setContentView overrides route through
 * onViewChanged, which binds the views, hooks up the back button and calls init(). IntentBuilder_
 * puts the flag under the key that injectExtras_ reads.
 */
package com.zalbelix.biz.airkeeper.module.protocol;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public final class UserUsageProtocolActivity_
    extends UserUsageProtocolActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The builder and injectExtras_ both use this key, so isProtocol(true) arrives as isProtocol
     * == true.
     */
    public final static String IS_PROTOCOL_EXTRA = "isProtocol";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this instance's notifier is current, so its listener registration
        // attaches here. It also runs before super.onCreate, so the extras are in place before the
        // base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored. onViewChanged still fires
        // because the listener sits on this instance's own notifier. The views are therefore
        // bound, and init() called, only after super.onCreate has finished.
        setContentView(R.layout.activity_webview);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type fails with a ClassCastException where
        // the result is assigned.
        return ((T) findViewById(id));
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
        // Each content change rebinds the view fields and calls init() again.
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

    public static UserUsageProtocolActivity_.IntentBuilder_ intent(Context context) {
        return new UserUsageProtocolActivity_.IntentBuilder_(context);
    }

    public static UserUsageProtocolActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserUsageProtocolActivity_.IntentBuilder_(fragment);
    }

    public static UserUsageProtocolActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new UserUsageProtocolActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> key) {
        // Returns null when nothing was stored for the class.
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        // webView stays null if the layout has no web id. Only ivBack gets a click listener, and
        // only when found.
        webView = ((WebView) hasViews.internalFindViewById(R.id.web));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserUsageProtocolActivity_.this.onClickBack();
                }

            }
            );
        }
        // init() runs after every field is bound.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_PROTOCOL_EXTRA)) {
                // Without the extra, isProtocol keeps its previous value, false on first creation,
                // which selects the privacy policy.
                isProtocol = extras_.getBoolean(IS_PROTOCOL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again, so a replacement intent updates isProtocol.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserUsageProtocolActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserUsageProtocolActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached: getActivity() supplies the context.
            super(fragment.getActivity(), UserUsageProtocolActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UserUsageProtocolActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the framework fragment, then an Activity context. A
            // non-Activity context only starts the activity and drops requestCode.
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

        public UserUsageProtocolActivity_.IntentBuilder_ isProtocol(boolean isProtocol) {
            return super.extra(IS_PROTOCOL_EXTRA, isProtocol);
        }

    }

}
