/*
 * Wraps the change-phone screen so that its views, click handlers, preferences and device manager
 * are wired in before its own logic runs. In onCreate the prefs and device manager are injected
 * and the activity registers for view-change events; setContentView then fires onViewChanged,
 * which looks up the views, attaches listeners that call the base screen's handlers, and finally
 * calls init(). The SMS-send and phone-update calls run on a background executor, and their
 * success and fail callbacks are posted back to the UI thread. IntentBuilder_ starts this screen
 * from a Context, a platform Fragment or a support Fragment.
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
import com.zalbelix.biz.airkeeper.net.entity.LoginResultBean;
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

public final class ChangePhoneNextActivity_
  extends ChangePhoneNextActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * Owned by this activity; onCreate installs it as the current notifier so that
   * registerOnViewChangedListener in init_ attaches this activity to it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Keyed by class, so putting a second bean of the same class replaces the first.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap();
  
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after super.onCreate and the injection, and the overridden setContentView triggers
    // onViewChanged, so views are bound and init() runs at this point.
    setContentView(R.layout.activity_change_phone_next);
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    // Lets the notifier look views up through the HasViews interface when it calls onViewChanged.
    return findViewById(id);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    // The base fields are filled before super.onCreate, so the base class can already use prefBase
    // and baseDeviceManager in its own onCreate.
    this.prefBase = new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.baseDeviceManager = DeviceManager_.getInstance_(this);
  }
  
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Every overload notifies, so setting the content again rebinds all view fields, adds a
    // further set of listeners and calls init() again.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static ChangePhoneNextActivity_.IntentBuilder_ intent(Context context)
  {
    return new ChangePhoneNextActivity_.IntentBuilder_(context);
  }
  
  public static ChangePhoneNextActivity_.IntentBuilder_ intent(Fragment fragment)
  {
    return new ChangePhoneNextActivity_.IntentBuilder_(fragment);
  }
  
  public static ChangePhoneNextActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment)
  {
    return new ChangePhoneNextActivity_.IntentBuilder_(supportFragment);
  }
  
  public <T> T getBean(Class<T> beanClass)
  {
    // An unchecked cast; it returns null for a class that was never put.
    return (T)this.beans_.get(beanClass);
  }
  
  public <T> void putBean(Class<T> beanClass, T bean)
  {
    this.beans_.put(beanClass, bean);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    // A lookup returns null when the layout lacks that id, and the null checks below then skip
    // wiring a listener for that view.
    this.tvTitle = ((TextView)hasViews.internalFindViewById(R.id.tv_head_title));
    this.ivBack = ((ImageView)hasViews.internalFindViewById(R.id.iv_head_back));
    this.tvRight = ((TextView)hasViews.internalFindViewById(R.id.tv_head_right));
    this.layoutHeader = ((RelativeLayout)hasViews.internalFindViewById(R.id.layout_head));
    this.ivRight = ((ImageView)hasViews.internalFindViewById(R.id.iv_header_right));
    this.edtImagecode = ((EditText)hasViews.internalFindViewById(R.id.edt_imgcode));
    this.ivImgcode = ((ImageView)hasViews.internalFindViewById(R.id.iv_imgcode));
    this.etVerifyCode = ((EditText)hasViews.internalFindViewById(R.id.edt_verify_code));
    this.etNumTips = ((EditText)hasViews.internalFindViewById(R.id.et_num_tips));
    this.btnVerifyCode = ((TextView)hasViews.internalFindViewById(R.id.btn_verify_code));
    this.btnSure = ((Button)hasViews.internalFindViewById(R.id.btn_sure));
    View view__onClickBack = this.ivBack;
    if (view__onClickBack != null) {
      view__onClickBack.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ChangePhoneNextActivity_.this.onClickBack();
        }
      });
    }
    View view__onClickImgcode = this.ivImgcode;
    if (view__onClickImgcode != null) {
      view__onClickImgcode.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ChangePhoneNextActivity_.this.onClickImgcode();
        }
      });
    }
    View view_btnVerifyCode = this.btnVerifyCode;
    if (view_btnVerifyCode != null) {
      view_btnVerifyCode.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ChangePhoneNextActivity_.this.clickVerfyCode();
        }
      });
    }
    View view_btnSure = this.btnSure;
    if (view_btnSure != null) {
      view_btnSure.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ChangePhoneNextActivity_.this.clickNext();
        }
      });
    }
    // Looks up the same id as etNumTips again, here only as a TextView; after every edit the whole
    // current text goes to onPhoneChange, and the other two watcher callbacks do nothing.
    TextView view__onPhoneChange = (TextView)hasViews.internalFindViewById(R.id.et_num_tips);
    if (view__onPhoneChange != null) {
      view__onPhoneChange.addTextChangedListener(new TextWatcher()
      {
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        public void afterTextChanged(Editable s)
        {
          ChangePhoneNextActivity_.this.onPhoneChange(s);
        }
      });
    }
    // Called last, so the base init() sees every view field already bound and every listener
    // attached.
    init();
  }
  
  void updateUserPhoneSuccess(final LoginResultBean bean)
  {
    // Posts the base callback to the UI thread with no delay, so background work such as
    // sendSmsCode can report results that touch views.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ChangePhoneNextActivity_.super.updateUserPhoneSuccess(bean);
      }
    }, 0L);
  }
  
  void sendSuccess()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ChangePhoneNextActivity_.super.sendSuccess();
      }
    }, 0L);
  }
  
  void sendFail(final String errCode, final String failString)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ChangePhoneNextActivity_.super.sendFail(errCode, failString);
      }
    }, 0L);
  }
  
  void updateUserPhone()
  {
    // Moves the base network call off the calling thread; any Throwable goes to the default
    // uncaught-exception handler rather than being lost inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      public void execute()
      {
        try
        {
          ChangePhoneNextActivity_.super.updateUserPhone();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
  
  void sendSmsCode()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      public void execute()
      {
        try
        {
          ChangePhoneNextActivity_.super.sendSmsCode();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
  
  /**
   * Builds the Intent for this screen and picks how to start it, depending on which constructor
   * was used.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<ChangePhoneNextActivity_.IntentBuilder_>
  {
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;
    
    public IntentBuilder_(Context context)
    {
      super(context, ChangePhoneNextActivity_.class);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      // Keeps the fragment as well as its activity, so startForResult can deliver the result to
      // the fragment rather than to the host activity.
      super(fragment.getActivity(), ChangePhoneNextActivity_.class);
      this.fragment_ = fragment;
    }
    
    public IntentBuilder_(androidx.fragment.app.Fragment fragment)
    {
      super(fragment.getActivity(), ChangePhoneNextActivity_.class);
      this.fragmentSupport_ = fragment;
    }
    
    public PostActivityStarter startForResult(int requestCode)
    {
      // Priority runs support fragment, then platform fragment, then an Activity context, and then
      // a plain Context; for example, a builder made from an application Context falls through to
      // startActivity, so requestCode is dropped and no result comes back. The support-fragment
      // branch does not pass lastOptions.
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment_ != null) {
        this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
  }
}
