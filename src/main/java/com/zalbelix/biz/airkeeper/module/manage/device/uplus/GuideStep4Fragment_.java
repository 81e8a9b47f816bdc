/*
 * Subclass of GuideStep4Fragment that carries out its annotation wiring. onCreate fills prefBase
 * and baseDeviceManager and registers this instance for view notifications. onViewCreated then
 * fires onViewChanged, which binds tvWifi and ivWifiConnecting and calls init so the connecting
 * image gets loaded. No click or text listeners are attached in this fragment. contentView_ backs
 * every lookup, and the nested builder creates instances with arguments.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public final class GuideStep4Fragment_
    extends GuideStep4Fragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ and super.onCreate so that only this fragment's
        // registration goes to onViewChangedNotifier_, after which the previous notifier is put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to fragment_guide_step4 only when the superclass returned no view, without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guide_step4, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the old view tree so the fragment does not keep it alive after its view is
        // destroyed.
        contentView_ = null;
        tvWifi = null;
        ivWifiConnecting = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the fields and runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T> T getBean(Class<T> beanType) {
        return ((T) beans_ .get(beanType));
    }

    @Override
    public <T> void putBean(Class<T> beanType, T bean) {
        beans_ .put(beanType, bean);
    }
 

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvWifi = ((TextView) hasViews.internalFindViewById(R.id.tv_current_wifi));
        ivWifiConnecting = ((ImageView) hasViews.internalFindViewById(R.id.iv_wifi_connecting));
        // init must come after both fields are assigned, because Glide loads into
        // ivWifiConnecting.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GuideStep4Fragment>
    {


        @Override
        public GuideStep4Fragment build() {
            GuideStep4Fragment_ fragment_ = new GuideStep4Fragment_();
            // Building the subclass makes the wiring run, and args carries the builder's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
