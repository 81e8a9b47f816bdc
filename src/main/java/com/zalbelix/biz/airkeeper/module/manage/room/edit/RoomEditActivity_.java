/*
 * Finishes setting up the room editing screen by filling in what RoomEditActivity declares:
 * preferences, the device manager, intent extras, view references and click handlers. onCreate
 * makes this activity's own OnViewChangedNotifier current, so init_ registers the activity with
 * it, runs the base onCreate, then restores the previous notifier. setContentView inflates the
 * layout and fires that notifier, which runs onViewChanged to bind views and listeners and finally
 * call init(). The nested builder creates start intents carrying the spaceId and flag extras that
 * injectExtras_ reads back.
 */
package com.zalbelix.biz.airkeeper.module.manage.room.edit;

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

public final class RoomEditActivity_ extends RoomEditActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

    public final static String FLAG_EXTRA = "flag";
    public final static String SPACE_ID_EXTRA = "spaceId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registerOnViewChangedListener call in init_ attaches to whichever notifier is
        // current, so this swap sends the registration to this activity's notifier; restoring the
        // previous one afterwards keeps other components from registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the preferences, device manager and extras fields are
        // already set while the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged through the overridden setContentView, so
        // init() runs only after every view field and click listener is bound.
        setContentView(R.layout.activity_room_edit);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatch between the view type and the caller's expected
        // type surfaces as a ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies listeners after inflating, so replacing the content
     * rebinds every view field and runs init() again.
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

    public static RoomEditActivity_.IntentBuilder_ intent(Context context) {
        return new RoomEditActivity_.IntentBuilder_(context);
    }

    public static RoomEditActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new RoomEditActivity_.IntentBuilder_(supportFragment);
    }

    public static RoomEditActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RoomEditActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the current layout leaves its field null; only the click wiring
        // below checks for null before use.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvSpaceName = ((TextView) hasViews.internalFindViewById(R.id.tv_space_name));
        rvRoomEditList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_room_edit_list));
        tvHomeAddress = ((TextView) hasViews.internalFindViewById(R.id.tv_home_address));
        tvRoomSort = ((TextView) hasViews.internalFindViewById(R.id.tv_room_sort));
        tvAreaLocation = ((TextView) hasViews.internalFindViewById(R.id.tv_area_location));
        llyName = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_name));
        // The location row is kept in a local only so its click listener can be attached below; no
        // field holds it.
        View view_lly_location = hasViews.internalFindViewById(R.id.lly_location);
        {
            // Each handler delegates to a method of RoomEditActivity, so changing click behaviour
            // means changing those methods, not these listeners.
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        RoomEditActivity_.this.onClickBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_head_right);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        RoomEditActivity_.this.saveSpaceInfo();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_room_sort);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        RoomEditActivity_.this.sortRoom();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.lly_name);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        RoomEditActivity_.this.changeSpaceName();
                    }

                }
                );
            }
        }
        if (view_lly_location!= null) {
            view_lly_location.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    RoomEditActivity_.this.getAddress();
                }

            }
            );
        }
        // Called last so init() can rely on all view fields being assigned.
        init();
    }

    /**
     * A key is read only when present, so an intent lacking spaceId or flag leaves that field with
     * its earlier value instead of clearing it.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = ((String) extras_.getString(SPACE_ID_EXTRA));
            }
            if (extras_.containsKey(FLAG_EXTRA)) {
                flag = ((String) extras_.getString(FLAG_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again makes spaceId and flag follow whatever intent is set later, not
        // just the launching one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled here, passing the result code and data to closeLocation;
        // every other code goes to the base class alone.
        switch (requestCode) {
            case 1:
                closeLocation(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Typical use is intent(context).spaceId(id).flag(value) followed by a start call; the extras
     * are stored under the same keys injectExtras_ reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RoomEditActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RoomEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment has to be attached
            // when the builder is created.
            super(fragment.getActivity(), RoomEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RoomEditActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in a fixed order: support fragment, then platform fragment, then
            // an Activity context; a context that is not an Activity falls back to startActivity,
            // where the request code is dropped and no result comes back.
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

        public RoomEditActivity_.IntentBuilder_ spaceId(String spaceId) {
            return ((RoomEditActivity_.IntentBuilder_) super.extra(SPACE_ID_EXTRA, spaceId));
        }

        public RoomEditActivity_.IntentBuilder_ flag(String flag) {
            return ((RoomEditActivity_.IntentBuilder_) super.extra(FLAG_EXTRA, flag));
        }

    }

}
