/*
 * Concrete activity that is launched, adding bean injection, extra parsing, view binding and
 * result routing to DeviceEditActivity. onCreate installs its own OnViewChangedNotifier while
 * init_ runs, so init_ registers this activity there; the injected beans and extras are in place
 * before super.onCreate. setContentView then fires that notifier, and onViewChanged binds the
 * views, attaches click handlers and calls init(). Results for request code 1 go to closeLocation.
 * IntentBuilder_ builds the launching intent with typed extra setters and starts it from a
 * context, a platform fragment or a support fragment.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.edit;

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

public final class DeviceEditActivity_ extends DeviceEditActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys equal the field names; injectExtras_ reads the same strings as literals, so the
     * two must change together.
     */
    public final static String IS_SHOW_LOCATION_EXTRA = "isShowLocation";
    public final static String CAN_CHANGE_SPACE_EXTRA = "canChangeSpace";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String DEVICE_ID_EXTRA = "deviceId";
    public final static String IS_SHOW_SPACE_TITLE_EXTRA = "isShowSpaceTitle";
    /**
     * Backing store for the BeanHolder getBean and putBean methods, keyed by class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the listener registered in init_ attaches here; the
        // previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans and extras are set before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below fires onViewChanged, which
        // binds the views.
        setContentView(R.layout.activity_device_edit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Supplies prefBase and baseDeviceManager, which the parent reads in initUI.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the content is set, so any new layout rebinds
     * views and handlers.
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

    /**
     * Entry point for callers; chain the extra setters and then start.
     */
    public static DeviceEditActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceEditActivity_.IntentBuilder_(context);
    }

    public static DeviceEditActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceEditActivity_.IntentBuilder_(fragment);
    }

    public static DeviceEditActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DeviceEditActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class.
        return ((T)(beans_.get(beanClass)));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header views belong to the base class; tvRight must be bound here before initUI
        // changes its text and state.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvRoomSelect = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_room_select));
        tvDevName = ((TextView) hasViews.internalFindViewById(R.id.tv_edit_dev_name));
        tvRoomName = ((TextView) hasViews.internalFindViewById(R.id.tv_edit_room_name));
        layoutLocationWrap = hasViews.internalFindViewById(R.id.layout_location_wrap);
        tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        ivSpaceArrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_space_arrow));
        View view_lly_location = hasViews.internalFindViewById(R.id.lly_location);
        View view_layout_dev_edit_room = hasViews.internalFindViewById(R.id.layout_dev_edit_room);
        View view_layout_dev_edit_name = hasViews.internalFindViewById(R.id.layout_dev_edit_name);
        // Each handler is attached only when the layout has that view, so a missing view is
        // skipped rather than failing.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        if (view_lly_location!= null) {
            view_lly_location.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    getAddress();
                }

            }
            );
        }
        if (view_layout_dev_edit_room!= null) {
            view_layout_dev_edit_room.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickEditRoom();
                }

            }
            );
        }
        if (view_layout_dev_edit_name!= null) {
            view_layout_dev_edit_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    editDeviceName();
                }

            }
            );
        }
        if (tvRight!= null) {
            // Clicks reach onClickRight whatever the enabled state; that method returns early
            // itself when disabled.
            tvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickRight();
                }

            }
            );
        }
        // Runs after every field is bound, so the setup it triggers can use the views.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys present overwrite fields, so missing booleans stay false and canChangeSpace
        // keeps its true default.
        if (extras_!= null) {
            if (extras_.containsKey("deviceId")) {
                deviceId = extras_.getString("deviceId");
            }
            if (extras_.containsKey("isShowLocation")) {
                isShowLocation = extras_.getBoolean("isShowLocation");
            }
            if (extras_.containsKey("isShowSpaceTitle")) {
                isShowSpaceTitle = extras_.getBoolean("isShowSpaceTitle");
            }
            if (extras_.containsKey("canChangeSpace")) {
                canChangeSpace = extras_.getBoolean("canChangeSpace");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 equals NUM_OPEN_LOCATION; other request codes are only handled by super.
        switch (requestCode) {
            case 1:
                closeLocation(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceEditActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, DeviceEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceEditActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // This branch passes no launch options, unlike the other two fragment and activity
                // branches.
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
         * Omitting this setter leaves the space editable, given the field's true default.
         */
        public DeviceEditActivity_.IntentBuilder_ canChangeSpace(boolean canChangeSpace) {
            return super.extra(CAN_CHANGE_SPACE_EXTRA, canChangeSpace);
        }

        public DeviceEditActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

        public DeviceEditActivity_.IntentBuilder_ isShowLocation(boolean isShowLocation) {
            return super.extra(IS_SHOW_LOCATION_EXTRA, isShowLocation);
        }

        public DeviceEditActivity_.IntentBuilder_ isShowSpaceTitle(boolean isShowSpaceTitle) {
            return super.extra(IS_SHOW_SPACE_TITLE_EXTRA, isShowSpaceTitle);
        }

    }

}
