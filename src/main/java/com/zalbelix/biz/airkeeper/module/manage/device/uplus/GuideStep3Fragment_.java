/*
 * Subclass of GuideStep3Fragment that carries out its annotations. onCreate fills prefBase and
 * baseDeviceManager and registers for view notifications. onViewCreated then triggers
 * onViewChanged, which binds tvWifi and btnNext and routes clicks on btn_next and btn_set_wifi to
 * onClickNext and onClickSetWifi. Lookups use contentView_, which exists only between onCreateView
 * and onDestroyView, and the nested builder creates instances with arguments.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class GuideStep3Fragment_
    extends GuideStep3Fragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ register on this fragment's own
        // notifier. Restoring the old notifier after super.onCreate keeps later registrations from
        // landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime, so onViewChanged then finds nothing and attaches no
        // listeners.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_guide_step3 is inflated only if the superclass supplied no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guide_step3, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references after super.onDestroyView releases the destroyed view tree.
        contentView_ = null;
        tvWifi = null;
        btnNext = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatches to onViewChanged below, now that internalFindViewById can reach the root.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T> T getBean(Class<T> beanType) {
        // Plain map lookup; a type never put returns null.
        return ((T) beans_ .get(beanType));
    }

    @Override
    public <T> void putBean(Class<T> beanType, T bean) {
        beans_ .put(beanType, bean);
    }
 

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvWifi = ((TextView) hasViews.internalFindViewById(R.id.tv_current_wifi));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        // btn_set_wifi has no field in the parent, so it is looked up only to attach its click
        // listener.
        View view_setWifi = hasViews.internalFindViewById(R.id.btn_set_wifi);
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickNext();
                }

            }
            );
        }
        if (view_setWifi!= null) {
            view_setWifi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickSetWifi();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GuideStep3Fragment>
    {


        @Override
        public GuideStep3Fragment build() {
            // Building the subclass makes the wiring run; args holds whatever was set on the
            // builder.
            GuideStep3Fragment_ fragment_ = new GuideStep3Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
