/*
 * Subclass of SceneOldManActivity that uses AndroidAnnotations to inject preferences, string
 * arrays, the device manager and intent extras, bind views and attach click handlers. It also
 * offers an IntentBuilder_ for starting the screen. onCreate swaps in this activity's notifier,
 * runs init_, and calls the parent onCreate, then restores the previous notifier. Only after that
 * does it set the layout. The overridden setContentView fires notifyViewChanged, which calls
 * onViewChanged to bind every view field, attach listeners and finally call init(). Extras and
 * resources are therefore in place before the parent's onCreate, and views before init().
 */
package com.zalbelix.biz.airkeeper.module.scenes.oldman;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class SceneOldManActivity_ extends SceneOldManActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String M_SCENES_BEAN_STR_EXTRA = "scenesBean";
    public static final String SCENE_TYPE_EXTRA = "sceneType";
    /**
     * Holds the listeners registered while init_ runs, and is fired by every setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ is static and goes to whatever notifier is current,
        // so this swap makes it land on this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs after init_, so it can already read prefBase, the string
        // arrays, baseDeviceManager and the injected extras.
        super.onCreate(savedInstanceState);
        // The previous notifier is restored before the layout is set, and the setContentView
        // overrides notify onViewChangedNotifier_ directly, so view binding does not depend on the
        // static slot.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_scene_old_man);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if a field's type does not match the view found, the
        // ClassCastException comes at the assignment in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // A new SDKPref_ is made for each activity instance.
        prefBase= new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        humiValues = resources_.getStringArray(R.array.humi_values);
        pm25Values = resources_.getStringArray(R.array.pm25_values);
        tvocValues = resources_.getStringArray(R.array.tvoc_values);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        // Extras are read last. A missing key leaves the field unchanged, so it keeps its default
        // value.
        injectExtras_();

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting a layout again rebinds all view
        // fields, attaches fresh listeners and calls init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Lookup uses the exact Class key, so a bean stored under a supertype is not found; the
        // method returns null when nothing is stored.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is not in the current layout; the field is still
        // assigned, so it may be null.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        tvContent = hasViews.internalFindViewById(R.id.tv_scenes_content);
        ivScenesBg = hasViews.internalFindViewById(R.id.iv_scenes_bg);
        tvArea = hasViews.internalFindViewById(R.id.tv_area);
        layoutSleepParams = hasViews.internalFindViewById(R.id.layout_sleep_params);
        tvMoreSetting = hasViews.internalFindViewById(R.id.tv_more_setting);
        ivSleepMore = hasViews.internalFindViewById(R.id.iv_sleep_more);
        rvRoomList = hasViews.internalFindViewById(R.id.rv_room_list);
        ivArrow = hasViews.internalFindViewById(R.id.iv_arrow);
        llyScenesArea = hasViews.internalFindViewById(R.id.lly_scenes_area);
        rvSleepScene = hasViews.internalFindViewById(R.id.rv_sleep_scene);
        ivTempInfo = hasViews.internalFindViewById(R.id.iv_temp_info);
        ivHumiInfo = hasViews.internalFindViewById(R.id.iv_humi_info);
        ivWindInfo = hasViews.internalFindViewById(R.id.iv_wind_info);
        ivCo2Info = hasViews.internalFindViewById(R.id.iv_co2_info);
        ivTvocInfo = hasViews.internalFindViewById(R.id.iv_tvoc_info);
        ivPm25Info = hasViews.internalFindViewById(R.id.iv_pm25_info);
        tvSlpTimeVal = hasViews.internalFindViewById(R.id.tv_slp_time_val);
        tvSlpTempVal = hasViews.internalFindViewById(R.id.tv_slp_temp_val);
        tempTipT = hasViews.internalFindViewById(R.id.tempTipT);
        tvSlpTempValNo = hasViews.internalFindViewById(R.id.tv_slp_temp_val_no);
        ivSlpTempArrow = hasViews.internalFindViewById(R.id.iv_slp_temp_arrow);
        tvSlpHumiVal = hasViews.internalFindViewById(R.id.tv_slp_humi_val);
        tvSlpHumiValNo = hasViews.internalFindViewById(R.id.tv_slp_humi_val_no);
        ivSlpHumiArrow = hasViews.internalFindViewById(R.id.iv_slp_humi_arrow);
        tvSlpWindVal = hasViews.internalFindViewById(R.id.tv_slp_wind_val);
        tvSlpWindValNo = hasViews.internalFindViewById(R.id.tv_slp_wind_val_no);
        ivSlpWindArrow = hasViews.internalFindViewById(R.id.iv_slp_wind_arrow);
        tvSlpCo2Val = hasViews.internalFindViewById(R.id.tv_slp_co2_val);
        tvSlpCo2ValNo = hasViews.internalFindViewById(R.id.tv_slp_co2_val_no);
        ivSlpCo2Arrow = hasViews.internalFindViewById(R.id.iv_slp_co2_arrow);
        tvSlpPm25Val = hasViews.internalFindViewById(R.id.tv_slp_pm25_val);
        tvSlpPm25ValNo = hasViews.internalFindViewById(R.id.tv_slp_pm25_val_no);
        ivSlpPm25Arrow = hasViews.internalFindViewById(R.id.iv_slp_pm25_arrow);
        tvSlpTvocVal = hasViews.internalFindViewById(R.id.tv_slp_tvoc_val);
        tvSlpTvocValNo = hasViews.internalFindViewById(R.id.tv_slp_tvoc_val_no);
        ivSlpTvocArrow = hasViews.internalFindViewById(R.id.iv_slp_tvoc_arrow);
        btnDeviceExe = hasViews.internalFindViewById(R.id.btn_device_exe);
        // These containers are kept only as locals because they are used for nothing but click
        // handling.
        View layoutMoreSetting = hasViews.internalFindViewById(R.id.layout_more_setting);
        View layoutSleepTime = hasViews.internalFindViewById(R.id.layout_sleep_time);
        View layoutSleepTemp = hasViews.internalFindViewById(R.id.layout_sleep_temp);
        View layoutSleepWind = hasViews.internalFindViewById(R.id.layout_sleep_wind);
        View layoutSleepCo2 = hasViews.internalFindViewById(R.id.layout_sleep_co2);
        View layoutSleepPm25 = hasViews.internalFindViewById(R.id.layout_sleep_pm25);
        View layoutSleepTvoc = hasViews.internalFindViewById(R.id.layout_sleep_tvoc);
        View layoutSleepHumi = hasViews.internalFindViewById(R.id.layout_sleep_humi);
        // The null checks let a layout leave out any clickable view without a crash; that view
        // then has no handler.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        if (layoutMoreSetting != null) {
            layoutMoreSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMore();
                }
            });
        }
        if (llyScenesArea != null) {
            llyScenesArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showArea();
                }
            });
        }
        if (layoutSleepTime != null) {
            layoutSleepTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTime();
                }
            });
        }
        if (layoutSleepTemp != null) {
            layoutSleepTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTemp();
                }
            });
        }
        if (layoutSleepWind != null) {
            layoutSleepWind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickWind();
                }
            });
        }
        if (layoutSleepCo2 != null) {
            layoutSleepCo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCo2();
                }
            });
        }
        if (layoutSleepPm25 != null) {
            layoutSleepPm25.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPm25();
                }
            });
        }
        if (layoutSleepTvoc != null) {
            layoutSleepTvoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTvoc();
                }
            });
        }
        if (layoutSleepHumi != null) {
            layoutSleepHumi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickHumi();
                }
            });
        }
        if (ivTempInfo != null) {
            ivTempInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTempInfo();
                }
            });
        }
        if (ivHumiInfo != null) {
            ivHumiInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickHumiInfo();
                }
            });
        }
        if (ivWindInfo != null) {
            ivWindInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickWindInfo();
                }
            });
        }
        if (ivCo2Info != null) {
            ivCo2Info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCo2Info();
                }
            });
        }
        if (ivTvocInfo != null) {
            ivTvocInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTvocInfo();
                }
            });
        }
        if (ivPm25Info != null) {
            ivPm25Info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPm25Info();
                }
            });
        }
        if (btnDeviceExe != null) {
            btnDeviceExe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnExe();
                }
            });
        }
        // init() runs only after every view field is bound and every listener attached, so it can
        // use them all.
        init();
    }

    private void injectExtras_() {
        // getExtras() is null for an intent without extras, and both fields then keep their
        // values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(M_SCENES_BEAN_STR_EXTRA)) {
                mScenesBeanStr = extras_.getString(M_SCENES_BEAN_STR_EXTRA);
            }
            if (extras_.containsKey(SCENE_TYPE_EXTRA)) {
                sceneType = extras_.getString(SCENE_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent runs first so that getIntent() returns the new intent. Its extras then
        // overwrite the fields, but keys missing from it leave the old values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent; the two extra setters use the same keys that injectExtras_ reads.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SceneOldManActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SceneOldManActivity_.class);
            // The fragment is kept so that startForResult delivers the result to it instead of to
            // its host activity.
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SceneOldManActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch target in order of preference: support fragment, then framework fragment,
            // then an Activity context. Any other context falls back to startActivity, where the
            // request code is dropped and no result comes back.
            if (fragmentSupport_ != null) {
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
            // The starter is bound to the builder's context, which is the fragment's activity when
            // built from a fragment.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ mScenesBeanStr(String mScenesBeanStr) {
            return super.extra(M_SCENES_BEAN_STR_EXTRA, mScenesBeanStr);
        }

        public IntentBuilder_ sceneType(String sceneType) {
            return super.extra(SCENE_TYPE_EXTRA, sceneType);
        }
    }
}
