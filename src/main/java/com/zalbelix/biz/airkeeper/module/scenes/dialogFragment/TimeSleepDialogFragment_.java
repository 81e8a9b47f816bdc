/*
 * Subclass of TimeSleepDialogFragment that fills in its view fields, click handlers, string-array
 * resources and fragment arguments. During onCreate it briefly installs its own notifier, so that
 * init_ registers this instance as a listener, loads four string arrays and copies bundle values
 * into fields; it then restores the previous notifier. onCreateView keeps the root view in
 * contentView_, and onViewCreated fires the notifier, whose onViewChanged looks up each view,
 * binds cancel and ok, and calls initUI. onDestroyView drops those references, and the nested
 * builder writes arguments under the same keys that injectFragmentArguments_ reads.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.lib.WheelView;
import com.flyco.tablayout.SegmentTabLayout;
import com.zalbelix.biz.airkeeper.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeSleepDialogFragment_
  extends TimeSleepDialogFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Bundle keys. The builder and injectFragmentArguments_ use the same literal strings, so
   * changing a key here alone would break nothing and fix nothing; the literals must change too.
   */
  public final static String OPT_TYPE_ARG = "optType";
  public final static String SELECTED_ITEM_ARG = "selectedItem";
  public final static String SELECTED_ITEM2_ARG = "selectedItem2";
  public final static String END_TIME_ARG = "endTime";
  /**
   * Owned by this instance. onCreate makes it current so that registration in init_ lands here,
   * and onViewCreated fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  /**
   * Backing store for getBean/putBean, keyed by class, so each class holds at most one bean and a
   * second putBean for it replaces the first.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it displaced, and the restore below puts it back. init_
    // runs before super.onCreate, so resources and arguments are already in fields when the
    // superclass onCreate runs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the superclass wins; only when it returns null is fragment_sleep_time inflated,
    // with attachToRoot false because the fragment framework attaches the root itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_sleep_time, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Fields are nulled after super so destroyed views are not held; the next
    // onCreateView/onViewCreated pass sets them again.
    super.onDestroyView();
    contentView_ = null;
    mTabLayout = null;
    rvDevice = null;
    tvDialogTitle = null;
    idTimePicker = null;
    wvHour = null;
    wvMin = null;
    tvSlpDuration = null;
    layoutCustom = null;
    layoutTuijian = null;
  }

  private void init_(Bundle savedInstanceState) {
    // getActivity() is only non-null while attached, which holds during onCreate.
    Resources resources_ = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.windSpeed3Values = resources_.getStringArray(R.array.windspeed3_values);
    this.windSpeed5Values = resources_.getStringArray(R.array.windspeed5_values);
    this.windSpeed7Values = resources_.getStringArray(R.array.windspeed7_values);
    this.windSpeedSwing = resources_.getStringArray(R.array.windswing_values);
    // Arguments are copied last; a key missing from the bundle leaves its field at the default.
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the superclass onViewCreated and reaches the listener registered in init_, that
    // is, onViewChanged below.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> clazz) {
    return ((T) beans_.get(clazz));
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any id missing from the layout leaves its field null.
    mTabLayout = ((SegmentTabLayout) hasViews.internalFindViewById(R.id.segmentTabLayout));
    rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
    tvDialogTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_dialog_title));
    idTimePicker = ((View) hasViews.internalFindViewById(R.id.timepicker));
    wvHour = ((WheelView) hasViews.internalFindViewById(R.id.hour));
    wvMin = ((WheelView) hasViews.internalFindViewById(R.id.min));
    tvSlpDuration = ((TextView) hasViews.internalFindViewById(R.id.tv_slp_duration));
    layoutCustom = ((View) hasViews.internalFindViewById(R.id.layout_custom));
    layoutTuijian = ((View) hasViews.internalFindViewById(R.id.layout_tuijian));
    View view_tv_dialog_cancel = hasViews.internalFindViewById(R.id.tv_dialog_cancel);
    View view_tv_dialog_ok = hasViews.internalFindViewById(R.id.tv_dialog_ok);
    // A button missing from the layout simply gets no click binding.
    if (view_tv_dialog_cancel!= null) {
      view_tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          TimeSleepDialogFragment_.this.onClickCancel();
        }

      }
      );
    }
    if (view_tv_dialog_ok!= null) {
      view_tv_dialog_ok.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          TimeSleepDialogFragment_.this.onOkBtnClick();
        }

      }
      );
    }
    // Called last, so every view field and both click handlers are set before initUI runs.
    initUI();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    if (args!= null) {
      if (args.containsKey("optType")) {
        // For example, builder().optType(1).build() gives optType 1 here; without the key, optType
        // keeps its default.
        optType = ((int) args.getInt("optType"));
      }
      if (args.containsKey("selectedItem")) {
        selectedItem = args.getString("selectedItem");
      }
      if (args.containsKey("selectedItem2")) {
        selectedItem2 = args.getString("selectedItem2");
      }
      if (args.containsKey("endTime")) {
        endTime = args.getLong("endTime");
      }
    }
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<TimeSleepDialogFragment_.FragmentBuilder_, TimeSleepDialogFragment>
  {


    @Override
    public TimeSleepDialogFragment build() {
      // Builds this subclass rather than the base class, so the view and argument wiring above
      // applies. The bundle is the one the setters below fill.
      TimeSleepDialogFragment_ fragment_ = new TimeSleepDialogFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Each setter returns the builder for chaining, for example
     * builder().optType(0).endTime(t).build().
     */
    public TimeSleepDialogFragment_.FragmentBuilder_ optType(int optType) {
      args.putInt("optType", optType);
      return this;
    }

    public TimeSleepDialogFragment_.FragmentBuilder_ selectedItem(String selectedItem) {
      args.putString("selectedItem", selectedItem);
      return this;
    }

    public TimeSleepDialogFragment_.FragmentBuilder_ selectedItem2(String selectedItem2) {
      args.putString("selectedItem2", selectedItem2);
      return this;
    }

    public TimeSleepDialogFragment_.FragmentBuilder_ endTime(long endTime) {
      args.putLong("endTime", endTime);
      return this;
    }

  }

}
