/*
 * Extends the first air guard binding step with runtime wiring through the AndroidAnnotations API.
 * onCreate installs a private view-change notifier, injects preferences, the device manager and
 * the isBindWithQr extra, and then sets the layout. Setting the layout makes onViewChanged bind
 * the header, description, button and image views, connect the back button, the next button and
 * the consent checkbox to their handlers, and call init. The intent builder writes the same extra
 * key that injectExtras_ reads, and setIntent reads it again when a new intent arrives.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.airgruard;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

public final class BindAirGuardStep1Activity_ extends BindAirGuardStep1Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key read by injectExtras_ and written by the builder's isBindWithQr setter. The two must
     * stay equal or the flag is lost.
     */
    public final static String IS_BIND_WITH_QR_EXTRA = "isBindWithQr";
    /**
     * Notifier owned by this instance, fired by each setContentView override so that view binding
     * reruns whenever the layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Class-keyed store behind getBean and putBean. getBean returns null for a class never stored,
     * and putBean replaces an earlier entry.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is installed before init_ so that the listener registration inside
        // init_ lands on it. The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so isBindWithQr and the injected dependencies are ready when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires the private notifier and so triggers
        // onViewChanged and init.
        setContentView(R.layout.activity_bind_air_guard_step1);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type. A view of another class fails at the
        // caller's cast.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static BindAirGuardStep1Activity_.IntentBuilder_ intent(Context context) {
        return new BindAirGuardStep1Activity_.IntentBuilder_(context);
    }

    public static BindAirGuardStep1Activity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindAirGuardStep1Activity_.IntentBuilder_(fragment);
    }

    public static BindAirGuardStep1Activity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindAirGuardStep1Activity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    /**
     * Binds every view by id before wiring any listener, so each handler sees the fields already
     * set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvBindDesc = ((TextView) hasViews.internalFindViewById(R.id.tv_bind_desc));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        ivAmBind = ((ImageView) hasViews.internalFindViewById(R.id.iv_am_bind));
        // The checkbox is looked up as a CompoundButton for the listener and cast to CheckBox when
        // forwarded to onChecked. A different CompoundButton subclass under that id would fail
        // that cast on the first toggle.
        CompoundButton view_cb_bind = ((CompoundButton) hasViews.internalFindViewById(R.id.cb_bind));
        // Every listener is attached only when its view exists in the layout, so a missing id
        // disables that action instead of throwing.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        // A disabled button delivers no clicks, so onClickNext only runs after onChecked has
        // enabled it.
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickNext();
                }

            }
            );
        }
        if (view_cb_bind!= null) {
            view_cb_bind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                    onChecked(((CheckBox) cb), isChecked);
                }

            }
            );
        }
        // Called after all bindings, so init sees a fully wired screen.
        init();
    }

    /**
     * isBindWithQr is overwritten only when its key is present. A missing key or a null bundle
     * leaves the field at its current value, which starts as false.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_BIND_WITH_QR_EXTRA)) {
                isBindWithQr = (extras_.getBoolean("isBindWithQr"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again keeps isBindWithQr consistent with the intent that was just
        // set.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent for this step. The fragment constructors use the fragment's host
     * activity as context and remember the fragment, so that results are delivered to it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<BindAirGuardStep1Activity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindAirGuardStep1Activity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BindAirGuardStep1Activity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindAirGuardStep1Activity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then Activity context,
            // then plain startActivity. The last case ignores the request code.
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
         * Example: intent(this).isBindWithQr(true).start() opens this step showing the QR text and
         * image, with next leading to the scanner.
         */
        public BindAirGuardStep1Activity_.IntentBuilder_ isBindWithQr(boolean isBindWithQr) {
            return ((BindAirGuardStep1Activity_.IntentBuilder_) super.extra("isBindWithQr", isBindWithQr));
        }

    }

}
