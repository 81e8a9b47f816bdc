/*
 * Subclass that carries out the annotations of BindAirGuardStep2Activity and is the class that
 * must be started. onCreate installs a per-instance view notifier and injects the preferences and
 * device manager. It then sets the layout, and each setContentView overload fires onViewChanged.
 * That method binds the header and code views, hooks up the back button and then calls init(). The
 * two thread overrides post the base methods to the main thread. IntentBuilder_ builds the launch
 * intent.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.airgruard;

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

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.kenny.separatededittext.SeparatedEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindAirGuardStep2Activity_
    extends BindAirGuardStep2Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners that init_ registers; setContentView notifies it so that view binding
     * runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier first makes the registration in init_ land on this instance.
        // Running init_ before super.onCreate means prefBase and baseDeviceManager are already set
        // when the base class's onCreate runs. The earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView below notifies the listeners, so onViewChanged runs here,
        // after the views exist.
        setContentView(R.layout.activity_bind_air_guard_step2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup that onViewChanged uses; it returns null for an id missing from the current
        // layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        SDKPref_ prefSDKPref_ = new SDKPref_(this);
        prefBase = prefSDKPref_;
        // Registers with whichever notifier is installed at this moment, which is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every layout change means view fields are rebound whichever overload is
        // used.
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

    public static BindAirGuardStep2Activity_.IntentBuilder_ intent(Context context) {
        return new BindAirGuardStep2Activity_.IntentBuilder_(context);
    }

    /**
     * The fragment overloads use the fragment's activity as context, so a result can go back to
     * the fragment.
     */
    public static BindAirGuardStep2Activity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindAirGuardStep2Activity_.IntentBuilder_(fragment);
    }

    public static BindAirGuardStep2Activity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindAirGuardStep2Activity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; a class that was never put returns null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Header views belong to BaseActivity; any id absent from this layout leaves its field
        // null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        editUnderline = ((SeparatedEditText) hasViews.internalFindViewById(R.id.edit_underline));
        // The listener is attached only when the layout has a back button.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        // Runs after every field above is assigned, so code it reaches can use the bound views.
        init();
    }

    @Override
    void getDevInfoDelay() {
        // Posts the base body after 100 ms, matching the delay in its annotation, so callers on
        // any thread trigger the UI work on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindAirGuardStep2Activity_.super.getDevInfoDelay();
            }
        }, 100);
    }

    @Override
    void getDeviceInfo() {
        // Queued with zero delay, so even a call from the main thread runs after the current
        // message. This also covers the Timer thread used for retries.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindAirGuardStep2Activity_.super.getDeviceInfo();
            }
        }, 0);
    }

    /**
     * Builds the intent for this activity; setters inherited from ActivityIntentBuilder return the
     * builder for chaining.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindAirGuardStep2Activity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindAirGuardStep2Activity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Keeps the fragment so startForResult delivers the result to it rather than to its
            // activity.
            super(fragment.getActivity(), BindAirGuardStep2Activity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindAirGuardStep2Activity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context. Any other context can only start the activity, and gets no result. The
            // support-fragment path does not pass lastOptions.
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
            // Returned so callers can chain actions such as a transition after the start.
            return new PostActivityStarter(context);
        }

    }

}
