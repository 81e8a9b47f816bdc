/*
 * Subclass of ModelSleepDialogFragment that supplies its wiring. onCreate registers it with its
 * own view notifier and copies any builder arguments into fields. onCreateView falls back to
 * inflating fragment_sleep_tvoc. onViewCreated fires the notifier so onViewChanged binds the
 * views, connects cancel and OK and runs initUI. onDestroyView clears the bound views, and
 * builder() produces instances with arguments preset.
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

public final class ModelSleepDialogFragment_
    extends ModelSleepDialogFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder setters and injectFragmentArguments_; renaming one side alone
     * breaks the hand-off.
     */
    public final static String IS_CUSTOM_FLAG_ARG = "isCustomFlag";
    public final static String OPT_TYPE_ARG = "optType";
    public final static String SELECTED_ITEM_ARG = "selectedItem";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so init_ registers here, then puts the previous one
        // back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // With no content view yet, or any more, there is nothing to search, so null is returned.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view if one is returned, otherwise inflates the layout without
        // attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sleep_tvoc, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are released after the superclass teardown so no destroyed view is held; a
        // later view creation binds them again.
        super.onDestroyView();
        contentView_ = null;
        mTabLayout = null;
        mWheelView = null;
        rvDevice = null;
        layoutCustom = null;
        layoutClose = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so optType and selectedItem already hold their argument
        // values there.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bound view fields stay null until this call triggers onViewChanged.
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
        // Any id missing from the layout leaves its field null.
        mTabLayout = hasViews.internalFindViewById(R.id.segmentTabLayout);
        mWheelView = hasViews.internalFindViewById(R.id.wheelview);
        rvDevice = hasViews.internalFindViewById(R.id.rv_device);
        layoutCustom = hasViews.internalFindViewById(R.id.layout_custom);
        layoutClose = hasViews.internalFindViewById(R.id.layout_close);
        View view_tv_dialog_cancel = hasViews.internalFindViewById(R.id.tv_dialog_cancel);
        View view_tv_dialog_ok = hasViews.internalFindViewById(R.id.tv_dialog_ok);
        // The null checks skip hooking a button the layout does not contain.
        if (view_tv_dialog_cancel!= null) {
            view_tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModelSleepDialogFragment_.this.onClickCancel();
                }

            }
            );
        }
        if (view_tv_dialog_ok!= null) {
            view_tv_dialog_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModelSleepDialogFragment_.this.onClickOk();
                }

            }
            );
        }
        // initUI needs the fields above, so it runs only after they are bound.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A null Bundle or a missing key leaves the field unchanged, e.g. no optType key keeps 0,
        // the custom tab.
        if (args!= null) {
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
        extends FragmentBuilder<FragmentBuilder_, ModelSleepDialogFragment>
    {


        @Override
        public ModelSleepDialogFragment build() {
            // Creates this subclass so the wiring above applies, then attaches the accumulated
            // arguments.
            ModelSleepDialogFragment_ fragment_ = new ModelSleepDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isCustomFlag(boolean isCustomFlag) {
            args.putBoolean("isCustomFlag", isCustomFlag);
            return this;
        }

        /**
         * Returns the builder for chaining, e.g. builder().optType(1).build() opens on the close
         * tab.
         */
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
