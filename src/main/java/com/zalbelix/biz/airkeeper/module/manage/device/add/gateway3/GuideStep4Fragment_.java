/*
 * Extends GuideStep4Fragment to inflate fragment_guide_wifi_step4 when the parent returns no view,
 * and to bind its seven widget fields once the view exists. As its last binding step it starts the
 * parent's spinning animation. Creation order matters: onCreate registers the fragment on its own
 * notifier, onViewCreated fires it, and onViewChanged binds and then calls init. onDestroyView
 * clears the view and every widget field so a later view can be bound fresh. builder() creates
 * instances carrying an argument bundle.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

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
    extends com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3.GuideStep4Fragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives this fragment's registration in onCreate and notifies it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Class-keyed bean store; an absent class reads as null and a repeated put replaces the old
     * bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous current notifier is saved here and restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent already has prefBase and baseDeviceManager.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever contentView_ is null, which makes each widget field null in that state.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence; inflation with attachToRoot false happens only when
        // it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guide_wifi_step4, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After these are cleared, the next onViewChanged sets them again; the arrays in the
        // parent keep their old entries until startAnim refills them.
        contentView_ = null;
        rotateImg = null;
        findDeviceImg = null;
        registDeviceImg = null;
        initDeviceImg = null;
        findDeviceText = null;
        registDeviceText = null;
        initDeviceText = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the parent's own onViewCreated has finished.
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

    public void onViewChanged(HasViews hasViews) {
        rotateImg = ((ImageView) hasViews.internalFindViewById(R.id.rotateImg));
        findDeviceImg = ((ImageView) hasViews.internalFindViewById(R.id.findDeviceImg));
        registDeviceImg = ((ImageView) hasViews.internalFindViewById(R.id.registDeviceImg));
        initDeviceImg = ((ImageView) hasViews.internalFindViewById(R.id.initDeviceImg));
        findDeviceText = ((TextView) hasViews.internalFindViewById(R.id.findDeviceText));
        registDeviceText = ((TextView) hasViews.internalFindViewById(R.id.registDeviceText));
        initDeviceText = ((TextView) hasViews.internalFindViewById(R.id.initDeviceText));
        // Called only after all seven fields are assigned, so the animation starts once for each
        // new view.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GuideStep4Fragment>
    {


        @Override
        public GuideStep4Fragment build() {
            GuideStep4Fragment_ fragment_ = new GuideStep4Fragment_();
            // The builder's bundle is attached as arguments before the fragment is handed back.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
