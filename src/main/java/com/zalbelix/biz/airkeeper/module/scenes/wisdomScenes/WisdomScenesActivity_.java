/*
 * Subclass of WisdomScenesActivity that wires the screen through the AndroidAnnotations runtime:
 * it injects the preferences, the DeviceManager and three intent extras, looks up views, attaches
 * click handlers, then calls init(). onCreate registers this activity with its own view-change
 * notifier before super.onCreate, and the later setContentView fires that notifier, so
 * onViewChanged runs only after the layout is inflated. IntentBuilder_ writes the same extra keys
 * that injectExtras_ reads, and it starts the screen from a context or from either kind of
 * fragment, with or without a result.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdomScenes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public final class WisdomScenesActivity_
    extends WisdomScenesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These extra keys are shared by IntentBuilder_, which writes them, and injectExtras_, which
     * reads them. Changing one side alone breaks the round trip.
     */
    public final static String M_SCENES_BEAN_STR_EXTRA = "scenesBean";
    public final static String SCENES_ID_EXTRA = "scenesID";
    public final static String IS_SHOW_HOME_EXTRA = "isShowHome";
    /**
     * A per-activity notifier; onViewChanged fires through it whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans keyed by class for BeanHolder; a class with no entry yields null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the registration in init_ lands on it. The
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the prefs, the device manager and the extras are already
        // set during the parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, which binds the views and then calls
        // init().
        setContentView(R.layout.activity_wisdom_scenes);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, all three fields keep their defaults. Each key is copied only if
        // present, so an absent key never resets a field.
        if (extras_!= null) {
            if (extras_.containsKey(M_SCENES_BEAN_STR_EXTRA)) {
                this.mScenesBeanStr = extras_.getString(M_SCENES_BEAN_STR_EXTRA);
            }
            if (extras_.containsKey(SCENES_ID_EXTRA)) {
                this.scenesID = extras_.getInt(SCENES_ID_EXTRA);
            }
            if (extras_.containsKey(IS_SHOW_HOME_EXTRA)) {
                this.isShowHome = extras_.getBoolean(IS_SHOW_HOME_EXTRA);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload fires the notifier, so the view fields are rebound on any
        // content change.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras, so values in the new intent replace the old ones; keys missing from
        // it keep their earlier values.
        injectExtras_();
    }

    public static WisdomScenesActivity_ .IntentBuilder_ intent(Context context) {
        return new WisdomScenesActivity_ .IntentBuilder_(context);
    }

    public static WisdomScenesActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new WisdomScenesActivity_ .IntentBuilder_(fragment);
    }

    public static WisdomScenesActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WisdomScenesActivity_ .IntentBuilder_(supportFragment);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 16 hands the result data and the result code to closeMap; other codes
            // reach only the parent.
            case 16:
                closeMap(data, resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rlHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.toolbarRL));
        ivScenesBg = ((ImageView) hasViews.internalFindViewById(R.id.iv_scenes_bg));
        tvContent = ((TextView) hasViews.internalFindViewById(R.id.tv_scenes_content));
        llyScenesArea = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_scenes_area));
        rvDeviceList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device_list));
        btnDeviceExe = ((Button) hasViews.internalFindViewById(R.id.btn_device_exe));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tv_area));
        viewMoreDrop = hasViews.internalFindViewById(R.id.view_more_drop);
        tvHomeHint = ((TextView) hasViews.internalFindViewById(R.id.tv_home_hint));
        ivArrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow));
        // Each listener is attached only if its view exists in the layout, so a layout missing one
        // of these ids simply skips that handler.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WisdomScenesActivity_ .this.onClickBack();
                }

            }
            );
        }
        if (llyScenesArea!= null) {
            llyScenesArea.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WisdomScenesActivity_ .this.showArea();
                }

            }
            );
        }
        if (btnDeviceExe!= null) {
            btnDeviceExe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WisdomScenesActivity_ .this.exeClick();
                }

            }
            );
        }
        // init() runs last, after every view field has been assigned, even when some lookups
        // returned null.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WisdomScenesActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, WisdomScenesActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment, so the
            // result returns to it.
            super(fragment.getActivity(), WisdomScenesActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WisdomScenesActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch paths are tried in order: the support fragment (called without lastOptions),
            // then the platform fragment, then an Activity context. A non-Activity context starts
            // the screen plainly, and requestCode is dropped.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
         * Each setter stores its value under the key that injectExtras_ reads and returns the
         * builder for chaining.
         */
        public WisdomScenesActivity_ .IntentBuilder_ mScenesBeanStr(String mScenesBeanStr) {
            return super.extra(M_SCENES_BEAN_STR_EXTRA, mScenesBeanStr);
        }

        public WisdomScenesActivity_ .IntentBuilder_ scenesID(int scenesID) {
            return super.extra(SCENES_ID_EXTRA, scenesID);
        }

        public WisdomScenesActivity_ .IntentBuilder_ isShowHome(boolean isShowHome) {
            return super.extra(IS_SHOW_HOME_EXTRA, isShowHome);
        }

    }

}
