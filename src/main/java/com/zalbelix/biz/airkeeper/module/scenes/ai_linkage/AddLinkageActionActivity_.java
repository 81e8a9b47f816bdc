/*
 * Subclass that does the wiring for AddLinkageActionActivity: it injects beans and intent extras,
 * binds views and click handlers, and builds launch intents. onCreate installs this activity's
 * view-change notifier and runs init_, which registers the listener, sets the preferences and the
 * device manager, and injects the extras, ending with initScenes. All of this happens before
 * super.onCreate, after which the previous notifier is restored and the layout is set. Setting the
 * layout fires onViewChanged, which finds the views, attaches the click handlers and calls init().
 * IntentBuilder_ writes the three extras under the same keys that injectExtras_ reads.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

public final class AddLinkageActionActivity_
    extends AddLinkageActionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    /**
     * Extra keys; each matches a field name in the superclass and is shared by IntentBuilder_ and
     * injectExtras_.
     */
    public final static String SCENES_STR_EXTRA = "scenesStr";
    public final static String DEVICE_STR_EXTRA = "deviceStr";
    public final static String ENABLE_NOTIFY_EXTRA = "enableNotify";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes registerOnViewChangedListener in init_ attach to this
        // activity's notifier; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so views and click
        // handlers exist only from this point on.
        setContentView(R.layout.activity_linkage_add_action);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so prefBase, baseDeviceManager and the parsed lists are already
     * set when the base onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.prefBase = new SDKPref_(this);
        this.baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies the listener, so the views are rebound however the
        // content is set.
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

    /**
     * Entry points that return a builder for launching this screen from a Context, a platform
     * Fragment or a support Fragment.
     */
    public static AddLinkageActionActivity_ .IntentBuilder_ intent(Context context) {
        return new AddLinkageActionActivity_ .IntentBuilder_(context);
    }

    public static AddLinkageActionActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AddLinkageActionActivity_ .IntentBuilder_(fragment);
    }

    public static AddLinkageActionActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddLinkageActionActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> clazz) {
        // Unchecked cast on a lookup by class; a class that was never put returns null.
        return ((T)beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Binds the header fields declared in the base class and this screen's own views; a view
     * missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        ivArrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow));
        tvSpace = ((TextView) hasViews.internalFindViewById(R.id.tv_space));
        llySpace = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_space));
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
        rvScenes = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_scenes));
        ivPushCheck = ((ImageView) hasViews.internalFindViewById(R.id.iv_push_check));
        View view_layout_push_phone = hasViews.internalFindViewById(R.id.layout_push_phone);
        View view_btn_next = hasViews.internalFindViewById(R.id.btn_next);
        // Each click handler is attached only when its view exists, so a layout without that view
        // simply has no handler.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddLinkageActionActivity_.this.onClickBack();
                }

            }
            );
        }
        if (view_layout_push_phone!= null) {
            view_layout_push_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddLinkageActionActivity_.this.onClickPushPhone();
                }

            }
            );
        }
        if (llySpace!= null) {
            llySpace.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddLinkageActionActivity_.this.changeArea();
                }

            }
            );
        }
        if (view_btn_next!= null) {
            view_btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddLinkageActionActivity_.this.next();
                }

            }
            );
        }
        // Called last, once every view field and click handler is in place.
        init();
    }

    /**
     * A field changes only when its key is present, so enableNotify keeps its default of 0 when no
     * value is passed; initScenes runs even when there are no extras at all.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SCENES_STR_EXTRA)) {
                this.scenesStr = extras_.getString(SCENES_STR_EXTRA);
            }
            if (extras_.containsKey(DEVICE_STR_EXTRA)) {
                this.deviceStr = extras_.getString(DEVICE_STR_EXTRA);
            }
            if (extras_.containsKey(ENABLE_NOTIFY_EXTRA)) {
                this.enableNotify = extras_.getInt(ENABLE_NOTIFY_EXTRA);
            }
        }
        initScenes();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builder for the launch intent; the fragment it was created from decides who receives the
     * result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddLinkageActionActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddLinkageActionActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so that it receives
         * the result.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddLinkageActionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddLinkageActionActivity_.class);
            fragmentSupport_ = fragment;
        }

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

        /**
         * Stores the scenes JSON under SCENES_STR_EXTRA, which injectExtras_ reads into scenesStr.
         */
        public AddLinkageActionActivity_ .IntentBuilder_ scenesStr(String scenesStr) {
            return super.extra(SCENES_STR_EXTRA, scenesStr);
        }

        public AddLinkageActionActivity_ .IntentBuilder_ deviceStr(String deviceStr) {
            return super.extra(DEVICE_STR_EXTRA, deviceStr);
        }

        /**
         * Stores the notify flag as an int; only 1 shows as checked on the screen.
         */
        public AddLinkageActionActivity_ .IntentBuilder_ enableNotify(int enableNotify) {
            return super.extra(ENABLE_NOTIFY_EXTRA, enableNotify);
        }

    }

}
