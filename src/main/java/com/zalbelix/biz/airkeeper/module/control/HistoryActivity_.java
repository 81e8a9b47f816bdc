/*
 * Extends HistoryActivity to fill in its dependencies, the device id from the launch intent and
 * its view fields. onCreate runs init_ while this activity's own notifier is installed, so the
 * listener registration inside init_ attaches to that notifier. It then sets the layout, and the
 * setContentView overrides fire the notifier, which calls onViewChanged. onViewChanged looks up
 * every view, wires the click handlers and finally calls init(). IntentBuilder_ builds the launch
 * intent with a deviceId extra and starts it from a Context, a framework Fragment or a support
 * Fragment.
 */
package com.zalbelix.biz.airkeeper.module.control;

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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryActivity_
  extends HistoryActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Bundle key that the deviceId builder method writes and injectExtras_ reads back.
   */
  public final static String DEVICE_ID_EXTRA = "deviceId";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current before; it is put back once
    // super.onCreate finishes.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so prefBase, baseDeviceManager and deviceId are already set when
    // the parent's onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The setContentView override below fires notifyViewChanged, so this call is what triggers
    // view binding and init().
    setContentView(R.layout.activity_history);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    prefBase = new SDKPref_(this);
    // Registers on whichever notifier is current, which during onCreate is onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    baseDeviceManager = DeviceManager_.getInstance_(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Once the layout is attached, listeners re-resolve their view fields; all three overloads do
    // the same.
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

  public static HistoryActivity_.IntentBuilder_ intent(Context context) {
    return new HistoryActivity_.IntentBuilder_(context);
  }

  public static HistoryActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new HistoryActivity_.IntentBuilder_(fragment);
  }

  public static HistoryActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new HistoryActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Unchecked cast; returns null for a class that was never put.
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // findViewById returns null for ids absent from the layout, and the matching field is then
    // null.
    tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
    ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
    tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
    layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
    ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
    rvRecyclerView = hasViews.internalFindViewById(R.id.rv_RecyclerView);
    refreshView = hasViews.internalFindViewById(R.id.rv_refreshView);
    tvLoadMore = hasViews.internalFindViewById(R.id.tv_load_more);
    {
      View view = hasViews.internalFindViewById(R.id.iv_head_back);
      // A click handler is attached only if the layout actually contains that view.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            onClickBack();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.tv_back);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            back();
          }

        }
        );
      }
    }
    // Called last so init() sees every view field and listener already bound; it runs again on
    // each setContentView.
    init();
  }

  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      // If the bundle is null or has no deviceId key, the previous deviceId value is kept.
      if (extras_.containsKey(DEVICE_ID_EXTRA)) {
        deviceId = ((String) extras_.getString(DEVICE_ID_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so deviceId follows an intent replaced after creation.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<HistoryActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, HistoryActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), HistoryActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), HistoryActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment is tried first, then the framework fragment, so the result is
      // delivered to the fragment. With a non-Activity context the activity is only started and
      // requestCode is dropped.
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

    public HistoryActivity_.IntentBuilder_ deviceId(String deviceId) {
      // Stored under DEVICE_ID_EXTRA, which injectExtras_ copies into the deviceId field on
      // launch.
      return super.extra(DEVICE_ID_EXTRA, deviceId);
    }

  }

}
