/*
 * Extends DeviceNFCAddActivity to wire it at runtime. Before the base onCreate, it creates the
 * preference and device-manager objects and registers itself with a per-instance
 * OnViewChangedNotifier. It then sets the layout, which fires onViewChanged to look up the header
 * views, attach the back handler and call init(). IntentBuilder_ builds an intent with no extras
 * and chooses how to start the screen.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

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

public final class DeviceNFCAddActivity_
    extends DeviceNFCAddActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives this activity's registration during onCreate, so its own setContentView calls reach
     * its onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store for BeanHolder; a later putBean for the same class replaces the
     * earlier bean, and getBean returns null for an unknown class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registration inside init_ land here; the old
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase and baseDeviceManager are set by the time the
        // base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Header views are null until this call triggers onViewChanged; calling any setContentView
        // overload again re-binds them and runs init() again.
        setContentView(R.layout.activity_n_add);
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        // Unchecked cast; a type mismatch fails at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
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

    public static DeviceNFCAddActivity_ .IntentBuilder_ intent(Context context) {
        return new DeviceNFCAddActivity_ .IntentBuilder_(context);
    }

    public static DeviceNFCAddActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new DeviceNFCAddActivity_ .IntentBuilder_(fragment);
    }

    public static DeviceNFCAddActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DeviceNFCAddActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids leave the matching fields null; only ivBack is null-checked before use here.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        // Only the back arrow gets a click handler on this screen; the right text is hidden in
        // title().
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceNFCAddActivity_ .this.onClickBack();
                }

            })
            ;
        }
        // init() runs once the views and the back handler are bound.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceNFCAddActivity_ .IntentBuilder_>
    {

        /**
         * Set by at most one constructor; both stay null when the builder is made from a Context.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DeviceNFCAddActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its context from fragment.getActivity(), so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), DeviceNFCAddActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceNFCAddActivity_ .class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: support fragment, then framework fragment, then an Activity context, or
            // else a plain start that drops the requestCode.
            if (fragmentSupport!= null) {
                // lastOptions is not passed on this path, so any options set on the builder are
                // lost.
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
