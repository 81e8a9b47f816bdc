/*
 * Extends GuideStep3Fragment in the same way as the step 2 wrapper. It inflates
 * activity_guide_step3 when the parent supplies no view, binds the four widget fields after
 * onViewCreated, and routes the Next and set-Wi-Fi buttons to the parent's onClickNext and
 * onClickSetWifi. It clears those fields again in onDestroyView. Use builder() to create it with
 * arguments.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class GuideStep3Fragment_
    extends com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3.GuideStep3Fragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The listener registered on this notifier is called once per onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Class-keyed bean store; getBean hands back null for any class not put before, and a second
     * putBean for a class overwrites the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current just long enough for init_ to register on it, then restores
        // whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must precede super.onCreate so the injected preference and device manager exist for the
        // parent's creation code.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, which is the case before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is the fallback only when the parent's onCreateView produced
        // nothing.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_guide_step3, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fields are reset so the old views can be released; the next onCreateView and
        // onViewCreated pair binds fresh ones.
        contentView_ = null;
        ivType = null;
        tvWifi = null;
        btnNext = null;
        tvUType = null;
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase and baseDeviceManager are inherited fields, both built from the current
        // activity.
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated, so widget fields are bound before
        // onResume runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * The set-Wi-Fi button is kept only as a local and gets a click listener; null results for
     * missing ids are skipped.
     */
    public void onViewChanged(HasViews hasViews) {
        ivType = ((ImageView) hasViews.internalFindViewById(R.id.ivType));
        tvWifi = ((TextView) hasViews.internalFindViewById(R.id.tv_current_wifi));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        tvUType = ((TextView) hasViews.internalFindViewById(R.id.tvUType));
        View view_btn_set_wifi = hasViews.internalFindViewById(R.id.btn_set_wifi);
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GuideStep3Fragment_.this.onClickNext();
                }

            }
            );
        }
        if (view_btn_set_wifi!= null) {
            view_btn_set_wifi.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GuideStep3Fragment_.this.onClickSetWifi();
                }
            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GuideStep3Fragment>
    {


        @Override
        public GuideStep3Fragment build() {
            // The builder's args bundle becomes the fragment's arguments before it is returned.
            GuideStep3Fragment_ fragment_ = new GuideStep3Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
