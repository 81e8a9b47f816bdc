/*
 * Wires AboutUsActivity at runtime. onCreate injects the preference object and the device manager,
 * then loads the layout, and that setContentView call makes the notifier invoke onViewChanged.
 * onViewChanged looks up the header and screen views and assigns the fields the parent reads. It
 * then attaches click listeners that forward to the parent's handlers and calls init(). The nested
 * builder creates an Intent aimed at this subclass and starts it from an Activity, a platform
 * fragment or a support fragment.
 */
package com.zalbelix.biz.airkeeper.module.user.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class AboutUsActivity_
    extends AboutUsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This instance owns the notifier, and every setContentView variant fires it, so onViewChanged
     * rebinds views whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class; getBean returns null for a class that was never
     * put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and super.onCreate run, so the listener
        // registered in init_ lands on this instance; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means the fields injected in init_ already exist when
        // onViewChanged and init() run.
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface; returns null for an id
        // absent from the layout.
        return super.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    public static AboutUsActivity_.IntentBuilder_ intent(Context context) {
        return new AboutUsActivity_.IntentBuilder_(context);
    }

    public static AboutUsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AboutUsActivity_.IntentBuilder_(fragment);
    }

    public static AboutUsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AboutUsActivity_.IntentBuilder_(fragment);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header fields are declared in the base class; each cast throws ClassCastException if
        // the layout uses a different view type for that id.
        tvTitle = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((android.widget.ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((android.widget.RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((android.widget.ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvVersion = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_aboutus_version));
        View view_layout_user_protocol = hasViews.internalFindViewById(R.id.layout_user_protocol);
        View view_layout_privacy = hasViews.internalFindViewById(R.id.layout_privacy);
        View view_rl_check_version = hasViews.internalFindViewById(R.id.rl_check_version);
        // Each listener is attached only when its view exists, so a layout without one of these
        // ids skips that binding instead of throwing.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutUsActivity_.this.onClickBack();
                }

            }
            );
        }
        if (view_layout_user_protocol!= null) {
            view_layout_user_protocol.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutUsActivity_.this.onClickProtocol();
                }

            }
            );
        }
        if (view_layout_privacy!= null) {
            view_layout_privacy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutUsActivity_.this.onClickPrivacy();
                }

            }
            );
        }
        if (view_rl_check_version!= null) {
            view_rl_check_version.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutUsActivity_.this.appUpdate();
                }

            }
            );
        }
        // Runs only after every field and listener above is set, so init() sees the bound views.
        init();
    }

    /**
     * Builds an Intent aimed at AboutUsActivity_, so the injection above runs; starting the plain
     * parent class would leave its view fields unbound.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AboutUsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AboutUsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so
            // startForResult can route the result back to it.
            super(fragment.getActivity(), AboutUsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AboutUsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A non-Activity context falls back to startActivity, where requestCode is
            // dropped and no result comes back.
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
            // Wraps the starting context for follow-up calls.
            return new PostActivityStarter(context);
        }

    }

}
