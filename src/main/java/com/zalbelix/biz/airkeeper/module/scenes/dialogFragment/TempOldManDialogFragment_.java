/*
 * Adds the run-time wiring behind TempOldManDialogFragment: argument passing, layout inflation,
 * view lookup and click handling. FragmentBuilder_ stores optType, selectedItem and selectedItem2
 * in an argument Bundle, and onCreate copies each present key back into its field before the
 * parent's onCreate. Once the view exists, onViewCreated triggers onViewChanged. That method finds
 * both wheels, the tab layout, the device list, the title, and the custom, close and tvTempNull
 * views, hooks cancel and OK up to onClickCancel and onOkBtnClick, and then calls initUI.
 * onDestroyView clears these references so the next view is looked up afresh.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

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

public final class TempOldManDialogFragment_ extends TempOldManDialogFragment implements BeanHolder, HasViews, OnViewChangedListener{

    public static final String OPT_TYPE_ARG = "optType";

    /**
     * Key for the temperature pre-selection. injectFragmentArguments_ and the builder must use the
     * same string.
     */
    public static final String SELECTED_ITEM2_ARG = "selectedItem2";

    public static final String SELECTED_ITEM_ARG = "selectedItem";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; a key never stored yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is replaced during onCreate, so the registration done by
        // init_ goes to this instance's notifier. The old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the parent sees them during its own
        // creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no content view is held, before onCreateView or after onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only if the parent produced no view. It is not attached here because the
            // framework adds the returned view to the container.
            contentView_ = inflater.inflate(R.layout.fragment_oldman_temp, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the references after super.onDestroyView lets the old view tree be released.
        // onViewChanged repopulates them for the next view.
        super.onDestroyView();
        contentView_ = null;
        mTabLayout = null;
        rvDevice = null;
        tvDialogTitle = null;
        mWheelViewFirst = null;
        mWheelViewSecond = null;
        layoutCustom = null;
        layoutClose = null;
        tvTempNull = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ is set, so the lookups in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TempOldManDialogFragment_.FragmentBuilder_ builder() {
        return new TempOldManDialogFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabLayout = (SegmentTabLayout) hasViews.internalFindViewById(R.id.segmentTabLayout);
        rvDevice = (RecyclerView) hasViews.internalFindViewById(R.id.rv_device);
        tvDialogTitle = (TextView) hasViews.internalFindViewById(R.id.tv_dialog_title);
        mWheelViewFirst = (WheelView) hasViews.internalFindViewById(R.id.wheelview_first);
        mWheelViewSecond = (WheelView) hasViews.internalFindViewById(R.id.wheelview_second);
        layoutCustom = hasViews.internalFindViewById(R.id.layout_custom);
        layoutClose = hasViews.internalFindViewById(R.id.layout_close);
        // tvTempNull is bound here because the mode listener toggles it against mWheelViewSecond.
        tvTempNull = (TextView) hasViews.internalFindViewById(R.id.tv_temp_null);
        View view_tv_dialog_cancel = hasViews.internalFindViewById(R.id.tv_dialog_cancel);
        View view_tv_dialog_ok = hasViews.internalFindViewById(R.id.tv_dialog_ok);
        // Clicks are wired only when the button exists in the view, since the lookup returns null
        // for a missing id.
        if (view_tv_dialog_cancel != null) {
            view_tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TempOldManDialogFragment_.this.onClickCancel();
                }
            });
        }
        if (view_tv_dialog_ok != null) {
            view_tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TempOldManDialogFragment_.this.onOkBtnClick();
                }
            });
        }
        // Called last, once every bound field is assigned, so initUI and the wheel setup it leads
        // to can use them.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each key is copied only if present, so an absent key leaves the field as it was.
        if (args_ != null) {
            if (args_.containsKey(OPT_TYPE_ARG)) {
                optType = args_.getInt(OPT_TYPE_ARG);
            }
            if (args_.containsKey(SELECTED_ITEM_ARG)) {
                selectedItem = (java.lang.String) args_.getString(SELECTED_ITEM_ARG);
            }
            // Copied like selectedItem; initWheelView later treats an empty or null value as no
            // temperature pre-selection.
            if (args_.containsKey(SELECTED_ITEM2_ARG)) {
                selectedItem2 = (java.lang.String) args_.getString(SELECTED_ITEM2_ARG);
            }
        }
    }

    /**
     * Fluent builder over the inherited args Bundle. For example,
     * builder().optType(0).selectedItem2("24").build() yields a fragment whose temperature wheel
     * starts at "24".
     */
    public static class FragmentBuilder_ extends FragmentBuilder<TempOldManDialogFragment_.FragmentBuilder_, TempOldManDialogFragment> {

        @Override
        public TempOldManDialogFragment build() {
            TempOldManDialogFragment_ fragment_ = new TempOldManDialogFragment_();
            // The arguments must be set before the fragment is added, because onCreate reads them
            // back.
            fragment_.setArguments(args);
            return fragment_;
        }

        public TempOldManDialogFragment_.FragmentBuilder_ optType(int optType) {
            args.putInt(OPT_TYPE_ARG, optType);
            return this;
        }

        public TempOldManDialogFragment_.FragmentBuilder_ selectedItem(String selectedItem) {
            args.putString(SELECTED_ITEM_ARG, selectedItem);
            return this;
        }

        /**
         * Returns this so the setter can be chained with optType and selectedItem before build.
         */
        public TempOldManDialogFragment_.FragmentBuilder_ selectedItem2(String selectedItem2) {
            args.putString(SELECTED_ITEM2_ARG, selectedItem2);
            return this;
        }
    }
}
