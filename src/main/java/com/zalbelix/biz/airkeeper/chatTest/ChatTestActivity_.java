/*
 * Subclass that adds view binding, field injection, a class-keyed bean store and intent builders
 * on top of ChatTestActivity. onCreate runs init_ while this activity's notifier is the current
 * one, so the activity registers itself as its view listener. Each setContentView variant then
 * fires that notifier, and onViewChanged looks up the header and web views, wires the back button
 * and calls init(). The static intent methods return an IntentBuilder_ that starts this class from
 * a Context or either kind of Fragment.
 */
package com.zalbelix.biz.airkeeper.chatTest;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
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

public final class ChatTestActivity_ extends ChatTestActivity
        implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Private notifier; the only listener it gets is this activity, registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The swap must wrap init_: registerOnViewChangedListener attaches to whichever notifier
        // is current, and the previous one is put back afterwards so other components keep their
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs before the layout is set, so during BaseActivity's onCreate all bound view fields
        // are still null.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires notifyViewChanged, which triggers onViewChanged and, through it,
        // init().
        setContentView(R.layout.activity_chat_test);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type fails with a ClassCastException at the
        // cast in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Fills the BaseActivity fields prefBase and baseDeviceManager before super.onCreate runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each content change notifies again, so onViewChanged rebinds views and calls init() once
        // more on every call.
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

    public static ChatTestActivity_.IntentBuilder_ intent(Context context) {
        return new ChatTestActivity_.IntentBuilder_(context);
    }

    public static ChatTestActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChatTestActivity_.IntentBuilder_(fragment);
    }

    public static ChatTestActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChatTestActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was stored.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A second bean of the same class replaces the first.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        rlHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.toolbarRL);
        webTest = (WebView) hasViews.internalFindViewById(R.id.web_test);
        webTest1 = (WebView) hasViews.internalFindViewById(R.id.web_test1);
        // The back listener is attached only when the layout has a back icon.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              onClickBack();
                                          }
                                      }
            );
        }

        // Runs last so every field bound above is in place.
        init();
    }

    /**
     * The Fragment constructors take the context from the fragment's activity and keep the
     * fragment, so a started activity returns its result to that fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ChatTestActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChatTestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChatTestActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChatTestActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then framework fragment, then an Activity context;
            // this first branch passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // not passed on here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }

            return new PostActivityStarter(context);
        }

    }
}
