package com.zalbelix.biz.airkeeper.module.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that carries out the wiring the annotations on HomeActivity ask for. onCreate creates
 * the preferences and device manager and reads the extras before HomeActivity's onCreate runs. It
 * then sets the layout, and the view-changed notifier reacts by binding the view fields and
 * calling init. The nested IntentBuilder_ builds launch intents carrying the two extras, using the
 * same keys that injectExtras_ reads.
 */
public final class HomeActivity_
    extends HomeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The key strings match the field names, and both the builder setters and injectExtras_ use
     * these constants.
     */
    public final static String IS_COMPANY_EXTRA = "isCompany";
    public final static String M_ADD_CONTENT_EXTRA = "mAddContent";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class; getBean returns null for a class that was never put.
     */
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ and the parent onCreate run, so the
        // listener registered in init_ attaches to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Called after the parent onCreate; the overridden setContentView then fires
        // onViewChanged, so view fields are only bound from this point.
        setContentView(R.layout.activity_home);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Both prefBase and baseDeviceManager are assigned before super.onCreate, so code in
        // HomeActivity's onCreate can already use them.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the layout is set, so whichever one is used,
        // the fields are rebound to the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The Intent Builder for the {@link HomeActivity} activity.
     * 
     */
    public static HomeActivity_.IntentBuilder_ intent(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }

    /**
     * The Intent Builder for the {@link HomeActivity} activity.
     * 
     */
    public static HomeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HomeActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The Intent Builder for the {@link HomeActivity} activity.
     * 
     */
    public static HomeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HomeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header views are looked up as well; if this layout lacks them they stay null, which
        // is why ivBack is checked before a listener is attached.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        llyHomeFragmentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_home_fragmentContainer));
        rgHomeBottom = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_home_bottom));
        rbAirKeeper = ((RadioButton) hasViews.internalFindViewById(R.id.rb_air_keeper));
        viewStatus = ((View) hasViews.internalFindViewById(R.id.view_status_bar));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            }
            );
        }
        // Runs last, after every field has been bound.
        init();
    }

    /**
     * Only keys present in the extras overwrite a field. Missing keys, or no extras at all, leave
     * the current values, which start as false and null.
     */
    private void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey(IS_COMPANY_EXTRA)) {
                isCompany = ((boolean) extras.getBoolean(IS_COMPANY_EXTRA));
            }
            if (extras.containsKey(M_ADD_CONTENT_EXTRA)) {
                mAddContent = ((String) extras.getString(M_ADD_CONTENT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that a replacement intent updates isCompany and mAddContent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on which constructor was used. startForResult
         * prefers the support fragment.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HomeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context. A
         * non-Activity context falls back to a plain startActivity, which ignores the request
         * code. The support-fragment path passes no launch options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public HomeActivity_.IntentBuilder_ isCompany(boolean isCompany) {
            return super.extra(IS_COMPANY_EXTRA, isCompany);
        }

        public HomeActivity_.IntentBuilder_ mAddContent(String mAddContent) {
            return super.extra(M_ADD_CONTENT_EXTRA, mAddContent);
        }

    }

}
