/*
 * Subclass of AirHomeFragment that adds lifecycle wiring around it. Before the parent's onCreate
 * it sets the preference and device-manager fields and registers itself for view-change
 * notification. It inflates fragment_air_home when the parent returns no view. After the view
 * exists it binds the widget fields, attaches click handlers and calls initUI. It reroutes four
 * parent methods: three run on the UI thread and one runs on a background executor. The builder
 * creates this subclass so the wiring is always present.
 */
package com.zalbelix.biz.airkeeper.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.nbiot.esdk.ESDKManager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirHomeFragment_ extends AirHomeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_. It fires once per created view, from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view of the fragment. It stays null before onCreateView and after onDestroyView, and
     * lookups return null in those windows.
     */
    private View contentView_;

    /**
     * Bean storage keyed by class. A missing key yields null, and putting an existing key replaces
     * its value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier globally so the registration inside init_ lands here.
        // Anything registered during super.onCreate also lands here. The previous notifier is
        // restored afterwards so other components register into their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when no view exists yet. That is why each bound field
        // below may be null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence. The layout is inflated only as a
        // fallback, with attachToRoot false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_air_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops all view references once the view is gone. The fields stay null until the next
        // onViewChanged rebinds them for a new view.
        contentView_ = null;
        rvBanner = null;
        rgAreaCheck = null;
        rbHome = null;
        rbCompany = null;
        ivAddDevice = null;
        rvRoomList = null;
        ivEditRoom = null;
        tvTep = null;
        tvWeather = null;
        tvLocation = null;
        tvWindSpeed = null;
        tvHumidity = null;
        vpDeviceRoom = null;
        rlWeatherInfo = null;
        llyEmptyPosition = null;
        cvRoom = null;
        llyEmpty = null;
        btnDeviceExe = null;
        tvClickPosition = null;
        ivAd = null;
        rlBindDevice = null;
    }

    private void init_(Bundle savedInstanceState) {
        // These run before super.onCreate, so the parent's onCreate can already use prefBase and
        // baseDeviceManager.
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds the fields and listeners for the
        // new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AirHomeFragment_.FragmentBuilder_ builder() {
        return new AirHomeFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id. Listeners below are attached only
        // to views that were found.
        rvBanner = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_banner));
        rgAreaCheck = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_area_check));
        rbHome = ((RadioButton) hasViews.internalFindViewById(R.id.rb_home));
        rbCompany = ((RadioButton) hasViews.internalFindViewById(R.id.rb_company));
        ivAddDevice = ((ImageView) hasViews.internalFindViewById(R.id.iv_add_device));
        rvRoomList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_room_list));
        ivEditRoom = ((ImageView) hasViews.internalFindViewById(R.id.iv_edit_room));
        tvTep = ((TextView) hasViews.internalFindViewById(R.id.tv_tep));
        tvWeather = ((TextView) hasViews.internalFindViewById(R.id.tv_weather));
        tvLocation = ((TextView) hasViews.internalFindViewById(R.id.tv_location));
        tvWindSpeed = ((TextView) hasViews.internalFindViewById(R.id.tv_wind_speed));
        tvHumidity = ((TextView) hasViews.internalFindViewById(R.id.tv_humidity));
        vpDeviceRoom = ((ViewPager) hasViews.internalFindViewById(R.id.vp_device_room));
        rlWeatherInfo = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_weather_info));
        llyEmptyPosition = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_empty_position));
        cvRoom = ((LinearLayout) hasViews.internalFindViewById(R.id.cv_room_list));
        llyEmpty = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_empty));
        btnDeviceExe = ((Button) hasViews.internalFindViewById(R.id.btn_device_exe));
        tvClickPosition = ((TextView) hasViews.internalFindViewById(R.id.tv_click_position));
        ivAd = ((ImageView) hasViews.internalFindViewById(R.id.iv_ad));
        rlBindDevice = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_bind_device));
        // These two views are kept only as locals because they need a click handler and no field.
        View view_now = hasViews.internalFindViewById(R.id.btn_view_now);
        View iv_close_pop = hasViews.internalFindViewById(R.id.iv_close_pop);
        if (ivAddDevice!= null) {
            ivAddDevice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirHomeFragment_.this.onClickDeviceAdd();
                }

            }
            );
        }
        if (ivEditRoom!= null) {
            ivEditRoom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirHomeFragment_.this.roomManager();
                }

            }
            );
        }
        if (btnDeviceExe!= null) {
            btnDeviceExe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirHomeFragment_.this.addDeviceClick();
                }

            }
            );
        }
        if (tvClickPosition!= null) {
            tvClickPosition.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirHomeFragment_.this.onClickPosition();
                }

            }
            );
        }
        if (view_now!= null) {
            view_now.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirHomeFragment_.this.viewLocationPage();
                }

            }
            );
        }
        if (iv_close_pop!= null) {
            iv_close_pop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirHomeFragment_.this.closePop();
                }

            }
            );
        }
        // Called last so initUI can rely on every field being bound and every click handler set.
        initUI();
    }

    public void showCardMoveTipPop() {
        // Hands the parent's popup display to the main thread with no delay, so callers on any
        // thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AirHomeFragment_.super.showCardMoveTipPop();
            }

        }
        , 0);
    }

    public void showSceneTipPop() {
        // Same hand-off as above, but the scene tip appears after a 600 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AirHomeFragment_.super.showSceneTipPop();
            }

        }
        , 600);
    }

    /**
     * Runs the parent's connection-failure handling on the UI thread.
     */
    void doConnFail(final ESDKManager.ConnectError error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AirHomeFragment_.super.doConnFail(error);
            }

        }
        , 0);
    }

    void connect2ESDK(final String uniqueId) {
        // Runs the parent's connection call off the main thread. Any Throwable is passed to the
        // default uncaught-exception handler rather than being swallowed inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    AirHomeFragment_.super.connect2ESDK(uniqueId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AirHomeFragment_.FragmentBuilder_, AirHomeFragment>
    {


        @Override
        public AirHomeFragment build() {
            // Creates this subclass rather than the parent, so the wiring above applies. It also
            // passes on the builder's arguments.
            AirHomeFragment_ fragment_ = new AirHomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
