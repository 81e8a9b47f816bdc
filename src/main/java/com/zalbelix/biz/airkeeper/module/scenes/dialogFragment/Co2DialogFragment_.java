/*
 * Subclass that wires Co2DialogFragment's annotated fields and click handlers into the real view.
 * During onCreate it makes its own OnViewChangedNotifier current, registers itself on it and then
 * restores the previous notifier, so the registration lands on this instance only. After the view
 * is created, onViewCreated fires the notifier. onViewChanged then looks up the tab layout and
 * both buttons, attaches click listeners and finally runs initUI. The builder produces instances
 * of this class, so fragments obtained through it get these bindings.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SegmentTabLayout;
import com.zalbelix.biz.airkeeper.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Co2DialogFragment_
    extends Co2DialogFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Objects stored by class through putBean; getBean returns null for a class never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs while this instance's notifier is still current, then the earlier
        // notifier is put back.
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
        // Uses the parent's inflated view; the fallback inflation runs only if the parent returned
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_co2_sleep, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view be released while the fragment lives
        // on. The next onViewChanged sets them again.
        contentView_ = null;
        mTablayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        mTablayout = ((SegmentTabLayout) hasViews.internalFindViewById(R.id.segmentTabLayout));
        View view_tv_dialog_cancel = hasViews.internalFindViewById(R.id.tv_dialog_cancel);
        View view_tv_dialog_ok = hasViews.internalFindViewById(R.id.tv_dialog_ok);
        // A button missing from the layout is left without a listener.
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
                    onClickOk();
                }

            }
            );
        }
        // Runs last because initUI calls setTabData on mTablayout, which is only assigned above.
        initUI();
    }

    public static Co2DialogFragment_.FragmentBuilder_ builder() {
        return new Co2DialogFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<Co2DialogFragment_.FragmentBuilder_, Co2DialogFragment>
    {


        @Override
        public Co2DialogFragment build() {
            Co2DialogFragment_ fragment_ = new Co2DialogFragment_();
            // No arguments are declared for this fragment, so the bundle is whatever the base
            // builder holds.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
