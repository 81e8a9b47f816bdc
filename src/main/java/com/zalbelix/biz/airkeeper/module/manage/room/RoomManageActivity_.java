/*
 * Subclass of the older space management screen that injects its preference and device manager
 * fields, binds the home and company views and their click handlers, and routes activity results
 * to the parent's handlers. It also builds intents for opening the screen. onCreate injects the
 * fields and registers for view changes under a swapped-in notifier, then setContentView drives
 * onViewChanged, which binds the views and calls init. Editor results come back through
 * onActivityResult and are dispatched by request code.
 */
package com.zalbelix.biz.airkeeper.module.manage.room;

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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class RoomManageActivity_
    extends RoomManageActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance and acts as the shared notifier only while onCreate runs init_ and
     * the parent's onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content after the parent's onCreate fires onViewChanged, so tvHome and
        // tvCompany are bound before init runs.
        setContentView(R.layout.activity_room_manage);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, which rebinds the fields and listeners to
        // the new views.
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

    private void init_(Bundle savedInstanceState) {
        // Both fields are in place before super.onCreate. baseDeviceManager is where the parent's
        // initUI and click handlers read their spaces from.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    public static RoomManageActivity_.IntentBuilder_ intent(Context context) {
        return new RoomManageActivity_.IntentBuilder_(context);
    }

    public static RoomManageActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RoomManageActivity_.IntentBuilder_(fragment);
    }

    public static RoomManageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RoomManageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // Looks up the per-instance map; a class that was never put gives null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        // tvHome and tvCompany are written by the parent's initUI and result handlers, so they
        // must be bound here first.
        tvCompany = (TextView) hasViews.internalFindViewById(R.id.tv_company);
        tvHome = (TextView) hasViews.internalFindViewById(R.id.tv_home);
        View layoutMgrHome = hasViews.internalFindViewById(R.id.layout_mgr_home);
        View layoutMgrCompany = hasViews.internalFindViewById(R.id.layout_mgr_company);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomManageActivity_.this.onClickBack();
                }
            });
        }
        // The home and company rows get click handlers only when they are present, forwarding to
        // onClickHome and onClickCompany.
        if (layoutMgrHome != null) {
            layoutMgrHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomManageActivity_.this.onClickHome();
                }
            });
        }
        if (layoutMgrCompany != null) {
            layoutMgrCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomManageActivity_.this.onClickCompany();
                }
            });
        }
        // Called after all the bindings, so the parent sees every view field set.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first. Then request codes 1 and 2, which are the NUM_OPEN_EDIT
        // constants used by the click handlers, pick the handler; any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RoomManageActivity.NUM_OPEN_EDIT_HOME:
                closeRoomEdit(resultCode, data);
                break;
            case RoomManageActivity.NUM_OPEN_EDIT_COMPANY:
                closeRoomEditC(resultCode, data);
                break;
        }
    }

    /**
     * Builder for starting this screen. When a platform or support fragment is given, it is
     * remembered so that results return to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RoomManageActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, RoomManageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RoomManageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RoomManageActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of precedence: support fragment, platform fragment, Activity context, and then
            // a plain start for any other context, where requestCode has no effect.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
