/*
 * Subclass of the space management screen that injects its preference and device manager fields,
 * binds the layout's views and click handlers to the parent class, and offers builders for
 * starting the screen. onCreate injects the fields and registers for view changes. setContentView
 * then notifies onViewChanged, which looks up every view, attaches the back and company click
 * handlers and finally calls init. A per-instance bean map backs the BeanHolder lookup.
 */
package com.zalbelix.biz.airkeeper.module.manage.room;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class RoomManage2Activity_
    extends RoomManage2Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate swaps it in as the shared notifier so that init_ registers
     * this activity with it rather than with another screen's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround both init_ and super.onCreate, so that registrations made there
        // land on this activity's notifier. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content here triggers onViewChanged, so views are bound and init runs only
        // after super.onCreate has finished.
        setContentView(R.layout.activity_room_manage2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies again, so views and click handlers are rebound
        // whenever the layout is replaced.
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
        // Injected before super.onCreate, so prefBase and baseDeviceManager are already set when
        // the parent class's onCreate code runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    public static RoomManage2Activity_.IntentBuilder_ intent(Context context) {
        return new RoomManage2Activity_.IntentBuilder_(context);
    }

    public static RoomManage2Activity_.IntentBuilder_ intent(Fragment fragment) {
        return new RoomManage2Activity_.IntentBuilder_(fragment);
    }

    public static RoomManage2Activity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RoomManage2Activity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // Returns null when no bean was put for that class.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header fields are inherited from the base class. Any lookup returns null when the
        // layout has no view with that id.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        rvSpaceList = (RecyclerView) hasViews.internalFindViewById(R.id.rv_spacelist);
        tvCompany = (TextView) hasViews.internalFindViewById(R.id.tv_company);
        layoutCompanyWrap = hasViews.internalFindViewById(R.id.layout_company_wrap);
        View layoutMgrCompany = hasViews.internalFindViewById(R.id.layout_mgr_company);
        // Click handlers are attached only to views that exist, so a layout without a back button
        // or company row still binds.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomManage2Activity_.this.onClickBack();
                }
            });
        }
        if (layoutMgrCompany != null) {
            layoutMgrCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomManage2Activity_.this.onClickCompany();
                }
            });
        }
        // init runs last, after every field above is assigned, so code reached from it can use the
        // bound views.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RoomManage2Activity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, RoomManage2Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment constructors use the fragment's activity as the context and remember
            // the fragment, so the result goes back to that fragment.
            super(fragment.getActivity(), RoomManage2Activity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RoomManage2Activity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment takes precedence, then the platform fragment, then an Activity
            // context. Any other context is started with startActivity, which delivers no result
            // and ignores requestCode.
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
            return new PostActivityStarter(context);
        }

    }

}
