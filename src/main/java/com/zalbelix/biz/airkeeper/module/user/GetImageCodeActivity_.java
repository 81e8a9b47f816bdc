/*
 * Subclass that carries out what GetImageCodeActivity's annotations ask for: it fills the
 * preference and device-manager fields, binds views and click handlers, and offers an intent
 * builder for starting the screen. onCreate registers this activity on its own view-change
 * notifier, and every setContentView call then fires onViewChanged, which looks up the views,
 * attaches the listeners and finally calls init. The static intent methods return an
 * IntentBuilder_ that starts the activity from a context, a platform fragment or a support
 * fragment.
 */
package com.zalbelix.biz.airkeeper.module.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GetImageCodeActivity_ extends GetImageCodeActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Notifier owned by this instance: init_ registers this activity on it, and every setContentView
   * overload below fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Beans stored through putBean, keyed by class; getBean returns null for a class never stored,
   * and a second put for the same class replaces the first.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier the static current one while init_ registers listeners, then
    // puts the previous one back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so prefBase and baseDeviceManager already hold values while the
    // superclass's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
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
    // Views exist only once a layout is set, so view binding is triggered here rather than in
    // onCreate.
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

  public static GetImageCodeActivity_.IntentBuilder_ intent(Context context) {
    return new GetImageCodeActivity_.IntentBuilder_(context);
  }

  public static GetImageCodeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new GetImageCodeActivity_.IntentBuilder_(supportFragment);
  }

  public static GetImageCodeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new GetImageCodeActivity_.IntentBuilder_(fragment);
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
    // An id absent from the current layout leaves its field null; the header fields are inherited
    // rather than declared in GetImageCodeActivity.
    tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
    ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
    tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
    layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
    ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
    edtImagecode = hasViews.internalFindViewById(R.id.edt_imgcode);
    ivImgcode = hasViews.internalFindViewById(R.id.iv_imgcode);
    {
      View view = hasViews.internalFindViewById(R.id.iv_head_back);
      // A listener is attached only when the view exists, so a layout without this id simply skips
      // the binding.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            GetImageCodeActivity_.this.onClickBack();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.iv_imgcode);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            GetImageCodeActivity_.this.onClickImgcode();
          }
        });
      }
    }
    // Called last, so it sees every field bound above.
    init();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<GetImageCodeActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, GetImageCodeActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), GetImageCodeActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), GetImageCodeActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Picks the starter in this order: support fragment, then platform fragment, then an Activity
     * context. A context that is not an Activity can only start the screen plainly, and no result
     * comes back.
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
