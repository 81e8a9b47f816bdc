/*
 * Subclass of SmartSpeakerAddActivity that supplies the wiring the parent relies on. onCreate
 * fills the preference and device-manager fields and registers this activity for view-change
 * callbacks before the parent's onCreate runs, then inflates activity_smart_speaker_add. Each
 * setContentView override fires the notifier, which calls onViewChanged to look up the header and
 * check views, attach the back, check-hint and next click handlers, and then call the parent's
 * init(). getBean and putBean keep a per-instance map of beans keyed by class. The nested
 * IntentBuilder_ starts this screen from a Context, a framework Fragment or an AndroidX Fragment.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class SmartSpeakerAddActivity_
  extends SmartSpeakerAddActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Owned by this instance; onCreate installs it as the current notifier so that the registration
   * made in init_ is stored here.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping notifiers makes registerOnViewChangedListener in init_ attach to this activity's
    // notifier, and restoring the previous one after super.onCreate leaves other components'
    // notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs only after the notifier is restored, and the override below calls notifyViewChanged, so
    // onViewChanged and init() run here; view fields are still unset while super.onCreate
    // executes.
    setContentView(R.layout.activity_smart_speaker_add);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lookup that onViewChanged uses through the HasViews interface.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // prefBase and baseDeviceManager are not declared here, so these assignments fill inherited
    // fields before any parent code reads them.
    prefBase = new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    baseDeviceManager = DeviceManager_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notified after the layout is set, so the lookups in onViewChanged can find the inflated
    // views.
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

  public static SmartSpeakerAddActivity_.IntentBuilder_ intent(Context context) {
    return new SmartSpeakerAddActivity_.IntentBuilder_(context);
  }

  public static SmartSpeakerAddActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new SmartSpeakerAddActivity_.IntentBuilder_(fragment);
  }

  public static SmartSpeakerAddActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new SmartSpeakerAddActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Returns null when no bean was put for this class; the cast is unchecked, so a mismatched
    // type fails later at the caller.
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast fails if the id names a different widget type; an id absent from the layout leaves
    // the field null.
    tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
    tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
    layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
    ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
    ivCheck = ((ImageView) hasViews.internalFindViewById(R.id.iv_check));
    View view_lly_check_hint = hasViews.internalFindViewById(R.id.lly_check_hint);
    View view_btn_next = hasViews.internalFindViewById(R.id.btn_next);
    // Listeners are attached only to views that exist, so a layout without one of these ids still
    // loads.
    if (ivBack != null) {
      ivBack.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onClickBack();
        }

      });
    }
    if (view_lly_check_hint!= null) {
      view_lly_check_hint.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          checkHint();
        }

      });
    }
    if (view_btn_next!= null) {
      view_btn_next.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          gotoNext();
        }

      });
    }
    // Called last so the parent's init() sees every view field and click handler in place.
    init();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SmartSpeakerAddActivity_.IntentBuilder_> {

    /**
     * At most one of these is set, by the matching constructor; startForResult uses it so the
     * result is delivered to that fragment.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SmartSpeakerAddActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SmartSpeakerAddActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SmartSpeakerAddActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Order of preference: AndroidX fragment, framework fragment, activity context, and only
      // then a plain start.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive a result, so requestCode is dropped
            // and the activity is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
