/*
 * Subclass of BindZgbFailActivityNew that sets up its state and views. init_ fills prefBase,
 * baseDeviceManager and the isGateway extra before the parent's onCreate runs, and setContentView
 * triggers onViewChanged through this instance's notifier. onViewChanged binds the header views,
 * routes the back icon to onClickBack and btn_next to clickNext, then calls init(). Callers launch
 * the screen and pass isGateway through IntentBuilder_.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway2;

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

public final class BindZgbFailActivityNew_
        extends BindZgbFailActivityNew
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key used both by IntentBuilder_.isGateway and by injectExtras_, so the writer and reader
     * match.
     */
    public final static String IS_GATEWAY_EXTRA = "isGateway";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the listener, then restores
        // the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation goes through the override below and so fires onViewChanged.
        setContentView(R.layout.activity_bind_zgb_fail_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; an id absent from the layout gives null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView call binds the views and runs init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BindZgbFailActivityNew_.IntentBuilder_ intent(Context context) {
        return new BindZgbFailActivityNew_.IntentBuilder_(context);
    }

    public static BindZgbFailActivityNew_.IntentBuilder_ intent(Fragment fragment) {
        return new BindZgbFailActivityNew_.IntentBuilder_(fragment);
    }

    public static BindZgbFailActivityNew_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BindZgbFailActivityNew_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for that class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        // The next button is held only locally, because it is needed just to attach the click
        // handler.
        View view_btnNext = hasViews.internalFindViewById(R.id.btn_next);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        // Each listener is attached only if its view exists, so a layout lacking that id skips the
        // hook instead of throwing.
        if (view_btnNext != null) {
            view_btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickNext();
                }
            });
        }
        // Runs after the view fields and both click handlers are in place.
        init();
    }

    private void injectExtras_() {
        // With no extras or no isGateway key, the field keeps its value, which is false on first
        // creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_GATEWAY_EXTRA)) {
                isGateway = extras_.getBoolean(IS_GATEWAY_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent without the key keeps the earlier isGateway value.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BindZgbFailActivityNew_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindZgbFailActivityNew_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's getActivity() supplies the context, so the fragment must be attached.
            super(fragment.getActivity(), BindZgbFailActivityNew_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindZgbFailActivityNew_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context. A
            // plain start from any other context cannot return a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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

        public BindZgbFailActivityNew_.IntentBuilder_ isGateway(boolean isGateway) {
            // Stored as a boolean extra under IS_GATEWAY_EXTRA. For example, isGateway(true) makes
            // clickNext open the gateway step-one screen.
            return super.extra(IS_GATEWAY_EXTRA, isGateway);
        }

    }

}
