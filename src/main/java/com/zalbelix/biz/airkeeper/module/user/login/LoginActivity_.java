/*
 * Subclass of LoginActivity that binds the login screen's views and routes their events to the
 * base class's handlers. onCreate temporarily installs this activity's OnViewChangedNotifier so
 * init_ can register this object as listener and fill prefBase and baseDeviceManager before the
 * base onCreate runs. Setting the layout afterwards fires onViewChanged, which looks up each view
 * by id, attaches click listeners and a checked-change listener on the test switch, then calls
 * init(). IntentBuilder_ starts this class from a Context, a platform Fragment or a support
 * Fragment.
 */
package com.zalbelix.biz.airkeeper.module.user.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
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

public final class LoginActivity_
  extends LoginActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Fired by every setContentView override, so swapping the content always rebinds the fields.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Per-class bean store behind getBean and putBean.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The returned previous notifier is restored after super.onCreate, so the static registration
    // in init_ targets only this activity.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Views are bound only from here on, through the overridden setContentView and onViewChanged.
    setContentView(R.layout.activity_login);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // Both fields are assigned before super.onCreate so the base class can rely on them.
    prefBase = new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    baseDeviceManager = DeviceManager_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload calls the parent first, so the new content exists before the lookups in
    // onViewChanged run.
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

  public static LoginActivity_.IntentBuilder_ intent(Context context) {
    return new LoginActivity_.IntentBuilder_(context);
  }

  public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new LoginActivity_.IntentBuilder_(fragment);
  }

  public static LoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new LoginActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public<T> T getBean(Class<T> candidate) {
    // Returns null when no bean is stored under exactly that class.
    return ((T) beans_.get(candidate));
  }

  @Override
  public<T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
    tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
    layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
    ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
    edtName = ((EditText) hasViews.internalFindViewById(R.id.edt_login_mobile));
    edtPass = ((EditText) hasViews.internalFindViewById(R.id.edt_login_password));
    switchTest = ((Switch) hasViews.internalFindViewById(R.id.switch_test));
    tvTestview = ((TextView) hasViews.internalFindViewById(R.id.tv_testenv));
    // layoutForTest is a plain View, so no cast is needed.
    layoutForTest = hasViews.internalFindViewById(R.id.layout_for_test);
    chkRegister = ((CheckBox) hasViews.internalFindViewById(R.id.chk_register));
    // These five views need only click listeners, so they are held in locals instead of fields.
    View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
    View view_tv_agree_protocol = hasViews.internalFindViewById(R.id.tv_agree_protocol);
    View view_tv_register_protocol = hasViews.internalFindViewById(R.id.tv_register_protocol);
    View view_tv_privacy_policy = hasViews.internalFindViewById(R.id.tv_privacy_policy);
    View view_tv_forget_pass = hasViews.internalFindViewById(R.id.tv_forget_pass);
    // Listeners are attached only to views found in the layout; a missing id is silently skipped.
    if (ivBack!= null) {
      ivBack.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LoginActivity_.this.onClickBack();
        }

      }
      );
    }
    if (view_btn_login!= null) {
      view_btn_login.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LoginActivity_.this.onClickLogin();
        }

      }
      );
    }
    // The header's right text doubles as the register link.
    if (tvRight!= null) {
      tvRight.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LoginActivity_.this.onClickRegister();
        }

      }
      );
    }
    if (view_tv_agree_protocol!= null) {
      view_tv_agree_protocol.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LoginActivity_.this.onClickChk();
        }

      }
      );
    }
    if (view_tv_register_protocol!= null) {
      view_tv_register_protocol.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LoginActivity_.this.onClickProtocol();
        }

      }
      );
    }
    if (view_tv_privacy_policy!= null) {
      view_tv_privacy_policy.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LoginActivity_.this.onClickPolicy();
        }

      }
      );
    }
    if (view_tv_forget_pass!= null) {
      view_tv_forget_pass.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LoginActivity_.this.onClickForgetPass();
        }

      }
      );
    }
    if (switchTest!= null) {
      // Checked changes pass only the new state to onChange, which stores it and resets the
      // network client.
      switchTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
          LoginActivity_.this.onChange(checked);
        }

      }
      );
    }
    // init() runs after all fields and listeners are in place.
    init();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
  {

    /**
     * Only the constructor that matches the caller's type sets one of these; both stay null for a
     * Context.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, LoginActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), LoginActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), LoginActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries the support fragment, then the platform fragment, then an Activity context, so the
      // result goes back to the caller that built the intent.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot get a result, so requestCode is ignored and the
            // activity is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
