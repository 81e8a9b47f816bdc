/*
 * Subclass that wires the annotated members of CaptureAmActivity at runtime. During onCreate it
 * injects preferences, the device manager and the deviceType extra; once the layout is set it
 * binds views and click listeners, and it turns resetCamera into a delayed UI-thread task.
 * Creation order matters: the notifier is swapped in before super.onCreate so listener
 * registration reaches this instance. setContentView then fires onViewChanged, which finds views,
 * attaches clicks and finally calls init(). The nested IntentBuilder_ builds and starts the Intent
 * for this screen, carrying deviceType as an extra.
 */
package com.zalbelix.biz.airkeeper.module.QRScan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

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

public final class CaptureAmActivity_
    extends CaptureAmActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier that setContentView triggers; init_ registers this activity with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Registry behind BeanHolder; getBean returns null for any class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = (new HashMap<Class<?> , Object>());
    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.deviceType, so sender and receiver
     * agree.
     */
    public final static String DEVICE_TYPE_EXTRA = "deviceType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the registerOnViewChangedListener call in init_ attaches
        // to it. The previous notifier is restored afterwards so other instances are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so views and click handlers are bound only
        // after super.onCreate has finished.
        setContentView(R.layout.activity_capture_am);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's declared type must match the view with that id, or a
        // ClassCastException occurs where it is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        this.prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.baseDeviceManager = DeviceManager_.getInstance_(this);
        // Extras are injected before super.onCreate, so deviceType is ready for anything the base
        // class runs during creation.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are re-bound whichever form is used.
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

    public static CaptureAmActivity_.IntentBuilder_ intent(Context context) {
        return new CaptureAmActivity_.IntentBuilder_(context);
    }

    public static CaptureAmActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CaptureAmActivity_.IntentBuilder_(supportFragment);
    }

    public static CaptureAmActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CaptureAmActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T > T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header fields belong to BaseActivity. A view absent from the layout leaves its field
        // null, and its listener is not attached.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        mZBarView = hasViews.internalFindViewById(R.id.viewfinder_view);
        ivFlashLight = hasViews.internalFindViewById(R.id.iv_flashlight);
        tvCode = hasViews.internalFindViewById(R.id.tv_code);
        btnAddNfc = hasViews.internalFindViewById(R.id.btn_add_nfc);
        View view_btn_add_wifi = hasViews.internalFindViewById(R.id.btn_add_wifi);
        View view_tv_open_photo = hasViews.internalFindViewById(R.id.tv_open_photo);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaptureAmActivity_.this.onClickBack();
                }

            }
            );
        }
        if (view_btn_add_wifi!= null) {
            view_btn_add_wifi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaptureAmActivity_.this.addWifi();
                }

            }
            );
        }
        if (btnAddNfc!= null) {
            btnAddNfc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaptureAmActivity_.this.addNfc();
                }

            }
            );
        }
        if (ivFlashLight!= null) {
            ivFlashLight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaptureAmActivity_.this.onClickFlashlight();
                }

            }
            );
        }
        if (view_tv_open_photo!= null) {
            view_tv_open_photo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaptureAmActivity_.this.onClickRight(view);
                }

            }
            );
        }
        // Called only after all views and listeners are bound, so initialization can use them.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // deviceType keeps its previous value when the key is absent.
            if (extras_.containsKey(DEVICE_TYPE_EXTRA)) {
                deviceType = extras_.getString(DEVICE_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps deviceType in step with a replacement Intent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles gallery and 1101 results first; request code 52428 is then sent to
        // closeNfcSet regardless of resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 52428:
                closeNfcSet(resultCode);
                break;
        }
    }

    @Override
    void resetCamera() {
        // Posts the parent's resetCamera to the main thread after 1500 ms, so callers return at
        // once and scanning resumes later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CaptureAmActivity_.super.resetCamera();
            }

        }
        , 1500L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CaptureAmActivity_.IntentBuilder_>
    {

        /**
         * At most one of these fields is set, depending on the constructor used; startForResult
         * checks the support fragment first.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CaptureAmActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CaptureAmActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CaptureAmActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the support fragment, then the platform fragment, then the activity,
            // so the result reaches whichever one started it. A non-activity context falls back to
            // startActivity with no request code, so no result comes back.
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

        public CaptureAmActivity_.IntentBuilder_ deviceType(String deviceType) {
            // Stores the value under DEVICE_TYPE_EXTRA, which injectExtras_ reads back on the
            // receiving side.
            return super.extra(DEVICE_TYPE_EXTRA, deviceType);
        }

    }

}
