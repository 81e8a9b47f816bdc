/*
 * Concrete launchable form of SensorSetStep1Activity: it injects the deviceId extra, preferences
 * and device manager, binds views and clicks once content is set, and offers a builder for
 * starting the screen. Control runs onCreate, init_, the parent onCreate, setContentView, then
 * onViewChanged, which binds every field before calling init(). This instance's notifier is made
 * current only while init_ and the parent onCreate run, so the listener registered in init_ lands
 * on it.
 */
package com.zalbelix.biz.airkeeper.module.control.humsensor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class SensorSetStep1Activity_
  extends SensorSetStep1Activity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Key shared by the builder's deviceId() and injectExtras_.
   */
  public final static String DEVICE_ID_EXTRA = "deviceId";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backs getBean and putBean; empty until something is stored.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier current so registerOnViewChangedListener in init_ attaches to
    // it; the prior notifier is put back after the parent onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Fields and extras are filled before BaseActivity.onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The setContentView override below fires this instance's notifier, which is what triggers
    // onViewChanged.
    setContentView(R.layout.activity_sensor_set_step1);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    prefBase = new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    baseDeviceManager = DeviceManager_.getInstance_(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // All three setContentView variants notify, so fields are rebound whenever content is
    // replaced.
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

  public static SensorSetStep1Activity_.IntentBuilder_ intent(Context context) {
    return new SensorSetStep1Activity_.IntentBuilder_(context);
  }

  public static SensorSetStep1Activity_.IntentBuilder_ intent(Fragment fragment) {
    return new SensorSetStep1Activity_.IntentBuilder_(fragment);
  }

  public static SensorSetStep1Activity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new SensorSetStep1Activity_.IntentBuilder_(supportFragment);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for a class never stored; the unchecked cast holds because putBean ties each
    // key to a value of that type.
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Header fields used by initTitle are bound here with this screen's own; an id absent from the
    // layout leaves its field null.
    tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
    tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
    layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
    ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
    tvDurationDesc = ((TextView) hasViews.internalFindViewById(R.id.tv_duration_desc));
    View internalFindViewById = hasViews.internalFindViewById(R.id.btn_next);
    // Handlers are attached only if the view exists, so a layout without the back button or
    // btn_next just gets no handler.
    if (ivBack!= null) {
      ivBack.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          SensorSetStep1Activity_.this.onClickBack();
        }

      }
      );
    }
    if (internalFindViewById!= null) {
      internalFindViewById.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          SensorSetStep1Activity_.this.onClickNext();
        }

      }
      );
    }
    // Called last, after every field above is set.
    init();
  }

  private void injectExtras_() {
    // With no extras or no deviceId key, deviceId keeps its current value, null on first creation.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(DEVICE_ID_EXTRA)) {
        deviceId = extras_.getString(DEVICE_ID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reading extras again keeps deviceId in step with a replacement intent.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SensorSetStep1Activity_ .IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SensorSetStep1Activity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SensorSetStep1Activity_.class);
      // The fragment is kept so startForResult can route the result back to it; the context comes
      // from its activity.
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SensorSetStep1Activity_.class);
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

    public SensorSetStep1Activity_.IntentBuilder_ deviceId(String deviceId) {
      // Stored under the key injectExtras_ reads.
      return super.extra("deviceId", deviceId);
    }

  }

}
