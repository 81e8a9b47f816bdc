/*
 * Concrete subclass of WelcomeActivity that supplies what its annotations declare: it creates the
 * preference objects and device manager, finds the views, attaches the click handlers and delays
 * loadAd. Control runs from onCreate through init_, then super.onCreate, then setContentView. That
 * last call fires this activity's own notifier, which calls onViewChanged to bind the views and
 * run init(). The class also keeps a per-activity bean map and an IntentBuilder_ for starting the
 * screen from a context or from either kind of fragment.
 */
package com.zalbelix.biz.airkeeper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.PrivacyPref_;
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

public final class WelcomeActivity_ extends WelcomeActivity
    implements HasViews, BeanHolder, OnViewChangedListener
{

    /**
     * Per-instance notifier that the setContentView overrides fire; this activity is registered on
     * it during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the static registration in init_ attach to
        // it. The previous notifier is put back afterwards so other instances keep their own.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set after super.onCreate, and setting it is what triggers view binding
        // through onViewChanged.
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's assigned type decides T, so a mismatch fails with
        // ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // The preference objects are assigned here, before the layout is set, so they exist before
        // view binding or init() can read them.
        prefBase = new SDKPref_(this);
        privacyPref = new PrivacyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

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

    public static WelcomeActivity_ .IntentBuilder_ intent(Context context) {
        return new WelcomeActivity_ .IntentBuilder_(context);
    }

    public static WelcomeActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new WelcomeActivity_ .IntentBuilder_(fragment);
    }

    public static WelcomeActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WelcomeActivity_ .IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class with no stored bean; putBean replaces any earlier bean of the
        // same class.
        return clazz.cast(beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout come back null, and the null checks below then skip
        // attaching their listeners.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        tvCountdown = ((TextView) hasViews.internalFindViewById(R.id.tv_countdown));
        ivWelcome = ((ImageView) hasViews.internalFindViewById(R.id.iv_webcome));
        privacyView = hasViews.internalFindViewById(R.id.view_privacy_layout);
        privacy_info = ((TextView) hasViews.internalFindViewById(R.id.tv_privacy_info));
        privacy_info_two = ((TextView) hasViews.internalFindViewById(R.id.tv_privacy_info_two));
        View view_dialog_agree = hasViews.internalFindViewById(R.id.dialog_agree);
        View view_dialog_not_agree = hasViews.internalFindViewById(R.id.dialog_not_agree);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        if (view_dialog_agree!= null) {
            view_dialog_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAgree();
                }
            });
        }
        if (view_dialog_not_agree!= null) {
            view_dialog_not_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNotAgree();
                }
            });
        }
        if (tvCountdown!= null) {
            tvCountdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCountdown();
                }
            });
        }
        // init() runs last, after every view field and listener has been set.
        init();
    }

    @Override
    public void loadAd() {
        // Posts the inherited loadAd to the UI thread after 1000 ms, which is how the one-second
        // delay is applied.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WelcomeActivity_.super.loadAd();
            }
        }, 1000L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WelcomeActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WelcomeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), WelcomeActivity_.class);
            // Keeping the fragment lets startForResult deliver the result to it rather than to its
            // host activity.
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WelcomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts for a result through the support fragment if one is set, else the framework
         * fragment, else an Activity context. Any other context gets a plain startActivity, so
         * requestCode has no effect there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

    }

}
