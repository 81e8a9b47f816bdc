/*
 * Concrete form of ChangePasswordActivity that sets up its dependencies, binds its views and click
 * handlers, and provides intent builders for starting it. onCreate sets up the preferences and
 * device manager first, then inflates the layout. Each setContentView call notifies onViewChanged,
 * which looks up every view, attaches the click listeners for back, image code, SMS code and
 * submit, and then calls init. goHome is overridden to post the inherited logic to the UI thread.
 * IntentBuilder_ starts the screen from a context, a platform fragment or a support fragment.
 */
package com.zalbelix.biz.airkeeper.module.user.changePass;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePasswordActivity_
    extends ChangePasswordActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; onCreate makes it the current one just long enough for
     * init_ to register this activity as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Object store for BeanHolder, keyed by class, with at most one value per class; putting a
     * value again for the same class replaces the old one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and put back after super.onCreate, so registrations made
        // elsewhere are not sent to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that prefBase and baseDeviceManager already exist when the
        // base class starts its own setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, which binds the views and calls init; code
        // that runs before this point sees null view fields.
        setContentView(R.layout.activity_change_password);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a caller that asks for the wrong view type gets a
        // ClassCastException only where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView form notifies after the layout is set, so the view fields are bound
        // again to the new layout.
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

    public static ChangePasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ChangePasswordActivity_.IntentBuilder_(context);
    }

    public static ChangePasswordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChangePasswordActivity_.IntentBuilder_(supportFragment);
    }

    public static ChangePasswordActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ChangePasswordActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id that is missing from the layout leaves its field null; only the four click
        // targets below are checked for null before use.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        edtImagecode = ((EditText) hasViews.internalFindViewById(R.id.edt_imgcode));
        ivImgcode = ((ImageView) hasViews.internalFindViewById(R.id.iv_imgcode));
        tvLogoutDesc = ((TextView) hasViews.internalFindViewById(R.id.tv_logout_desc));
        layoutToChange = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_to_change));
        layoutChanged = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_changed));
        tvUserTel = ((TextView) hasViews.internalFindViewById(R.id.tv_user_tel));
        btnSmsCode = ((Button) hasViews.internalFindViewById(R.id.btn_sms_code));
        edtVerifyCode = ((EditText) hasViews.internalFindViewById(R.id.edt_sms_code));
        edtPassword = ((EditText) hasViews.internalFindViewById(R.id.edt_password));
        // The submit button is looked up only to attach its listener and is not kept in a field.
        View view_btn_change_pass = hasViews.internalFindViewById(R.id.btn_change_pass);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePasswordActivity_.this.onClickBack();
                }

            }
            );
        }
        if (ivImgcode!= null) {
            ivImgcode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePasswordActivity_.this.onClickImgcode();
                }

            }
            );
        }
        // The SMS code button gets its listener here; onClickVerify then decides from the label
        // whether a request is allowed.
        if (btnSmsCode!= null) {
            btnSmsCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePasswordActivity_.this.onClickVerify();
                }


            });
        }
        if (view_btn_change_pass!= null) {
            view_btn_change_pass.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePasswordActivity_.this.onClickChangePass();
                }

            }
            );
        }

        // Called only after every field has been bound and every listener attached, so init can
        // use the views.
        init();
    }

    void goHome() {
        // Posts the inherited goHome to the UI thread with an empty id and no delay, so the
        // presenter's callbacks and the logout countdown can call goHome from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePasswordActivity_.super.goHome();
            }

        }, 0);
    }

    /**
     * Builds an intent for this activity and remembers where it came from, which decides how
     * startForResult launches it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangePasswordActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching fragment constructor; the
         * context constructor leaves both null.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangePasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangePasswordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChangePasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins, then a platform fragment, then an Activity context, so the
            // result goes back to the object that made the builder; this first branch passes no
            // launch options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and the screen is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned on every path, with the builder's context, whichever branch started the
            // activity.
            return new PostActivityStarter(context);
        }

    }

}
