/*
 * Supplies the setup for the pairing progress screen: it creates the preference and device-manager
 * objects, copies the intent extras into the parent's fields, sets the layout, finds the header
 * views, progress ring and percent label, and hooks the back button before calling init(). View
 * binding runs through OnViewChangedNotifier. onCreate makes this instance's notifier current
 * while init_ registers the activity, and each setContentView notifies it, so onViewChanged runs
 * after inflation. IntentBuilder_ carries the six extras (device type, bind type, ssid, password,
 * gateway id, space id) under the key constants that injectExtras_ reads back.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway;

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
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindLoadingActivity_
    extends BindLoadingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each key equals the name of the field it fills; IntentBuilder_ writes these keys and
     * injectExtras_ reads them, so both sides must change together.
     */
    public final static String BIND_TYPE_EXTRA = "bindType";
    public final static String GATEWAY_ID_EXTRA = "gatewayId";
    public final static String PASSWORD_EXTRA = "password";
    public final static String SPACE_ID_EXTRA = "spaceId";
    public final static String SSID_EXTRA = "ssid";
    public final static String DEVICE_TYPE_EXTRA = "deviceType";
    /**
     * Made current by onCreate during setup and notified by every setContentView override, which
     * triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier before init_ and super.onCreate routes the listener
        // registration in init_ to it; the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so views, the back listener and init() come
        // after super.onCreate returns.
        setContentView(R.layout.activity_bind_loading);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return(T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        // Extras are copied here, before super.onCreate, so ssid, password, deviceType and
        // gatewayId are already filled when parent setup code runs.
        injectExtras_();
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

    public static BindLoadingActivity_.IntentBuilder_ intent(Context context) {
        return new BindLoadingActivity_.IntentBuilder_(context);
    }

    public static BindLoadingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BindLoadingActivity_.IntentBuilder_(fragment);
    }

    public static BindLoadingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindLoadingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T> T getBean(Class<T> clazz) {
        // Gives null when no bean was stored for the class; the cast is unchecked.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        // The ring and label bound here are what the parent's animator updates; if an id is
        // missing from the layout, the field stays null.
        progressviewLoad = (ColorfulRingProgressView) hasViews.internalFindViewById(R.id.progressview_load);
        tvProgressValue = (TextView) hasViews.internalFindViewById(R.id.tv_progress_value);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindLoadingActivity_.this.onClickBack();
                }

            }
            );
        }
        // Runs only once every view and the back listener are in place.
        init();
    }

    private void injectExtras_() {
        // With no extras bundle at all, all six fields keep their current values, which are null
        // on a fresh instance.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present are copied, so a missing key leaves its field unchanged.
            // Example: an intent with only gatewayId and spaceId leaves ssid and password null,
            // and startBind then takes its sub-device branch.
            if (extras_.containsKey(DEVICE_TYPE_EXTRA)) {
                deviceType = ((String) extras_.getString(DEVICE_TYPE_EXTRA));
            }
            if (extras_.containsKey(BIND_TYPE_EXTRA)) {
                bindType = ((String) extras_.getString(BIND_TYPE_EXTRA));
            }
            if (extras_.containsKey(SSID_EXTRA)) {
                ssid = ((String) extras_.getString(SSID_EXTRA));
            }
            if (extras_.containsKey(PASSWORD_EXTRA)) {
                password = ((String) extras_.getString(PASSWORD_EXTRA));
            }
            if (extras_.containsKey(GATEWAY_ID_EXTRA)) {
                gatewayId = ((String) extras_.getString(GATEWAY_ID_EXTRA));
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = ((String) extras_.getString(SPACE_ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps the fields in step with the new intent, but a key missing
        // from the new intent keeps its old value.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindLoadingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindLoadingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so
            // results come back to it.
            super(fragment.getActivity(), BindLoadingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindLoadingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, then platform fragment, then an
            // Activity context. A plain Context cannot get results, so it just starts the activity
            // and ignores requestCode.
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
         * Each setter stores one extra under its key constant and returns the builder, so calls
         * chain as in intent(ctx).gatewayId(id).spaceId(s).start().
         */
        public BindLoadingActivity_.IntentBuilder_ deviceType(String deviceType) {
            return super.extra(DEVICE_TYPE_EXTRA, deviceType);
        }

        public BindLoadingActivity_.IntentBuilder_ bindType(String bindType) {
            return super.extra(BIND_TYPE_EXTRA, bindType);
        }

        public BindLoadingActivity_.IntentBuilder_ ssid(String ssid) {
            return super.extra(SSID_EXTRA, ssid);
        }

        public BindLoadingActivity_.IntentBuilder_ password(String password) {
            return super.extra(PASSWORD_EXTRA, password);
        }

        public BindLoadingActivity_.IntentBuilder_ gatewayId(String gatewayId) {
            return super.extra(GATEWAY_ID_EXTRA, gatewayId);
        }

        public BindLoadingActivity_.IntentBuilder_ spaceId(String spaceId) {
            return super.extra(SPACE_ID_EXTRA, spaceId);
        }

    }

}
