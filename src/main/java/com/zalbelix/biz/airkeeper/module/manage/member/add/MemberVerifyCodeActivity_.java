/*
 * Subclass doing the AndroidAnnotations wiring for the verification screen. It reads mobile,
 * spaceId and userAlias from the intent before the parent's onCreate, binds the header views, the
 * mobile label and the code input once the layout is set, and delays goBack. The flow mirrors the
 * add-member subclass: a private notifier is installed around init_, each setContentView fires it,
 * and onViewChanged binds fields and then calls init(). IntentBuilder_ lets the add screen pass
 * the three values and start this one for a result.
 */
package com.zalbelix.biz.airkeeper.module.manage.member.add;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.kenny.separatededittext.SeparatedEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberVerifyCodeActivity_ extends MemberVerifyCodeActivity
        implements
        BeanHolder,
        HasViews,
        OnViewChangedListener {

    /**
     * Receives this activity's registration in init_ and, when fired after setContentView, binds
     * the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each key must match its builder setter, since injectExtras_ looks values up by these names.
     */
    public final static String SPACE_ID_EXTRA = "spaceId";
    public final static String MOBILE_EXTRA = "mobile";
    public final static String USER_ALIAS_EXTRA = "userAlias";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Scopes the registration in init_ to this activity's notifier; the previous notifier is
        // restored right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged, which binds the views and calls init().
        setContentView(R.layout.activity_member_verify_code);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the base fields and the three extras before super.onCreate runs.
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
     * Class-keyed bean store; getBean returns null for classes never put.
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
     * Binds every view field first and wires the back click only when that view exists; no confirm
     * click is wired because the code input submits by itself. init() runs last so it sees the
     * bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        tvMobile = (TextView) hasViews.internalFindViewById(R.id.tv_mobile);
        editUnderline = (SeparatedEditText) hasViews.internalFindViewById(R.id.edit_underline);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        init();
    }

    /**
     * Each value is set only when its key is present, so a missing extra leaves that field as it
     * was, or null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MOBILE_EXTRA)) {
                mobile = extras_.getString(MOBILE_EXTRA);
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
            if (extras_.containsKey(USER_ALIAS_EXTRA)) {
                userAlias = extras_.getString(USER_ALIAS_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras so a replacement intent updates all three fields.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void goBack() {
        // Runs the parent's finish 2000 ms later on the UI thread, giving the success message time
        // to show.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberVerifyCodeActivity_.super.goBack();
            }
        }, 2000);
    }

    /**
     * Builder for starting this screen; the add screen uses it with startForResult so that result
     * 2 reaches its handler.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MemberVerifyCodeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MemberVerifyCodeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MemberVerifyCodeActivity_.class);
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

        /**
         * Each setter uses the same key that injectExtras_ reads for that field.
         */
        public IntentBuilder_ mobile(String mobile) {
            return super.extra("mobile", mobile);
        }

        public IntentBuilder_ spaceId(String spaceId) {
            return super.extra("spaceId", spaceId);
        }

        public IntentBuilder_ userAlias(String userAlias) {
            return super.extra("userAlias", userAlias);
        }

    }

}
