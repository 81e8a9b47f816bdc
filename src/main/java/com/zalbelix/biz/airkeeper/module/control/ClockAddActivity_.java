/*
 * Connects the clock-add activity to its layout, intent extras and click handlers, and provides a
 * builder for launching it. In onCreate, init_ sets the preference and device-manager fields,
 * registers this object with the static notifier, reads the extras and calls initIntent, all
 * before the superclass onCreate runs. Once a layout is set, each setContentView override fires
 * onViewChanged, which looks up views by id, attaches click listeners and finally calls init.
 * Callers build the launch intent through IntentBuilder_, whose setters write the same extra keys
 * that injectExtras_ reads back.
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
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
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

public final class ClockAddActivity_
        extends ClockAddActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the IntentBuilder_ setters and injectExtras_. If only one side is
     * changed, the value stops arriving, because injectExtras_ skips any key it does not find.
     */
    public static final String CLOCK_BEAN_EXTRA = "clockBean";
    public static final String SPACE_ID_EXTRA = "spaceId";
    public static final String DEVICE_ID_EXTRA = "deviceId";
    /**
     * Holds the listeners registered during init_ and notifies them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class. Each class holds at most one bean, so a second
     * put for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced with this activity's own while init_ and the superclass
        // onCreate run, so registerOnViewChangedListener calls land in onViewChangedNotifier_. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored, but the override below still notifies
        // onViewChangedNotifier_. As a result, onViewChanged runs here, after the extras and
        // initIntent.
        setContentView(R.layout.activity_time_add);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged resolve ids against this activity's views.
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so initIntent sees the preference object, the device manager and
     * any deviceId, spaceId or clockBean passed in.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        // The extras are injected first so that initIntent, on the next line, runs with them
        // already set.
        injectExtras_();
        initIntent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change re-binds the view fields and listeners and calls init again through
        // onViewChanged.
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
     * Entry points for starting the screen from a context or from either kind of fragment. The
     * fragment variants let startForResult go through that fragment.
     */
    public static ClockAddActivity_.IntentBuilder_ intent(Context context) {
        return new ClockAddActivity_.IntentBuilder_(context);
    }

    public static ClockAddActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClockAddActivity_.IntentBuilder_(fragment);
    }

    public static ClockAddActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClockAddActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings(value = {"unchecked"})
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was put. The unchecked cast holds because
        // putBean only stores a T under Class<T>.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id. The field is then set to null, and
        // the matching listener block below is skipped.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        timeT = (TextView) hasViews.internalFindViewById(R.id.timeT);
        repeatT = (TextView) hasViews.internalFindViewById(R.id.repeatT);
        stateT = (TextView) hasViews.internalFindViewById(R.id.stateT);
        okBtn = (Button) hasViews.internalFindViewById(R.id.okBtn);
        // These rows are only needed to attach listeners, so they stay local instead of being
        // stored in fields.
        View view_timeLL = hasViews.internalFindViewById(R.id.timeLL);
        View view_repeatLL = hasViews.internalFindViewById(R.id.repeatLL);
        View view_modeLL = hasViews.internalFindViewById(R.id.modeLL);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClockAddActivity_.this.onClickBack();
                }
            });
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClockAddActivity_.this.back();
                }
            });
        }
        // All three rows and okBtn call the same onClick, which receives the clicked view to tell
        // them apart.
        if (view_timeLL != null) {
            view_timeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClockAddActivity_.this.onClick(view);
                }
            });
        }
        if (view_repeatLL != null) {
            view_repeatLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClockAddActivity_.this.onClick(view);
                }
            });
        }
        if (view_modeLL != null) {
            view_modeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClockAddActivity_.this.onClick(view);
                }
            });
        }
        if (okBtn != null) {
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClockAddActivity_.this.onClick(view);
                }
            });
        }
        // init runs last, so every field above is bound and every listener attached before it
        // starts.
        init();
    }

    private void injectExtras_() {
        // With no extras bundle, deviceId, spaceId and clockBean keep their current values. Each
        // field is copied only when its key is present, so a missing key leaves the field
        // unchanged rather than cleared.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
            if (extras_.containsKey(CLOCK_BEAN_EXTRA)) {
                // The cast expects a ClockBean, as the builder's clockBean setter stores. Any
                // other Serializable under this key throws ClassCastException.
                clockBean = ((ClockBean) extras_.getSerializable(CLOCK_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps the fields in step with a replacement intent. initIntent is
        // not run again here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClockAddActivity_.IntentBuilder_> {

        /**
         * At most one of these is set, by the matching constructor. startForResult checks the
         * support fragment first, then the platform fragment, then the context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClockAddActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context for the intent.
            super(fragment.getActivity(), ClockAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClockAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Only this branch starts the activity without lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned after the launch, bound to the builder's context.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter writes under the key that injectExtras_ reads and returns the builder for
         * chaining, for example intent(ctx).deviceId(d).clockBean(c).startForResult(1).
         */
        public ClockAddActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

        public ClockAddActivity_.IntentBuilder_ spaceId(String spaceId) {
            return super.extra(SPACE_ID_EXTRA, spaceId);
        }

        public ClockAddActivity_.IntentBuilder_ clockBean(ClockBean clockBean) {
            return super.extra(CLOCK_BEAN_EXTRA, clockBean);
        }
    }
}
