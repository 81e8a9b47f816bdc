/*
 * Extends RegisterActivity to inject its preference and device-manager fields, bind the register
 * layout's views into inherited fields, and attach click listeners that forward to the parent's
 * handler methods. onCreate makes this instance's notifier current while init_ registers the
 * activity as a listener, then restores the earlier one. The setContentView call at the end of
 * onCreate fires that notifier, which runs onViewChanged to look up views, wire listeners and
 * finally call init(). getBean and putBean keep a map keyed by class, and the nested
 * IntentBuilder_ starts this screen from a Context, a platform Fragment or a support Fragment.
 */
package com.zalbelix.biz.airkeeper.module.user.register;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_
    extends RegisterActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; listeners registered while it is the current notifier are called
     * each time any setContentView overload below runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current, so the
        // registerOnViewChangedListener call inside init_ attaches to it; the returned notifier is
        // put back afterwards so whatever was current before stays current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase and baseDeviceManager are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Until this call the view fields are still null; the override below notifies after
        // inflating, which runs onViewChanged.
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Assigns the inherited fields the parent reads, and registers this activity with the notifier
     * that onCreate made current.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification comes after super.setContentView so the views exist when the lookups run;
        // calling any overload again re-binds the fields, re-attaches the listeners and calls
        // init() again.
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

    public static RegisterActivity_.IntentBuilder_ intent(Context context) {
        return new RegisterActivity_.IntentBuilder_(context);
    }

    public static RegisterActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RegisterActivity_.IntentBuilder_(fragment);
    }

    public static RegisterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RegisterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast of whatever was stored under the class; returns null when nothing was put
        // for it.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Each lookup yields null when the id is absent from the current layout, which is why every
     * listener below is attached only behind a null check.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        edtImagecode = ((EditText) hasViews.internalFindViewById(R.id.edt_imgcode));
        ivImgcode = ((ImageView) hasViews.internalFindViewById(R.id.iv_imgcode));
        btnSmsCode = ((Button) hasViews.internalFindViewById(R.id.btn_sms_code));
        edtUsername = ((EditText) hasViews.internalFindViewById(R.id.edt_username));
        edtPassword = ((EditText) hasViews.internalFindViewById(R.id.edt_password));
        edtVerifyCode = ((EditText) hasViews.internalFindViewById(R.id.edt_verify_code));
        chkRegister = ((CheckBox) hasViews.internalFindViewById(R.id.chk_register));
        btnReg = ((Button) hasViews.internalFindViewById(R.id.btn_register));
        // These three views are held only as locals; they get click listeners but are not stored
        // in fields.
        View view = hasViews.internalFindViewById(R.id.tv_agree_protocol);
        View view1 = hasViews.internalFindViewById(R.id.tv_register_protocol);
        View view2 = hasViews.internalFindViewById(R.id.tv_privacy_policy);

        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                        RegisterActivity_.this.onClickBack();
                }

            });
        }
        if (ivImgcode!= null) {
            ivImgcode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                        RegisterActivity_.this.onClickImgcode();
                }

            });
        }
        if (btnSmsCode!= null) {
            btnSmsCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                        RegisterActivity_.this.onClickVerify();
                }

            });
        }
        if (btnReg!= null) {
            btnReg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                        RegisterActivity_.this.onClickTvRegister();
                }

            });
        }
        // Tapping the agreement text view, not only the checkbox itself, calls onClickChk.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                        RegisterActivity_.this.onClickChk();
                }

            });
        }
        if (view1 != null) {
            view1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                        RegisterActivity_.this.onClickProtocol();
                }

            });
        }
        if (view2 != null) {
            view2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewParam) {
                        RegisterActivity_.this.onClickPolicy();
                }

            });
        }
        // Called last, so the parent's init sees every field bound and every listener attached.
        init();
    }

    /**
     * Builds the launch Intent for this activity; startForResult picks the starter from whichever
     * source the builder was constructed with.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisterActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, RegisterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context; the fragment is kept so that a
            // result is delivered to the fragment rather than to the activity.
            super(fragment.getActivity(), RegisterActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), RegisterActivity_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * Precedence is support fragment, then platform fragment, then an Activity context; any
         * other context cannot receive a result, so it uses plain startActivity and requestCode is
         * not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
