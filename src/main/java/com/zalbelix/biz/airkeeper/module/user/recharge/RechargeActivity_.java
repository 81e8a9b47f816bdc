/*
 * Does the wiring that the annotations on RechargeActivity declare. It sets up the base-class
 * helpers, inflates activity_recharge, binds the view fields and the header back button, and then
 * calls init(). In onCreate this activity's notifier is made current while init_ registers the
 * listener, and restored after super.onCreate. setContentView then fires that notifier so
 * onViewChanged binds the views. The static intent methods return a builder that starts the screen
 * from a context or from either kind of fragment.
 */
package com.zalbelix.biz.airkeeper.module.user.recharge;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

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

public final class RechargeActivity_
    extends RechargeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current; it is put back after
        // super.onCreate, so the static slot is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase, baseDeviceManager and the listener registration
        // already exist while the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields are still null during super.onCreate; they are bound only when this call
        // fires onViewChanged through the overridden setContentView.
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // onViewChanged receives this activity as its HasViews, so each lookup is a plain
        // findViewById and gives null for an id the layout lacks.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // This static call registers with whichever notifier is current, which is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so setting the content view again would rebind all fields and
        // call init() a second time.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RechargeActivity_.IntentBuilder_ intent(Context context) {
        return new RechargeActivity_.IntentBuilder_(context);
    }

    public static RechargeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RechargeActivity_.IntentBuilder_(fragment);
    }

    public static RechargeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RechargeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast from a per-activity map keyed by class; a key never put gives null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        rc_rechargeList = hasViews.internalFindViewById(R.id.rc_recharge);
        tvNotice = hasViews.internalFindViewById(R.id.tvNotice);
        ll_empty = hasViews.internalFindViewById(R.id.ll_empty);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {

                    onClickBack();
                }

            });
        }
        // tv_head_right is not looked up by its own id; it becomes the same view as tvRight.
        tv_head_right = tvRight;
        // Every field initUI reads (tvRight, rc_rechargeList, tvNotice, ll_empty) is assigned
        // above this call.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RechargeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment has to be
            // attached when this runs.
            super(fragment.getActivity(), RechargeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RechargeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in this order: AndroidX fragment, framework fragment, Activity
            // context, and finally a plain startActivity. That last path, for a non-Activity
            // context, delivers no result.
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
