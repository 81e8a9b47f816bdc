/*
 * Sets up CommentListActivity before its own logic runs, using AndroidAnnotations. onCreate
 * injects the preference wrapper, the device manager and the deviceId extra, lets the parent run,
 * and then inflates the layout. Each setContentView overload fires this instance's view-changed
 * notifier, whose callback binds the views, hooks the back button and calls init(). A nested
 * builder makes the launch intent with the deviceId extra and starts the screen from a context or
 * from either kind of fragment.
 */
package com.zalbelix.biz.airkeeper.module.comment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.widget.CustomRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentListActivity_
    extends CommentListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key written by IntentBuilder_.deviceId and read back by injectExtras_, so both sides must
     * use this same string.
     */
    public static final String DEVICE_ID_EXTRA = "deviceId";
    /**
     * Notifier owned by this instance; every setContentView overload below fires it, which leads
     * to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's one so the listener registered in
        // init_ lands here, and it is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate so the parent already sees prefBase,
        // baseDeviceManager and deviceId.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated after the notifier is restored, and it still reaches
        // onViewChanged because setContentView notifies the instance's notifier directly. View
        // binding and init() therefore run after the parent's onCreate.
        setContentView(R.layout.activity_comment_list);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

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

    public static CommentListActivity_.IntentBuilder_ intent(Context context) {
        return new CommentListActivity_.IntentBuilder_(context);
    }

    public static CommentListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CommentListActivity_.IntentBuilder_(fragment);
    }

    public static CommentListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CommentListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast, so a bean stored under the wrong class only fails later, with a
        // ClassCastException at the caller.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup goes through internalFindViewById, so an id missing from the layout leaves
        // its field null.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        refreshView = hasViews.internalFindViewById(R.id.rv_refreshView);
        layoutComtNum = hasViews.internalFindViewById(R.id.layout_comt_num);
        tvCommentNum = hasViews.internalFindViewById(R.id.tv_comment_num);
        rvGrade = hasViews.internalFindViewById(R.id.rv_grade_list);
        edtSendContent = hasViews.internalFindViewById(R.id.edt_send_content);
        layoutInputWrap = hasViews.internalFindViewById(R.id.layout_input_wrap);
        // The back handlers are attached only when the layout has that view.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );

            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    exit();
                }

            }
            );
        }
        // init() runs after every field above is assigned, so it may use any of them.
        init();
    }

    private void injectExtras_() {
        // A missing bundle or key leaves deviceId at its current value instead of clearing it.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Extras are read again so deviceId follows the newly set intent.
        injectExtras_();
    }

    /**
     * Fluent launcher; which of fragmentSupport, fragment or context is set decides how the intent
     * is started.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<CommentListActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, CommentListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CommentListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CommentListActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order is the support fragment first, then the platform fragment, then an
            // Activity context for a result. Any other context starts plainly, so requestCode is
            // dropped, and the support-fragment path passes no options bundle.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
         * Stores the id as a String under DEVICE_ID_EXTRA, which injectExtras_ reads back.
         */
        public CommentListActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra(CommentListActivity_.DEVICE_ID_EXTRA, deviceId);
        }

    }

}
