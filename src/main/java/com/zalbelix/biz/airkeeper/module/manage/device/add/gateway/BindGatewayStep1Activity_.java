/*
 * Subclass that carries out the annotations of BindGatewayStep1Activity and is the class that must
 * be started. onCreate installs a per-instance view notifier, injects the preferences and device
 * manager, then sets the layout. The setContentView override fires onViewChanged, which binds the
 * fields. That method also wires the back button, the Next button and the checkbox to their
 * annotated methods, and finally calls init(). IntentBuilder_ builds and starts the launch intent.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class BindGatewayStep1Activity_
    extends BindGatewayStep1Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * init_ registers this activity here, and each setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ target this instance's notifier. Running init_
        // before super.onCreate gives the base class prefBase and baseDeviceManager in time; the
        // earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies listeners, so onViewChanged binds the views once
        // the layout exists.
        setContentView(R.layout.activity_bind_gateway_step1);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged uses this for every lookup; an id missing from the layout yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        SDKPref_ prefSDKPref_ = new SDKPref_(this);
        prefBase = prefSDKPref_;
        // The target is whichever notifier is installed right now, which is onViewChangedNotifier_
        // during onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Because every overload notifies, fields are rebound no matter how the content view is
        // set.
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
     * Entry points for building the launch intent from a context or from either kind of fragment.
     */
    public static BindGatewayStep1Activity_.IntentBuilder_ intent(Context context) {
        return new BindGatewayStep1Activity_.IntentBuilder_(context);
    }

    public static BindGatewayStep1Activity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindGatewayStep1Activity_.IntentBuilder_(fragment);
    }

    public static BindGatewayStep1Activity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindGatewayStep1Activity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; null when no bean was put for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The checkbox has no field in the parent class, so it is held in a local only long enough
        // to attach its listener.
        CompoundButton cb_bindiew = null;
        // These header fields come from BaseActivity and are bound here along with the step's own
        // views.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvBindDesc = ((TextView) hasViews.internalFindViewById(R.id.tv_bind_desc));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        ivBind = ((ImageView) hasViews.internalFindViewById(R.id.iv_bind));
        // Cast to CompoundButton here; the listener later narrows it to CheckBox, so the layout's
        // cb_bind must be a CheckBox.
        cb_bindiew = ((CompoundButton) hasViews.internalFindViewById(R.id.cb_bind));
        // Each listener is attached only when its view exists in the layout.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        // Routes Next clicks to onClickNext, which opens step 2.
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickNext();
                }

            }
            );
        }
        if (cb_bindiew!= null) {
            // Every check change reaches onChecked, which enables or disables Next.
            cb_bindiew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    onChecked(((CheckBox) compoundButton), isChecked);
                }

            }
            );
        }
        // Called last, so all views and listeners are in place before it runs.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindGatewayStep1Activity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindGatewayStep1Activity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity supplies the context; the fragment is kept so startForResult
            // can route the result to it.
            super(fragment.getActivity(), BindGatewayStep1Activity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindGatewayStep1Activity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then an Activity context. A
            // non-Activity context only starts the activity, so no result comes back.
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
            // The returned starter lets the caller chain follow-up actions on the same context.
            return new PostActivityStarter(context);
        }

    }

}
