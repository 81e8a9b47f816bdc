/*
 * Subclass of ForgetPassActivity that binds the password-reset screen's views, wires their clicks
 * and runs selected base-class methods on the right thread. onCreate installs this instance's
 * OnViewChangedNotifier while init_ and the base onCreate run, so init_ registers this object as
 * the listener. The later setContentView call fires that notifier, and onViewChanged then looks up
 * each view, attaches click handlers and finally calls init(). sendSmsCode and resetPassword run
 * their base versions on a background executor, while the four result callbacks post their base
 * versions to the UI thread. IntentBuilder_ builds and starts the Intent for this class.
 */
package com.zalbelix.biz.airkeeper.module.user.findpass;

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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPassActivity_
  extends ForgetPassActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Notifier owned by this activity; each setContentView override fires it so onViewChanged
   * rebinds views against the new content.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Beans stored per exact Class key through putBean and read back with getBean.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier swaps a static current notifier, so the static registerOnViewChangedListener
    // call inside init_ attaches to this activity's notifier; the previous one is put back right
    // after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // init_ runs first, so prefBase and baseDeviceManager are already assigned when the base
    // onCreate executes.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after the notifier swap is undone; the overridden setContentView then
    // triggers onViewChanged, so view fields stay null until this line.
    setContentView(R.layout.activity_forget_pass);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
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

  public static ForgetPassActivity_.IntentBuilder_ intent(Context context) {
    return new ForgetPassActivity_.IntentBuilder_(context);
  }

  public static ForgetPassActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ForgetPassActivity_.IntentBuilder_(fragment);
  }

  public static ForgetPassActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new ForgetPassActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public<T> T getBean(Class<T> candidate) {
    // Unchecked cast by key; returns null when nothing was stored for that class.
    return ((T) beans_.get(candidate));
  }

  @Override
  public<T> void putBean(Class<T> beanClass, T bean) {
    // A second put for the same class replaces the earlier bean.
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any id missing from the layout leaves its field null; the listeners below are attached only
    // to non-null views.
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
    // The reset button needs only a click listener, so it is held in a local rather than a field.
    View view_btn_forget_pass = hasViews.internalFindViewById(R.id.btn_forget_pass);
    if (ivBack!= null) {
      ivBack.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ForgetPassActivity_.this.onClickBack();
        }

      }
      );
    }
    if (ivImgcode!= null) {
      ivImgcode.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ForgetPassActivity_.this.onClickImgcode();
        }

      }
      );
    }
    if (btnSmsCode!= null) {
      btnSmsCode.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ForgetPassActivity_.this.onClickVerify();
        }

      }
      );
    }
    if (view_btn_forget_pass!= null) {
      view_btn_forget_pass.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ForgetPassActivity_.this.onClickForgetPass();
        }

      }
      );
    }
    // init() runs last, after every field is bound and every listener attached.
    init();
  }

  @Override
  void sendSuccess() {
    // Posts the base implementation to the UI thread with no delay, so it can touch views even
    // when it is reached from the background tasks below.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ForgetPassActivity_.super.sendSuccess();
      }

    }
    , 0);
  }

  @Override
  void sendFail(final String errCode, final String failString) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ForgetPassActivity_.super.sendFail(errCode, failString);
      }

    }
    , 0);
  }

  @Override
  void resetPassSuccess() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ForgetPassActivity_.super.resetPassSuccess();
      }

    }
    , 0);
  }

  @Override
  void resetPassFail(final String failString) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ForgetPassActivity_.super.resetPassFail(failString);
      }

    }
    , 0);
  }

  @Override
  void sendSmsCode() {
    // The base sendSmsCode runs on BackgroundExecutor with empty id and serial and zero delay;
    // this call returns at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ForgetPassActivity_.super.sendSmsCode();
        } catch (Throwable e) {
          // Without this, a throwable raised inside the executor task would be swallowed; it is
          // handed to the thread's default handler instead.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void resetPassword() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ForgetPassActivity_.super.resetPassword();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ForgetPassActivity_.IntentBuilder_>
  {

    /**
     * At most one of these is set, depending on the constructor used; the Context constructor
     * leaves both null.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ForgetPassActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity becomes the builder's context.
      super(fragment.getActivity(), ForgetPassActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ForgetPassActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch priority: support fragment, then platform fragment, then an Activity context, so
      // the result is delivered to whichever caller built the intent.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive results, so requestCode is dropped and the
            // activity is just started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
