/*
 * Runtime subclass of AddConditionActivity used by AndroidAnnotations. It injects the conditionStr
 * extra, sets the layout, binds header and body views, wires the back and area clicks, and routes
 * result code 153 to onCloseSet. In onCreate, init_ fills base-class fields and injects extras
 * before super.onCreate. setContentView then fires this activity's OnViewChangedNotifier, whose
 * onViewChanged callback does the binding and calls init(). IntentBuilder_ builds the launching
 * Intent and starts it from a support fragment, platform fragment or context.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class AddConditionActivity_
    extends AddConditionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.conditionStr; launchers must use it for
     * the condition JSON to arrive.
     */
    public final static String CONDITION_STR_EXTRA = "conditionStr";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current only while init_ registers the listener, then
        // the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the superclass's onCreate runs before any
        // view is bound; the overridden setContentView then triggers the binding.
        setContentView(R.layout.activity_add_linkage_condition);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Views are looked up on the activity window, and an ID missing from the layout gives
        // null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        // Extras are read before super.onCreate, so conditionStr and conditionList are ready
        // before the superclass onCreate and the later view setup.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires the notifier, so any later layout change rebinds the
        // views and runs init() again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Header fields belong to the base class and are bound here along with this screen's own
        // views.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        ivArrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow));
        llyArea = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_area));
        rvDeviceList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device_list));
        tvSpace = ((TextView) hasViews.internalFindViewById(R.id.tv_space));
        // Click listeners are attached only when the view exists in the layout.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        if (llyArea!= null) {
            llyArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeArea();
                }
            });
        }
        // Runs last, after every field is bound.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If the key is absent, conditionStr keeps its current value; initCondition still runs.
        if (extras_!= null) {
            if (extras_.containsKey(CONDITION_STR_EXTRA)) {
                conditionStr = extras_.getString(CONDITION_STR_EXTRA);
            }
        }
        initCondition();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced Intent is read again, so conditionStr and conditionList follow it.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 153 is handled; other codes stop at the superclass.
        switch (requestCode) {
            case (153):
                onCloseSet(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of the two fragment fields.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddConditionActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AddConditionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddConditionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, so the result goes
            // to the fragment that started the activity. Otherwise an Activity context starts it
            // for result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity starts
                        // plainly and requestCode is unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ conditionStr(String conditionStr) {
            // Stores the condition JSON under CONDITION_STR_EXTRA and returns this builder for
            // chaining.
            return super.extra(CONDITION_STR_EXTRA, conditionStr);
        }

    }

}
