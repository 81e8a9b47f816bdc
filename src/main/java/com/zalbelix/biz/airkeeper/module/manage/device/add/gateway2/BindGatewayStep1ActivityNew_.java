/*
 * Subclass of BindGatewayStep1ActivityNew that wires up its annotations at runtime. onCreate
 * installs its own OnViewChangedNotifier, runs init_ to create prefBase and baseDeviceManager,
 * calls super.onCreate, restores the previous notifier and then sets the layout. Each
 * setContentView overload fires onViewChanged, which binds the header and step-1 views and
 * attaches handlers for back, Next and the cb_bind checkbox before calling init(). This screen
 * takes no extras, so its IntentBuilder_ only adds the launch logic for a Context or either kind
 * of Fragment.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2;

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

public final class BindGatewayStep1ActivityNew_
    extends BindGatewayStep1ActivityNew
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Installed as the current notifier during onCreate, and notified by every setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for BeanHolder, keyed by class, so a second bean of the same class replaces the
     * first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping first makes the static registerOnViewChangedListener call in init_ attach this
        // activity to onViewChangedNotifier_; the previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views exist only from this call, which fires onViewChanged through the override below.
        setContentView(R.layout.activity_bind_gateway_step1_new);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        // Used by onViewChanged; ids missing from the layout yield null, hence the null checks
        // before listeners are attached.
        return findViewById(id);
    }

    /**
     * Unlike the fail screen's init_, there is no extras step, since this screen reads nothing
     * from its Intent.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so views are rebound whichever setContentView form is used.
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

    public static BindGatewayStep1ActivityNew_ .IntentBuilder_ intent(Context context) {
        return new BindGatewayStep1ActivityNew_ .IntentBuilder_(context);
    }

    public static BindGatewayStep1ActivityNew_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindGatewayStep1ActivityNew_ .IntentBuilder_(fragment);
    }

    public static BindGatewayStep1ActivityNew_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindGatewayStep1ActivityNew_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        // Returns null when nothing was stored under clazz.
        return((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Header fields belong to BaseActivity and are filled before init() runs, together with
        // the fields this screen declares.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        gifImg = ((ImageView) hasViews.internalFindViewById(R.id.gifImg));
        tvBindDesc = ((TextView) hasViews.internalFindViewById(R.id.tv_bind_desc));
        // flashingCB and btnNext must be bound here, because the listener code that toggles Next
        // uses both fields.
        flashingCB = ((CheckBox) hasViews.internalFindViewById(R.id.flashingCB));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        // cb_bind has no field; it is held only in this local so that its change listener can be
        // attached.
        CompoundButton _checkBox = ((CompoundButton) hasViews.internalFindViewById(R.id.cb_bind));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindGatewayStep1ActivityNew_.this.onClickBack();
                }

            }
            );
        }
        // The click goes through onClickNext, so Next only advances after checkWifi succeeds.
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindGatewayStep1ActivityNew_.this.onClickNext();
                }

            }
            );
        }
        if (_checkBox!= null) {
            // compoundButton is cast to CheckBox because onChecked declares that type; a
            // non-CheckBox view with id cb_bind would throw ClassCastException on the first
            // change.
            _checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    BindGatewayStep1ActivityNew_.this.onChecked(((CheckBox) compoundButton), b);
                }

            }
            );
        }
        // init() is called last, after every field and listener above is in place.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindGatewayStep1ActivityNew_ .IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BindGatewayStep1ActivityNew_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the Context, and the fragment is kept so that
            // startForResult can route the result back to it.
            super(fragment.getActivity(), BindGatewayStep1ActivityNew_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), BindGatewayStep1ActivityNew_ .class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority: the support fragment, then the platform fragment, then an Activity
            // context. Any other Context uses plain startActivity, where the request code is
            // dropped.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity _activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(_activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same Context used to launch.
            return new PostActivityStarter(context);
        }

    }

}
