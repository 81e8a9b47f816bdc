/*
 * Subclass of GuideStep2Fragment that carries out its AndroidAnnotations wiring. During onCreate
 * it fills prefBase and baseDeviceManager and registers itself for view notifications. Once the
 * view exists, it looks up the Wi-Fi name label, the password field and the Next button, and
 * routes clicks and text changes to the parent's onClickNext, onClickSetWifi and onTextChange. All
 * lookups go through contentView_, which is set in onCreateView and cleared in onDestroyView along
 * with the bound widgets. The nested builder creates instances that carry arguments.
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

public final class GuideStep2Fragment_
    extends GuideStep2Fragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the registration
        // inside init_ lands on onViewChangedNotifier_. The previous notifier is restored right
        // after super.onCreate, so the swap must enclose both calls in this order.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so every lookup in
        // onViewChanged then yields null and no listener is attached.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins, and fragment_guide_step2 is inflated only when
        // it returns null. attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guide_step2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and widget fields lets the old view tree be collected while the
        // fragment object lives on, for example on the back stack.
        contentView_ = null;
        tvWifiName = null;
        edtWifiPass = null;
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
        // Runs onViewChanged on this fragment now that the root is set, which binds the widgets
        // and listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T> T getBean(Class<T> beanType) {
        // Returns null for any type never stored through putBean.
        return ((T) beans_ .get(beanType));
    }

    @Override
    public <T> void putBean(Class<T> beanType, T bean) {
        beans_ .put(beanType, bean);
    }
 

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvWifiName = ((TextView) hasViews.internalFindViewById(R.id.tv_wifi_name));
        edtWifiPass = ((EditText) hasViews.internalFindViewById(R.id.edt_wifi_pass));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        // tv_change_wifi only serves as a click target, so it is not kept in a field.
        View view_setWifi = hasViews.internalFindViewById(R.id.tv_change_wifi);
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
        // The same id as edtWifiPass is looked up again as a TextView just to attach the watcher;
        // only onTextChanged is forwarded, and the before and after callbacks do nothing.
        TextView textView_edt_wifi_pass = ((TextView) hasViews.internalFindViewById(R.id.edt_wifi_pass));
        if (textView_edt_wifi_pass!= null) {
            textView_edt_wifi_pass.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    GuideStep2Fragment_.this.onTextChange(charSequence, start, before, count);
                }

                @Override
                public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GuideStep2Fragment>
    {


        @Override
        public GuideStep2Fragment build() {
            // Building the subclass makes the wiring above run; args is the Bundle filled through
            // the FragmentBuilder methods.
            GuideStep2Fragment_ fragment_ = new GuideStep2Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
