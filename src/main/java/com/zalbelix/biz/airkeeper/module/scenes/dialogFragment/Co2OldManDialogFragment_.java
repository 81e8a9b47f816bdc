/*
 * Subclass that fills Co2OldManDialogFragment's arguments and views and wires its buttons.
 * onCreate makes this instance's OnViewChangedNotifier current, registers itself and copies
 * optType and selectedItem from the arguments bundle, then restores the previous notifier. Once
 * the view exists, onViewChanged binds the six views used by the base class and the CO2 subclass,
 * hooks up cancel and OK, and runs initUI, so every field initUI touches is set before it runs.
 * The nested builder stores both arguments under fixed keys and returns an instance of this class.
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

public final class Co2OldManDialogFragment_
    extends Co2OldManDialogFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_, so both sides must
     * use these same constants.
     */
    public final static String OPT_TYPE_ARG = "optType";
    public final static String SELECTED_ITEM_ARG = "selectedItem";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected here, before super.onCreate, so optType and selectedItem are in
        // place before initTab and initWheelView read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so lookups then find nothing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Neither parent class overrides onCreateView, and Fragment's default returns null, so
            // this inflation supplies the CO2 layout.
            contentView_ = inflater.inflate(R.layout.fragment_oldman_co2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears every bound view so none outlives the destroyed layout. onViewChanged assigns
        // them again when a new view is created.
        mTabLayout = null;
        rvDevice = null;
        tvDialogTitle = null;
        mWheelView = null;
        layoutCustom = null;
        layoutClose = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All views are bound before initUI below. initView uses tvDialogTitle, initRv uses
        // rvDevice, initWheelView uses mWheelView, and initTab uses mTabLayout and, through the
        // tab listener, the two panels.
        mTabLayout = ((SegmentTabLayout) hasViews.internalFindViewById(R.id.segmentTabLayout));
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
        tvDialogTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_dialog_title));
        mWheelView = ((WheelView) hasViews.internalFindViewById(R.id.wheelview));
        layoutCustom = hasViews.internalFindViewById(R.id.layout_custom);
        layoutClose = hasViews.internalFindViewById(R.id.layout_close);
        View view_tv_dialog_cancel = hasViews.internalFindViewById(R.id.tv_dialog_cancel);
        View view_tv_dialog_ok = hasViews.internalFindViewById(R.id.tv_dialog_ok);
        if (view_tv_dialog_cancel!= null) {
            view_tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickCancel();
                }

            }
            );
        }
        if (view_tv_dialog_ok!= null) {
            view_tv_dialog_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // OK goes through the base onOkBtnClick, which hands control to this class's
                    // onClickOk; cancel simply dismisses.
                    onOkBtnClick();
                }

            }
            );
        }
        // Runs after the bindings and listeners above and after argument injection in onCreate.
        initUI();
    }

    public static Co2OldManDialogFragment_.FragmentBuilder_ builder() {
        return new Co2OldManDialogFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Keys absent from the bundle leave the field defaults. optType stays 0, so the custom
            // tab opens, and selectedItem stays null, so the wheel keeps its default position.
            if (args_.containsKey(OPT_TYPE_ARG)) {
                optType = args_.getInt(OPT_TYPE_ARG);
            }
            if (args_.containsKey(SELECTED_ITEM_ARG)) {
                selectedItem = args_.getString(SELECTED_ITEM_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<Co2OldManDialogFragment_.FragmentBuilder_, Co2OldManDialogFragment>
    {


        @Override
        public Co2OldManDialogFragment build() {
            Co2OldManDialogFragment_ fragment_ = new Co2OldManDialogFragment_();
            // The builder's bundle becomes the fragment arguments, which are read back in
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example, builder().optType(1).selectedItem("1000").build() opens on the close tab
         * with the wheel at index 1. A negative optType is later raised to 0 by initTab.
         */
        public Co2OldManDialogFragment_.FragmentBuilder_ optType(int optType) {
            args.putInt(OPT_TYPE_ARG, optType);
            return this;
        }

        public Co2OldManDialogFragment_.FragmentBuilder_ selectedItem(String selectedItem) {
            args.putString(SELECTED_ITEM_ARG, selectedItem);
            return this;
        }

    }

}
