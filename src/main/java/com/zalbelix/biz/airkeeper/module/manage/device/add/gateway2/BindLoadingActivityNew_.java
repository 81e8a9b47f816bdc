/*
 * Subclass of BindLoadingActivityNew that fills in the parent's injected state and views, then
 * routes UI events and one callback back to the parent. onCreate sets prefBase, baseDeviceManager
 * and the intent extras, runs the parent's onCreate, and then inflates activity_bind_loading_new.
 * Each setContentView fires this instance's notifier, and its onViewChanged looks up the header
 * and progress views, hooks the back icon and calls init(). IntentBuilder_ writes the same six
 * extra keys that injectExtras_ reads, so the launched activity has those fields set before init()
 * runs. toBindFail is moved onto the UI thread.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.tuya.smart.sdk.config.ble.api.ITuyaBleWifiConfig;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindLoadingActivityNew_
        extends BindLoadingActivityNew
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle keys written by IntentBuilder_ and read back by injectExtras_; both sides use these
     * constants, so they stay in step.
     */
    public final static String GATEWAY_ID_EXTRA = "gatewayId";
    public final static String SPACE_ID_EXTRA = "spaceId";
    public final static String DEVICE_TYPE_EXTRA = "deviceType";
    public final static String BIND_TYPE_EXTRA = "bindType";
    public final static String SSID_EXTRA = "ssid";
    public final static String PASSWORD_EXTRA = "password";
    /**
     * Notifier owned by this instance. onCreate makes it current so the registration in init_
     * lands here, and the setContentView overrides fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry for BeanHolder, with one entry per class; a second putBean with the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this activity to its own
        // notifier. The previous notifier is put back after super.onCreate, so the swap does not
        // outlive this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the preference wrapper, device manager and extras
        // fields are already set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after the notifier is restored, still fires this instance's notifier
        // through the override below, which triggers onViewChanged.
        setContentView(R.layout.activity_bind_loading_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a caller expecting the wrong view type gets a ClassCastException,
        // and an id missing from the layout yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Registers with whichever notifier is current at this moment, which onCreate has just set
        // to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged, so every setContentView overload looks the
        // view fields up again and calls init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BindLoadingActivityNew_.IntentBuilder_ intent(Context context) {
        return new BindLoadingActivityNew_.IntentBuilder_(context);
    }

    public static BindLoadingActivityNew_.IntentBuilder_ intent(Fragment fragment) {
        return new BindLoadingActivityNew_.IntentBuilder_(fragment);
    }

    public static BindLoadingActivityNew_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BindLoadingActivityNew_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was stored; the cast is unchecked.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if the current layout has no view with that id; a later layout
        // change overwrites these fields.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        rotateImg = (ImageView) hasViews.internalFindViewById(R.id.rotateImg);
        findDeviceImg = (ImageView) hasViews.internalFindViewById(R.id.findDeviceImg);
        registDeviceImg = (ImageView) hasViews.internalFindViewById(R.id.registDeviceImg);
        initDeviceImg = (ImageView) hasViews.internalFindViewById(R.id.initDeviceImg);
        findDeviceText = (TextView) hasViews.internalFindViewById(R.id.findDeviceText);
        registDeviceText = (TextView) hasViews.internalFindViewById(R.id.registDeviceText);
        initDeviceText = (TextView) hasViews.internalFindViewById(R.id.initDeviceText);
        // The back listener is attached only when the layout has the header back icon, so a layout
        // without it does not fail here.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        // init() runs last, after every view field above has been assigned.
        init();
    }

    private void injectExtras_() {
        // With no extras the fields keep their values. With extras, only the keys that are present
        // overwrite, and a key mapped to null or to a non-String sets its field to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_TYPE_EXTRA)) {
                deviceType = extras_.getString(DEVICE_TYPE_EXTRA);
            }
            if (extras_.containsKey(BIND_TYPE_EXTRA)) {
                bindType = extras_.getString(BIND_TYPE_EXTRA);
            }
            if (extras_.containsKey(SSID_EXTRA)) {
                ssid = extras_.getString(SSID_EXTRA);
            }
            if (extras_.containsKey(PASSWORD_EXTRA)) {
                password = extras_.getString(PASSWORD_EXTRA);
            }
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
        // Re-reads the extras so the fields follow the new intent; keys absent from it leave the
        // earlier values in place.
        injectExtras_();
    }

    @Override
    void toBindFail(final ITuyaBleWifiConfig bleWifiConfig) {
        // Posts the parent's toBindFail to the UI thread with zero delay, so it can be called from
        // any thread and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindLoadingActivityNew_.super.toBindFail(bleWifiConfig);
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BindLoadingActivityNew_.IntentBuilder_> {

        /**
         * At most one of these is set, depending on the constructor used; startForResult checks
         * them to decide who launches.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindLoadingActivityNew_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() supplies the context for the intent, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), BindLoadingActivityNew_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindLoadingActivityNew_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context.
            // The result returns to whichever of these started the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and this is a plain start.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BindLoadingActivityNew_.IntentBuilder_ deviceType(String deviceType) {
            // Each setter stores one value under the key that injectExtras_ reads and returns the
            // builder. For example, intent(ctx).ssid(s).password(p).start() leaves ssid and
            // password set in the new activity.
            return super.extra(DEVICE_TYPE_EXTRA, deviceType);
        }

        public BindLoadingActivityNew_.IntentBuilder_ bindType(String bindType) {
            return super.extra(BIND_TYPE_EXTRA, bindType);
        }

        public BindLoadingActivityNew_.IntentBuilder_ ssid(String ssid) {
            return super.extra(SSID_EXTRA, ssid);

        }

        public BindLoadingActivityNew_.IntentBuilder_ password(String password) {
            return super.extra(PASSWORD_EXTRA, password);
        }

        public IntentBuilder_ gatewayId(String gatewayId) {
            return super.extra(GATEWAY_ID_EXTRA, gatewayId);
        }

        public IntentBuilder_ spaceId(String spaceId) {
            return super.extra(SPACE_ID_EXTRA, spaceId);
        }

    }

}
