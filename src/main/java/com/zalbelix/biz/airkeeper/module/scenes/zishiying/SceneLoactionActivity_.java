/*
 * Final subclass of SceneLoactionActivity that supplies its wiring. It injects the preference and
 * device manager fields, binds every view field by id once the layout is set, attaches the back
 * button handler, and offers intent builders for starting the screen. onCreate installs this
 * activity's own notifier before init_ registers the listener, then restores the previous
 * notifier, so later layout changes notify this activity. Each setContentView overload fires
 * onViewChanged, which assigns the fields and then calls init().
 */
package com.zalbelix.biz.airkeeper.module.scenes.zishiying;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class SceneLoactionActivity_
    extends SceneLoactionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects stored through putBean, one per class; putting again for the same class
     * replaces the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, and setting it triggers view
        // binding, so the view fields are still null while the superclass onCreate runs.
        setContentView(R.layout.activity_scene_loaction);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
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

    public static SceneLoactionActivity_ .IntentBuilder_ intent(Context context) {
        return new SceneLoactionActivity_ .IntentBuilder_(context);
    }

    public static SceneLoactionActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SceneLoactionActivity_ .IntentBuilder_(fragment);
    }

    public static SceneLoactionActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SceneLoactionActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast; a class that was never stored gives null.
        return((T) beans_ .get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvScenesContent = ((TextView) hasViews.internalFindViewById(R.id.tv_scenes_content));
        radiogroupScenes = ((RadioGroup) hasViews.internalFindViewById(R.id.radiogroup_scenes));
        rbLocation = ((RadioButton) hasViews.internalFindViewById(R.id.rb_location));
        frameLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.frame_container));
        // The back view may be missing from the layout; in that case no handler is attached.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SceneLoactionActivity_ .this.onClickBack();
                }

            }
            );
        }
        // init() runs last so that every field assigned above, including the header views, is set
        // before it starts.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SceneLoactionActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, SceneLoactionActivity_ .class);
        }

        /**
         * The fragment's getActivity() becomes the context, so the fragment should be attached
         * when the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SceneLoactionActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SceneLoactionActivity_ .class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch source is tried in order: support fragment, platform fragment, an
            // Activity context, and otherwise a plain start. In the plain start requestCode is not
            // used and no result comes back.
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
            // The returned starter is built from the same context used to launch.
            return new PostActivityStarter(context);
        }

    }

}
