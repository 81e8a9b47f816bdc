/*
 * Subclass of AddDeviceWithScenesActivity that reads the scenesStr, deviceStr and enableNotify
 * extras, parses them through initScenes, and binds the header, space row, both lists and the
 * checkbox. It routes the back, notify, space and next clicks to the parent's methods. onCreate
 * makes this instance's notifier current and runs init_ to register the view listener, create the
 * preference and device-manager objects and inject extras. It then runs the parent's onCreate,
 * restores the old notifier and sets the layout, which fires onViewChanged to bind views and call
 * init() last. IntentBuilder_ writes the three extras under the keys this class reads.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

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

public final class AddDeviceWithScenesActivity_
  extends AddDeviceWithScenesActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Key strings equal the parent's field names; IntentBuilder_ writes under them and injectExtras_
   * reads them, so both sides must stay in step.
   */
  public final static String SCENES_STR_EXTRA = "scenesStr";
  public final static String DEVICE_STR_EXTRA = "deviceStr";
  public final static String ENABLE_NOTIFY_EXTRA = "enableNotify";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * One bean per class; a repeated putBean for a class replaces the earlier one, and getBean
   * returns null for a class never stored.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  /**
   * Callers launch through this builder so the subclass, not the bare parent, starts and its
   * injection runs.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init_ attaches to the notifier that is current, so this instance's notifier
    // is made current first and the old one is saved.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before the parent's onCreate, so wisdomScenesList and selectDevice are already parsed
    // when the parent's creation code runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Fires notifyViewChanged, which binds views and calls init(); the listener is already on this
    // instance's notifier, so restoring the global one before this line does not matter.
    setContentView(R.layout.activity_linkage_add_action);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a view of another type throws ClassCastException at the caller's assignment,
    // and an unknown id gives null.
    return ((T)findViewById(id));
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
    // Each content change re-binds every view and re-runs init().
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

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
    ivArrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow));
    tvSpace = ((TextView) hasViews.internalFindViewById(R.id.tv_space));
    rvScenes = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_scenes));
    llySpace = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_space));
    ivPushCheck = ((ImageView) hasViews.internalFindViewById(R.id.iv_push_check));
    tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
    tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
    layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
    ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
    // Views needed only for their clicks stay as locals rather than fields.
    View view_push_phone = hasViews.internalFindViewById(R.id.layout_push_phone);
    View view_enter = hasViews.internalFindViewById(R.id.btn_next);
    // Listeners go only on views present in the layout; a missing id leaves that click unwired
    // instead of throwing.
    if (ivBack!= null) {
      ivBack.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          AddDeviceWithScenesActivity_.this.onClickBack();
        }
      }
      );
    }
    if (view_push_phone!= null) {
      view_push_phone.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          AddDeviceWithScenesActivity_.this.onClickPushPhone();
        }
      }
      );
    }
    if (llySpace!= null) {
      llySpace.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          AddDeviceWithScenesActivity_.this.changeArea();
        }
      }
      );
    }
    if (view_enter!= null) {
      view_enter.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          AddDeviceWithScenesActivity_.this.next();
        }
      }
      );
    }
    // Last, so init() sees every view field and click handler in place.
    init();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // Each value is assigned only when its key is present; otherwise enableNotify keeps 0 or its
    // earlier value, and the strings keep theirs.
    if (extras_!= null) {
      if (extras_.containsKey(SCENES_STR_EXTRA)) {
        scenesStr = extras_.getString(SCENES_STR_EXTRA);
      }
      if (extras_.containsKey(DEVICE_STR_EXTRA)) {
        deviceStr = extras_.getString(DEVICE_STR_EXTRA);
      }
      if (extras_.containsKey(ENABLE_NOTIFY_EXTRA)) {
        enableNotify = extras_.getInt(ENABLE_NOTIFY_EXTRA);
      }
    }
    // Runs the parent's parsing after every injection, including from setIntent, so the lists
    // follow the latest extras; it runs even without extras, parsing whatever the string fields
    // hold.
    initScenes();
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new Intent replaces the extras and re-parses both lists; views already showing the old
    // data are not refreshed here.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, AddDeviceWithScenesActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity is the context, so the fragment must be attached; the
      // fragment is kept so it can receive the result.
      super(fragment.getActivity(), AddDeviceWithScenesActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), AddDeviceWithScenesActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Result goes first to the support fragment, then the platform fragment, then an Activity
      // context; a plain Context only starts the activity, and no result comes back.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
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

    public AddDeviceWithScenesActivity_.IntentBuilder_ scenesStr(String scenesStr) {
      return super.extra(SCENES_STR_EXTRA, scenesStr);
    }

    public AddDeviceWithScenesActivity_.IntentBuilder_ deviceStr(String deviceStr) {
      return super.extra(DEVICE_STR_EXTRA, deviceStr);
    }

    public AddDeviceWithScenesActivity_.IntentBuilder_ enableNotify(int enableNotify) {
      // Stored as an int; the screen treats 1 as on and its toggle turns any other value into 1.
      return super.extra(ENABLE_NOTIFY_EXTRA, enableNotify);
    }

  }

}
