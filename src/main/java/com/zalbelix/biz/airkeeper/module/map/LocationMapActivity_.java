/*
 * Binds LocationMapActivity's views, intent extras and base beans, and sends three clicks to its
 * handlers. The subclass sets no layout itself: binding runs whenever one of the setContentView
 * overloads is called. The overloads notify this instance's notifier, which calls onViewChanged;
 * that looks up the views, attaches the clicks and finally calls init(). openGps and updateAddress
 * are routed through the main-thread executor. IntentBuilder_ writes clickType and roomId under
 * the same keys that injectExtras_ reads back.
 */
package com.zalbelix.biz.airkeeper.module.map;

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

import com.amap.api.services.geocoder.RegeocodeResult;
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

/**
 * LocationMapActivity names no layout in @EActivity: its own onCreate calls
 * setContentView(R.layout.activity_location_map), which this subclass turns into the view binding.
 */
public final class LocationMapActivity_
    extends LocationMapActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder and injectExtras_. A value written under one name and
     * read under another would leave the field at its default.
     */
    public final static String CLICK_TYPE_EXTRA = "clickType";
    public final static String ROOM_ID_EXTRA = "roomId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_, so the registration in init_ lands on this
        // activity's notifier. init_ also runs before super.onCreate, so prefs, the device manager
        // and the extras are set before the base onCreate. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's declared type decides it, so the wrong view type
        // fails with a ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        // Because extras are read before super.onCreate, clickType and roomId already hold the
        // intent's values when init() later runs from onViewChanged.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView call rebinds all view fields and click listeners and calls init()
        // again, so init() runs once per content change.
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

    public static LocationMapActivity_.IntentBuilder_ intent(Context context) {
        return new LocationMapActivity_.IntentBuilder_(context);
    }

    public static LocationMapActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LocationMapActivity_.IntentBuilder_(fragment);
    }

    public static LocationMapActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LocationMapActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> key) {
        // Returns null when no bean was stored for that class.
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null. Only ivBack, the search text and the
        // complete button get click listeners, and each is skipped when null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvDetailAddr = ((TextView) hasViews.internalFindViewById(R.id.tv_detail_addr));
        View view_tv_loc_search = hasViews.internalFindViewById(R.id.tv_loc_search);
        View view_btn_complete = hasViews.internalFindViewById(R.id.btn_complete);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LocationMapActivity_.this.onClickBack();
                }

            }
            );
        }
        if (view_tv_loc_search!= null) {
            view_tv_loc_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LocationMapActivity_.this.onClickLocEdittext();
                }

            }
            );
        }
        if (view_btn_complete!= null) {
            view_btn_complete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LocationMapActivity_.this.onClickOk();
                }

            }
            );
        }
        // init() runs last, so it sees the fields and listeners already bound.
        init();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite a field. With no roomId extra, roomId keeps
        // whatever value it held before.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CLICK_TYPE_EXTRA)) {
                clickType = extras_.getInt(CLICK_TYPE_EXTRA);
            }
            if (extras_.containsKey(ROOM_ID_EXTRA)) {
                roomId = extras_.getString(ROOM_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again keeps clickType and roomId in step when the activity's intent
        // is replaced later.
        injectExtras_();
    }

    @Override
    public void openGps() {
        // The superclass openGps runs on the main thread 3000 ms after this call, not at once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LocationMapActivity_.super.openGps();
            }

        }
        , 3000L);
    }

    @Override
    void updateAddress(final RegeocodeResult regeocodeResult) {
        // The geocode result goes to the superclass on the main thread with no delay, so it can
        // touch views whatever thread delivered the result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LocationMapActivity_.super.updateAddress(regeocodeResult);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LocationMapActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LocationMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached: getActivity() supplies the context, and a detached
            // fragment would give a null context.
            super(fragment.getActivity(), LocationMapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LocationMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then an Activity context.
            // A plain Context cannot receive a result, so it just starts the activity and
            // requestCode is dropped.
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

        public LocationMapActivity_.IntentBuilder_ clickType(int clickType) {
            // Stored under the key injectExtras_ reads, so clickType(2) arrives as clickType == 2
            // in the started activity.
            return super.extra(CLICK_TYPE_EXTRA, clickType);
        }

        public LocationMapActivity_.IntentBuilder_ roomId(String roomId) {
            return super.extra(ROOM_ID_EXTRA, roomId);
        }

    }

}
