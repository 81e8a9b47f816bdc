/*
 * Wires SettingActivity at runtime and turns its thread annotations into posted tasks. onCreate
 * injects the preferences and the device manager, then loads the layout. That load triggers
 * onViewChanged, which binds the header, the cache and version labels and the click listeners
 * before calling init(). goHome, logoutFail, setCache and clearCacheSucc queue the parent's body
 * on the main thread after 0, 0, 500 and 1000 ms, and logout moves to a background executor. The
 * nested builder starts this subclass from an Activity, a platform fragment or a support fragment.
 */
package com.zalbelix.biz.airkeeper.module.user.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView variant, so views are rebound whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store behind getBean and putBean; a class that was never put yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ and super.onCreate, so the listener registration in
        // init_ targets this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after injection, so goHome and the other handlers find prefBase and
        // baseDeviceManager already assigned.
        setContentView(R.layout.activity_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Creates a new preference accessor for each activity instance; goHome clears and rewrites
        // the stored values through it.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    public static SettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingActivity_.IntentBuilder_(fragment);
    }

    public static SettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SettingActivity_.IntentBuilder_(fragment);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((android.widget.ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((android.widget.RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((android.widget.ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvCacheSize = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_cache_size));
        tvVersionName = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_version_name));
        View view_layout_setting_about_us = hasViews.internalFindViewById(R.id.layout_setting_about_us);
        View view_btn_log_out = hasViews.internalFindViewById(R.id.btn_log_out);
        View view_layout_clear_cache = hasViews.internalFindViewById(R.id.layout_clear_cache);
        View view_layout_share_app = hasViews.internalFindViewById(R.id.layout_share_app);
        // The next block replaces this listener, since a view holds one click listener; back
        // clicks therefore run close() rather than onClickBack().
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClickBack();
                }

            }
            );
        }
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.close();
                }

            }
            );
        }
        // Listeners attach only to views present in the layout; a missing id is skipped rather
        // than throwing.
        if (view_layout_setting_about_us!= null) {
            view_layout_setting_about_us.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClickAboutUs();
                }

            }
            );
        }
        if (view_btn_log_out!= null) {
            view_btn_log_out.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClickLogout();
                }

            }
            );
        }
        if (view_layout_clear_cache!= null) {
            view_layout_clear_cache.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClickClearCache();
                }

            }
            );
        }
        if (view_layout_share_app!= null) {
            view_layout_share_app.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClickShareApp();
                }

            }
            );
        }
        // Called once all the fields and listeners above are in place.
        init();
    }

    @Override
    void goHome() {
        // Even with delay 0 the task is posted to the main-thread queue, so goHome runs after the
        // dialog's click handler returns rather than inside it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingActivity_.super.goHome();
            }

        }
        , 0);
    }

    @Override
    void logoutFail(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The final parameter lets the Runnable read msg when it runs later.
                SettingActivity_.super.logoutFail(msg);
            }

        }
        , 0);
    }

    @Override
    void setCache() {
        // Posts the parent's cache-size read 500 ms later; the calls from initUI and from
        // clearCache both go through this delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingActivity_.super.setCache();
            }

        }
        , 500);
    }

    @Override
    void clearCacheSucc() {
        // Posted 1000 ms out, after the 500 ms setCache task queued by the same clearCache call,
        // so the refreshed size shows before loading hides.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingActivity_.super.clearCacheSucc();
            }

        }
        , 1000);
    }

    @Override
    void logout() {
        // Queues the parent's body on a background thread with zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SettingActivity_.super.logout();
                } catch (Throwable e) {
                    // Anything thrown is handed to the default uncaught-exception handler instead
                    // of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Targets SettingActivity_ so the injection and thread wrapping apply;
     * SettingActivity.onClickAboutUs uses the same pattern for About Us.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the host activity as the context and keeps the fragment for result routing.
            super(fragment.getActivity(), SettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A plain context falls back to startActivity, which ignores requestCode, so
            // no result returns. The support-fragment path passes no options bundle.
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
            // Wraps the starting context for follow-up calls.
            return new PostActivityStarter(context);
        }

    }

}
