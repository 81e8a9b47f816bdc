/*
 * Builds on GuideStep1Fragment by binding its description view and its Next button. onCreate makes
 * this instance's notifier current while init_ creates prefBase and baseDeviceManager and
 * registers as a listener. onCreateView inflates fragment_guide_step1 when the superclass returns
 * no view. onViewCreated fires the notifier, and onViewChanged binds tvBindDesc, routes button
 * clicks to onClickNext and then calls init.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

    /**
     * Receives the registration made in init_ because onCreate makes it current for that span.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Map behind getBean and putBean; one bean per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Set by onCreateView and cleared by onDestroyView; lookups return null while it is null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the previous notifier after super.onCreate keeps registrations from other
        // fragments out of this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The step layout is the fallback when the superclass provides no view; attachToRoot is
        // false because the returned view is attached for the fragment.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guide_step1, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the root view and tvBindDesc after teardown; onViewChanged reassigns tvBindDesc
        // for the next view.
        super.onDestroyView();
        contentView_ = null;
        tvBindDesc = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so these fields are ready for the superclass.
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ is set, so onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GuideStep1Fragment_ .FragmentBuilder_ builder() {
        return new GuideStep1Fragment_ .FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvBindDesc = ((TextView) hasViews.internalFindViewById(R.id.tv_bind_desc));
        // The button is not kept in a field; if the layout lacks it, no click handler is attached.
        View view_btn_next = hasViews.internalFindViewById(R.id.btn_next);
        if (view_btn_next!= null) {
            view_btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GuideStep1Fragment_ .this.onClickNext();
                }
            });
        }
        // init runs after tvBindDesc is assigned, since it sets that view's text.
        init();
    }

    /**
     * build() returns this subclass with the arguments gathered in args.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<GuideStep1Fragment_ .FragmentBuilder_, GuideStep1Fragment>
    {


        @Override
        public GuideStep1Fragment build() {
            GuideStep1Fragment_ fragment_ = new GuideStep1Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
