/*
 * Subclass that does the AndroidAnnotations wiring for the add-member screen. It fills base fields
 * and the spaceId extra before the parent's onCreate, binds every view field and click handler
 * once the layout is set, routes activity results and runs goBack with its delay. onCreate
 * installs its own OnViewChangedNotifier around init_ so this activity registers into it, and each
 * setContentView overload fires that notifier, which calls onViewChanged. The nested
 * IntentBuilder_ is how other screens start this one with a spaceId.
 */
package com.zalbelix.biz.airkeeper.module.manage.member.add;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberAddActivity_ extends MemberAddActivity
        implements
        BeanHolder,
        HasViews,
        OnViewChangedListener {

    /**
     * Collects the listener registered during init_; firing it after setContentView is what binds
     * the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Must match the key used by IntentBuilder_.spaceId, since injectExtras_ looks the value up by
     * this name.
     */
    public final static String SPACE_ID_EXTRA = "spaceId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ lands here, and restores
        // the previous one afterwards so it stays scoped to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires the notifier, which runs onViewChanged to bind the view
        // fields and call init().
        setContentView(R.layout.activity_member_add);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so the pref and device-manager fields and spaceId are already
     * set when the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Per-activity bean store keyed by class; getBean returns null for a class that was never put.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Looks up the header views and this screen's views, wires the back and confirm clicks only
     * when those views exist, and calls init() last so it sees bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        edtNickname = (EditText) hasViews.internalFindViewById(R.id.edt_nickname);
        ivNameClear = (ImageView) hasViews.internalFindViewById(R.id.iv_name_clear);
        tvMobileError = (TextView) hasViews.internalFindViewById(R.id.tv_mobile_error);
        edtMobile = (EditText) hasViews.internalFindViewById(R.id.edt_mobile);
        btnConfirm = (Button) hasViews.internalFindViewById(R.id.btn_confirm);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickConfirm();
                }
            });
        }
        init();
    }

    /**
     * Overwrites spaceId only when the key is present, so a missing extra leaves the earlier
     * value, or null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras so a replacement intent also updates spaceId.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1001 is CODE_ADD in the parent, the code used to start the verification screen;
            // other request codes are passed over here.
            case 1001:
                onAddResult(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    void goBack() {
        // Posts the parent's finish on the UI thread 2000 ms later, matching the delay declared on
        // goBack.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberAddActivity_.super.goBack();
            }
        }, 2000);
    }

    /**
     * Builds the start intent for this screen; at most one of the two fragment fields is set,
     * depending on which constructor was used.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MemberAddActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MemberAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MemberAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ spaceId(String spaceId) {
            // Stores the id under the key that injectExtras_ reads.
            return super.extra("spaceId", spaceId);
        }

    }

}
