/*
 * Extends ScoreActivity to set up its rating screen. It injects preferences, the device manager
 * and the deviceId extra, binds the header views, four star bars and a submit button, and offers a
 * builder for launching the screen. onCreate runs init_ while this activity's notifier is
 * installed, so the registration in init_ lands on onViewChangedNotifier_; the previous notifier
 * is then put back. The setContentView that follows fires notifyViewChanged, which calls
 * onViewChanged to look up views, attach click handlers and finally call init(). Every
 * setContentView overload does the same, so views are rebound whenever the content is replaced.
 */
package com.zalbelix.biz.airkeeper.module.control;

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

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.widget.ViewStar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScoreActivity_ extends ScoreActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key used by both injectExtras_ and IntentBuilder_.deviceId, so the sending side and
     * the receiving side agree on where the id is stored.
     */
    public final static String DEVICE_ID_EXTRA = "deviceId";
    /**
     * Per-activity notifier. Only listeners registered while it is the current notifier receive
     * its view-changed callbacks.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder store keyed by class. It holds one instance per class, and a later putBean
     * replaces an earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that the registerOnViewChangedListener call in
        // init_ attaches to it rather than to an enclosing notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras and beans are already injected at this point, so the parent's onCreate sees
        // prefBase, baseDeviceManager and deviceId set.
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was current before, so later components are not wired to
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, which runs onViewChanged and therefore
        // init() after every field has been injected.
        setContentView(R.layout.activity_score);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface. It returns null when
        // the id is absent from the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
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

    public static ScoreActivity_.IntentBuilder_ intent(Context context) {
        return new ScoreActivity_.IntentBuilder_(context);
    }

    public static ScoreActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ScoreActivity_.IntentBuilder_(fragment);
    }

    public static ScoreActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ScoreActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was stored. The cast is unchecked, so a wrongly
        // typed entry fails only at the caller.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may yield null if the layout lacks that id. Only ivBack and btnSubmit are
        // null-checked before they are used below.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        starBarSum = ((ViewStar) hasViews.internalFindViewById(R.id.starBar_sum));
        starBarUse = ((ViewStar) hasViews.internalFindViewById(R.id.starBar_use));
        starBarInstallation = ((ViewStar) hasViews.internalFindViewById(R.id.starBar_installation));
        starBarService = ((ViewStar) hasViews.internalFindViewById(R.id.starBar_service));
        btnSubmit = ((Button) hasViews.internalFindViewById(R.id.btn_submit));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                /**
                 * 返回
                 */
                @Override
                public void onClick(View view) {
                    ScoreActivity_.this.onClickBack();
                }

            });
        }
        if (btnSubmit!= null) {
            btnSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScoreActivity_.this.submit();
                }
            });
        }
        // Runs last so that init() can rely on every view field above being assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If there are no extras or the key is missing, deviceId keeps its current value instead
        // of being cleared.
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps deviceId in step with any intent handed to setIntent after
        // creation.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ScoreActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScoreActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ScoreActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), ScoreActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen by priority: support fragment, then platform fragment, then an
            // Activity context. Any other context can only start the activity without a result, so
            // requestCode is dropped there.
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

        /**
         * 设备id(传递给父类)
         */
        public ScoreActivity_.IntentBuilder_ deviceId(String deviceId) {
            // Stores the id under DEVICE_ID_EXTRA, the same key injectExtras_ reads when the
            // screen opens.
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

    }

}
