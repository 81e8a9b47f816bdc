/*
 * Extends the Wi-Fi device-add screen with runtime wiring through the AndroidAnnotations API.
 * onCreate installs a private view-change notifier, injects preferences, the device manager and
 * intent extras, and then sets the layout. Setting the layout makes onViewChanged bind the header
 * and device-type views, attach one click listener per device option, and finally call init. The
 * static intent methods return a builder that writes the same three extras this class reads back,
 * and setIntent reads them again whenever the activity is handed a new intent.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WifiDeviceAddActivity_ extends WifiDeviceAddActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder setters and injectExtras_. The setters write literal strings
     * equal to these, so renaming only one side means the receiving field never gets the value.
     */
    public final static String DEVICE_CODE_EXTRA = "deviceCode";
    public final static String HAS_BOUND_EXTRA = "hasBound";
    public final static String IS_ZIGBEE_DEV_EXTRA = "isZigbeeDev";
    /**
     * Notifier owned by this instance. init_ registers the activity with it, and each
     * setContentView override fires it, so view binding runs again whenever the layout is
     * replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Backing store for getBean and putBean, keyed by class, so each class holds at most one bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is swapped in before init_ so that the static
        // registerOnViewChangedListener call attaches to it rather than to whatever notifier was
        // installed before. The previous notifier is restored afterwards, leaving the global slot
        // as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase, baseDeviceManager and the extra fields are
        // already set when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the old notifier is restored still reaches onViewChanged,
        // because the override below fires onViewChangedNotifier_ directly rather than the global
        // one.
        setContentView(R.layout.activity_wifi_device_add_new);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects. A view of another class fails with
        // ClassCastException at the caller's assignment.
        return ((T)findViewById(id));
    }

    /**
     * Registration must happen while the private notifier is installed, which onCreate guarantees
     * by calling this between the two replaceNotifier calls.
     */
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

    /**
     * Example: intent(context).deviceCode(code).hasBound(true).start() launches this screen with
     * deviceCode and hasBound set. isZigbeeDev keeps its field default of false because its key is
     * absent.
     */
    public static WifiDeviceAddActivity_.IntentBuilder_ intent(Context context) {
        return new WifiDeviceAddActivity_.IntentBuilder_(context);
    }

    public static WifiDeviceAddActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new WifiDeviceAddActivity_.IntentBuilder_(fragment);
    }

    public static WifiDeviceAddActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WifiDeviceAddActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class.
        return ((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        // Replaces any earlier bean stored under the same class.
        beans_ .put(beanClass, bean);
    }

    /**
     * Runs after every content view change. It looks up all bound views by id first, then wires
     * the listeners, then calls init.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        // These fields take the result without a cast, so the generic return type is inferred from
        // each field's declared type.
        layoutAddTypeAc = hasViews.internalFindViewById(R.id.layout_add_type_ac);
        layoutAddTypeJc = hasViews.internalFindViewById(R.id.layout_add_type_jc);
        layoutAddTypeZgb = hasViews.internalFindViewById(R.id.layout_add_type_zgb);
        layoutAddTypeEtc = hasViews.internalFindViewById(R.id.layout_add_type_etc);
        layoutAddTypeIFly = hasViews.internalFindViewById(R.id.layout_add_type_ifly);
        llyGateway = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_gateway));
        llyZgbSwitchHorizontal = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_zgb_switch_horizontal));
        tvOther = ((TextView) hasViews.internalFindViewById(R.id.tv_other));
        // Clickable rows that have no field are kept as locals only long enough to attach their
        // listeners.
        View view_lly_one_to_one = hasViews.internalFindViewById(R.id.lly_one_to_one);
        View view_lly_wifi_smart = hasViews.internalFindViewById(R.id.lly_wifi_smart);
        View view_lly_air_guard = hasViews.internalFindViewById(R.id.lly_air_guard);
        View view_lly_zgbswitch = hasViews.internalFindViewById(R.id.lly_zgb_switch);
        View view_lly_ifly_speaker = hasViews.internalFindViewById(R.id.lly_ifly_speaker);
        View view_lly_heat_ac_wifi = hasViews.internalFindViewById(R.id.lly_heat_ac_wifi);
        View view_lly_heat_ac = hasViews.internalFindViewById(R.id.lly_heat_ac);
        // Each listener is attached only if its view exists in the current layout. A layout
        // without one of these ids loses that option's click handling instead of throwing.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        if (view_lly_one_to_one!= null) {
            view_lly_one_to_one.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addOneToOne();
                }

            }
            );
        }
        if (view_lly_wifi_smart!= null) {
            view_lly_wifi_smart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addWifiSmart();
                }

            }
            );
        }
        if (view_lly_air_guard!= null) {
            view_lly_air_guard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addAirGuard();
                }

            }
            );
        }
        if (llyGateway!= null) {
            llyGateway.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addGateway();
                }

            }
            );
        }
        if (view_lly_zgbswitch!= null) {
            view_lly_zgbswitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addZgbSwitch();
                }

            }
            );
        }
        if (llyZgbSwitchHorizontal!= null) {
            llyZgbSwitchHorizontal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addZgbSwitchHorizontal();
                }

            }
            );
        }
        if (view_lly_ifly_speaker!= null) {
            view_lly_ifly_speaker.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addIFlySpeaker();
                }

            }
            );
        }
        if (view_lly_heat_ac_wifi!= null) {
            view_lly_heat_ac_wifi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addHeadACWifi();
                }

            }
            );
        }
        if (view_lly_heat_ac!= null) {
            view_lly_heat_ac.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addHeadAC();
                }

            }
            );
        }
        // Called last, so init sees every view field populated and every listener attached.
        init();
    }

    /**
     * Copies the launching intent's extras into fields. Each field is overwritten only when its
     * key is present, so missing keys keep the current value, and a null bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_CODE_EXTRA)) {
                deviceCode = (extras_.getString("deviceCode"));
            }
            if (extras_.containsKey(HAS_BOUND_EXTRA)) {
                hasBound = (extras_.getBoolean("hasBound"));
            }
            if (extras_.containsKey(IS_ZIGBEE_DEV_EXTRA)) {
                isZigbeeDev = (extras_.getBoolean("isZigbeeDev"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injecting after the intent is replaced keeps the fields in step with getIntent.
        // Extras missing from the new intent leave the old field values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Collects extras into an intent aimed at this activity. The fragment constructors remember
     * the fragment so that startForResult can launch through it and deliver the result there.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<WifiDeviceAddActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WifiDeviceAddActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the builder's context.
            super(fragment.getActivity(), WifiDeviceAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WifiDeviceAddActivity_.class);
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its extra under the key injectExtras_ reads and returns this builder
         * for chaining.
         */
        public WifiDeviceAddActivity_.IntentBuilder_ deviceCode(String deviceCode) {
            return ((WifiDeviceAddActivity_.IntentBuilder_) super.extra("deviceCode", deviceCode));
        }

        public WifiDeviceAddActivity_.IntentBuilder_ hasBound(boolean hasBound) {
            return ((WifiDeviceAddActivity_.IntentBuilder_) super.extra("hasBound", hasBound));
        }

        public WifiDeviceAddActivity_.IntentBuilder_ isZigbeeDev(boolean isZigbeeDev) {
            return ((WifiDeviceAddActivity_.IntentBuilder_) super.extra("isZigbeeDev", isZigbeeDev));
        }

    }

}
