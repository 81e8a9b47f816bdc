/*
 * Extends SceneGetupActivity to fill in its dependencies, views and click handlers using
 * AndroidAnnotations runtime classes. onCreate installs this instance's OnViewChangedNotifier
 * while init_ builds prefBase and baseDeviceManager. It then runs the parent onCreate, restores
 * the previous notifier and sets activity_scene_getup. Every setContentView override fires
 * onViewChanged, which finds the header, list and area views, attaches the back, area and execute
 * handlers, and finally calls init(). IntentBuilder_ starts this activity from a context or from
 * either kind of fragment.
 */
package com.zalbelix.biz.airkeeper.module.scenes.getup;

import android.app.Activity;
import android.content.Context;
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

public final class SceneGetupActivity_
  extends SceneGetupActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Holds the listener registered in init_ and calls onViewChanged with this activity whenever
   * content is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backs getBean and putBean, keyed by class. A class that was never put returns null.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the notifier makes registerOnViewChangedListener in init_ attach to this instance's
    // notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // The parent onCreate runs after prefBase and baseDeviceManager exist, but before any view is
    // bound.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Content is set after the notifier is restored. This triggers onViewChanged and therefore
    // init().
    setContentView(R.layout.activity_scene_getup);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast. A view of the wrong type fails with ClassCastException where onViewChanged
    // casts the result.
    return (T)findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    prefBase = new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    baseDeviceManager = DeviceManager_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each content change reruns onViewChanged, so setting content twice rebinds the views and
    // calls init() again.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(android.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public<T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public<T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the layout leaves its field null. Each click handler below is attached
    // only if its view exists.
    tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
    tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
    layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
    ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
    tvContent = ((TextView) hasViews.internalFindViewById(R.id.tv_scenes_content));
    tvArea = ((TextView) hasViews.internalFindViewById(R.id.tv_area));
    layoutSleepParams = hasViews.internalFindViewById(R.id.layout_sleep_params);
    rvRoomList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_room_list));
    ivArrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow));
    llyScenesArea = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_scenes_area));
    rvSelectDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_select_device));
    View view_btn_device_exe = hasViews.internalFindViewById(R.id.btn_device_exe);
    if (ivBack!= null) {
      ivBack.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          SceneGetupActivity_.this.onClickBack();
        }

      }
      );
    }
    if (llyScenesArea!= null) {
      llyScenesArea.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          SceneGetupActivity_.this.showArea();
        }

      }
      );
    }
    if (view_btn_device_exe!= null) {
      view_btn_device_exe.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          SceneGetupActivity_.this.onClickBtnExe();
        }

      }
      );
    }
    // Runs after all views and listeners are assigned, so init() can use any of them.
    init();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    /**
     * At most one of these fields is set, by the matching constructor. startForResult uses it so
     * the result returns to that fragment.
     */
    private android.app.Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SceneGetupActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), SceneGetupActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SceneGetupActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Picks how to start in this order: support fragment, platform fragment, Activity context, and
     * otherwise a plain startActivity that has no request code and so delivers no result. The
     * support-fragment path does not pass lastOptions.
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
