/*
 * Subclass that carries out the wiring declared by annotations on SceneLocationFragment: it reads
 * the scenesID argument, sets up preferences and the device manager, binds views, routes the area
 * click and the map result, and offers a builder for the argument. onCreate injects these fields
 * before the parent's onCreate runs. onViewCreated finds the views and only then calls initUI, so
 * UI setup always sees bound views, and onDestroyView clears the references again.
 */
package com.zalbelix.biz.airkeeper.module.scenes.zishiying;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class SceneLocationFragment_
    extends SceneLocationFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder and the argument injection.
     */
    public static final String SCENES_ID_ARG = "scenesID";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class bean storage for BeanHolder; nothing in this class fills it.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's own notifier so the registration in init_ lands on it, and
        // restores the previous notifier after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so scenesID and baseDeviceManager are set when the parent
        // logs and builds its presenter.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the scene location layout when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_scene_location, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvArea = hasViews.internalFindViewById(R.id.tv_area);
        rvDeviceList = hasViews.internalFindViewById(R.id.rv_device_list);
        ivArrow = hasViews.internalFindViewById(R.id.iv_arrow);
        llyScenesArea = hasViews.internalFindViewById(R.id.lly_scenes_area);
        btnDeviceExe = hasViews.internalFindViewById(R.id.btn_device_exe);
        viewMoreDrop = hasViews.internalFindViewById(R.id.view_more_drop);
        // The click listener is added only when the area view exists in the layout.
        if (llyScenesArea!= null) {
            llyScenesArea.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickSceneArea();
                }

            }
            );
        }
        // initUI runs last, after every view field has been assigned.
        initUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to destroyed views; a later onViewCreated binds them again.
        contentView_ = null;
        tvArea = null;
        rvDeviceList = null;
        ivArrow = null;
        llyScenesArea = null;
        btnDeviceExe = null;
        viewMoreDrop = null;
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, scenesID keeps its current value, which is 0 on a new instance.
            if (args_.containsKey(SCENES_ID_ARG)) {
                scenesID = args_.getInt(SCENES_ID_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map request code is routed to closeMap.
        if (requestCode == NUM_START_MAP) {
            closeMap(data, resultCode);
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SceneLocationFragment>
    {


        @Override
        public SceneLocationFragment build() {
            // Returns this subclass, so the injection and wiring above take place.
            SceneLocationFragment_ fragment_ = new SceneLocationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ scenesID(int scenesID) {
            // Stored under the same key that injectFragmentArguments_ reads back.
            args.putInt(SCENES_ID_ARG, scenesID);
            return this;
        }

    }

}
