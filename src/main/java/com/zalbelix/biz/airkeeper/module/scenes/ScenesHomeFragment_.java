/*
 * Subclass of ScenesHomeFragment used by AndroidAnnotations: it inflates fragment_scenes_home,
 * looks up the annotated views once the view exists, and then runs intiUI. onCreate registers this
 * fragment with its own OnViewChangedNotifier, onViewCreated fires that notifier, and
 * onViewChanged does the binding. Binding and UI setup therefore repeat each time the view is
 * rebuilt. onDestroyView clears the view references, and FragmentBuilder_ creates instances with
 * arguments.
 */
package com.zalbelix.biz.airkeeper.module.scenes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScenesHomeFragment_
    extends ScenesHomeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one while init_ runs, so
        // registerOnViewChangedListener there attaches to this fragment's notifier; the previous
        // one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout itself only when the superclass returns no view; attachToRoot is
        // false because the fragment manager adds the view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_scenes_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references stops the fragment holding the destroyed view tree;
        // onViewChanged fills them again when a new view is created.
        contentView_ = null;
        rgScenesTitle = null;
        rbScenesWisdom = null;
        rbScenesPlay = null;
        vpScenesFragment = null;
        viewBlue = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Fills the base-class fields prefBase and baseDeviceManager before super.onCreate runs.
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and calls intiUI, so the content view must
        // already be set here.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rgScenesTitle = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_scenes_title));
        rbScenesWisdom = ((RadioButton) hasViews.internalFindViewById(R.id.rb_scenes_wisdom));
        rbScenesPlay = ((RadioButton) hasViews.internalFindViewById(R.id.rb_scenes_play));
        vpScenesFragment = ((ViewPager) hasViews.internalFindViewById(R.id.vp_scenes_fragment));
        viewBlue = hasViews.internalFindViewById(R.id.view_blue);
        // Runs after every view lookup, so each new view gets a fresh pager, adapter and
        // listeners.
        intiUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ScenesHomeFragment>
    {


        @Override
        public ScenesHomeFragment build() {
            ScenesHomeFragment_ fragment_ = new ScenesHomeFragment_();
            // args holds whatever extras were set on the builder; the built fragment is always
            // this subclass.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
