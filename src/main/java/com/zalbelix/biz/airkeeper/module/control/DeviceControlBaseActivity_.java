/*
 * Wires up the fields and click handlers of DeviceControlBaseActivity. onCreate makes its own
 * OnViewChangedNotifier current while init_ creates the preference and device-manager objects,
 * reads the deviceId and spaceId extras and calls initIntent. It then restores the previous
 * notifier. Each setContentView override fires that notifier, which calls onViewChanged to look up
 * the header, score and comment views, attach click handlers and finally call init. IntentBuilder_
 * builds launch intents carrying the two extras and starts the activity from a Context, a
 * framework Fragment or a support Fragment.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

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

public final class DeviceControlBaseActivity_
    extends DeviceControlBaseActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_; IntentBuilder_.deviceId and spaceId write the same literal
     * strings, so a renamed key must change in both places.
     */
    public static final String DEVICE_ID_EXTRA = "deviceId";
    public static final String SPACE_ID_EXTRA = "spaceId";
    /**
     * Notifier owned by this instance; listeners registered on it while it is current receive
     * onViewChanged each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so that registerOnViewChangedListener in init_ attaches to
        // it, and the previous one is restored once super.onCreate returns so later registrations
        // go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so deviceId, spaceId, prefBase and baseDeviceManager
        // are already assigned when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the current layout has no view with that id; onViewChanged checks for
        // null before attaching each click handler.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // At this point the current notifier is onViewChangedNotifier_, so this activity's own
        // onViewChanged is what the setContentView overrides trigger.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
        // Called after injectExtras_ so that initIntent sees the extras from the launching intent.
        initIntent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notified only after the superclass has inflated the layout, so the view lookups in
        // onViewChanged can find the new views.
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

    public static DeviceControlBaseActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceControlBaseActivity_.IntentBuilder_(context);
    }

    public static DeviceControlBaseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceControlBaseActivity_.IntentBuilder_(fragment);
    }

    public static DeviceControlBaseActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DeviceControlBaseActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> clazz) {
        // The unchecked cast matches what was stored only because putBean keys each bean by its
        // own class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the declared field type; a missing id leaves the field null
        // rather than failing.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        layoutScore = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_score));
        starBarSum = ((ViewStar) hasViews.internalFindViewById(R.id.starBar_sum));
        tvComtNum = ((TextView) hasViews.internalFindViewById(R.id.tv_comt_num));
        tvNoComment = ((TextView) hasViews.internalFindViewById(R.id.tv_no_comment));
        tvMoreComment = ((TextView) hasViews.internalFindViewById(R.id.tv_more_comment));
        rvGrade = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_grade_list));
        tvComtNow = ((TextView) hasViews.internalFindViewById(R.id.tv_comt_now));
        tvRcPoint = ((TextView) hasViews.internalFindViewById(R.id.tv_rc_point));
        // These two views are kept only as locals because they are needed just to attach click
        // handlers.
        View view_kefu = hasViews.internalFindViewById(R.id.layout_kefu);
        View view_button_grade = hasViews.internalFindViewById(R.id.btn_grade_now);
        // Each listener is attached only when its view exists, so a layout without some of these
        // ids still loads.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlBaseActivity_.this.onClickBack();
                }

            }
            );
        }
        if (view_button_grade!= null) {
            view_button_grade.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlBaseActivity_.this.onScoreBtn();
                }

            }
            );
        }
        if (view_kefu!= null) {
            view_kefu.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlBaseActivity_.this.onClickKefu();
                }

            }
            );
        }
        if (tvMoreComment!= null) {
            tvMoreComment.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlBaseActivity_.this.onClickMoreComment();
                }

            }
            );
        }
        if (tvComtNow!= null) {
            tvComtNow.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlBaseActivity_.this.onClickComtNow();
                }

            }
            );
        }
        // init runs last, after every field is assigned and listener attached, and it runs again
        // on every later setContentView call.
        init();
    }

    private void injectExtras_() {
        // getExtras can be null for an intent without extras; a key that is absent leaves the
        // field with its previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that deviceId and spaceId follow the replacement intent; keys it
        // lacks keep their old values.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 238 is routed, to closeDeviceEdit; every other code stops after the
        // superclass handling.
        switch (requestCode) {
            case 238:
                closeDeviceEdit(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceControlBaseActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on which constructor ran, and startForResult
         * uses it to choose how to launch.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceControlBaseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceControlBaseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceControlBaseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first, then framework fragment, then an Activity
            // context; a plain Context falls back to startActivity, where the request code is not
            // used and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned wrapping the builder's context, whatever path did the launch.
            return new PostActivityStarter(context);
        }

        public DeviceControlBaseActivity_.IntentBuilder_ deviceId(String deviceId) {
            // Stored under the same key as DEVICE_ID_EXTRA, which injectExtras_ reads in the
            // started activity.
            return super.extra("deviceId", deviceId);
        }

        public DeviceControlBaseActivity_.IntentBuilder_ spaceId(String spaceId) {
            return super.extra("spaceId", spaceId);
        }

    }

}
