/*
 * Does the wiring that the annotations on RechargeDetailActivity declare. It reads the three
 * string extras, sets up the base-class helpers, inflates activity_recharge_detail, binds and
 * aliases the header and WebView fields, and then calls init(). In onCreate this activity's
 * notifier is made current while init_ registers the listener and injects the extras. It is
 * restored after super.onCreate and fired by setContentView, so onViewChanged binds the views. The
 * nested builder writes the extras under the same key constants that injectExtras_ reads, then
 * starts the screen from whatever caller it was given.
 */
package com.zalbelix.biz.airkeeper.module.user.recharge;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

public final class RechargeDetailActivity_
    extends RechargeDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The builder's setters and injectExtras_ both use these keys, so the two sides agree on the
     * extra names.
     */
    public static final String I_CCID_EXTRA = "iCCID";
    public static final String IMU_SERIAL_CODE_EXTRA = "imuSerialCode";
    public static final String SYSTEM_NAME_EXTRA = "systemName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the static slot ends up as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras and base-class helpers are in place before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The views stay null until this call triggers onViewChanged through the overridden
        // setContentView.
        setContentView(R.layout.activity_recharge_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Registers with the current static notifier, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so a second content view would rebind every field and call
        // init() again.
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

    public static RechargeDetailActivity_.IntentBuilder_ intent(Context context) {
        return new RechargeDetailActivity_.IntentBuilder_(context);
    }

    public static RechargeDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RechargeDetailActivity_.IntentBuilder_(fragment);
    }

    public static RechargeDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RechargeDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through findViewById on this activity and give null for any id missing from
        // the layout.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        rechargeWebview = hasViews.internalFindViewById(R.id.rechargeWebview);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    onClickBack();
                }

            });
        }
        // RechargeDetailActivity's header fields become aliases of the base header views rather
        // than separate lookups, so title() and initUI act on the same widgets.
        tv_head_right = tvRight;
        tv_head_title = tvTitle;
        iv_head_back = ivBack;
        layoutHead = layoutHeader;
        // Everything title() and initUI read, including rechargeWebview and layoutHead, is
        // assigned above this call.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle or a missing key the field keeps its current value, which on first
        // launch is null.
        if (extras_!= null) {
            if (extras_.containsKey(I_CCID_EXTRA)) {
                iCCID = extras_.getString(I_CCID_EXTRA);
            }
            if (extras_.containsKey(IMU_SERIAL_CODE_EXTRA)) {
                imuSerialCode = extras_.getString(IMU_SERIAL_CODE_EXTRA);
            }
            if (extras_.containsKey(SYSTEM_NAME_EXTRA)) {
                systemName = extras_.getString(SYSTEM_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras whenever the intent is replaced; the fields change, but this call
        // does not reload the page already loaded.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RechargeDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Needs an attached fragment, because the fragment's activity becomes the builder's
            // context.
            super(fragment.getActivity(), RechargeDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RechargeDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses the same start order as the list screen's builder: AndroidX fragment, framework
            // fragment, Activity context, then a plain startActivity with no result.
            // RechargeActivity passes itself, which is an Activity, so its request code 0 goes
            // through ActivityCompat.startActivityForResult.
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

        public RechargeDetailActivity_.IntentBuilder_ iCCID(String iCCID) {
            // Stores the value under the key that injectExtras_ reads and returns the builder for
            // chaining; the list screen sets all three before starting.
            return super.extra(I_CCID_EXTRA, iCCID);
        }

        public RechargeDetailActivity_.IntentBuilder_ imuSerialCode(String imuSerialCode) {
            return super.extra(IMU_SERIAL_CODE_EXTRA, imuSerialCode);
        }

        public RechargeDetailActivity_.IntentBuilder_ systemName(String systemName) {
            return super.extra(SYSTEM_NAME_EXTRA, systemName);
        }

    }

}
