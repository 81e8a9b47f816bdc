/*
 * Subclass of MemberManageActivity that carries out what its annotations declare. In onCreate it
 * creates the preferences and device manager and reads the spaceId extra, and it registers itself
 * for view-change events before the base onCreate runs. Every setContentView overload then
 * triggers onViewChanged, which looks up the header and list views, attaches the back and "添加"
 * click handlers, and finally calls init(). The static intent methods return a builder that
 * carries spaceId and starts this class from a Context or from either kind of fragment.
 */
package com.zalbelix.biz.airkeeper.module.manage.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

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

public final class MemberManageActivity_ extends MemberManageActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    public final static String SPACE_ID_EXTRA = "spaceId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, this activity's own notifier is the current one, so the
        // registration made in init_ attaches to it. The previous notifier is restored afterwards.
        // init_ must stay between these two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the view fields are still null during the base onCreate
        // and are filled in only here, through onViewChanged.
        setContentView(R.layout.activity_member_manage);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Everything here is injected before super.onCreate, so the base class and init code can
     * already use prefBase, baseDeviceManager and spaceId.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    /**
     * All three overloads notify, so views are rebound whichever way the layout is set.
     */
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

    public static MemberManageActivity_.IntentBuilder_ intent(Context context) {
        return new MemberManageActivity_.IntentBuilder_(context);
    }

    public static MemberManageActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MemberManageActivity_.IntentBuilder_(fragment);
    }

    public static MemberManageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MemberManageActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for any class never passed to putBean.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Each null check lets a layout without that view skip its listener instead of crashing.
     * init() runs last, so it sees every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvMemberList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_memberlist));

        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MemberManageActivity_.this.onClickBack();
                }

            });
        }

        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MemberManageActivity_.this.onClickRight();
                }

            });
        }
        init();
    }

    /**
     * spaceId is left unchanged when there are no extras or the key is absent.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
        }
    }

    /**
     * A replacement intent updates spaceId, so later getMemberList calls use the new id.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Remembers the fragment it was created from, so that a result is delivered to that fragment
     * rather than only to its activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<MemberManageActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MemberManageActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MemberManageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MemberManageActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * With a plain Context it falls back to startActivity, where requestCode is dropped and no
         * result returns. The support-fragment path does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        /**
         * @see MemberManageActivity#spaceId
         */
        public MemberManageActivity_.IntentBuilder_ spaceId(String spaceId) {
            // Uses the same "spaceId" key that injectExtras_ reads.
            return super.extra(SPACE_ID_EXTRA, spaceId);
        }

    }

}
