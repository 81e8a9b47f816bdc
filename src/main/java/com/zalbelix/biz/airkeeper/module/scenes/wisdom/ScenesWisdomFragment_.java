/*
 * Subclass that wires the annotated fragment into the Android lifecycle. onCreate temporarily
 * installs its own OnViewChangedNotifier while init_ creates prefBase and baseDeviceManager and
 * registers this fragment as a listener. onCreateView inflates fragment_scenes_wisdom when the
 * superclass returns no view. onViewCreated then fires the notifier, so onViewChanged looks up the
 * RecyclerView and calls initUI. As a result, initUI runs on each view creation and always after
 * the injected fields are set.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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

public final class ScenesWisdomFragment_
        extends ScenesWisdomFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes registerOnViewChangedListener in init_ attach to this
        // instance's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields already exist when the superclass's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_scenes_wisdom, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references when the view is destroyed; onViewChanged fills rvScenesList
        // again on the next creation.
        contentView_ = null;
        rvScenesList = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on the registered listener, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ScenesWisdomFragment_.FragmentBuilder_ builder() {
        return new ScenesWisdomFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvScenesList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_scenes_wisdom_list));
        initUI();
    }

    /**
     * build() returns this wired subclass with the builder's arguments set, not the plain
     * annotated fragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<ScenesWisdomFragment_.FragmentBuilder_, ScenesWisdomFragment> {

        @Override
        public ScenesWisdomFragment build() {
            ScenesWisdomFragment_ fragment_ = new ScenesWisdomFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
