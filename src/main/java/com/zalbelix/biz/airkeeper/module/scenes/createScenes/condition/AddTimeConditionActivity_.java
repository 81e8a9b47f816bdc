/*
 * Subclass that wires AndroidAnnotations injection and launching for AddTimeConditionActivity.
 * onCreate temporarily installs this instance's view notifier, so that init_ registers with it.
 * init_ builds the preference and device-manager fields, copies the intent extra and then calls
 * intentValue. setContentView fires onViewChanged, which binds header and form views, attaches
 * click listeners and calls init(). IntentBuilder_ builds the launching intent carrying the
 * timeEntityStr extra and picks how to start the activity for a result.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class AddTimeConditionActivity_ extends AddTimeConditionActivity implements BeanHolder, HasViews, OnViewChangedListener {
  /**
   * Must match the key that IntentBuilder_.timeEntityStr writes.
   */
  public static final String TIME_ENTITY_STR_EXTRA = "timeEntityStr";

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Per-instance bean store; getBean returns null for a class that was never put.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped so that the registerOnViewChangedListener call inside init_ attaches
    // to onViewChangedNotifier_, and the previous one is restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after super.onCreate triggers onViewChanged, so views are bound and
    // init() runs only after injection is complete.
    setContentView(R.layout.activity_add_time_conditionn);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    SDKPref_ sdkPref_;
    sdkPref_=new SDKPref_(this);
    prefBase = sdkPref_;
    // Registers with whichever notifier is current, which is onViewChangedNotifier_ because of the
    // swap in onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    baseDeviceManager=DeviceManager_.getInstance_(this);
    // Extras are injected before intentValue so that it can see timeEntityStr.
    injectExtras_();
    intentValue();
  }

  /**
   * Each setContentView variant notifies listeners, so the view fields are rebound whenever the
   * content is replaced.
   */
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

  public static AddTimeConditionActivity_.IntentBuilder_ intent(Context context) {
    return new AddTimeConditionActivity_.IntentBuilder_(context);
  }

  public static AddTimeConditionActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new AddTimeConditionActivity_.IntentBuilder_(fragment);
  }

  public static AddTimeConditionActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new AddTimeConditionActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // These header fields are assigned here but not declared in this class; an id absent from the
    // layout leaves its field null.
    tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
    ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
    tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
    layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
    ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
    llyTime = (LinearLayout) hasViews.internalFindViewById(R.id.lly_time);
    tvTimeValue = (TextView) hasViews.internalFindViewById(R.id.tv_time_value);
    llyRepeat = (LinearLayout) hasViews.internalFindViewById(R.id.lly_repeat);
    tvRepeatValue = (TextView) hasViews.internalFindViewById(R.id.tv_repeat_value);
    btnSave = (Button) hasViews.internalFindViewById(R.id.btn_save);
    // Listeners are attached only to views found in the layout; the three form views all route to
    // the shared onClick switch.
    if (ivBack != null) {
      ivBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AddTimeConditionActivity_.this.onClickBack();
        }
      });
    }
    if (btnSave != null) {
      btnSave.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AddTimeConditionActivity_.this.onClick(view);
        }
      });
    }
    if (llyRepeat != null) {
      llyRepeat.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AddTimeConditionActivity_.this.onClick(view);
        }
      });
    }
    if (llyTime != null) {
      llyTime.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AddTimeConditionActivity_.this.onClick(view);
        }
      });
    }
    // init() is called last, once every field above has been assigned.
    init();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // The field is overwritten only when the key is present; otherwise it keeps its current value,
    // which is null on a fresh instance.
    if (extras_!= null) {
      if (extras_.containsKey(TIME_ENTITY_STR_EXTRA)) {
        timeEntityStr = extras_.getString(TIME_ENTITY_STR_EXTRA);
      }
    }
  }

  /**
   * A new intent re-reads the extra, but intentValue is not called again, so mSceneTimeEntity
   * keeps the value built during onCreate.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<AddTimeConditionActivity_.IntentBuilder_> {

    private android.app.Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder_(Context context) {
      super(context, AddTimeConditionActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), AddTimeConditionActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), AddTimeConditionActivity_.class);
      supportFragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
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

    /**
     * Stores the JSON of an existing condition; when it is omitted, the activity creates a new,
     * empty entity.
     */
    public AddTimeConditionActivity_.IntentBuilder_ timeEntityStr(String timeEntityStr) {
      return super.extra("timeEntityStr", timeEntityStr);
    }
  }
}
