/*
 * Adds the run-time wiring that Pm25SleepDialogFragment needs from AndroidAnnotations.
 * FragmentBuilder_ stores optType and selectedItem in an argument Bundle, and onCreate copies them
 * back into the parent's fields before the parent's own onCreate runs. onCreateView keeps the
 * parent's view or inflates fragment_sleep_pm25. onViewCreated then fires onViewChanged, which
 * looks up the views, hooks up cancel and OK, and calls initUI last.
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

public final class Pm25SleepDialogFragment_ extends Pm25SleepDialogFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_. If a string
     * changes on only one side, the field silently keeps its default.
     */
    public static final String OPT_TYPE_ARG = "optType";
    public static final String SELECTED_ITEM_ARG = "selectedItem";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The library holds one current notifier. Swapping this fragment's notifier in first makes
        // the registration inside init_ land on it, and the previous notifier is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so optType and selectedItem are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no content view exists, that is, before onCreateView or after
        // onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback when the parent returns no view. attachToRoot is false because the fragment
            // framework adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_sleep_pm25, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared only after super has finished with the views. onViewChanged
        // assigns fresh ones when a new view is created.
        super.onDestroyView();
        contentView_ = null;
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
        // Fires after super.onViewCreated, when contentView_ is already stored, so
        // internalFindViewById can resolve ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Pm25SleepDialogFragment_.FragmentBuilder_ builder() {
        return new Pm25SleepDialogFragment_.FragmentBuilder_();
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
        mWheelView = (WheelView) hasViews.internalFindViewById(R.id.wheelview);
        layoutCustom = hasViews.internalFindViewById(R.id.layout_custom);
        layoutClose = hasViews.internalFindViewById(R.id.layout_close);
        // The two buttons are only wired, not kept in fields. Each listener is attached only if
        // its id is found in the view.
        View view_tv_dialog_cancel = hasViews.internalFindViewById(R.id.tv_dialog_cancel);
        View view_tv_dialog_ok = hasViews.internalFindViewById(R.id.tv_dialog_ok);
        if (view_tv_dialog_cancel != null) {
            view_tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Pm25SleepDialogFragment_.this.onClickCancel();
                }
            });
        }
        if (view_tv_dialog_ok != null) {
            view_tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Pm25SleepDialogFragment_.this.onOkBtnClick();
                }
            });
        }
        // Called after every field above is assigned, so initUI can rely on them.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle or a missing key leaves the field at its current value instead of
        // resetting it.
        if (args_ != null) {
            if (args_.containsKey(OPT_TYPE_ARG)) {
                optType = args_.getInt(OPT_TYPE_ARG);
            }
            if (args_.containsKey(SELECTED_ITEM_ARG)) {
                selectedItem = (java.lang.String) args_.getString(SELECTED_ITEM_ARG);
            }
        }
    }

    /**
     * Each setter writes into the inherited args Bundle and returns this for chaining. For
     * example, builder().optType(1).selectedItem("x").build() gives a fragment whose onCreate sets
     * optType to 1 and selectedItem to "x".
     */
    public static class FragmentBuilder_ extends FragmentBuilder<Pm25SleepDialogFragment_.FragmentBuilder_, com.zalbelix.biz.airkeeper.module.scenes.dialogFragment.Pm25SleepDialogFragment> {

        @Override
        public Pm25SleepDialogFragment build() {
            Pm25SleepDialogFragment_ fragment_ = new Pm25SleepDialogFragment_();
            // The subclass instance is returned typed as the parent, so callers holding a
            // Pm25SleepDialogFragment still get argument injection and view binding.
            fragment_.setArguments(args);
            return fragment_;
        }

        public Pm25SleepDialogFragment_.FragmentBuilder_ optType(int optType) {
            args.putInt(OPT_TYPE_ARG, optType);
            return this;
        }

        public Pm25SleepDialogFragment_.FragmentBuilder_ selectedItem(String selectedItem) {
            args.putString(SELECTED_ITEM_ARG, selectedItem);
            return this;
        }
    }
}
