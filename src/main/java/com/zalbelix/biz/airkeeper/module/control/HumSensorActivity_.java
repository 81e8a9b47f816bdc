/*
 * Extends HumSensorActivity to fill its fields from the intent, shared services and the inflated
 * layout, and routes clicks and one activity result to its methods. onCreate installs this
 * instance's notifier and runs init_, which sets preferences, the device manager and the deviceId
 * and spaceId extras. It then calls the superclass onCreate, restores the earlier notifier and
 * inflates activity_hum_sensor. Every setContentView overload fires the notifier, which calls
 * onViewChanged to bind view fields, attach click listeners and finally call init. IntentBuilder_
 * writes the same extra keys that injectExtras_ reads back.
 */
package com.zalbelix.biz.airkeeper.module.control;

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
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.widget.TouchScrollView;
import com.zalbelix.biz.airkeeper.widget.ViewStar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HumSensorActivity_
    extends HumSensorActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while init_ runs, this activity among them; each
     * setContentView override fires it so onViewChanged runs after every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Key shared by IntentBuilder_.deviceId and injectExtras_; changing one side alone would leave
     * deviceId unset on launch.
     */
    public static final String DEVICE_ID_EXTRA = "deviceId";
    public static final String SPACE_ID_EXTRA = "spaceId";
    /**
     * Per-instance bean storage for the BeanHolder contract, one value per class key; a later
     * putBean with the same key replaces the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registerOnViewChangedListener call
        // inside init_ lands on onViewChangedNotifier_; the returned notifier is put back below so
        // the swap lasts only for this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so prefBase, baseDeviceManager, deviceId and spaceId are
        // already set when the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the notifier is restored still reaches onViewChanged, because the
        // overrides below fire onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_hum_sensor);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a wrong type surfaces as a
        // ClassCastException at the caller, and an id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        // Extras are copied before initIntent so it can read deviceId and spaceId from the fields.
        injectExtras_();
        initIntent();
    }

    /**
     * Each overload lets the superclass set the content first and only then notifies, so lookups
     * in onViewChanged search the new hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that was never stored.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * Binds every view field from the current hierarchy, wires seven click targets to superclass
     * handlers and then calls init; init comes last so it sees the fields and listeners already in
     * place.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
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
        rlHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.toolbarRL));
        tvTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_temp));
        tvHum = ((TextView) hasViews.internalFindViewById(R.id.tv_hum));
        tvPower = ((TextView) hasViews.internalFindViewById(R.id.tv_power));
        ivPower = ((ImageView) hasViews.internalFindViewById(R.id.iv_power));
        llyContent = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_content));
        tvOffline = ((TextView) hasViews.internalFindViewById(R.id.tv_offline));
        tvSensorTime = ((TextView) hasViews.internalFindViewById(R.id.tv_sensor_time));
        scrollView = ((TouchScrollView) hasViews.internalFindViewById(R.id.scrollView));
        viewTitleBar = hasViews.internalFindViewById(R.id.view_title_bar);
        aSwitch = ((Switch) hasViews.internalFindViewById(R.id.switch_web_address));
        addressTv = ((TextView) hasViews.internalFindViewById(R.id.address));
        llyWebContent = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_web_content));
        ivProgress = hasViews.internalFindViewById(R.id.iv_progress);
        ivFlash = ((ImageView) hasViews.internalFindViewById(R.id.iv_flash));
        layoutBtns = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_ctrl_bottom_btns));
        // These two views only get listeners, so they are kept in locals instead of fields.
        View view_viewById = hasViews.internalFindViewById(R.id.btn_grade_now);
        View view_viewById2 = hasViews.internalFindViewById(R.id.layout_kefu);
        // Each listener is attached only when its view exists; an id absent from the layout leaves
        // that field null and skips the wiring without failing.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumSensorActivity_.this.onClickBack();
                }

            }
            );
        }
        if (view_viewById!= null) {
            view_viewById.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumSensorActivity_.this.onScoreBtn();
                }

            }
            );
        }
        if (tvMoreComment!= null) {
            tvMoreComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumSensorActivity_.this.onClickMoreComment();
                }

            }
            );
        }
        if (view_viewById2 != null) {
            view_viewById2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumSensorActivity_.this.onClickKefu();
                }

            }
            );
        }
        if (tvComtNow!= null) {
            tvComtNow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumSensorActivity_.this.onClickComtNow();
                }

            }
            );
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumSensorActivity_.this.onShowPop();
                }

            }
            );
        }
        if (tvSensorTime!= null) {
            tvSensorTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumSensorActivity_.this.showDataHint();
                }

            }
            );
        }
        init();
    }

    /**
     * Re-reading extras keeps deviceId and spaceId in step with a replacement intent; keys absent
     * from the new intent leave the earlier values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 238 is handled, passing the result code and data to closeDeviceEdit;
        // every other code stops after the superclass call.
        switch (requestCode) {
            case  238 :
                closeDeviceEdit(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void injectExtras_() {
        // getExtras returns null for an intent without extras, in which case both fields keep
        // their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // containsKey is checked so an absent key never overwrites a value set earlier, such
            // as one from a previous intent.
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
        }
    }

    /**
     * Entry points for launching this screen; whether a context, platform fragment or support
     * fragment is passed decides how startForResult dispatches.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * At most one of fragment_ and fragmentSupport_ is set, by the constructor used; the Context
     * constructor sets neither.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HumSensorActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, while the fragment
            // itself is kept so a result goes back to it.
            super(fragment.getActivity(), HumSensorActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HumSensorActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then Activity context. The
            // start options in lastOptions are passed on every path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and a plain start is made.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Example: intent(context).deviceId("d1").spaceId("s1") puts both strings in the intent,
         * and injectExtras_ on the new screen copies them into deviceId and spaceId.
         */
        public HumSensorActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

        public HumSensorActivity_.IntentBuilder_ spaceId(String spaceId) {
            return super.extra(SPACE_ID_EXTRA, spaceId);
        }

    }

}
