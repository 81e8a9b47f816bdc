/*
 * Does the wiring that the annotations on HeatAcCaptureActivity ask for. It fills the view fields
 * and click listeners, creates the preference and device-manager fields, and supplies the intent
 * builder that starts the screen. During onCreate it installs its own view-change notifier, so
 * setContentView ends in onViewChanged, which binds the views and then calls init(). It also
 * routes request code 52428 to closeNfcSet and turns resetCamera into a task posted on the UI
 * thread 1.5 seconds later.
 */
package com.zalbelix.biz.airkeeper.module.QRScan;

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

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeatAcCaptureActivity_ extends HeatAcCaptureActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: listeners registered while it is the current one are told each time
     * the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class. getBean returns null for a class that was never put, and putBean
     * replaces any earlier bean of that class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier around init_ and super.onCreate makes the registration in init_
        // land on this instance. The previous notifier is restored afterwards. setContentView runs
        // last, so views are bound only after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_capture_heat_ac);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException at the caller's
        // assignment, and an id that is not found gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // These fields are set before super.onCreate, so base-class code run from there can use
        // them, and so can onResume later.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    /**
     * Each setContentView variant notifies only after the layout is in place, so onViewChanged
     * always sees the new views.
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

    public static HeatAcCaptureActivity_.IntentBuilder_ intent(Context context) {
        return new HeatAcCaptureActivity_.IntentBuilder_(context);
    }

    public static HeatAcCaptureActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HeatAcCaptureActivity_.IntentBuilder_(fragment);
    }

    public static HeatAcCaptureActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new HeatAcCaptureActivity_.IntentBuilder_(supportFragment);
    }

    public <T>
    T getBean(Class<T> label) {
        return ((T) beans_.get(label));
    }

    public <T>
    void putBean(Class<T> label, T bean) {
        beans_.put(label, bean);
    }

    /**
     * Every field is assigned before any listener is attached, and init() is called last, so
     * init() sees all the views. Each listener is attached only if its view exists, so a layout
     * without one of these ids skips that handler rather than failing.
     */
    @Override
    public void onViewChanged(HasViews hasViews_) {
        tvTitle = ((TextView) hasViews_.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews_.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews_.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews_.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews_.internalFindViewById(R.id.iv_header_right));
        mZBarView = ((ZBarView) hasViews_.internalFindViewById(R.id.viewfinder_view));
        ivFlashLight = ((ImageView) hasViews_.internalFindViewById(R.id.iv_flashlight));
        tvCode = ((TextView) hasViews_.internalFindViewById(R.id.tv_code));
        btnAddNfc = ((Button) hasViews_.internalFindViewById(R.id.btn_add_nfc));
        View view_btn_add_wifi = hasViews_.internalFindViewById(R.id.btn_add_wifi);
        View view_tv_open_photo = hasViews_.internalFindViewById(R.id.tv_open_photo);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HeatAcCaptureActivity_.this.onClickBack();
                }
            });
        }
        if (view_btn_add_wifi!= null) {
            view_btn_add_wifi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HeatAcCaptureActivity_.this.addWifi();
                }
            });
        }
        if (btnAddNfc!= null) {
            btnAddNfc.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HeatAcCaptureActivity_.this.addNfc();
                }
            });
        }
        if (ivFlashLight!= null) {
            ivFlashLight.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HeatAcCaptureActivity_.this.onClickFlashlight();
                }
            });
        }
        if (view_tv_open_photo!= null) {
            view_tv_open_photo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HeatAcCaptureActivity_.this.onClickRight(view);
                }
            });
        }
        init();
    }

    /**
     * The base class handles its RESULT_OK cases first. Request 52428 is then sent to closeNfcSet
     * whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 52428:
                closeNfcSet(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Each call posts its own task to run after 1500 ms, so repeated calls restart spotting
     * repeatedly. The superclass version is the one that checks isDestroyed.
     */
    @Override
    void resetCamera() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HeatAcCaptureActivity_.super.resetCamera();
            }
        }, 1500L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<HeatAcCaptureActivity_.IntentBuilder_> {

        /**
         * At most one of these is set, depending on the constructor used, and startForResult
         * checks them to decide who receives the result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HeatAcCaptureActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HeatAcCaptureActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HeatAcCaptureActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The result goes to the support fragment if one was given, then to the platform fragment,
         * then to the context when it is an Activity. Any other context starts the screen with no
         * result, and the request code is dropped. The support-fragment path does not pass
         * lastOptions.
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
