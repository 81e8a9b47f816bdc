/*
 * Subclass of ChangePhoneActivity that fills the parent's view fields, attaches its click and text
 * listeners, and moves annotated methods onto their threads. onCreate registers this object for
 * view-change notification and creates the preference and device-manager objects before the
 * parent's onCreate runs. The later setContentView triggers onViewChanged, which binds every view
 * and then calls init(). Methods the parent marks @Background are re-posted to BackgroundExecutor,
 * and those marked @UiThread to UiThreadExecutor; each one then calls the parent's body.
 * IntentBuilder_ builds and starts the launch intent from a Context or from either kind of
 * Fragment.
 */
package com.zalbelix.biz.airkeeper.module.user.changePhone;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePhoneActivity_
    extends ChangePhoneActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current one just long enough for init_ to
     * register this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so putting a second bean of the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap matters: registerOnViewChangedListener in init_ registers on whichever notifier
        // is current, so that must be this instance's. Restoring previousNotifier afterwards
        // leaves the shared notifier as it was before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the parent's setup runs before any views exist. This
        // call reaches the overridden setContentView, which fires onViewChanged.
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Fields that the parent reads later (prefBase is read in initUI) are assigned here,
        // before super.onCreate.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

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

    public static ChangePhoneActivity_ .IntentBuilder_ intent(Context context) {
        return new ChangePhoneActivity_ .IntentBuilder_(context);
    }

    public static ChangePhoneActivity_ .IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new ChangePhoneActivity_ .IntentBuilder_(supportFragment);
    }

    public static ChangePhoneActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ChangePhoneActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast. Asking for a class that was never put returns null from the map.
        return((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds both the inherited header and image-code fields and this screen's own fields. Any
        // id absent from the layout leaves its field null.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        edtImagecode = hasViews.internalFindViewById(R.id.edt_imgcode);
        ivImgcode = hasViews.internalFindViewById(R.id.iv_imgcode);
        etVerifyCode = hasViews.internalFindViewById(R.id.edt_verify_code);
        tvNumTips = hasViews.internalFindViewById(R.id.tv_num_tips);
        btnVerifyCode = hasViews.internalFindViewById(R.id.btn_verify_code);
        btnNext = hasViews.internalFindViewById(R.id.btn_next);
        // Each listener is attached only if its view exists, so a layout without that id gets no
        // handler and no error.
        View view_BacebackView = hasViews.internalFindViewById(R.id.iv_head_back);
        if (view_BacebackView!= null) {
            view_BacebackView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePhoneActivity_.this.onClickBack();
                }

            }
            );
        }
        View view_ImgcodeclickView00 = hasViews.internalFindViewById(R.id.iv_imgcode);
        if (view_ImgcodeclickView00 != null) {
            view_ImgcodeclickView00 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePhoneActivity_.this.onClickImgcode();
                }

            }
            );
        }
        View view_BtnVerifyCodeclickView01 = hasViews.internalFindViewById(R.id.btn_verify_code);
        if (view_BtnVerifyCodeclickView01 != null) {
            view_BtnVerifyCodeclickView01 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePhoneActivity_.this.clickVerfyCode();
                }

            }
            );
        }
        View view_BtnNextclickView02 = hasViews.internalFindViewById(R.id.btn_next);
        if (view_BtnNextclickView02 != null) {
            view_BtnNextclickView02 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePhoneActivity_.this.clickNext();
                }

            }
            );
        }
        // Only afterTextChanged forwards to the parent; the other two TextWatcher callbacks do
        // nothing.
        TextView view_EtVerifyCodeafterTextChangeetVerifyCodeView03 = hasViews.internalFindViewById(R.id.edt_verify_code);
        if (view_EtVerifyCodeafterTextChangeetVerifyCodeView03 != null) {
            view_EtVerifyCodeafterTextChangeetVerifyCodeView03 .addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ChangePhoneActivity_.this.onEdtVerifyCodeChanged(s);
                }

            }
            );
        }
        // init() runs last, after every field and listener above is in place.
        init();
    }

    @Override
    void nextFail(final String errorMsg) {
        // Uses an empty id and zero delay. The parent's body is posted to the main thread instead
        // of running on the caller's thread, so network callbacks can update views and show
        // toasts. The same pattern is used by nextSuccess, sendSuccess and sendFail.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneActivity_.super.nextFail(errorMsg);
            }

        }
        , 0);
    }

    @Override
    void nextSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneActivity_.super.nextSuccess();
            }

        }
        , 0);
    }

    @Override
    void sendSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneActivity_.super.sendSuccess();
            }

        }
        , 0);
    }

    @Override
    void sendFail(final String failString) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneActivity_.super.sendFail(failString);
            }

        }
        , 0);
    }

    @Override
    void checkPhoneSmsCode() {
        // Runs the parent's request-building body on a worker thread with an empty id, zero delay
        // and an empty serial. Any Throwable it raises is handed to the default uncaught-exception
        // handler instead of being lost in the executor. sendSmsCode follows the same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChangePhoneActivity_.super.checkPhoneSmsCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void sendSmsCode() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChangePhoneActivity_.super.sendSmsCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangePhoneActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two is set, by the matching constructor. startForResult uses them
         * to decide which object starts the activity.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangePhoneActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context for the intent.
            super(fragment.getActivity(), ChangePhoneActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChangePhoneActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
            // Returned so the caller can chain further calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
