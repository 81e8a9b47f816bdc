/*
 * Subclass that supplies the view binding, dependency setup and launch helpers that the
 * annotations on BindGatewayStep2ActivityNew call for. onCreate fills in preferences and the
 * device manager before the base onCreate runs. setContentView then inflates the layout and
 * notifies onViewChanged, which looks up every annotated view, attaches the click and text
 * listeners and then calls init(). updateBleText is sent through the UI-thread executor, and
 * IntentBuilder_ starts this activity from a Context, a framework Fragment or an AndroidX
 * Fragment.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindGatewayStep2ActivityNew_
    extends BindGatewayStep2ActivityNew
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and fires them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are stored by class, one per class; a later putBean for the same class replaces the
     * earlier one, and getBean returns null for a class never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this activity's notifier while init_ runs makes registerOnViewChangedListener
        // attach to it; restoring the previous one afterwards stops later registrations elsewhere
        // from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so prefBase and baseDeviceManager are already set when the
        // base class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // All view fields stay null until this call, since binding happens only in onViewChanged,
        // which this triggers.
        setContentView(R.layout.activity_bind_gateway_step2_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after inflating, so views are rebound whichever
        // form a caller uses.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast: a bean stored under the wrong class would fail with ClassCastException
        // where the result is used, not here.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields null, and the null checks below then skip its
        // listener instead of crashing.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tip1LL = ((LinearLayout) hasViews.internalFindViewById(R.id.tip1LL));
        tip2LL = ((LinearLayout) hasViews.internalFindViewById(R.id.tip2LL));
        tvWifiName = ((TextView) hasViews.internalFindViewById(R.id.tv_wifi_name));
        edtWifiPass = ((EditText) hasViews.internalFindViewById(R.id.edt_wifi_pass));
        CheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.savePwdCB));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        showPwdImg = ((ImageView) hasViews.internalFindViewById(R.id.showPwdImg));
        bt_ble = ((TextView) hasViews.internalFindViewById(R.id.bt_connect_ble));
        view_ble = ((View) hasViews.internalFindViewById(R.id.lly_ble_op));
        // The change-Wi-Fi view has no field, so it is only looked up to attach its click handler.
        View view = hasViews.internalFindViewById(R.id.tv_change_wifi);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindGatewayStep2ActivityNew_.this.onClickBack();
                }
            });
        }
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindGatewayStep2ActivityNew_.this.onClickNext();
                }
            });
        }
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindGatewayStep2ActivityNew_.this.onClickSetWifi();
                }
            });
        }
        if (showPwdImg!= null) {
            showPwdImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindGatewayStep2ActivityNew_.this.onShowPwdBtnClick();
                }
            });
        }
        if (bt_ble!= null) {
            bt_ble.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindGatewayStep2ActivityNew_.this.onOpenBle();
                }
            });
        }
        {
            // The password field is looked up again as a TextView just to attach the watcher; only
            // onTextChanged forwards, and the other two callbacks do nothing.
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.edt_wifi_pass));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        BindGatewayStep2ActivityNew_ .this.onTextChange(s, start, before, count);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // Called last, after every view and listener is bound, so init() can rely on them.
        init();
    }

    @Override
    void updateBleText(final boolean isOpen) {
        // The call is handed to the UI-thread executor with an empty id and no delay, so a
        // broadcast callback can call it without touching views off the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindGatewayStep2ActivityNew_.super.updateBleText(isOpen);
            }
        }
        , 0);
    }

    /**
     * Fluent launcher for this activity; fragment_ and fragmentSupport_ record which kind of
     * caller built it, so results go back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindGatewayStep2ActivityNew_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context; a fragment not attached to an activity
            // gives null here.
            super(fragment.getActivity(), BindGatewayStep2ActivityNew_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindGatewayStep2ActivityNew_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for every branch, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
