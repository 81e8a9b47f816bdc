/*
 * Subclass of AddDeviceWithOthersActivity that fills its injected fields, reads the selectListStr
 * extra, binds the header, list and button views, and routes the back, add-device and save clicks
 * to the parent's methods. onCreate makes this instance's notifier current and runs init_, which
 * registers the view listener, creates the preference and device-manager objects and reads extras.
 * It then calls the parent's onCreate, restores the previous notifier and sets the layout. Every
 * setContentView variant fires onViewChanged, which looks up the views, attaches listeners and
 * calls init() last. IntentBuilder_ builds the Intent that launches this class and carries the
 * selection string.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.app.Activity;
import android.app.Fragment;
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

public final class AddDeviceWithOthersActivity_
        extends AddDeviceWithOthersActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key for the caller's selection string; IntentBuilder_.selectListStr writes under it
     * and injectExtras_ reads it back, so both sides depend on this one constant.
     */
    public static final String SELECT_LIST_STR_EXTRA = "selectListStr";

    /**
     * Per-instance notifier; init_ registers this activity on it, and each setContentView call
     * fires it to bind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * One bean per class; a second putBean for the same class replaces the first, and getBean
     * returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Callers start the screen through this builder, so this subclass, with its injection, is what
     * gets launched.
     */
    public static AddDeviceWithOthersActivity_.IntentBuilder_ intent(Context context) {
        return new AddDeviceWithOthersActivity_.IntentBuilder_(context);
    }

    public static AddDeviceWithOthersActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddDeviceWithOthersActivity_.IntentBuilder_(supportFragment);
    }

    public static AddDeviceWithOthersActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AddDeviceWithOthersActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this instance's notifier is made current first and the old one is kept for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate, so injected fields and extras are already set when
        // the parent's creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds views and ends with init(); the
        // listener already sits on this instance's notifier, so restoring the global one first
        // does not affect it.
        setContentView(R.layout.activity_add_device_with_others);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException at the caller's
        // assignment, and an unknown id yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
        // Runs after injectExtras_, so the parent's intentValue sees selectListStr already read
        // from the Intent.
        intentValue();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change re-runs onViewChanged, so view fields, click listeners and init() are
        // refreshed every time content is set.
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
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T)beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        rvSceneSpace = (RecyclerView) hasViews.internalFindViewById(R.id.rv_scene_space);
        llyEmpty = (LinearLayout) hasViews.internalFindViewById(R.id.lly_empty);
        btnDevice = (Button) hasViews.internalFindViewById(R.id.btn_device_exe);
        // The save button is needed only for its click, so it stays a local rather than a field.
        View view_save = hasViews.internalFindViewById(R.id.btn_save);
        // A listener is attached only if its view exists in the current layout; a missing id
        // leaves that click unwired instead of throwing.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceWithOthersActivity_.this.onClickBack();
                }
            });
        }
        if (btnDevice != null) {
            btnDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceWithOthersActivity_.this.addDevice();
                }
            });
        }
        if (view_save != null) {
            view_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceWithOthersActivity_.this.saveDevice();
                }
            });
        }
        // Called last so the parent's init() can rely on every view field and click handler being
        // in place.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no selectListStr key, the field keeps its previous value.
        if (extras_!= null) {
            if (extras_.containsKey(SELECT_LIST_STR_EXTRA)) {
                selectListStr = extras_.getString(SELECT_LIST_STR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new Intent; intentValue is not run again here, only during
        // onCreate.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition.AddDeviceWithOthersActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must already be
            // attached; the fragment is kept so it can receive the result.
            super(fragment.getActivity(), com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition.AddDeviceWithOthersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition.AddDeviceWithOthersActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Result receiver in priority order: support fragment, then platform fragment, then an
            // Activity context; a plain Context cannot get a result, so it only starts the
            // activity and requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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


        public AddDeviceWithOthersActivity_.IntentBuilder_ selectListStr(String selectListStr) {
            return super.extra(SELECT_LIST_STR_EXTRA, selectListStr);
        }

    }

}
