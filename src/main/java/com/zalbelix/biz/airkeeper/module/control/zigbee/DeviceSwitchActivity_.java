/*
 * Prepares the switch-device screen around the behaviour in DeviceSwitchActivity. It fills the
 * injected helpers and the intent extras, binds views and click handlers, and then calls the base
 * init(). onCreate installs this instance's view notifier while dependencies are set up. The later
 * setContentView call fires onViewChanged, so views exist before init() runs. IntentBuilder_
 * builds launch intents whose extra keys match the ones read back by injectExtras_.
 */
package com.zalbelix.biz.airkeeper.module.control.zigbee;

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
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.VrvOperation_;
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

public final class DeviceSwitchActivity_
    extends DeviceSwitchActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String DEVICE_ID_EXTRA = "deviceId";
    public final static String REL_ID_EXTRA = "relId";
    public final static String SPACE_ID_EXTRA = "spaceId";
    /**
     * Each instance has its own notifier, and onViewChanged reaches this instance only through it,
     * so its listener list stays per screen.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by their class, so putting a second object under the same class replaces the
     * first. getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier, so the registerOnViewChangedListener call inside
        // init_ attaches to it and not to whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the preferences, managers and extras are already set when
        // the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier, so later registrations elsewhere do not land on this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers notifyViewChanged, which binds views and then calls
        // init(). That ordering puts init() after every field above is filled.
        setContentView(R.layout.activity_device_zgbswitch);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails only where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        op = VrvOperation_.getInstance_(this, null);
        // Reads the extras at creation time; setIntent repeats this for a replacement intent.
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies after the super call, so view binding always sees the
     * newly attached hierarchy.
     */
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

    public static DeviceSwitchActivity_ .IntentBuilder_ intent(Context context) {
        return new DeviceSwitchActivity_ .IntentBuilder_(context);
    }

    public static DeviceSwitchActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new DeviceSwitchActivity_ .IntentBuilder_(fragment);
    }

    public static DeviceSwitchActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DeviceSwitchActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T t) {
        beans_ .put(clazz, t);
    }

    /**
     * All view lookups finish before any listener is attached or init() is called, so handlers and
     * init() can rely on the fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        viewTitleBar = hasViews.internalFindViewById(R.id.view_title_bar);
        rvZgbSwitch = hasViews.internalFindViewById(R.id.rv_zgb_switch);
        layoutButtons = hasViews.internalFindViewById(R.id.layout_buttons);
        layoutContainer = hasViews.internalFindViewById(R.id.layout_container);
        ivBgZgbSwitch = hasViews.internalFindViewById(R.id.iv_bg_zgb_switch);
        ivAllOn = hasViews.internalFindViewById(R.id.iv_switch_all_on);
        ivAllOff = hasViews.internalFindViewById(R.id.iv_switch_all_off);
        View view_all_on = hasViews.internalFindViewById(R.id.layout_all_on);
        View view_all_off = hasViews.internalFindViewById(R.id.layout_all_off);
        // A view missing from the layout leaves its field null and its handler unset, rather than
        // throwing.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceSwitchActivity_.this.onClickBack();
                }

            }
            );
        }
        if (view_all_on!= null) {
            view_all_on.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceSwitchActivity_.this.onClickAllOn();
                }

            }
            );
        }
        if (view_all_off!= null) {
            view_all_off.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceSwitchActivity_.this.onClickAllOff();
                }

            }
            );
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceSwitchActivity_.this.onShowPop();
                }

            }
            );
        }
        // rlHeader and layoutHeader are bound to the same view object.
        rlHeader = layoutHeader;
        // Called last, once all views and click handlers are in place.
        init();
    }

    /**
     * A field is overwritten only when its key is present. An absent key keeps the earlier value,
     * while a key that maps to null sets the field to null.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
            if (extras_.containsKey(REL_ID_EXTRA)) {
                relId = extras_.getString(REL_ID_EXTRA);
            }
        }
    }

    /**
     * Replacing the intent reapplies the extras. For example, a new intent carrying only spaceId
     * updates spaceId and leaves deviceId and relId as they were.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 238 is handled here; its result code and data go to closeDeviceEdit,
        // and every other code is ignored after the super call.
        switch (requestCode) {
            case 238:
                closeDeviceEdit(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the base method so its body is handed to the UI thread executor with no delay and an
     * empty id, rather than running inline on the caller's thread.
     */
    @Override
    void initSwitchUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceSwitchActivity_.super.initSwitchUI();
            }

        }
        , 0L);
    }

    /**
     * Collects the extras and the launcher (Activity context, platform fragment or support
     * fragment) used by startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceSwitchActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceSwitchActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, while the fragment itself is kept so that
         * the result is delivered back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceSwitchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceSwitchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starters are tried in order: support fragment, platform fragment, Activity context.
            // Each path passes the launch options along.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results, so this branch
                        // starts the screen without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can follow up on the same context once the start is issued.
            return new PostActivityStarter(context);
        }

        /**
         * These literal keys must stay equal to the EXTRA constants, or injectExtras_ will not
         * find the values.
         */
        public DeviceSwitchActivity_ .IntentBuilder_ deviceId(String deviceId) {
            return super.extra("deviceId", deviceId);
        }

        public DeviceSwitchActivity_ .IntentBuilder_ spaceId(String spaceId) {
            return super.extra("spaceId", spaceId);
        }

        public DeviceSwitchActivity_ .IntentBuilder_ relId(String relId) {
            return super.extra("relId", relId);
        }

    }

}
