/*
 * Subclass of SceneFloorActivity that injects the preferences and device manager, binds each
 * annotated view and click handler once the layout is set, and offers an intent builder for
 * starting the screen. Control runs onCreate, then init_, then the parent onCreate, then
 * setContentView. That call notifies onViewChanged, which finds the views, attaches listeners and
 * finally calls init(). Views and listeners therefore exist only after setContentView, so the
 * parent's onCreate cannot rely on them.
 */
package com.zalbelix.biz.airkeeper.module.scenes.floor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class SceneFloorActivity_ extends SceneFloorActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; onCreate swaps it in as the current one, so init_ registers this
     * activity with it rather than with the notifier that was active before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for the BeanHolder methods, keyed by class; getBean returns null for a class
     * that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets init_ and super.onCreate and is then undone, so registrations made in
        // between land on this activity's notifier and the previous notifier is restored for
        // everyone else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and this call triggers onViewChanged, which does
        // all the view binding.
        setContentView(R.layout.activity_scene_floor);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type surfaces as a ClassCastException at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so prefBase and baseDeviceManager are ready for
        // anything the parent does during creation.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so calling any of them again rebinds the views and
        // listeners and calls init() again.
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
     * Entry points for starting this screen. The fragment variants use the fragment's activity as
     * the context and keep the fragment so a result can return to it.
     */
    public static SceneFloorActivity_ .IntentBuilder_ intent(Context context) {
        return new SceneFloorActivity_ .IntentBuilder_(context);
    }

    public static SceneFloorActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SceneFloorActivity_ .IntentBuilder_(fragment);
    }

    public static SceneFloorActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SceneFloorActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header fields belong to the base class and are bound here together with this
        // screen's own views; an id missing from the layout leaves its field null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        llyScenesArea = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_scenes_area));
        ivArrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tv_area));
        tvContent = ((TextView) hasViews.internalFindViewById(R.id.tv_scenes_content));
        tipT = ((TextView) hasViews.internalFindViewById(R.id.tipT));
        deviceRV = ((RecyclerView) hasViews.internalFindViewById(R.id.deviceRV));
        View view_addTime = hasViews.internalFindViewById(R.id.addTimeT);

        // Listeners are attached only to views that were found, so a layout lacking one of these
        // ids simply lacks that action.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SceneFloorActivity_.this.onClickBack();
                }

            });
        }
        if (view_addTime != null) {
            view_addTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SceneFloorActivity_.this.addTime();
                }

            });
        }
        if (llyScenesArea != null) {
            llyScenesArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SceneFloorActivity_.this.showArea();
                }

            });
        }
        // Called last, after every field and listener is in place; init() is inherited from the
        // base class.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SceneFloorActivity_ .IntentBuilder_ >
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SceneFloorActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SceneFloorActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), SceneFloorActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        /**
         * Starts from the most specific origin first: support fragment, then platform fragment,
         * then an Activity context. A plain Context cannot receive a result, so that case falls
         * back to startActivity and drops the request code. The support-fragment path passes no
         * launch options.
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

    }

}
