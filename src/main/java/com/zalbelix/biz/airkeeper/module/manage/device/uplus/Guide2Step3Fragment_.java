/*
 * Builds on Guide2Step3Fragment by filling its seven view fields and starting its setup. onCreate
 * makes this instance's notifier current while init_ creates prefBase and baseDeviceManager and
 * registers as a listener. onCreateView falls back to inflating fragment_guide2_step3.
 * onViewCreated fires the notifier, so onViewChanged binds the views and then calls init, which
 * starts the spinner as soon as the view exists.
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

public final class Guide2Step3Fragment_
    extends Guide2Step3Fragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered while this instance is created; onCreate makes it the current
     * notifier for that span.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store for getBean and putBean; one entry per class, later puts overwrite
     * earlier ones.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Null outside the span from onCreateView to onDestroyView; internalFindViewById then returns
     * null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the registration in init_
        // goes only to this instance's notifier.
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
        // The layout is inflated with attachToRoot false only when the superclass supplies no
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guide2_step3, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the view fields once the superclass has torn down the view; the next
        // onViewChanged sets them again.
        super.onDestroyView();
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
        // Runs before super.onCreate so the superclass sees prefBase and baseDeviceManager already
        // set.
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the view is stored in contentView_, so lookups in onViewChanged
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Guide2Step3Fragment_ .FragmentBuilder_ builder() {
        return new Guide2Step3Fragment_ .FragmentBuilder_();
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
        // A missing id leaves its field null, and init would then fail when it uses rotateImg.
        rotateImg = ((ImageView) hasViews.internalFindViewById(R.id.rotateImg));
        findDeviceImg = ((ImageView) hasViews.internalFindViewById(R.id.findDeviceImg));
        registDeviceImg = ((ImageView) hasViews.internalFindViewById(R.id.registDeviceImg));
        initDeviceImg = ((ImageView) hasViews.internalFindViewById(R.id.initDeviceImg));
        findDeviceText = ((TextView) hasViews.internalFindViewById(R.id.findDeviceText));
        registDeviceText = ((TextView) hasViews.internalFindViewById(R.id.registDeviceText));
        initDeviceText = ((TextView) hasViews.internalFindViewById(R.id.initDeviceText));
        // Called last because init copies all six step views into imgs and texts and animates
        // rotateImg.
        init();
    }

    /**
     * build() returns this subclass, carrying the arguments collected in args.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<Guide2Step3Fragment_ .FragmentBuilder_, Guide2Step3Fragment>
    {


        @Override
        public Guide2Step3Fragment build() {
            Guide2Step3Fragment_ fragment_ = new Guide2Step3Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
