/*
 * Subclass of BindUplusDevActivity that fills in its dependencies, intent extras and view
 * references around the superclass's own startup. During onCreate it makes its own
 * OnViewChangedNotifier current, creates the preferences and device manager objects, copies the
 * extras, lets the superclass create itself, restores the previous notifier and then sets the
 * layout. Setting the layout fires onViewChanged, which looks up the header and container views,
 * attaches the back and right click handlers and finally calls init(). IntentBuilder_ is the
 * matching way to start this screen: its setters write the same extra keys that injectExtras_
 * reads, and startForResult chooses a fragment, an activity or a plain context as the launcher.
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

public final class BindUplusDevActivity_
        extends BindUplusDevActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys shared by injectExtras_, which reads them, and the IntentBuilder_ setters, which write
     * them; renaming one side alone would silently drop that value.
     */
    public final static String HAS_BOUND_EXTRA = "hasBound";
    public final static String DEVICE_CODE_EXTRA = "deviceCode";
    public final static String DEVICE_TYPE_ID_EXTRA = "deviceTypeId";
    /**
     * Notifier owned by this instance; the setContentView overrides fire it, and init_ registers
     * this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class bean store for getBean and putBean; it holds one entry per class, and a second
     * putBean for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is made current around init_ and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so preferences, the device manager and the extras are
        // already in place when the superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views are bound and init() runs only after
        // every other step of onCreate.
        setContentView(R.layout.activity_bind_uplus_dev);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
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
        // Each setContentView variant notifies after the new content is in place, so the view
        // fields are looked up again whenever the content is replaced.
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

    /**
     * Entry points for starting this screen from a context or from either kind of fragment; chain
     * the extra setters, then start.
     */
    public static BindUplusDevActivity_.IntentBuilder_ intent(Context context) {
        return new BindUplusDevActivity_.IntentBuilder_(context);
    }

    public static BindUplusDevActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new BindUplusDevActivity_.IntentBuilder_(supportFragment);
    }

    public static BindUplusDevActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BindUplusDevActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null for a class that was never put.
        return((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        flContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_container));
        // Click handlers are attached only to views that were found, so a layout without the back
        // or right view simply has no handler for it.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BindUplusDevActivity_.this.onClickBack();
                }

            }
            );
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BindUplusDevActivity_.this.onClickRight();
                }

            }
            );
        }
        // init() runs last, after every view field has been assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field is overwritten only when its key is present; absent keys leave the
            // current value, and a missing bundle changes nothing.
            if (extras_.containsKey(HAS_BOUND_EXTRA)) {
                hasBound = extras_.getBoolean(HAS_BOUND_EXTRA);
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
        super.setIntent(newIntent);
        // Replacing the intent reads the extras again, so values under the new intent's keys
        // replace the old ones.
        injectExtras_();
    }

    @Override
    void gotoNext() {
        // Runs the superclass's gotoNext on the main thread 500 ms later; this method returns
        // before that happens.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                BindUplusDevActivity_.super.gotoNext();
            }

        }
        , 500L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BindUplusDevActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindUplusDevActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BindUplusDevActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindUplusDevActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher preference is support fragment, then platform fragment, then Activity
            // context, so a result goes back to the fragment whenever one was given.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started without a request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads.
         */
        public BindUplusDevActivity_.IntentBuilder_ hasBound(boolean hasBound) {
            return super.extra(HAS_BOUND_EXTRA, hasBound);
        }

        public BindUplusDevActivity_.IntentBuilder_ deviceCode(String deviceCode) {
            return super.extra(DEVICE_CODE_EXTRA, deviceCode);
        }

        public BindUplusDevActivity_.IntentBuilder_ deviceTypeId(String deviceTypeId) {
            return super.extra(DEVICE_TYPE_ID_EXTRA, deviceTypeId);
        }

    }

}
