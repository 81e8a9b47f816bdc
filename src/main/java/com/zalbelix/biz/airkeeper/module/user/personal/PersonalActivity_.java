/*
 * Wires PersonalActivity to its layout and shared objects. Before the base onCreate runs, onCreate
 * creates prefBase and baseDeviceManager and registers for view-change notification; after it,
 * onCreate sets the layout. Each setContentView overload notifies listeners, so onViewChanged
 * looks up views, attaches click handlers and finally calls init(). The static intent methods
 * return an IntentBuilder_ that starts this screen from a Context, a platform Fragment or an
 * androidx Fragment. Beans are kept in a map keyed by class.
 */
package com.zalbelix.biz.airkeeper.module.user.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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
import com.zalbelix.biz.airkeeper.widget.RoundImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalActivity_ extends PersonalActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. onCreate makes it the global one while init_ registers this activity,
     * so the registration lands here rather than on another screen.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous global notifier is restored after super.onCreate, so other screens'
        // notifiers are left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate. The setContentView override then triggers onViewChanged,
        // which fills the @ViewById fields.
        setContentView(R.layout.activity_personal);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Sets prefBase and baseDeviceManager before super.onCreate, so they are available for the
     * rest of start-up.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies only after the content is set, so the lookups in onViewChanged
        // find the new views.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put. A later putBean for the same class replaces
        // the earlier bean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Binds the header and profile views by id, then attaches clicks only to views present in the
     * layout, so a missing id leaves its handler unset instead of failing. init() is called last,
     * after every field is bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        portraitImage = hasViews.internalFindViewById(R.id.roundImageView);
        tvLocValue = hasViews.internalFindViewById(R.id.tv_loc_value);
        tvNameValue = hasViews.internalFindViewById(R.id.tv_name_value);
        tvPhoneValue = hasViews.internalFindViewById(R.id.tv_phone_value);
        View view_changePassword = hasViews.internalFindViewById(R.id.layout_change_password);
        View view_location = hasViews.internalFindViewById(R.id.layout_location);
        View view_nickname = hasViews.internalFindViewById(R.id.layout_user_name);
        View view_phone = hasViews.internalFindViewById(R.id.layout_phone);
        View view_portrait = hasViews.internalFindViewById(R.id.layout_user_portrait);
        if (view_portrait != null) {
            view_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPortrait();
                }
            });
        }
        if (view_nickname != null) {
            view_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickNickname();
                }
            });
        }
        if (view_location != null) {
            view_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLayoutLocation();
                }
            });
        }
        if (view_changePassword != null) {
            view_changePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickChangePass();
                }
            });
        }
        if (view_phone != null) {
            view_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPhone();
                }
            });
        }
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

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, PersonalActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PersonalActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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

    }

}
