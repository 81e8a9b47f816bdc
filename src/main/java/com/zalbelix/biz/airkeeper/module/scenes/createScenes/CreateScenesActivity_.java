/*
 * Extends the scene-creation screen with injection: it reads the scenesId and isCreate extras,
 * creates the preference and device-manager helpers, binds the layout's views and click handlers,
 * and routes activity results to handlers by request code. onCreate injects before super.onCreate,
 * so fields are filled before the base class runs. setContentView then fires onViewChanged, which
 * looks up views, attaches listeners and finally calls init(). IntentBuilder_ starts this screen
 * with its two extras.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes;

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

public final class CreateScenesActivity_ extends CreateScenesActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Extra keys shared by injectExtras_ and IntentBuilder_; renaming one side alone would leave
   * scenesId or isCreate unset.
   */
  public static final String SCENES_ID_EXTRA = "scenesId";
  public static final String IS_CREATE_EXTRA = "isCreate";
  /**
   * Collects the listeners registered during init_, and is notified again by every setContentView
   * overload.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Per-activity bean registry behind getBean and putBean, keyed by class; a second put for the
   * same class replaces the first.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must wrap init_, since registerOnViewChangedListener targets whichever notifier is
    // current; restoring afterwards leaves the global notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the notifier is restored, but the overridden setContentView still
    // notifies this activity's own notifier, which runs onViewChanged and so init().
    setContentView(R.layout.activity_create_scenes);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the assignment target decides T, so asking for the wrong view type fails
    // with ClassCastException there.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    prefBase= new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    baseDeviceManager= DeviceManager_.getInstance_(this);
    // Extras are read in onCreate, before any view exists, so scenesId and isCreate are set by the
    // time init() runs.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies only after the base call, so the views exist when onViewChanged looks
    // them up.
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

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> clazz) {
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  /**
   * Looks up every view by id; a view missing from the layout stays null and simply gets no click
   * listener, hence the null checks.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
    ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
    tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
    layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
    ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
    llyScenesName = hasViews.internalFindViewById(R.id.lly_scenes_name);
    tvScenesName = hasViews.internalFindViewById(R.id.edt_scenes_name);
    llyAddCondition = hasViews.internalFindViewById(R.id.lly_add_condition);
    llyAddDevice = hasViews.internalFindViewById(R.id.lly_add_device);
    llyCondition = hasViews.internalFindViewById(R.id.lly_condition);
    llyDevice = hasViews.internalFindViewById(R.id.lly_device);
    ivAddCondition = hasViews.internalFindViewById(R.id.iv_add_condition);
    tvAddCondition = hasViews.internalFindViewById(R.id.tv_add_condition);
    llySelectTime = hasViews.internalFindViewById(R.id.lly_select_time);
    llyTimeShow = hasViews.internalFindViewById(R.id.lly_time_show);
    btnSaveScenes = hasViews.internalFindViewById(R.id.btn_save_scenes);
    ivDeleteDevice = hasViews.internalFindViewById(R.id.iv_delete_device);
    rvAddDevice = hasViews.internalFindViewById(R.id.rv_add_device);
    tvScenesTime = hasViews.internalFindViewById(R.id.tv_scenes_time);
    if (ivBack != null) {
      ivBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateScenesActivity_.this.onClickBack();
        }
      });
    }
    // These six views all go to clickListener, which gets the clicked view to tell them apart.
    if (llySelectTime != null) {
      llySelectTime.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateScenesActivity_.this.clickListener(view);
        }
      });
    }
    if (llyAddCondition != null) {
      llyAddCondition.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateScenesActivity_.this.clickListener(view);
        }
      });
    }
    if (llyAddDevice != null) {
      llyAddDevice.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateScenesActivity_.this.clickListener(view);
        }
      });
    }
    if (btnSaveScenes != null) {
      btnSaveScenes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateScenesActivity_.this.clickListener(view);
        }
      });
    }
    if (ivDeleteDevice != null) {
      ivDeleteDevice.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateScenesActivity_.this.clickListener(view);
        }
      });
    }
    if (llyScenesName != null) {
      llyScenesName.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateScenesActivity_.this.clickListener(view);
        }
      });
    }
    // The header's right text goes to clickSave instead, a separate path from btnSaveScenes, which
    // goes through clickListener.
    if (tvRight != null) {
      tvRight.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateScenesActivity_.this.clickSave();
        }
      });
    }
    // init() runs last, after every field and listener above is set.
    init();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // Only keys that are present are read; a missing key leaves the field's current value.
      if (extras_.containsKey(SCENES_ID_EXTRA)) {
        scenesId = extras_.getLong(SCENES_ID_EXTRA);
      }
      if (extras_.containsKey(IS_CREATE_EXTRA)) {
        isCreate = extras_.getBoolean(IS_CREATE_EXTRA);
      }
    }
  }

  /**
   * Re-reads the extras whenever a new intent is set, so scenesId and isCreate follow the latest
   * intent.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Dispatches results to the handler for each request code; any other code is ignored after
    // super has run.
    switch(requestCode) {
      case 48:
        onLocationResult(resultCode, data);
        break;
      case 16:
        onResult(resultCode, data);
        break;
      case 96:
        onDeviceClose(resultCode, data);
        break;
      case 80:
        onConditionClose(resultCode, data);
        break;
      case 32:
        onWeatherResult(resultCode, data);
        break;
      case 112:
        onTimeClose(resultCode, data);
        break;
      default:
        break;
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CreateScenesActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CreateScenesActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), CreateScenesActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Starts from the most specific source: support fragment first, then framework fragment, then
     * an Activity context; a non-Activity context can only start plainly, so no result comes back.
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
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Typed setters for the two extras, using the same keys injectExtras_ reads.
     */
    public IntentBuilder_ scenesId(long scenesId) {
      return super.extra(SCENES_ID_EXTRA, scenesId);
    }

    public IntentBuilder_ isCreate(boolean isCreate) {
      return super.extra(IS_CREATE_EXTRA, isCreate);
    }
  }
}
