/*
 * Subclass of TvocSleepDialogFragment that binds its view fields, click handlers and fragment
 * arguments. onCreate briefly installs this instance's notifier, so that init_ registers the
 * fragment as a listener and copies bundle values into fields; it then restores the previous
 * notifier. onCreateView stores the root view, and onViewCreated fires the notifier, which runs
 * onViewChanged to look up views, bind cancel and ok, and call initUI. onDestroyView drops the
 * view references, and the builder writes arguments under the keys the injection reads.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class TvocSleepDialogFragment_
  extends TvocSleepDialogFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Bundle keys; the builder and injectFragmentArguments_ repeat them as literals, so a key
   * changed in one place must change in both.
   */
  public final static String OPT_TYPE_ARG = "optType";
  public final static String SELECTED_ITEM_ARG = "selectedItem";
  public final static String IS_CUSTOM_FLAG_ARG = "isCustomFlag";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  /**
   * Holds at most one bean per class; putBean replaces any earlier bean for the same class.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // init_ runs before super.onCreate, so optType and selectedItem are set first. Restoring the
    // returned notifier leaves any outer registration as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Null before the view is created or after it is destroyed, so onViewChanged must tolerate
    // null lookups.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Falls back to fragment_sleep_time_tvoc's layout, fragment_sleep_tvoc, only when the
      // superclass returns no view, and does not attach it to the container.
      contentView_ = inflater.inflate(R.layout.fragment_sleep_tvoc, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these after super keeps destroyed views from being held; the next view pass sets
    // them again.
    contentView_ = null;
    mTabLayout = null;
    mWheelView = null;
    rvDevice = null;
    layoutCustom = null;
    layoutClose = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Keys missing from the bundle leave their fields at their defaults.
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged below through the listener registered in init_.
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
    mTabLayout = ((SegmentTabLayout) hasViews.internalFindViewById(R.id.segmentTabLayout));
    mWheelView = ((WheelView) hasViews.internalFindViewById(R.id.wheelview));
    rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
    layoutCustom = ((View) hasViews.internalFindViewById(R.id.layout_custom));
    layoutClose = ((View) hasViews.internalFindViewById(R.id.layout_close));
    View view_tv_dialog_cancel = hasViews.internalFindViewById(R.id.tv_dialog_cancel);
    View view_tv_dialog_ok = hasViews.internalFindViewById(R.id.tv_dialog_ok);
    // A button id missing from the layout means no click binding rather than a crash.
    if (view_tv_dialog_cancel!= null) {
      view_tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          TvocSleepDialogFragment_.this.onClickCancel();
        }

      }
      );
    }
    if (view_tv_dialog_ok!= null) {
      view_tv_dialog_ok.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          TvocSleepDialogFragment_.this.onClickOk();
        }

      }
      );
    }
    // Runs after every field and handler is set, because initUI uses mTabLayout, mWheelView,
    // rvDevice and both layouts.
    initUI();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    if (args!= null) {
      if (args.containsKey("isCustomFlag")) {
        // For example, builder().isCustomFlag(true) sets the field to true; without the key it
        // stays false.
        isCustomFlag = ((boolean) args.getBoolean("isCustomFlag"));
      }
      if (args.containsKey("optType")) {
        optType = ((int) args.getInt("optType"));
      }
      if (args.containsKey("selectedItem")) {
        selectedItem = args.getString("selectedItem");
      }
    }
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<TvocSleepDialogFragment_.FragmentBuilder_, TvocSleepDialogFragment>
  {


    @Override
    public TvocSleepDialogFragment build() {
      // Creates the subclass so the wiring above applies, and hands it the bundle the setters
      // filled.
      TvocSleepDialogFragment_ fragment_ = new TvocSleepDialogFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public TvocSleepDialogFragment_.FragmentBuilder_ isCustomFlag(boolean isCustomFlag) {
      args.putBoolean("isCustomFlag", isCustomFlag);
      return this;
    }

    /**
     * Chained setter: builder().optType(1).selectedItem("3").build() opens on the close tab with
     * "3" preselected on the wheel.
     */
    public TvocSleepDialogFragment_.FragmentBuilder_ optType(int optType) {
      args.putInt("optType", optType);
      return this;
    }

    public TvocSleepDialogFragment_.FragmentBuilder_ selectedItem(String selectedItem) {
      args.putString("selectedItem", selectedItem);
      return this;
    }

  }

}
