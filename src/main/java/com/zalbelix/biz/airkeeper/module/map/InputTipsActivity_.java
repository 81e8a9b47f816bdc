/*
 * Subclass of InputTipsActivity that binds the @ViewById fields and @Click handlers declared above
 * it, injects SDKPref_ and DeviceManager_ into base-class fields, and then calls init(). onCreate
 * installs this instance's notifier globally around init_ and super.onCreate, so the listener
 * registered in init_ lands on it. Every setContentView overload then fires notifyViewChanged,
 * which drives onViewChanged. A class-keyed map backs BeanHolder. The nested IntentBuilder_ starts
 * the screen from a Context, a platform Fragment or an androidx Fragment.
 */
package com.zalbelix.biz.airkeeper.module.map;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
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

public final class InputTipsActivity_ extends InputTipsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Collects the listeners registered while it is the current global notifier, and notifies them
     * after each content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by Class. putBean replaces any earlier bean for the same class, and getBean returns
     * null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public InputTipsActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this notifier globally and returns the previous one. That one
        // is restored after super.onCreate, so later registrations elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase and baseDeviceManager are already set when it
        // runs, and the registration in init_ goes to this notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView(int), which fires onViewChanged. Until this
        // line every view field is still null.
        setContentView(R.layout.activity_input_tips);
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
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point used by LocationMapActivity, which calls startForResult on the returned builder.
     */
    public static InputTipsActivity_.IntentBuilder_ intent(Context context) {
        return new InputTipsActivity_.IntentBuilder_(context);
    }

    public static InputTipsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new InputTipsActivity_.IntentBuilder_(fragment);
    }

    public static InputTipsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new InputTipsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Registers on whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast, so the caller must ask with the same class the bean was stored under.
        return ((T)(beans_.get(clazz)));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Header fields belong to BaseActivity. An id absent from the layout yields null here.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        tvInputTips = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.ic_input_tips));
        ivClear = ((ImageView) hasViews.internalFindViewById(R.id.iv_clear_search));
        rvTipsSearch = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_tips_search));
        // Click handlers are attached only when the view exists in the inflated layout.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InputTipsActivity_.this.onClickBack();
                }
            }
            );
        }
        if (ivClear!= null) {
            ivClear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InputTipsActivity_.this.clearSearch();
                }
            }
            );
        }
        // Runs only after every view field above has been assigned, so code it reaches can use
        // them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<InputTipsActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields. startForResult uses it to send
         * the launch, and so the result, through that fragment.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InputTipsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment has to be attached at
            // this point.
            super(fragment.getActivity(), InputTipsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), InputTipsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order is androidx fragment first, then platform fragment, then an Activity
            // context. The androidx fragment branch does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity)((Activity)(context))), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so it falls
                        // back to a plain startActivity and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
