/*
 * Extends GuideStep2Fragment to supply its layout, inject its preference and device-manager
 * fields, bind its widgets, and route clicks and password edits to the parent's handlers. onCreate
 * makes this instance's notifier the current one so that init_ registers the fragment on it.
 * onViewCreated then fires that notifier, which calls onViewChanged with this fragment as the
 * HasViews source, so every lookup goes through contentView_. onDestroyView drops the content view
 * and each bound widget. builder() creates instances with an argument bundle attached.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class GuideStep2Fragment_
    extends com.zalbelix.biz.airkeeper.module.manage.device.add.gateway3.GuideStep2Fragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owns this fragment's listener registration; it is filled during onCreate and fired on each
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Beans are keyed by class: getBean returns null for a class never stored, and putBean
     * replaces an earlier bean of the same class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and the last line of this method
        // puts it back, so the global current notifier is unchanged once onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefBase and baseDeviceManager are already set when
        // the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView; the unchecked cast means a
        // wrong target type fails only at the caller, with ClassCastException.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; the fixed layout is inflated only when the parent
        // returns null, and attachToRoot is false because the fragment machinery adds it to
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_bind_gateway_wifi_step2_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment from holding a dead view hierarchy while it outlives
        // its view, for example on the back stack; the next onViewChanged binds them again.
        contentView_ = null;
        tvWifiName = null;
        edtWifiPass = null;
        btnNext = null;
        showPwdImg = null;
        checkBox = null;
        tip1LL = null;
        tip2LL = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated returns, so the parent's onViewCreated cannot
        // rely on the widget fields yet.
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
     * Any id missing from the layout yields null, and listeners are attached only to views that
     * were found.
     */
    public void onViewChanged(HasViews hasViews) {
        tvWifiName = ((TextView) hasViews.internalFindViewById(R.id.tv_wifi_name));
        edtWifiPass = ((EditText) hasViews.internalFindViewById(R.id.edt_wifi_pass));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        showPwdImg = ((ImageView) hasViews.internalFindViewById(R.id.showPwdImg));
        checkBox = ((CheckBox) hasViews.internalFindViewById(R.id.savePwdCB));
        tip1LL = ((LinearLayout) hasViews.internalFindViewById(R.id.tip1LL));
        tip2LL = ((LinearLayout) hasViews.internalFindViewById(R.id.tip2LL));
        // The Wi-Fi settings button is not stored in a field; it only receives a click listener.
        View view_wifi_setting_btn = hasViews.internalFindViewById(R.id.wifi_setting_btn);
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GuideStep2Fragment_.this.onClickNext();
                }

            }
            );
        }
        if (showPwdImg!= null) {
            showPwdImg.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GuideStep2Fragment_.this.onShowPwdBtnClick();
                }

            }
            );
        }
        if (view_wifi_setting_btn!= null) {
            view_wifi_setting_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GuideStep2Fragment_.this.onClickSetWifi();
                }
            });
        }
        // The password field is looked up a second time as a TextView to attach the watcher; only
        // onTextChanged forwards, passing its four arguments unchanged, while the other two
        // callbacks do nothing.
        TextView view_editText = ((TextView) hasViews.internalFindViewById(R.id.edt_wifi_pass));
        if (view_editText!= null) {
            view_editText.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    GuideStep2Fragment_.this.onTextChange(s, start, before, count);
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
            GuideStep2Fragment_ fragment_ = new GuideStep2Fragment_();
            // args is the bundle filled through the inherited builder setters; setting it as the
            // fragment's arguments lets the framework restore it when it re-creates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
