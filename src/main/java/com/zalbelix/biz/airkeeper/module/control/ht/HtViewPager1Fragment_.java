/*
 * Concrete subclass of HtViewPager1Fragment that carries out its annotations: argument reading,
 * view lookup and the after-inject and after-views calls. onCreate reads deviceStr from the
 * arguments and calls inject; onCreateView inflates the layout; onViewCreated fires the notifier,
 * whose onViewChanged finds each view and calls initUI. onDestroyView drops every view reference,
 * and builder() makes new instances with the JSON string in their arguments.
 */
package com.zalbelix.biz.airkeeper.module.control.ht;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HtViewPager1Fragment_
    extends HtViewPager1Fragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String DEVICE_STR_ARG = "deviceStr";
    /**
     * Root view from onCreateView; internalFindViewById returns null while this is unset.
     */
    private View contentView_;
    /**
     * Per-instance notifier; onCreate makes it the current one so the registration in init_
     * attaches this fragment to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; a class with no entry yields null.
     */
    private final Map<Class<?> , Object> beans_ = (new HashMap<Class<?> , Object>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's own while init_ runs and the
        // previous one is restored afterwards, so only this fragment's notifier receives the
        // listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so deviceStr and device are already set when the base
        // class handles creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; only a null result leads to inflating the
        // layout here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_ht_view_pager1, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root and all five bound views are cleared so this fragment, which can outlive its
        // view inside a pager, does not keep the destroyed hierarchy.
        contentView_ = null;
        tvTemp = null;
        tvHum = null;
        tvCo2 = null;
        tvCo2Grade = null;
        rlCoContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        inject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which is where the view fields are first
        // assigned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HtViewPager1Fragment_ .FragmentBuilder_ builder() {
        return new HtViewPager1Fragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends Object> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_ht_fr_temp));
        tvHum = ((TextView) hasViews.internalFindViewById(R.id.tv_ht_fr_hum));
        tvCo2 = ((TextView) hasViews.internalFindViewById(R.id.tv_ht_fr_co2));
        tvCo2Grade = ((TextView) hasViews.internalFindViewById(R.id.tv_ht_fr_co2_grade));
        rlCoContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_co_container));
        // Runs only after all five views are assigned; with a null device it returns early.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Only a present key overwrites deviceStr; with no arguments it stays null and inject
            // parses null.
            if (args.containsKey(DEVICE_STR_ARG)) {
                deviceStr = args.getString(DEVICE_STR_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HtViewPager1Fragment_.FragmentBuilder_ , HtViewPager1Fragment>
    {


        @Override
        public HtViewPager1Fragment build() {
            HtViewPager1Fragment_ fragment_ = new HtViewPager1Fragment_();
            // args holds whatever the deviceStr setter stored, so injectFragmentArguments_ reads
            // it back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public HtViewPager1Fragment_ .FragmentBuilder_ deviceStr(String deviceStr) {
            // Stored under the same key that injectFragmentArguments_ looks up.
            args.putString(DEVICE_STR_ARG, deviceStr);
            return this;
        }
    }

}
