/*
 * Subclass that wires the annotated fragment at runtime. It sets the prefBase and
 * baseDeviceManager fields and finds the annotated views once a view exists. It also links the add
 * button to addClick, runs initUI and routes START_EDIT_CUSTOM results to onEditFinish. Views are
 * found in the order onViewCreated, then the notifier, then onViewChanged, and onDestroyView
 * clears them again. Instances come from builder(), which applies the builder's arguments.
 */
package com.zalbelix.biz.airkeeper.module.scenes.play;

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

public final class ScenesPlayFragment_
    extends ScenesPlayFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only while init_ runs, so the registration in
        // init_ lands on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Views can be found only between onCreateView and onDestroyView; outside that window
        // every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class supplies no view, fragment_scenes_play is inflated without attaching
        // it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_scenes_play, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared so nothing refers to the destroyed view; onViewChanged sets
        // them again for the next view.
        contentView_ = null;
        rvPlayAdaptive = null;
        rvPlayCustomize = null;
        ivAddCustomize = null;
        llyRvParent = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the base onViewCreated means onViewChanged, and with it initUI, runs
        // each time a new view is made.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ScenesPlayFragment_.FragmentBuilder_ builder() {
        return new ScenesPlayFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvPlayAdaptive = hasViews.internalFindViewById(R.id.rv_play_adaptive);
        rvPlayCustomize = hasViews.internalFindViewById(R.id.rv_play_customize);
        ivAddCustomize = hasViews.internalFindViewById(R.id.iv_add_customize);
        llyRvParent = hasViews.internalFindViewById(R.id.lly_rv_parent);
        // The add button gets its click listener only if the layout contains that view.
        if (ivAddCustomize!= null) {
            ivAddCustomize.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    addClick();
                }

            });
        }
        initUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only START_EDIT_CUSTOM is dispatched here; other request codes get only the base
        // handling.
        switch (requestCode) {
            case START_EDIT_CUSTOM:
                onEditFinish(resultCode);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ScenesPlayFragment_.FragmentBuilder_, ScenesPlayFragment>
    {


        @Override
        public ScenesPlayFragment build() {
            ScenesPlayFragment_ fragment_ = new ScenesPlayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
