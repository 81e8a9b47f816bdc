/*
 * Builds on Guide2Step2Fragment by supplying the lifecycle plumbing that fills its view fields and
 * connects its handlers. onCreate makes this instance's notifier current while init_ creates
 * prefBase and baseDeviceManager and registers the fragment as a listener. onCreateView inflates
 * fragment_guide2_step2 only when the superclass returns no view. onViewCreated then fires the
 * notifier, and onViewChanged looks up the six views and attaches click and text listeners that
 * forward to the superclass's methods. onDestroyView drops those view references again, and
 * builder() is the way to create instances.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.uplus;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class Guide2Step2Fragment_
    extends Guide2Step2Fragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while this fragment is created; registerOnViewChangedListener
     * in init_ attaches to whichever notifier is current, which onCreate sets to this one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; keyed by class, so putting a second bean for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Root view from onCreateView; null before it and after onDestroyView, and in those states
     * internalFindViewById returns null for every id.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this notifier before init_ so the registration there lands on it, then restore
        // the previous one after super.onCreate so other fragments being created keep their own.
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
        // A view from the superclass takes precedence; the step layout is inflated with
        // attachToRoot false only when it returns null, since the returned view is attached by the
        // fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guide2_step2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The references are dropped after the superclass tears down; onViewChanged assigns them
        // again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        tip1LL = null;
        tip2LL = null;
        tvWifiName = null;
        edtWifiPass = null;
        btnNext = null;
        showPwdImg = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so prefBase and baseDeviceManager are already set when the
        // superclass's onCreate code runs.
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after contentView_ has been set in onCreateView, so the lookups in onViewChanged
        // can resolve ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Guide2Step2Fragment_ .FragmentBuilder_ builder() {
        return new Guide2Step2Fragment_ .FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when nothing was put for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null if the layout lacks that id; the listener setup below checks for
        // null before attaching.
        tip1LL = ((LinearLayout) hasViews.internalFindViewById(R.id.tip1LL));
        tip2LL = ((LinearLayout) hasViews.internalFindViewById(R.id.tip2LL));
        tvWifiName = ((TextView) hasViews.internalFindViewById(R.id.tv_wifi_name));
        edtWifiPass = ((EditText) hasViews.internalFindViewById(R.id.edt_wifi_pass));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        showPwdImg = ((ImageView) hasViews.internalFindViewById(R.id.showPwdImg));
        View view_tv_change_wifi = hasViews.internalFindViewById(R.id.tv_change_wifi);
        if (view_tv_change_wifi!= null) {
            view_tv_change_wifi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Guide2Step2Fragment_ .this.onClickSetWifi();
                }
            });
        }
        if (showPwdImg!= null) {
            showPwdImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Guide2Step2Fragment_ .this.onShowPwdBtnClick();
                }
            });
        }
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Guide2Step2Fragment_ .this.onClickNext();
                }
            });
        }
        // Only onTextChanged forwards, passing all four arguments unchanged; beforeTextChanged and
        // afterTextChanged do nothing.
        TextView view_tv_wifi_name = ((TextView) hasViews.internalFindViewById(R.id.tv_wifi_name));
        if (view_tv_wifi_name!= null) {
            view_tv_wifi_name.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Guide2Step2Fragment_ .this.onTextChange(s, start, before, count);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // The password field is fetched as a TextView, which EditText extends, and its changes
        // reach onEditTextChange the same way.
        TextView view_edt_wifi_pass = ((TextView) hasViews.internalFindViewById(R.id.edt_wifi_pass));
        if (view_edt_wifi_pass!= null) {
            view_edt_wifi_pass.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Guide2Step2Fragment_ .this.onEditTextChange(s, start, before, count);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * build() creates this subclass rather than the bare superclass so the plumbing above is in
     * place, and hands over the arguments gathered in args.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<Guide2Step2Fragment_ .FragmentBuilder_, Guide2Step2Fragment>
    {


        @Override
        public Guide2Step2Fragment build() {
            Guide2Step2Fragment_ fragment_ = new Guide2Step2Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
