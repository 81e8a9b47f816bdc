/*
 * Subclass of Co2SleepDialogFragment that reads its arguments, inflates fragment_sleep_co2, binds
 * views and click handlers, and provides a builder. In onCreate it registers with its own
 * OnViewChangedNotifier and copies Bundle values into the inherited fields. Once the view exists,
 * onViewCreated fires that notifier, so onViewChanged looks up each view through
 * internalFindViewById, hooks up the cancel and ok buttons and calls initUI. onDestroyView drops
 * every view reference. FragmentBuilder_ writes the same argument keys that
 * injectFragmentArguments_ reads.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SegmentTabLayout;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.widget.CustomCO2LineChart;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Co2SleepDialogFragment_
    extends Co2SleepDialogFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys. The builder writes and injectFragmentArguments_ reads under these same strings,
     * so renaming only one side loses the value.
     */
    public static final String CUSTOM_FLAG_ARG = "customFlag";
    public static final String END_TIME_ARG = "endTime";
    public static final String OPT_TYPE_ARG = "optType";
    public static final String SELECTED_ITEM_ARG = "selectedItem";
    /**
     * Root view from onCreateView. It is null before that call and after onDestroyView, and then
     * lookups return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are stored by class for BeanHolder, one per class; a later put replaces an earlier
     * one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only while init_ registers this fragment; the
        // previous notifier is then restored, so other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate runs, so the fields are already set during
        // it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is used only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sleep_co2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are bound again by onViewChanged when a new view is created.
        contentView_ = null;
        mTabLayout = null;
        rvDevice = null;
        tvDialogTitle = null;
        layoutCustom = null;
        layoutClose = null;
        tempChart = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that contentView_ is set, so the lookups can find views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Co2SleepDialogFragment_.FragmentBuilder_ builder() {
        return new Co2SleepDialogFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends Object > T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends Object > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabLayout = ((SegmentTabLayout) hasViews.internalFindViewById(R.id.segmentTabLayout));
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
        tvDialogTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_dialog_title));
        layoutCustom = ((View) hasViews.internalFindViewById(R.id.layout_custom));
        layoutClose = ((View) hasViews.internalFindViewById(R.id.layout_close));
        tempChart = ((CustomCO2LineChart) hasViews.internalFindViewById(R.id.temp_chart));
        // Buttons are wired only if they are found in the layout; the ok button goes through the
        // inherited onOkBtnClick.
        View view_tv_dialog_cancel = hasViews.internalFindViewById(R.id.tv_dialog_cancel);
        View view_tv_dialog_ok = hasViews.internalFindViewById(R.id.tv_dialog_ok);
        if (view_tv_dialog_cancel!= null) {
            view_tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Co2SleepDialogFragment_.this.onClickCancel();
                }
            });
        }
        if (view_tv_dialog_ok!= null) {
            view_tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Co2SleepDialogFragment_.this.onOkBtnClick();
                }
            });
        }
        // initUI runs last, after every field above is bound.
        initUI();
    }

    private void injectFragmentArguments_() {
        // Only keys present in the Bundle overwrite fields. A missing endTime stays 0, which
        // initWheelView treats as no future end, giving 4 hours; a missing customFlag stays null,
        // so the 8-hour override does not apply.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(OPT_TYPE_ARG)) {
                optType = args_.getInt(OPT_TYPE_ARG);
            }
            if (args_.containsKey(SELECTED_ITEM_ARG)) {
                selectedItem = args_.getString(SELECTED_ITEM_ARG);
            }
            if (args_.containsKey(END_TIME_ARG)) {
                endTime = args_.getLong(END_TIME_ARG);
            }
            if (args_.containsKey(CUSTOM_FLAG_ARG)) {
                customFlag = args_.getString(CUSTOM_FLAG_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<Co2SleepDialogFragment_.FragmentBuilder_, Co2SleepDialogFragment >
    {


        @Override
        public Co2SleepDialogFragment build() {
            // Builds the subclass, so the argument injection and view binding above apply to the
            // returned fragment.
            Co2SleepDialogFragment_ fragment_ = new Co2SleepDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores its value in the shared args Bundle and returns this for chaining;
         * calling the same setter twice keeps the last value.
         */
        public Co2SleepDialogFragment_.FragmentBuilder_ optType(int _arg) {
            args.putInt(OPT_TYPE_ARG, _arg);
            return this;
        }

        public Co2SleepDialogFragment_.FragmentBuilder_ selectedItem(String _arg) {
            args.putString(SELECTED_ITEM_ARG, _arg);
            return this;
        }

        public Co2SleepDialogFragment_.FragmentBuilder_ endTime(long _arg) {
            args.putLong(END_TIME_ARG, _arg);
            return this;
        }

        public Co2SleepDialogFragment_.FragmentBuilder_ customFlag(String _arg) {
            args.putString(CUSTOM_FLAG_ARG, _arg);
            return this;
        }

    }

}
