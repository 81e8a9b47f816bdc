/*
 * Extends DeviceHtActivity by filling in its dependencies, intent extra, views and click handlers
 * around the parent's lifecycle. onCreate makes this instance's notifier current, runs init_
 * (preferences, device manager, deviceId extra, then initIntent), calls the parent's onCreate,
 * restores the earlier notifier and only then sets the layout. Every setContentView variant fires
 * the notifier, which calls onViewChanged to look up views by id, attach click listeners and
 * finally call init(). The nested IntentBuilder_ builds intents carrying deviceId and launches
 * this screen from a Context, a framework Fragment or a support Fragment, while onActivityResult
 * sends request code 238 to closeDeviceEdit.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.widget.SlideDetailsLayout;
import com.zalbelix.biz.airkeeper.widget.TouchImageViewNew;
import com.zalbelix.biz.airkeeper.widget.TouchScrollView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
@SuppressWarnings("all")
public final class DeviceHtActivity_
    extends DeviceHtActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance; listeners registered while it is the current notifier are the ones
     * told when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent's onCreate and after the notifier is restored; the setContentView
        // override then triggers onViewChanged, so views are bound and init() runs only once the
        // parent's setup has finished.
        setContentView(R.layout.activity_device_ht);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets the notifier resolve view ids through this activity's own hierarchy.
        return findViewById(id);
    }

    /**
     * Order matters: prefBase, baseDeviceManager and deviceId are all assigned before initIntent
     * is called, so initIntent can rely on them.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
        initIntent();
    }

    /**
     * Each setContentView variant notifies only after the parent has installed the new content, so
     * the lookups see the new hierarchy; calling any variant again re-runs onViewChanged,
     * rebinding every field and calling init() once more.
     */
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Bean store keyed by class; a class never put returns null from getBean, and putting the same
     * class twice keeps only the later bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast: the caller gets back whatever was stored under that exact class key.
        return((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Any id absent from the current layout yields null, and the null checks below then skip
     * attaching that view's listener instead of failing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        detailsLayout = hasViews.internalFindViewById(R.id.sdl_ht);
        rlHeader = hasViews.internalFindViewById(R.id.toolbarRL);
        scrollView1 = hasViews.internalFindViewById(R.id.scrollView_ctrl_1);
        scrollView2 = hasViews.internalFindViewById(R.id.scrollView_ctrl_2);
        viewTitleBar = hasViews.internalFindViewById(R.id.view_title_bar);
        vpHt = hasViews.internalFindViewById(R.id.vp_ht);
        layoutBtns = hasViews.internalFindViewById(R.id.layout_ctrl_bottom_btns);
        ivHtTemp = hasViews.internalFindViewById(R.id.iv_ht_temp);
        ivHtHum = hasViews.internalFindViewById(R.id.iv_ht_hum);
        tvHtCograde = hasViews.internalFindViewById(R.id.tv_ht_cograde);
        tvHtJqgrade = hasViews.internalFindViewById(R.id.tv_ht_jqgrade);
        tvHtPmgrade = hasViews.internalFindViewById(R.id.tv_ht_pmgrade);
        tvHtTemp = hasViews.internalFindViewById(R.id.tv_ht_temp);
        tvHtHum = hasViews.internalFindViewById(R.id.tv_ht_hum);
        tvHtShushi = hasViews.internalFindViewById(R.id.txt_ht_shushi);
        ivHtWarn = hasViews.internalFindViewById(R.id.iv_ht_warn);
        ivHtError = hasViews.internalFindViewById(R.id.iv_ht_error);
        btnLiandong = hasViews.internalFindViewById(R.id.btn_zhihuiliandong);
        llHtAir = hasViews.internalFindViewById(R.id.ll_ht_air);
        tvHtCo2 = hasViews.internalFindViewById(R.id.tv_ht_co2);
        tvHtJq = hasViews.internalFindViewById(R.id.tv_ht_jq);
        tvHtPm = hasViews.internalFindViewById(R.id.tv_ht_pm);
        rbXinfeng = hasViews.internalFindViewById(R.id.rb_ht_xinfeng);
        rbPaifeng = hasViews.internalFindViewById(R.id.rb_ht_paifeng);
        rbHot = hasViews.internalFindViewById(R.id.rb_ht_hot);
        rbPangtong = hasViews.internalFindViewById(R.id.rb_ht_pangtong);
        rbAuto = hasViews.internalFindViewById(R.id.rb_ht_auto);
        rbRecycle = hasViews.internalFindViewById(R.id.rb_ht_recycle);
        switchAuto = hasViews.internalFindViewById(R.id.switch_auto_open);
        tivWindViewNew = hasViews.internalFindViewById(R.id.tiv_wind_view);
        btnCtrlPower = hasViews.internalFindViewById(R.id.btn_ctrl_power);
        tvOffline1 = hasViews.internalFindViewById(R.id.tv_ht_offline1);
        rlContainer1 = hasViews.internalFindViewById(R.id.rl_ht_container1);
        viewBg1 = hasViews.internalFindViewById(R.id.rl_ht_bg1);
        tvOffline2 = hasViews.internalFindViewById(R.id.tv_ht_offline2);
        rlContainer2 = hasViews.internalFindViewById(R.id.rl_ht_container2);
        viewBg2 = hasViews.internalFindViewById(R.id.rl_ht_bg2);
        // These two views are kept only as locals; both route to clickMore with the clicked view,
        // so the handler can tell which one was tapped.
        View view_tv_ht_more1 = hasViews.internalFindViewById(R.id.tv_ht_more1);
        View view_tv_ht_more2 = hasViews.internalFindViewById(R.id.tv_ht_more2);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.onClickBack();
                }

            }
            );
        }
        if (ivHtWarn!= null) {
            ivHtWarn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.onClickWarn();
                }

            }
            );
        }
        if (ivHtError!= null) {
            ivHtError.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.onClickError();
                }

            }
            );
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.onShowPop();
                }

            }
            );
        }
        if (view_tv_ht_more1 != null) {
            view_tv_ht_more1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.clickMore(view);
                }

            }
            );
        }
        if (view_tv_ht_more2 != null) {
            view_tv_ht_more2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.clickMore(view);
                }

            }
            );
        }
        // All six mode radio buttons share onClickMode; each cast succeeds because every listener
        // is attached to the radio button it receives.
        if (rbXinfeng!= null) {
            rbXinfeng.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        if (rbPaifeng!= null) {
            rbPaifeng.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        if (rbHot!= null) {
            rbHot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        if (rbPangtong!= null) {
            rbPangtong.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        if (rbAuto!= null) {
            rbAuto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        if (rbRecycle!= null) {
            rbRecycle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceHtActivity_.this.onClickMode(((RadioButton) view));
                }

            }
            );
        }
        // Called last, after every field and listener above has been set, so init() can use them.
        init();
    }

    /**
     * deviceId is only overwritten when the extras exist and contain the key; an intent without it
     * leaves the field unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("deviceId")) {
                deviceId = extras_.getString("deviceId");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 238 gets handling beyond the parent's; its result code and data go
        // straight to closeDeviceEdit.
        switch (requestCode) {
            case  238 :
                closeDeviceEdit(resultCode, data);
                break;
        }
    }

    /**
     * Re-reads deviceId from the replacement intent; initIntent is not called again on this path.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Same key that injectExtras_ reads and that IntentBuilder_.deviceId writes.
     */
    public final static String DEVICE_ID_EXTRA = "deviceId";

    /**
     * Fluent builder; at most one of the two fragment fields is set, depending on which
     * constructor was used, and that choice decides how startForResult launches.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceHtActivity_.class);
        }

        /**
         * The fragment's activity serves as the context for building the intent, while the
         * fragment itself is kept so the launch, and thus the result, goes through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceHtActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceHtActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Precedence is support fragment, then framework fragment, then an Activity context, then
         * any other context; in the last case the request code is ignored, for example
         * startForResult(238) from an Application context just calls startActivity and no
         * onActivityResult follows.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat keeps the launch options on this path.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned whichever path launched, built on the builder's context.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id under the key injectExtras_ reads, so the started screen picks it up in
         * init_ before initIntent runs.
         */
        public IntentBuilder_ deviceId(String deviceId) {
            return super.extra("deviceId", deviceId);
        }

    }

}
