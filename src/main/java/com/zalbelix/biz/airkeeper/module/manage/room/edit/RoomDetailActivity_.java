/*
 * Subclass that carries out what RoomDetailActivity's annotations declare. It reads the three
 * string extras, creates the preference and device manager fields, finds the views, attaches click
 * listeners, and offers an intent builder for starting the screen. In onCreate, init_ runs while
 * this instance's notifier is swapped in, so the instance registers itself as the view listener.
 * Each setContentView call then fires onViewChanged, which binds the views, sets the listeners and
 * calls init(). IntentBuilder_ writes extras under the same keys that injectExtras_ reads.
 */
package com.zalbelix.biz.airkeeper.module.manage.room.edit;

import android.app.Activity;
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

public final class RoomDetailActivity_ extends RoomDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys must match the literal keys used by the IntentBuilder_ setters, or extras will
     * not be found.
     */
    public final static String ID_EXTRA = "id";
    public final static String FLAG_EXTRA = "flag";
    public final static String SPACE_ID_EXTRA = "spaceId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the swap is in place, the registration inside init_ reaches this instance's
        // notifier; the old notifier is restored after super.onCreate. Extras are injected before
        // super.onCreate, so the base class already sees them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which notifies and so triggers onViewChanged.
        setContentView(R.layout.activity_room_detail);
    }

    /**
     * The cast is unchecked; a view of another type fails only where the result is assigned.
     */
    public <T extends View > T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Fills fields declared in the base class before the base onCreate runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so views are bound whichever variant is used;
        // calling it again rebinds them and runs init() again.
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

    public static RoomDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new RoomDetailActivity_ .IntentBuilder_(context);
    }

    public static RoomDetailActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RoomDetailActivity_ .IntentBuilder_(fragment);
    }

    public static RoomDetailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RoomDetailActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for a class that was never put.
     */
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_ .put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvSpaceName = ((TextView) hasViews.internalFindViewById(R.id.tv_space_name));
        rvRoomEditList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_room_edit_list));
        tvHomeAddress = ((TextView) hasViews.internalFindViewById(R.id.tv_home_address));
        tvAreaLocation = ((TextView) hasViews.internalFindViewById(R.id.tv_area_location));
        llyName = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_name));
        View view_btn_exit_space = hasViews.internalFindViewById(R.id.btn_exit_space);
        // A layout without this id gets no listener instead of failing.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        if (view_btn_exit_space!= null) {
            view_btn_exit_space.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    exitSpace();
                }

            }
            );
        }
        // Runs only after every view field and listener above is set.
        init();
    }

    private void injectExtras_() {
        // With no extras, or with a key missing, the field keeps its previous value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                id = extras_.getString(ID_EXTRA);
            }
            if (extras_.containsKey(FLAG_EXTRA)) {
                flag = extras_.getString(FLAG_EXTRA);
            }
        }
    }

    /**
     * Extras are read again from the new intent; for example, a new intent with only flag updates
     * flag while spaceId and id stay as they were.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RoomDetailActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RoomDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity serves as the context for building the intent.
            super(fragment.getActivity(), RoomDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RoomDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment takes priority, then a platform fragment, then the context; the
         * support path drops lastOptions. A context that is not an Activity uses a plain
         * startActivity, so requestCode is ignored and no result is returned.
         */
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

        public RoomDetailActivity_ .IntentBuilder_ spaceId(String spaceId) {
            // The literal matches SPACE_ID_EXTRA, which injectExtras_ reads.
            return super.extra("spaceId", spaceId);
        }

        public RoomDetailActivity_ .IntentBuilder_ id(String id) {
            return super.extra("id", id);
        }

        public RoomDetailActivity_ .IntentBuilder_ flag(String flag) {
            return super.extra("flag", flag);
        }

    }

}
