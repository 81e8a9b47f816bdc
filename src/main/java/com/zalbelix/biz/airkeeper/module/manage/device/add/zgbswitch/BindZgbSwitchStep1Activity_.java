/*
 * Subclass that does the wiring for the reset screen: it injects intent extras, looks up views,
 * attaches listeners and holds beans. In onCreate it swaps in its own view-change notifier,
 * registers itself, and then restores the previous notifier. Each setContentView call then fires
 * that notifier, which runs onViewChanged. onViewChanged binds the view fields, attaches the click
 * and checkbox listeners, and finally calls init(). The nested IntentBuilder_ puts the gateway and
 * space ids into an intent and starts this screen from an Activity, a Context or either kind of
 * fragment.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.zgbswitch;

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

public final class BindZgbSwitchStep1Activity_
    extends BindZgbSwitchStep1Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_; they must match for the ids to
     * arrive.
     */
    public final static String GATEWAY_ID_EXTRA = "gatewayId";
    public final static String SPACE_ID_EXTRA = "spaceId";
    /**
     * Notifier owned by this instance; setContentView uses it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store keyed by class, filled through putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registration inside init_
        // attaches to it and not to another screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefs, the device manager and the extras are in place by
        // the time the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so the swap does not outlast this onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, and that runs onViewChanged to bind the
        // views.
        setContentView(R.layout.activity_bind_zgb_switch_step1);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Adds this activity as the listener on the notifier made current at the start of
        // onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the parent call, so views are looked up only
        // once they exist.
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

    public static BindZgbSwitchStep1Activity_ .IntentBuilder_ intent(Context context) {
        return new BindZgbSwitchStep1Activity_ .IntentBuilder_(context);
    }

    public static BindZgbSwitchStep1Activity_ .IntentBuilder_ intent(Fragment fragment) {
        return new BindZgbSwitchStep1Activity_ .IntentBuilder_(fragment);
    }

    public static BindZgbSwitchStep1Activity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindZgbSwitchStep1Activity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast of the stored bean; HashMap.get gives null when no bean was put for that
        // class.
        return((T) beans_ .get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Header views belong to the base activity and are bound here along with this screen's own
        // views.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        tvBindDesc = (TextView) hasViews.internalFindViewById(R.id.tv_bind_desc);
        btnNext = (Button) hasViews.internalFindViewById(R.id.btn_next);
        ivBind = (ImageView) hasViews.internalFindViewById(R.id.iv_bind);
        // The checkbox is kept only as a local, because its sole use is attaching the change
        // listener.
        CompoundButton checkBox = (CompoundButton) hasViews.internalFindViewById(R.id.cb_bind);
        // Each listener is attached only if its view exists in the inflated layout, which avoids a
        // NullPointerException.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindZgbSwitchStep1Activity_.this.onClickBack();
                }

            }
            );
        }
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindZgbSwitchStep1Activity_.this.onClickNext();
                }

            }
            );
        }
        if (checkBox!= null) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The cast to CheckBox matches onChecked's parameter type; it relies on
                    // cb_bind being a CheckBox in the layout.
                    BindZgbSwitchStep1Activity_.this.onChecked(((CheckBox) compoundButton), isChecked);
                }

            }
            );
        }
        // init() runs only after every view field and listener above has been assigned.
        init();
    }

    private void injectExtras_() {
        // A field is set only when its key is present. With no extras, or a missing key, the field
        // keeps its previous value, which is null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GATEWAY_ID_EXTRA)) {
                gatewayId = extras_.getString(GATEWAY_ID_EXTRA);
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that gatewayId and spaceId follow the replacement intent.
        injectExtras_();
    }

    /**
     * Fluent builder: for example, intent(ctx).gatewayId(g).spaceId(s).start() puts two string
     * extras and launches this screen.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindZgbSwitchStep1Activity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BindZgbSwitchStep1Activity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context but keeps the fragment, so
            // startForResult can send the result back to it.
            super(fragment.getActivity(), BindZgbSwitchStep1Activity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindZgbSwitchStep1Activity_ .class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            androidx.fragment.app.Fragment fragmentSupport = this.fragmentSupport;
            // Launch order: a support fragment first, then a platform fragment, then an Activity
            // context. Any other Context falls back to startActivity, where the request code is
            // dropped and no result comes back.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment = this.fragment;
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain a step after the launch on the same context.
            return new PostActivityStarter(context);
        }

        public BindZgbSwitchStep1Activity_ .IntentBuilder_ gatewayId(String gatewayId) {
            // super.extra returns the base builder type; the cast keeps chained calls on
            // IntentBuilder_.
            return ((BindZgbSwitchStep1Activity_ .IntentBuilder_) super.extra(GATEWAY_ID_EXTRA, gatewayId));
        }

        public BindZgbSwitchStep1Activity_ .IntentBuilder_ spaceId(String spaceId) {
            return ((BindZgbSwitchStep1Activity_ .IntentBuilder_) super.extra(SPACE_ID_EXTRA, spaceId));
        }

    }

}
