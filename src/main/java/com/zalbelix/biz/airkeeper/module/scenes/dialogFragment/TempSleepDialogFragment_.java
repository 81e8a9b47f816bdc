/*
 * Subclass that fills the temperature dialog's fields. onCreate copies Bundle arguments into
 * optType, selectedItem, modeCode, endTime and customFlag, and onCreateView keeps the inflated
 * root. onViewCreated fires the notifier, so onViewChanged looks up views, attaches click handlers
 * and finally calls initUI. onDestroyView drops every view reference so the fragment holds none
 * between views. FragmentBuilder_ writes the same argument keys into the Bundle that
 * injectFragmentArguments_ reads back.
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
import com.zalbelix.biz.airkeeper.widget.CustomTempLineChart;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TempSleepDialogFragment_
    extends TempSleepDialogFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Argument keys; the builder setters write these same literal strings, so a rename must change
     * both places.
     */
    public final static String OPT_TYPE_ARG = "optType";
    public final static String SELECTED_ITEM_ARG = "selectedItem";
    public final static String MODE_CODE_ARG = "modeCode";
    public final static String END_TIME_ARG = "endTime";
    public final static String CUSTOM_FLAG_ARG = "customFlag";
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ registers the listener, then restores the
        // previous notifier so the registration does not reach other objects. Arguments are
        // injected before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view from the parent class takes precedence; otherwise fragment_sleep_temp is
        // inflated without attaching to container, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sleep_temp, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the parent's tab layout, device list and title as well as this class's views, so
        // nothing touches a destroyed view until the next onViewChanged rebinds them.
        super.onDestroyView();
        contentView_ = null;
        mTabLayout = null;
        rvDevice = null;
        tvDialogTitle = null;
        layoutCustom = null;
        layoutClose = null;
        tempChart = null;
        tvModeCode = null;
        tvModeHot = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent runs first, and only then are the views bound.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> clazz) {
        // Unchecked cast from a class-keyed map; an unknown class returns null.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup can return null if the id is absent from the layout, so click listeners are
        // attached only to views that were found.
        mTabLayout = ((SegmentTabLayout) hasViews.internalFindViewById(R.id.segmentTabLayout));
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
        tvDialogTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_dialog_title));
        layoutCustom = hasViews.internalFindViewById(R.id.layout_custom);
        layoutClose = hasViews.internalFindViewById(R.id.layout_close);
        tempChart = ((CustomTempLineChart) hasViews.internalFindViewById(R.id.temp_chart));
        tvModeCode = ((TextView) hasViews.internalFindViewById(R.id.tv_mode_code));
        tvModeHot = ((TextView) hasViews.internalFindViewById(R.id.tv_mode_hot));
        View view_tv_dialog_cancel = hasViews.internalFindViewById(R.id.tv_dialog_cancel);
        View view_tv_dialog_ok = hasViews.internalFindViewById(R.id.tv_dialog_ok);
        if (view_tv_dialog_cancel!= null) {
            view_tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempSleepDialogFragment_.this.onClickCancel();
                }

            }
            );
        }
        // OK goes through onOkBtnClick, while the mode buttons route to onClickCold and
        // onClickHot.
        if (view_tv_dialog_ok!= null) {
            view_tv_dialog_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempSleepDialogFragment_.this.onOkBtnClick();
                }

            }
            );
        }
        if (tvModeCode!= null) {
            tvModeCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempSleepDialogFragment_.this.onClickCold();
                }

            }
            );
        }
        if (tvModeHot!= null) {
            tvModeHot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempSleepDialogFragment_.this.onClickHot();
                }

            }
            );
        }
        // Runs last, after every field above is bound.
        initUI();
    }

    private void injectFragmentArguments_() {
        // Only keys present in the Bundle overwrite fields, so a missing endTime stays 0 and a
        // missing customFlag stays null. With no arguments at all, every field keeps its default.
        Bundle args_ = this.getArguments();
        if (args_ != null) {
            if (args_.containsKey(OPT_TYPE_ARG)) {
                optType = args_.getInt(OPT_TYPE_ARG);
            }
            if (args_.containsKey(SELECTED_ITEM_ARG)) {
                selectedItem = args_.getString(SELECTED_ITEM_ARG);
            }
            if (args_.containsKey(MODE_CODE_ARG)) {
                modeCode = args_.getString(MODE_CODE_ARG);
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
        extends FragmentBuilder<TempSleepDialogFragment_.FragmentBuilder_, TempSleepDialogFragment>
    {


        @Override
        public TempSleepDialogFragment build() {
            TempSleepDialogFragment_ fragment_ = new TempSleepDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one argument and returns the builder for chaining; calling the same
         * setter again replaces the earlier value.
         */
        public TempSleepDialogFragment_.FragmentBuilder_ optType(int optType) {
            args.putInt("optType", optType);
            return this;
        }

        public TempSleepDialogFragment_.FragmentBuilder_ selectedItem(String selectedItem) {
            args.putString("selectedItem", selectedItem);
            return this;
        }

        public TempSleepDialogFragment_.FragmentBuilder_ modeCode(String modeCode) {
            args.putString("modeCode", modeCode);
            return this;
        }

        public TempSleepDialogFragment_.FragmentBuilder_ endTime(long endTime) {
            args.putLong("endTime", endTime);
            return this;
        }

        public TempSleepDialogFragment_.FragmentBuilder_ customFlag(String customFlag) {
            args.putString("customFlag", customFlag);
            return this;
        }

    }

}
