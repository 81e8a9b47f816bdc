/*
 * Extends HumiSleepDialogFragment with the wiring its annotations ask for. onCreate copies builder
 * arguments into fields and loads the humidity value array. onCreateView inflates
 * fragment_sleep_humi. onViewCreated fires a notifier whose callback binds the inherited view
 * fields, hooks the cancel and OK clicks and then calls initUI. onDestroyView clears those view
 * references, and builder() creates instances whose setters write the same Bundle keys that
 * injectFragmentArguments_ reads back.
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

public final class HumiSleepDialogFragment_
    extends HumiSleepDialogFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String IS_CUSTOM_FLAG_ARG = "isCustomFlag";
    public final static String OPT_TYPE_ARG = "optType";
    public final static String SELECTED_ITEM_ARG = "selectedItem";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's, so the registration inside
        // init_ lands on it. The previous one is restored after super.onCreate so later fragments
        // register elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, rather than looking
        // into a view that does not exist.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; only when it returns null is the layout
        // inflated, unattached, for the framework to add to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sleep_humi, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every bound view reference so the fragment keeps no destroyed views; a new view
        // creation binds them again through onViewChanged.
        contentView_ = null;
        mTabLayout = null;
        tvDialogTitle = null;
        mWheelView = null;
        rvDevice = null;
        layoutCustom = null;
        layoutClose = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Uses the attached activity's resources; onCreate runs after attach, so getActivity() is
        // set here.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Filled before super.onCreate, so humiValues is ready for the superclass's onCreate and
        // for initUI later.
        humiValues = resources_.getStringArray(R.array.humi_values);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that the view exists; the view fields are bound only from this
        // point.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabLayout = hasViews.internalFindViewById(R.id.segmentTabLayout);
        tvDialogTitle = hasViews.internalFindViewById(R.id.tv_dialog_title);
        mWheelView = hasViews.internalFindViewById(R.id.wheelview);
        rvDevice = hasViews.internalFindViewById(R.id.rv_device);
        layoutCustom = hasViews.internalFindViewById(R.id.layout_custom);
        layoutClose = hasViews.internalFindViewById(R.id.layout_close);
        View view_tv_dialog_cancel = hasViews.internalFindViewById(R.id.tv_dialog_cancel);
        View view_tv_dialog_ok = hasViews.internalFindViewById(R.id.tv_dialog_ok);
        // Each click hook is set only when the layout contains that button, forwarding to the
        // inherited cancel or OK handler.
        if (view_tv_dialog_cancel!= null) {
            view_tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumiSleepDialogFragment_.this.onClickCancel();
                }

            }
            );
        }
        if (view_tv_dialog_ok!= null) {
            view_tv_dialog_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumiSleepDialogFragment_.this.onClickOk();
                }

            }
            );
        }
        // initUI runs last because it relies on every view field above being bound.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A field is overwritten only when its key is present, so a missing key or a null
            // Bundle leaves the current value, e.g. no optType key keeps 0.
            if (args.containsKey("isCustomFlag")) {
                isCustomFlag = args.getBoolean("isCustomFlag");
            }
            if (args.containsKey("optType")) {
                optType = args.getInt("optType");
            }
            if (args.containsKey("selectedItem")) {
                selectedItem = args.getString("selectedItem");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HumiSleepDialogFragment>
    {


        @Override
        public HumiSleepDialogFragment build() {
            // Instantiates this subclass so the wiring above applies, then attaches the arguments
            // the setters collected.
            HumiSleepDialogFragment_ fragment_ = new HumiSleepDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Setters store one value each and return the builder for chaining, e.g.
         * builder().optType(1).build() yields a fragment whose optType is 1 after onCreate.
         */
        public FragmentBuilder_ isCustomFlag(boolean isCustomFlag) {
            args.putBoolean("isCustomFlag", isCustomFlag);
            return this;
        }

        public FragmentBuilder_ optType(int optType) {
            args.putInt("optType", optType);
            return this;
        }

        public FragmentBuilder_ selectedItem(String selectedItem) {
            args.putString("selectedItem", selectedItem);
            return this;
        }

    }

}
