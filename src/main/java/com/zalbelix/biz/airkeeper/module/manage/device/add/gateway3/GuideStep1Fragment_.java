/*
 * Runtime subclass of the first guide step that inflates its layout, binds the view fields and
 * wires the next button to onClickNext. In onCreate it registers itself on its own view-change
 * notifier. After onViewCreated, that notifier runs onViewChanged, which looks up the views and
 * then calls init(). onDestroyView clears the view and the field references so that the next view
 * creation binds fresh ones. The nested builder creates instances of this subclass with the
 * builder's arguments.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class GuideStep1Fragment_
    extends GuideStep1Fragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups in those windows return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        contentView_ = super.onCreateView(inflater, container, bundle);
        // Falls back to inflating the step layout when the superclass supplies no view;
        // attachToRoot is false because the container adds the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_bind_wifi_gateway_step1_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references into the destroyed hierarchy; onViewChanged reassigns them when a new
        // view is created.
        contentView_ = null;
        gifImg = null;
        tvBindDesc = null;
        flashingCB = null;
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
        // Notifying here binds the views and runs init() for each newly created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GuideStep1Fragment_.FragmentBuilder_ builder() {
        return new GuideStep1Fragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gifImg = hasViews.internalFindViewById(R.id.gifImg);
        tvBindDesc = hasViews.internalFindViewById(R.id.tv_bind_desc);
        flashingCB = hasViews.internalFindViewById(R.id.flashingCB);
        btnNext = hasViews.internalFindViewById(R.id.btn_next);
        // The click handler is attached only when the layout contains the button.
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickNext();
                }

            }
            );
        }
        // Runs after all four fields are bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GuideStep1Fragment_.FragmentBuilder_, GuideStep1Fragment>
    {


        @Override
        public GuideStep1Fragment build() {
            GuideStep1Fragment_ fragment_ = new GuideStep1Fragment_();
            // Carries the builder's args over as the fragment arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
