/*
 * Extends WisdomHomeActivity with view binding, intent-extra injection and launch helpers for the
 * scene screen. onCreate installs its own view-change notifier and injects preferences, the device
 * manager and the extras. It then runs the parent onCreate, restores the previous notifier and
 * inflates activity_wisdom_home. Inflation fires onViewChanged, which looks up every view field,
 * attaches the back, area and execute click handlers and only then calls init(), so init() can
 * rely on bound views. IntentBuilder_ writes the same extra keys that injectExtras_ reads, and
 * onActivityResult routes two request codes to the parent's close handlers.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdomHome;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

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

public final class WisdomHomeActivity_
    extends WisdomHomeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's listeners; it is made the current notifier during onCreate so the
     * registration in init_ lands here, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean store behind getBean and putBean, keyed by class; a class with nothing
     * stored yields null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * These keys are shared by IntentBuilder_, which writes them, and injectExtras_, which reads
     * them; renaming one side alone stops the value from arriving.
     */
    public final static String IS_NOTIFY_EXTRA = "isNotify";
    public final static String M_SCENES_BEAN_STR_EXTRA = "scenesBean";
    public final static String SCENES_ID_EXTRA = "scenesID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier before anything registers and keeps the previous one
        // so it can be put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so preferences, the device manager and the extras are already
        // set while the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, which binds the views and then calls init(), so
        // init() never runs before this line.
        setContentView(R.layout.activity_wisdom_home);
    }

    @Override
    public <T   extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the view with that id, or a
        // ClassCastException appears at the assignment.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so calling any setContentView again rebinds all view fields and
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

    /**
     * Launch entry point, for example
     * intent(context).scenesID(3).isNotify(true).startForResult(code); the fragment variants route
     * the result back to that fragment.
     */
    public static WisdomHomeActivity_ .IntentBuilder_ intent(Context context) {
        return new WisdomHomeActivity_ .IntentBuilder_(context);
    }

    public static WisdomHomeActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new WisdomHomeActivity_ .IntentBuilder_(fragment);
    }

    public static WisdomHomeActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WisdomHomeActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast keyed only by class; a class with no bean stored returns null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the inflated layout lacks that id, and the field is then
        // left null.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        rlHeader = hasViews.internalFindViewById(R.id.toolbarRL);
        ivScenesBg = hasViews.internalFindViewById(R.id.iv_scenes_bg);
        tvContent = hasViews.internalFindViewById(R.id.tv_scenes_content);
        tvHomeHint = hasViews.internalFindViewById(R.id.tv_home_hint);
        rvDeviceList = hasViews.internalFindViewById(R.id.rv_device_list);
        btnDeviceExe = hasViews.internalFindViewById(R.id.btn_device_exe);
        switchRemind = hasViews.internalFindViewById(R.id.switch_remind);
        viewMoreDrop = hasViews.internalFindViewById(R.id.view_more_drop);
        cvRemind = hasViews.internalFindViewById(R.id.cv_remind);
        tvRemindHint = hasViews.internalFindViewById(R.id.tv_remind_hint);
        tvIsRemind = hasViews.internalFindViewById(R.id.tv_is_remind);
        flContainer = hasViews.internalFindViewById(R.id.fl_container);
        llyScenesArea = hasViews.internalFindViewById(R.id.lly_scenes_area);
        tvArea = hasViews.internalFindViewById(R.id.tv_area);
        ivArrow = hasViews.internalFindViewById(R.id.iv_arrow);
        {
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            // The null check lets a layout without this view skip the listener instead of
            // crashing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WisdomHomeActivity_ .this.onClickBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.lly_scenes_area);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WisdomHomeActivity_ .this.showArea();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_device_exe);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Passes the clicked button on to the parent's shared onClick handler.
                        WisdomHomeActivity_ .this.onClick(view);
                    }

                }
                );
            }
        }
        // Called last so every field above is bound and every listener attached before init()
        // runs.
        init();
    }

    private void injectExtras_() {
        // getExtras() is null when the intent carries no extras, and all three fields then keep
        // their current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each field is overwritten only when its key is present, so a missing scenesID keeps
            // its existing value instead of becoming 0.
            if (extras_.containsKey(M_SCENES_BEAN_STR_EXTRA)) {
                mScenesBeanStr = ((String) extras_.getString(M_SCENES_BEAN_STR_EXTRA));
            }
            if (extras_.containsKey(SCENES_ID_EXTRA)) {
                scenesID = (extras_.getInt(SCENES_ID_EXTRA));
            }
            if (extras_.containsKey(IS_NOTIFY_EXTRA)) {
                isNotify = (extras_.getBoolean(IS_NOTIFY_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the replacement intent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first; any request code other than the two below is
        // ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 17:
                onMapClose(resultCode, data);
                break;
            case 1315:
                onLocationClose(resultCode);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WisdomHomeActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WisdomHomeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), WisdomHomeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WisdomHomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch route in order of preference: support fragment, then platform fragment, then
            // an Activity context. A non-Activity context falls back to startActivity, which drops
            // requestCode, so no result comes back.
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
         * Each chained setter stores its value under the shared extra key and returns this
         * builder.
         */
        public WisdomHomeActivity_ .IntentBuilder_ mScenesBeanStr(String mScenesBeanStr) {
            return ((WisdomHomeActivity_ .IntentBuilder_) super.extra(M_SCENES_BEAN_STR_EXTRA, mScenesBeanStr));
        }

        public WisdomHomeActivity_ .IntentBuilder_ scenesID(int scenesID) {
            return ((WisdomHomeActivity_ .IntentBuilder_) super.extra(SCENES_ID_EXTRA, scenesID));
        }

        public WisdomHomeActivity_ .IntentBuilder_ isNotify(boolean isNotify) {
            return ((WisdomHomeActivity_ .IntentBuilder_) super.extra(IS_NOTIFY_EXTRA, isNotify));
        }

    }

}
