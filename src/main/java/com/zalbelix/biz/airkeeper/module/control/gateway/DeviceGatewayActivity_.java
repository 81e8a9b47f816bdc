/*
 * Extends DeviceGatewayActivity to inject its preferences, the device manager and the deviceId and
 * spaceId extras. It also binds the header, list and buttons, routes activity results and builds
 * launch intents. onCreate installs this activity's notifier around init_ and super.onCreate, then
 * restores the previous one. The later setContentView fires notifyViewChanged, which runs
 * onViewChanged to look up views, attach click handlers and call init(). Every setContentView
 * overload triggers the same rebinding. onActivityResult forwards the edit request code to
 * closeDeviceEdit, and IntentBuilder_ writes the same keys that injectExtras_ reads.
 */
package com.zalbelix.biz.airkeeper.module.control.gateway;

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

public final class DeviceGatewayActivity_ extends DeviceGatewayActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Bundle keys used by both IntentBuilder_ and injectExtras_, so the sending side and the
     * receiving side agree.
     */
    public final static String DEVICE_ID_EXTRA = "deviceId";
    public final static String SPACE_ID_EXTRA = "spaceId";
    /**
     * Only listeners registered while this notifier is current receive its view-changed callbacks.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder store keyed by class. A later putBean for the same class replaces the earlier
     * bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that the listener registered in init_ is
        // attached to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras and beans are injected before this call, so anything the parent does during
        // onCreate already sees them.
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that later components are not wired to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still reaches onViewChanged, because
        // setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_device_gateway);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through HasViews. It returns null for an id missing
        // from the layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before any view callback, because initUI and getDevicesSuccess in the parent
        // both use baseDeviceManager.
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

    public static DeviceGatewayActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceGatewayActivity_.IntentBuilder_(context);
    }

    public static DeviceGatewayActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceGatewayActivity_.IntentBuilder_(fragment);
    }

    public static DeviceGatewayActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DeviceGatewayActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was stored. The cast is unchecked, so a
        // mismatched entry fails only at the caller.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids missing from the layout. Every field that gets a listener
        // below is null-checked first.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvDeviceZigbee = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device_zigbee));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        llyEmpty = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_empty));
        btnDevice = ((Button) hasViews.internalFindViewById(R.id.btn_device_exe));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                /**
                 * 返回
                 */
                @Override
                public void onClick(View view) {
                    DeviceGatewayActivity_.this.onClickBack();
                }

            });
        }
        // Taps on the more icon go through onShowPop, which applies the 200 ms dismissal check.
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceGatewayActivity_.this.onShowPop();
                }
            });
        }
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceGatewayActivity_.this.onClickNext();
                }
            });
        }
        // btnDevice shares onClickNext with btnNext, so both buttons open the same add flow.
        if (btnDevice!= null) {
            btnDevice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceGatewayActivity_.this.onClickNext();
                }
            });
        }
        // Called only after every view field above has been assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A key absent from the bundle leaves its field unchanged rather than setting it to null.
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps deviceId and spaceId in step with any intent handed to
        // setIntent after creation.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first. The switch then routes only NUM_OPEN_DEVICE_EDIT to
        // closeDeviceEdit, and any other code falls to the empty default.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DeviceGatewayActivity.NUM_OPEN_DEVICE_EDIT:
                DeviceGatewayActivity_.super.closeDeviceEdit(resultCode, data);
                break;
            default:
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceGatewayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceGatewayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), DeviceGatewayActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen by priority: support fragment, then platform fragment, then an
            // Activity context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the intent
                        // is started without requestCode.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * 设备id(传递给父类)
         */
        public IntentBuilder_ deviceId(String deviceId) {
            // Writes under DEVICE_ID_EXTRA, which injectExtras_ copies into deviceId.
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

        public IntentBuilder_ spaceId(String spaceId) {
            // spaceId pairs with deviceId for the gateway lookup. If it is omitted, the field
            // keeps whatever value it had.
            return super.extra(SPACE_ID_EXTRA, spaceId);
        }

    }

}
