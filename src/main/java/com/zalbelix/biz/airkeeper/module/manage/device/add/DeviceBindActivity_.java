/*
 * Extends DeviceBindActivity to wire its fields at runtime. Before the base onCreate runs, it
 * creates the preference and device-manager objects and copies launch-intent extras into fields.
 * After the layout is set, it looks up the header, list, button and room views, attaches click
 * handlers, and then calls init(). A per-instance OnViewChangedNotifier links these steps:
 * setContentView fires it and onViewChanged answers it. IntentBuilder_ builds the launch intent
 * with the same extra keys and picks how to start the screen.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class DeviceBindActivity_
    extends DeviceBindActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * renaming a key on one side alone would leave the matching field unset.
     */
    public final static String DEV_NUM_EXTRA = "devNum";
    public final static String PARENT_ID_EXTRA = "parentId";
    public final static String DEV_TYPE_EXTRA = "devType";
    public final static String USER_CODE_EXTRA = "userCode";
    public final static String TYPE_EXTRA = "type";
    public final static String SPACE_ID_EXTRA = "spaceId";
    public final static String DEVICE_CODE_EXTRA = "deviceCode";
    public final static String IS_WIFI_EXTRA = "isWifi";
    /**
     * Holds this instance's view-change listeners; onCreate routes registration here, so this
     * activity's own setContentView calls reach its onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class for the BeanHolder contract; there is one entry per class, so a second
     * putBean for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the static current one, so registerOnViewChangedListener inside
        // init_ adds this activity to it; the previous notifier is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase, baseDeviceManager and the extra-backed fields
        // already hold values when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that later registrations elsewhere do not land on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and ends by calling
        // init(); the view fields are null until this line runs.
        setContentView(R.layout.activity_device_bind);
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        // Unchecked cast: if the id points to a view of another type, the ClassCastException
        // surfaces at the assignment in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        // Extras are read last, after the beans exist; injectExtras_ shows which fields may stay
        // unset.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the content is replaced, so a second call
        // re-runs onViewChanged: views are looked up again, listeners are re-attached and init()
        // is called again.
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

    public static DeviceBindActivity_ .IntentBuilder_ intent(Context context) {
        return new DeviceBindActivity_ .IntentBuilder_(context);
    }

    public static DeviceBindActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new DeviceBindActivity_ .IntentBuilder_(fragment);
    }

    public static DeviceBindActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DeviceBindActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for the class; the cast is unchecked.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the current layout lacks that id; the listener blocks below
        // skip null views, but the fields themselves stay null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvDeviceSubList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device_sub_list));
        tvEditRoomName = ((TextView) hasViews.internalFindViewById(R.id.tv_edit_room_name));
        btnBindDevs = ((Button) hasViews.internalFindViewById(R.id.btn_bind_devs));
        tvTip = ((TextView) hasViews.internalFindViewById(R.id.tv_multidev_tip));
        ivSpaceArrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_space_arrow));
        // Used only to attach the room-edit click handler, so it is kept as a local rather than a
        // field.
        View layoutDevEditRoom = hasViews.internalFindViewById(R.id.layout_dev_edit_room);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceBindActivity_ .this.onClickBack();
                }

            })
            ;
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceBindActivity_ .this.onClickRight();
                }

            })
            ;
        }
        if (btnBindDevs!= null) {
            btnBindDevs.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceBindActivity_ .this.onClickDevBind();
                }

            })
            ;
        }
        if (layoutDevEditRoom!= null) {
            layoutDevEditRoom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceBindActivity_ .this.editSpaceClick();
                }

            })
            ;
        }
        // Runs after all views and listeners are in place, so init() can rely on the bound fields.
        init();
    }

    private void injectExtras_() {
        // A launch with no extras leaves every extra-backed field at its previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field is assigned only when its key is present, so an absent key keeps the
            // field's current value instead of resetting it; for example, an intent carrying only
            // devNum changes devNum and nothing else.
            if (extras_.containsKey(DEVICE_CODE_EXTRA)) {
                deviceCode = extras_.getString(DEVICE_CODE_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(DEV_NUM_EXTRA)) {
                // Bundle.getInt returns 0 when the key holds a value that is not an int.
                devNum = extras_.getInt(DEV_NUM_EXTRA);
            }
            if (extras_.containsKey(DEV_TYPE_EXTRA)) {
                devType = extras_.getInt(DEV_TYPE_EXTRA);
            }
            if (extras_.containsKey(USER_CODE_EXTRA)) {
                userCode = extras_.getString(USER_CODE_EXTRA);
            }
            if (extras_.containsKey(PARENT_ID_EXTRA)) {
                parentId = extras_.getString(PARENT_ID_EXTRA);
            }
            if (extras_.containsKey(IS_WIFI_EXTRA)) {
                isWifi = extras_.getBoolean(IS_WIFI_EXTRA);
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras after replacing the intent keeps the fields in step with getIntent();
        // keys missing from the new intent keep the values taken from the old one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceBindActivity_ .IntentBuilder_>
    {

        /**
         * At most one of fragment and fragmentSupport is set, depending on the constructor used;
         * both stay null for the Context constructor.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DeviceBindActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() becomes the intent's context, so the fragment must be
            // attached to an activity when the builder is made.
            super(fragment.getActivity(), DeviceBindActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceBindActivity_ .class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in a fixed order: support fragment, then framework fragment,
            // then an Activity context; the result returns to whichever one started the screen.
            if (fragmentSupport!= null) {
                // This path does not pass lastOptions, so any options set on the builder are
                // dropped here.
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so the requestCode is
                        // ignored and the screen is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under its key and returns this builder for chaining.
         */
        public DeviceBindActivity_ .IntentBuilder_ deviceCode(String deviceCode) {
            return super.extra(DEVICE_CODE_EXTRA, deviceCode);
        }

        @Override
        public DeviceBindActivity_ .IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public DeviceBindActivity_ .IntentBuilder_ devNum(int devNum) {
            return super.extra(DEV_NUM_EXTRA, devNum);
        }

        public DeviceBindActivity_ .IntentBuilder_ devType(int devType) {
            return super.extra(DEV_TYPE_EXTRA, devType);
        }

        public DeviceBindActivity_ .IntentBuilder_ userCode(String userCode) {
            return super.extra(USER_CODE_EXTRA, userCode);
        }

        public DeviceBindActivity_ .IntentBuilder_ parentId(String parentId) {
            return super.extra(PARENT_ID_EXTRA, parentId);
        }

        public DeviceBindActivity_ .IntentBuilder_ isWifi(boolean isWifi) {
            return super.extra(IS_WIFI_EXTRA, isWifi);
        }

        public DeviceBindActivity_ .IntentBuilder_ spaceId(String spaceId) {
            return super.extra(SPACE_ID_EXTRA, spaceId);
        }

    }

}
