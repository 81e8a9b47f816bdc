/*
 * Subclass that carries out what ChangeNicknameActivity's annotations ask for: it fills the
 * preference and device-manager fields, binds views and click handlers, runs changeName on a
 * background executor and offers an intent builder. onCreate registers this activity on its own
 * notifier, restores the previous static notifier and then sets the layout. That setContentView
 * call fires onViewChanged, which binds the fields, attaches the back and submit listeners and
 * calls init.
 */
package com.zalbelix.biz.airkeeper.module.user.changeNickname;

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
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeNicknameActivity_ extends ChangeNicknameActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Notifier owned by this instance: init_ registers this activity on it, and each setContentView
   * overload fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Beans keyed by class; getBean returns null for a class never stored, and putting the same
   * class again replaces the earlier bean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static current notifier points at this instance's notifier only while init_ and
    // super.onCreate run.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so prefBase and baseDeviceManager hold values while the
    // superclass's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after the notifier is restored, yet binding still happens because setContentView fires
    // the instance's own notifier, on which init_ registered this activity.
    setContentView(R.layout.activity_change_nickname);
  }

  public <T extends View> T internalFindViewById(int id) {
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
    // Binding fires only after the views exist.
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

  public static ChangeNicknameActivity_.IntentBuilder_ intent(Context context) {
    return new ChangeNicknameActivity_.IntentBuilder_(context);
  }

  public static ChangeNicknameActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new ChangeNicknameActivity_.IntentBuilder_(supportFragment);
  }

  public static ChangeNicknameActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new ChangeNicknameActivity_.IntentBuilder_(fragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id absent from the layout leaves its field null; the header fields are inherited.
    tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
    ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
    tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
    layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
    ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
    edtChangeName = hasViews.internalFindViewById(R.id.edt_change_name);
    ivChangeNameClear = hasViews.internalFindViewById(R.id.iv_change_name_clear);
    btnChangeName = hasViews.internalFindViewById(R.id.btn_change_name);
    {
      View view = hasViews.internalFindViewById(R.id.iv_head_back);
      // A listener is attached only when the view exists.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ChangeNicknameActivity_.this.onClickBack();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btn_change_name);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ChangeNicknameActivity_.this.onClickChangeName();
          }
        });
      }
    }
    // Called last, so it sees every bound field.
    init();
  }

  @Override
  void changeName() {
    // Queues super.changeName on BackgroundExecutor, so onClickChangeName returns at once while
    // the loading indicator shows.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ChangeNicknameActivity_.super.changeName();
        } catch (Throwable e) {
          // Any throwable from the superclass's request setup is handed to the default
          // uncaught-exception handler instead of ending inside the executor task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ChangeNicknameActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ChangeNicknameActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ChangeNicknameActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ChangeNicknameActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Picks the starter in this order: support fragment, then platform fragment, then an Activity
     * context. A context that is not an Activity falls back to a plain start, and no result comes
     * back.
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
