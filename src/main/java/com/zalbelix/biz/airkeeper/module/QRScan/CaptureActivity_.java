/*
 * Subclass of CaptureActivity that fills its injected fields, binds its views, wires its click
 * handlers and provides a builder for starting it. onCreate makes this activity's
 * OnViewChangedNotifier current while init_ registers the listener. The later setContentView call
 * then fires onViewChanged, which looks up each view, attaches click handlers to the annotated
 * methods and finally calls init(). The subclass also routes request code 52428 to closeNfcSet and
 * turns resetCamera into a delayed UI-thread task.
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

/**
 * BeanHolder keeps per-class objects in beans_. HasViews and OnViewChangedListener let the
 * notifier pass this activity back to itself for view lookup.
 */
public final class CaptureActivity_
    extends CaptureActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity, fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration inside init_ lands on it. The previous
        // notifier is restored after super.onCreate, so later registrations elsewhere are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so views and listeners are bound from this
        // point on.
        setContentView(R.layout.activity_capture);
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns. A mismatch throws ClassCastException
        // at that assignment, and an id not in the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Inherited fields are filled before super.onCreate, so they are already set when
        // base-class setup runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    /**
     * Each overload notifies after setting content, so views are rebound whichever overload is
     * called.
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

    /**
     * Entry points for launching this activity from a context, a framework fragment or a support
     * fragment.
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
     * Returns null for a class never stored with putBean.
     */
    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Head views are base-class fields. Each listener is attached only if its view exists in the
     * layout, so a missing id is skipped instead of causing a crash.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        mZBarView = ((ZBarView) hasViews.internalFindViewById(R.id.viewfinder_view));
        ivFlashLight = ((ImageView) hasViews.internalFindViewById(R.id.iv_flashlight));
        tvCode = ((TextView) hasViews.internalFindViewById(R.id.tv_code));
        btnAddNfc = ((Button) hasViews.internalFindViewById(R.id.btn_add_nfc));
        View view_btn_add_wifi = hasViews.internalFindViewById(R.id.btn_add_wifi);
        View view_tv_open_photo = hasViews.internalFindViewById(R.id.tv_open_photo);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            }
            );
        }
        if (view_btn_add_wifi!= null) {
            view_btn_add_wifi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addWifi();
                }
            }
            );
        }
        if (btnAddNfc!= null) {
            btnAddNfc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addNfc();
                }
            }
            );
        }
        if (tvCode!= null) {
            tvCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    inputCode();
                }
            }
            );
        }
        if (ivFlashLight!= null) {
            ivFlashLight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickFlashlight();
                }
            }
            );
        }
        if (view_tv_open_photo!= null) {
            view_tv_open_photo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickRight(view);
                }
            }
            );
        }
        // Called last so init() runs with all views and listeners already bound.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first, so CaptureActivity handles the gallery and manual-entry results before
        // this dispatch.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Routed regardless of resultCode; closeNfcSet rechecks the NFC state itself.
            case  52428 :
                closeNfcSet(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    void resetCamera() {
        // Posts the original resetCamera body to the UI thread after 1500 ms under an empty id,
        // matching the delay declared on the base method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CaptureActivity_
                    .super.resetCamera();
            }
        }
        , 1500L);
    }

    /**
     * Remembers which kind of fragment, if any, created it, so a result goes back to that
     * fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CaptureActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CaptureActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CaptureActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CaptureActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

}
