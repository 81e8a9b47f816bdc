/*
 * Subclass that connects the wind dialog to its resources, arguments, views and click handlers,
 * plus a builder that creates it with arguments. In onCreate it installs its own view-change
 * notifier, loads the string arrays and copies the argument bundle into fields, then restores the
 * previous notifier. onCreateView keeps the inflated content view, onViewCreated fires the
 * notifier, and onViewChanged binds every view and both buttons before calling initUI.
 * onDestroyView clears the view references.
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

public final class WindSleepDialogFragment_ extends WindSleepDialogFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String OPT_TYPE_ARG = "optType";
    public static final String SELECTED_ITEM2_ARG = "selectedItem2";
    public static final String SELECTED_ITEM_ARG = "selectedItem";
    private View contentView_;

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes the registration inside init_ go to this fragment's
        // own notifier; the previous one is put back afterwards so other components' registrations
        // are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after onDestroyView, because contentView_ is
        // null then.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it supplies one and only inflates the layout itself
        // otherwise.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sleep_wind, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the destroyed view hierarchy be freed while the fragment
        // instance lives on.
        contentView_ = null;
        mTabLayout = null;
        rvDevice = null;
        tvDialogTitle = null;
        mWheelViewSpeed = null;
        mWheelViewSwing = null;
        layoutCustom = null;
        layoutClose = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs inside onCreate, so the fragment is attached and getActivity() returns its
        // activity.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        windSpeed3Values = resources_.getStringArray(R.array.windspeed3_values);
        windSpeed5Values = resources_.getStringArray(R.array.windspeed5_values);
        windSpeed7Values = resources_.getStringArray(R.array.windspeed7_values);
        windSpeedSwing = resources_.getStringArray(R.array.windswing_values);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views now that the content view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabLayout = ((SegmentTabLayout) hasViews.internalFindViewById(R.id.segmentTabLayout));
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
        tvDialogTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_dialog_title));
        mWheelViewSpeed = ((WheelView) hasViews.internalFindViewById(R.id.wheelview_speed));
        mWheelViewSwing = ((WheelView) hasViews.internalFindViewById(R.id.wheelview_swing));
        layoutCustom = hasViews.internalFindViewById(R.id.layout_custom);
        layoutClose = hasViews.internalFindViewById(R.id.layout_close);
        View tvDialogCancel = hasViews.internalFindViewById(R.id.tv_dialog_cancel);
        View tvDialogOk = hasViews.internalFindViewById(R.id.tv_dialog_ok);

        // The buttons are looked up by id and only wired when the layout contains them.
        if (tvDialogCancel != null) {
            tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WindSleepDialogFragment_.this.onClickCancel();
                }
            });
        }
        if (tvDialogOk != null) {
            tvDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WindSleepDialogFragment_.this.onOkBtnClick();
                }
            });
        }
        // initUI runs last, once every view field above has been bound.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the field at its current value, for example optType stays 0,
            // the custom tab.
            if (args_.containsKey(OPT_TYPE_ARG)) {
                optType = args_.getInt(OPT_TYPE_ARG);
            }
            if (args_.containsKey(SELECTED_ITEM_ARG)) {
                selectedItem = args_.getString(SELECTED_ITEM_ARG);
            }
            if (args_.containsKey(SELECTED_ITEM2_ARG)) {
                selectedItem2 = args_.getString(SELECTED_ITEM2_ARG);
            }
        }
    }

    /**
     * Chained setters put values into the same argument keys that injectFragmentArguments_ reads
     * back in onCreate.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WindSleepDialogFragment> {

        @Override
        public WindSleepDialogFragment build() {
            // Builds the concrete subclass so the injection and view binding above take effect.
            WindSleepDialogFragment_ fragment_ = new WindSleepDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ optType(int optType) {
            args.putInt(OPT_TYPE_ARG, optType);
            return this;
        }

        public FragmentBuilder_ selectedItem(String selectedItem) {
            args.putString(SELECTED_ITEM_ARG, selectedItem);
            return this;
        }

        public FragmentBuilder_ selectedItem2(String selectedItem2) {
            args.putString(SELECTED_ITEM2_ARG, selectedItem2);
            return this;
        }
    }
}
