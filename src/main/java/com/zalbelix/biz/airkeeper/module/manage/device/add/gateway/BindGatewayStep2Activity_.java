/*
 * Supplies the setup for the Wi-Fi password step of gateway binding: it creates the preference and
 * device-manager objects, sets the layout, finds the header, Wi-Fi name, password and next views,
 * and routes clicks and password edits to the parent's handlers before calling init(). View
 * binding runs through OnViewChangedNotifier. onCreate makes this instance's notifier current
 * while init_ registers the activity as listener, and every setContentView then notifies it, so
 * onViewChanged runs after the layout is inflated. IntentBuilder_ opens the screen from a context,
 * a platform fragment or a support fragment.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class BindGatewayStep2Activity_
    extends BindGatewayStep2Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The notifier that onCreate makes current during setup; each setContentView override calls it
     * so that onViewChanged rebinds views after the layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class, so each class holds at most one bean and a later
     * put replaces the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier before init_ and super.onCreate makes the
        // registerOnViewChangedListener call in init_ land on it; the previous notifier is
        // restored straight after so setup of other screens is not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so the view fields, listeners and the
        // init() call all happen only after super.onCreate has returned.
        setContentView(R.layout.activity_bind_gateway_step2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type fails with a ClassCastException where the
        // result is assigned.
        return(T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase and baseDeviceManager are parent fields, filled here so they are already set
        // when super.onCreate runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BindGatewayStep2Activity_.IntentBuilder_ intent(Context context) {
        return new BindGatewayStep2Activity_.IntentBuilder_(context);
    }

    public static BindGatewayStep2Activity_.IntentBuilder_ intent(Fragment fragment) {
        return new BindGatewayStep2Activity_.IntentBuilder_(fragment);
    }

    public static BindGatewayStep2Activity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindGatewayStep2Activity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T> T getBean(Class<T> clazz) {
        // Gives null when no bean was stored for that class; the cast is unchecked.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup gives null if the layout lacks the id; the listener blocks below check for
        // null, the plain field assignments do not.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        tvWifiName = (TextView) hasViews.internalFindViewById(R.id.tv_wifi_name);
        edtWifiPass = (EditText) hasViews.internalFindViewById(R.id.edt_wifi_pass);
        btnNext = (Button) hasViews.internalFindViewById(R.id.btn_next);
        // The set-Wi-Fi view is only needed for its click handler, so it is held in a local
        // instead of a field.
        View view__R_id_tv_set_wifi = (View) hasViews.internalFindViewById(R.id.tv_set_wifi);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindGatewayStep2Activity_.this.onClickBack();
                }

            }
            );
        }
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindGatewayStep2Activity_.this.onClickNext();
                }

            }
            );
        }
        if (view__R_id_tv_set_wifi!= null) {
            view__R_id_tv_set_wifi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindGatewayStep2Activity_.this.onClickSetWifi();
                }

            }
            );
        }
        // The password field is looked up a second time as a TextView just to attach the watcher;
        // only onTextChanged is forwarded, the before and after callbacks do nothing.
        TextView textChangeListenerEdtWifiPass = ((TextView) hasViews.internalFindViewById(R.id.edt_wifi_pass));
        if (textChangeListenerEdtWifiPass!= null) {
            textChangeListenerEdtWifiPass.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    BindGatewayStep2Activity_.this.onTextChange(s, start, before, count);
                }

                @Override
                public void afterTextChanged(final Editable s) {
                }

                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                }

            }
            );
        }
        // Called only after every view and listener above is in place, so init() can rely on them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindGatewayStep2Activity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindGatewayStep2Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, and the fragment is kept
            // so a result is delivered to it rather than to the activity.
            super(fragment.getActivity(), BindGatewayStep2Activity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindGatewayStep2Activity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is picked in order: support fragment, then platform fragment, then an
            // Activity context. A plain Context cannot receive results, so it just starts the
            // activity and requestCode is dropped. The support-fragment call passes no launch
            // options.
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
