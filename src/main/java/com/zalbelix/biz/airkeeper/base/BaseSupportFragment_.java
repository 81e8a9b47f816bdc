/*
 * Extends BaseSupportFragment so that it can be created and wired up without extra setup. In
 * onCreate, init_ sets prefBase and baseDeviceManager before the base class's own onCreate runs.
 * onCreateView keeps the inflated view so that internalFindViewById can search it, and
 * onDestroyView drops it again. Once the view exists, onViewCreated tells any listeners registered
 * with this fragment's notifier. The nested builder makes new instances and passes on its
 * collected arguments.
 */
package com.zalbelix.biz.airkeeper.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseSupportFragment_
    extends BaseSupportFragment
    implements BeanHolder, HasViews
{

    /**
     * Collects view-changed listeners while init_ runs; they are fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class; getBean returns null for any class never passed to putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private View contentView_;

    public static BaseSupportFragment_.FragmentBuilder_ builder() {
        return new BaseSupportFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        return((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the base class already sees prefBase and baseDeviceManager
        // set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View > T internalFindViewById(int id) {
        // Yields null before onCreateView has run and after onDestroyView.
        return((T) contentView_ == null?null:((T) contentView_.findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, viewGroup, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the base teardown so that lookups cannot reach views of a destroyed
        // layout.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Relies on getActivity(), so the fragment must be attached when onCreate runs.
        prefBase = new SDKPref_(getActivity());
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners fire only after the base class has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BaseSupportFragment_.FragmentBuilder_, BaseSupportFragment > {


        public BaseSupportFragment build() {
            BaseSupportFragment_ fragment_ = new BaseSupportFragment_();
            // args holds whatever was set on the builder before build() was called.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
