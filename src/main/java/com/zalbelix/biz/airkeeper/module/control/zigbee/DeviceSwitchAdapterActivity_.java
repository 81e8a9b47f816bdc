/*
 * Extends DeviceSwitchAdapterActivity and supplies its dependencies, launch extras and views
 * before the parent's own setup runs. onCreate first fills in the preferences, device manager,
 * operation helper and extras, then runs the parent onCreate, then sets the layout. Setting the
 * layout fires the view-change notifier, which calls onViewChanged; that binds every view field,
 * attaches click handlers and finally calls init(). IntentBuilder_ writes the four extras under
 * the same keys that injectExtras_ reads back, and results for request code 238 are routed to
 * closeDeviceEdit.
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

public final class DeviceSwitchAdapterActivity_
        extends DeviceSwitchAdapterActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String DEVICE_ID_EXTRA = "deviceId";
    public static final String ON_LINE_STATUS_EXTRA = "onLineStatus";
    public static final String REL_ID_EXTRA = "relId";
    public static final String SPACE_ID_EXTRA = "spaceId";
    /**
     * Notifier owned by this activity; every setContentView overload fires it so onViewChanged
     * rebinds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean/putBean, keyed by class, so each class holds at most one bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current only while init_ runs, so
        // registerOnViewChangedListener(this) attaches to this activity's notifier; the previous
        // one is put back after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged and init() run after the parent onCreate and
        // after all fields and extras are filled in.
        setContentView(R.layout.activity_device_zgbswitch_adap);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a caller expecting the wrong view type fails with
        // ClassCastException where the result is assigned, not here.
        return (T) findViewById(id);
    }

    /**
     * These runs before the parent onCreate, so that code can already read prefBase,
     * baseDeviceManager, vrvOperation and the extras.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        vrvOperation = VrvOperation_.getInstance_(this, null);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies, so replacing the content binds the views again and
        // calls init() again.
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
     * Entry points for building a launch intent from an Activity or other Context, a platform
     * Fragment or a support Fragment; the choice decides which object startForResult uses.
     */
    public static DeviceSwitchAdapterActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceSwitchAdapterActivity_.IntentBuilder_(context);
    }

    public static DeviceSwitchAdapterActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceSwitchAdapterActivity_.IntentBuilder_(fragment);
    }

    public static DeviceSwitchAdapterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DeviceSwitchAdapterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 238 is handled here; any other code is left to the parent's
        // onActivityResult.
        switch (requestCode) {
            case 238:
                closeDeviceEdit(resultCode, data);
                break;
        }
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean was put for that class; the cast is unchecked.
        return ((T)(beans_.get(clazz)));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Any id missing from the layout leaves its field null, and click handlers are only attached
     * to views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        viewTitleBar = hasViews.internalFindViewById(R.id.view_title_bar);
        rvZgbSwitch = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_zgb_switch));
        layoutButtons = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_buttons));
        layoutContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_container));
        ivBgZgbSwitch = ((ImageView) hasViews.internalFindViewById(R.id.iv_bg_zgb_switch));
        ivAllOn = ((ImageView) hasViews.internalFindViewById(R.id.iv_switch_all_on));
        ivAllOff = ((ImageView) hasViews.internalFindViewById(R.id.iv_switch_all_off));
        layoutSwitch2 = hasViews.internalFindViewById(R.id.layout_switch2);
        layoutChild2_1 = hasViews.internalFindViewById(R.id.layout_child2_1);
        ivChildPower2_1 = ((ImageView) hasViews.internalFindViewById(R.id.iv_child_power2_1));
        tvChildName2_1 = ((TextView) hasViews.internalFindViewById(R.id.tv_child_name2_1));
        ivRename2_1 = ((ImageView) hasViews.internalFindViewById(R.id.iv_rename2_1));
        layoutChild2_2 = hasViews.internalFindViewById(R.id.layout_child2_2);
        ivChildPower2_2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_child_power2_2));
        tvChildName2_2 = ((TextView) hasViews.internalFindViewById(R.id.tv_child_name2_2));
        ivRename2_2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_rename2_2));
        layoutSwitch4 = hasViews.internalFindViewById(R.id.layout_switch4);
        layoutSwitch4_1 = hasViews.internalFindViewById(R.id.layout_switch4_1);
        tvChildName4_1 = ((TextView) hasViews.internalFindViewById(R.id.tv_child_name4_1));
        ivRename4_1 = ((ImageView) hasViews.internalFindViewById(R.id.iv_rename4_1));
        ivChildPower4_1 = ((ImageView) hasViews.internalFindViewById(R.id.iv_child_power4_1));
        layoutSwitch4_2 = hasViews.internalFindViewById(R.id.layout_switch4_2);
        tvChildName4_2 = ((TextView) hasViews.internalFindViewById(R.id.tv_child_name4_2));
        ivRename4_2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_rename4_2));
        ivChildPower4_2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_child_power4_2));
        layoutSwitch4_3 = hasViews.internalFindViewById(R.id.layout_switch4_3);
        tvChildName4_3 = ((TextView) hasViews.internalFindViewById(R.id.tv_child_name4_3));
        ivRename4_3 = ((ImageView) hasViews.internalFindViewById(R.id.iv_rename4_3));
        ivChildPower4_3 = ((ImageView) hasViews.internalFindViewById(R.id.iv_child_power4_3));
        layoutSwitch4_4 = hasViews.internalFindViewById(R.id.layout_switch4_4);
        tvChildName4_4 = ((TextView) hasViews.internalFindViewById(R.id.tv_child_name4_4));
        ivRename4_4 = ((ImageView) hasViews.internalFindViewById(R.id.iv_rename4_4));
        ivChildPower4_4 = ((ImageView) hasViews.internalFindViewById(R.id.iv_child_power4_4));
        // layout_all_on and layout_all_off are only used to attach click handlers, so they are not
        // kept in fields.
        View view_ilDeviceOnline = hasViews.internalFindViewById(R.id.layout_all_on);
        View view_ilDeviceOffline = hasViews.internalFindViewById(R.id.layout_all_off);

        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        if (view_ilDeviceOnline!= null) {
            view_ilDeviceOnline.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickAllOn();
                }
            });
        }
        if (view_ilDeviceOffline!= null) {
            view_ilDeviceOffline.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickAllOff();
                }
            });
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onShowPop();
                }
            });
        }
        // rlHeader points to the same header view as layoutHeader.
        rlHeader = layoutHeader;
        // init() is called only after every view field and click handler has been set.
        init();
    }

    /**
     * With no extras bundle, or with a key absent, the field keeps its current value, either the
     * default or the one from an earlier intent.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("onLineStatus")) {
                // Read with getBoolean, so the extra must be put as a boolean, as
                // IntentBuilder_.onLineStatus does.
                onLineStatus = extras_.getBoolean("onLineStatus");
            }
            if (extras_.containsKey("deviceId")) {
                deviceId = extras_.getString("deviceId");
            }
            if (extras_.containsKey("spaceId")) {
                spaceId = extras_.getString("spaceId");
            }
            if (extras_.containsKey("relId")) {
                relId = extras_.getString("relId");
            }
        }
    }

    /**
     * Reads the extras again from the new intent; keys the new intent lacks keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The parent's initSwitchUI is queued on the UI thread with no delay; the caller does not wait
     * for it to finish.
     */
    @Override
    void initSwitchUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceSwitchAdapterActivity_.super.initSwitchUI();
            }
        }, 0L);
    }

    /**
     * Builds the launch intent for this activity and starts it from whichever Fragment or Context
     * the builder was created with.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<DeviceSwitchAdapterActivity_.IntentBuilder_> {

        /**
         * Only one of these two is set, depending on which Fragment constructor was used; with the
         * Context constructor both stay null.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceSwitchAdapterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceSwitchAdapterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceSwitchAdapterActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * A plain Context cannot receive a result, so it falls back to startActivity and
         * requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no launch options, unlike the others.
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
         * Each setter stores its value under the key that injectExtras_ later reads. For example,
         * deviceId("a") sets extra "deviceId" to "a".
         */
        public DeviceSwitchAdapterActivity_.IntentBuilder_ onLineStatus(boolean onLineStatus) {
            return super.extra("onLineStatus", onLineStatus);
        }

        public DeviceSwitchAdapterActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra("deviceId", deviceId);
        }

        public DeviceSwitchAdapterActivity_.IntentBuilder_ spaceId(String spaceId) {
            return super.extra("spaceId", spaceId);
        }

        public DeviceSwitchAdapterActivity_.IntentBuilder_ relId(String relId) {
            return super.extra("relId", relId);
        }

    }

}
