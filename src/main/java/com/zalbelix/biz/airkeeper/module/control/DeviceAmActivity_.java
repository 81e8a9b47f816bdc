/*
 * Subclass of DeviceAmActivity that fills in its dependencies, intent extras, view references and
 * click handlers around the point where the layout is set. onCreate swaps in this instance's
 * OnViewChangedNotifier while init_ runs, so the activity's registration as a view-change listener
 * lands on that notifier. setContentView then fires notifyViewChanged, which calls onViewChanged
 * to look up views, attach listeners and finally call init(). The extras deviceId and spaceId are
 * read at creation and again whenever setIntent replaces the intent. The nested IntentBuilder_
 * builds launch intents carrying those extras and starts the activity from a Context, a framework
 * Fragment or an AndroidX Fragment.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.widget.AmIndexView;
import com.zalbelix.biz.airkeeper.widget.TouchScrollView;
import com.zalbelix.biz.airkeeper.widget.ViewStar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceAmActivity_
  extends DeviceAmActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys written by IntentBuilder_; injectExtras_ reads the same literal strings back, so
     * changing one side alone breaks the round trip.
     */
    public static final String DEVICE_ID_EXTRA = "deviceId";
    public static final String SPACE_ID_EXTRA = "spaceId";
    /**
     * Notifier owned by this instance: listeners registered during init_ attach to it, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, so a second value put under the same
     * class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registerOnViewChangedListener call inside
        // init_ attaches to it; the previous notifier is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so preferences, the device manager and the extras are
        // already set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the prior notifier so registrations made elsewhere afterwards do not land on
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies onViewChangedNotifier_ directly, so onViewChanged
        // still runs even though the notifier was swapped back just before.
        setContentView(R.layout.activity_device_am);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives onViewChanged its view lookup through HasViews; an id absent from the layout comes
        // back as null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        // Extras must be injected before initIntent so that it sees deviceId and spaceId from the
        // launching intent rather than unset fields.
        injectExtras_();
        initIntent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling super first means the views exist when notifyViewChanged runs onViewChanged; all
        // three overloads repeat this pair, so content set by any route gets its views bound.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new IntentBuilder_(fragmentSupport);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // The unchecked cast holds only if putBean stored a value of the key's type; a key never
        // put returns null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound from whatever layout is current; an id missing from it leaves its field
        // null, which is why each listener below is guarded.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        layoutScore = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_score));
        starBarSum = hasViews.internalFindViewById(R.id.starBar_sum);
        tvComtNum = hasViews.internalFindViewById(R.id.tv_comt_num);
        tvNoComment = hasViews.internalFindViewById(R.id.tv_no_comment);
        tvMoreComment = hasViews.internalFindViewById(R.id.tv_more_comment);
        rvGrade = hasViews.internalFindViewById(R.id.rv_grade_list);
        tvComtNow = hasViews.internalFindViewById(R.id.tv_comt_now);
        tvRcPoint = hasViews.internalFindViewById(R.id.tv_rc_point);
        rlHeader = hasViews.internalFindViewById(R.id.toolbarRL);
        scrollView1 = hasViews.internalFindViewById(R.id.scrollView_ctrl_1);
        viewTitleBar = hasViews.internalFindViewById(R.id.view_title_bar);
        layoutBtns = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_ctrl_bottom_btns));
        layoutOffline = hasViews.internalFindViewById(R.id.layout_offline);
        layoutOnline = hasViews.internalFindViewById(R.id.layout_online);
        tvTemperature = hasViews.internalFindViewById(R.id.tv_temperature);
        tvTempIndex = hasViews.internalFindViewById(R.id.tv_temp_index);
        tvHumidityVal = hasViews.internalFindViewById(R.id.tv_humidity_val);
        tvHumidityIndex = hasViews.internalFindViewById(R.id.tv_humidity_index);
        tvTvocVal = hasViews.internalFindViewById(R.id.tv_tvoc_val);
        tvTvocIndex = hasViews.internalFindViewById(R.id.tv_tvoc_index);
        tvPmVal = hasViews.internalFindViewById(R.id.tv_pm_val);
        tvPmIndex = hasViews.internalFindViewById(R.id.tv_pm_index);
        tvCoVal = hasViews.internalFindViewById(R.id.tv_co_val);
        tvCoIndex = hasViews.internalFindViewById(R.id.tv_co_index);
        tvBatteryVal = hasViews.internalFindViewById(R.id.tv_battery_val);
        webviewHtTemp = hasViews.internalFindViewById(R.id.wb_lines);
        layoutWebviewWrap = hasViews.internalFindViewById(R.id.layout_webview_wrap);
        ivProgress = hasViews.internalFindViewById(R.id.iv_progress);
        viewWhitebg = hasViews.internalFindViewById(R.id.view_white_bg);
        ivChangeStatus = hasViews.internalFindViewById(R.id.iv_chargestatus);
        tvAmIndex0 = hasViews.internalFindViewById(R.id.tv_am_index0);
        ivAmValbg = hasViews.internalFindViewById(R.id.iv_am_valbg);
        vAmIndex1 = hasViews.internalFindViewById(R.id.v_am_index1);
        vAmIndex2 = hasViews.internalFindViewById(R.id.v_am_index2);
        vAmIndex3 = hasViews.internalFindViewById(R.id.v_am_index3);
        vAmIndex4 = hasViews.internalFindViewById(R.id.v_am_index4);
        tvAmDesc0 = hasViews.internalFindViewById(R.id.tv_am_desc0);
        tvAmDesc1 = hasViews.internalFindViewById(R.id.tv_am_desc1);
        tvAmDesc2 = hasViews.internalFindViewById(R.id.tv_am_desc2);
        tvAmDesc3 = hasViews.internalFindViewById(R.id.tv_am_desc3);
        tvAmDesc4 = hasViews.internalFindViewById(R.id.tv_am_desc4);
        tvAmValue0 = hasViews.internalFindViewById(R.id.tv_am_value0);
        tvAmValue1 = hasViews.internalFindViewById(R.id.tv_am_value1);
        tvAmValue2 = hasViews.internalFindViewById(R.id.tv_am_value2);
        tvAmValue3 = hasViews.internalFindViewById(R.id.tv_am_value3);
        tvAmValue4 = hasViews.internalFindViewById(R.id.tv_am_value4);
        tvAmUnit0 = hasViews.internalFindViewById(R.id.tv_am_unit0);
        tvAmUnit1 = hasViews.internalFindViewById(R.id.tv_am_unit1);
        tvAmUnit2 = hasViews.internalFindViewById(R.id.tv_am_unit2);
        tvAmUnit3 = hasViews.internalFindViewById(R.id.tv_am_unit3);
        tvAmUnit4 = hasViews.internalFindViewById(R.id.tv_am_unit4);
        layoutAmBattery = hasViews.internalFindViewById(R.id.layout_am_battery);
        ivAmBattery = hasViews.internalFindViewById(R.id.iv_am_battery);
        tvAmBatteryVal = hasViews.internalFindViewById(R.id.tv_am_battery_val);
        // These views are needed only to attach click listeners, so they stay local instead of
        // becoming fields.
        View view_btn_grade_now = hasViews.internalFindViewById(R.id.btn_grade_now);
        View view_layout_kefu = hasViews.internalFindViewById(R.id.layout_kefu);
        View view_layout_am_item1 = hasViews.internalFindViewById(R.id.layout_am_item1);
        View view_layout_am_item2 = hasViews.internalFindViewById(R.id.layout_am_item2);
        View view_layout_am_item3 = hasViews.internalFindViewById(R.id.layout_am_item3);
        View view_layout_am_item4 = hasViews.internalFindViewById(R.id.layout_am_item4);
        // Each listener is attached only when its view was found, so a layout lacking an id skips
        // that handler instead of throwing.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        if (view_btn_grade_now != null) {
            view_btn_grade_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onScoreBtn();
                }
            });
        }
        if (tvMoreComment != null) {
            tvMoreComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickMoreComment();
                }
            });
        }
        if (view_layout_kefu != null) {
            view_layout_kefu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickKefu();
                }
            });
        }
        if (tvComtNow != null) {
            tvComtNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickComtNow();
                }
            });
        }
        if (view_layout_am_item1 != null) {
            view_layout_am_item1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickItem1();
                }
            });
        }
        if (view_layout_am_item2 != null) {
            view_layout_am_item2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickItem2();
                }
            });
        }
        if (view_layout_am_item3 != null) {
            view_layout_am_item3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickItem3();
                }
            });
        }
        if (view_layout_am_item4 != null) {
            view_layout_am_item4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickItem4();
                }
            });
        }
        if (ivRight != null) {
            ivRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onShowPop();
                }
            });
        }
        // Called last so the parent's init() runs with every view field bound and every listener
        // in place.
        init();
    }

    private void injectExtras_() {
        // With no extras at all, deviceId and spaceId keep their current values; a single missing
        // key likewise leaves its field untouched rather than setting it to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("deviceId")) {
                deviceId = extras_.getString("deviceId");
            }
            if (extras_.containsKey("spaceId")) {
                spaceId = extras_.getString("spaceId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so deviceId and spaceId follow the new intent; initIntent is not run
        // again here.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 238 is routed to closeDeviceEdit; any other result is handled by the
        // parent alone.
        if (requestCode == 238) {
            closeDeviceEdit(resultCode, data);
        }
    }

    @Override
    void initUIThread() {
        // Posts the parent's initUIThread to the main thread through UiThreadExecutor with an
        // empty id and no delay, so the subclass override can be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DeviceAmActivity_.super.initUIThread();
            }
        }, 0);
    }

    /**
     * Fluent builder for launch intents: deviceId and spaceId add extras, and startForResult picks
     * which component launches the activity.
     */
    public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor was used;
         * with the Context constructor both stay null.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, DeviceAmActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity supplies the context, and the fragment is kept so the result
            // is delivered back to it.
            super(fragment.getActivity(), DeviceAmActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceAmActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is AndroidX fragment, then framework fragment, then an Activity context,
            // so the launched screen reports back to the component that started it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so it falls back to a
                        // plain startActivity and the request code is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ deviceId(String deviceId) {
            // Uses DEVICE_ID_EXTRA, the key that injectExtras_ reads back into deviceId; spaceId
            // below pairs with SPACE_ID_EXTRA the same way.
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

        public IntentBuilder_ spaceId(String spaceId) {
            return super.extra(SPACE_ID_EXTRA, spaceId);
        }

    }

}
