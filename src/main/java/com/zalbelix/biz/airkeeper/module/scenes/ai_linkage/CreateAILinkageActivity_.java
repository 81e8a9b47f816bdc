/*
 * Extends CreateAILinkageActivity with the wiring its fields need at runtime. onCreate builds the
 * preference and device-manager objects, reads the customScenesStr extra, runs the parent's
 * onCreate, and then sets the layout. Setting the layout triggers onViewChanged, which looks up
 * the view fields, attaches click listeners that forward to the parent's handlers, and finally
 * calls init(). Results from started activities are sent by request code to the parent's close
 * handlers. The nested IntentBuilder_ lets callers start this screen from a context or from either
 * fragment type, with the extra filled in.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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

public final class CreateAILinkageActivity_
    extends CreateAILinkageActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Key read in injectExtras_; IntentBuilder_.customScenesStr writes the same literal, so
     * renaming one without the other leaves the value silently absent.
     */
    public final static String CUSTOM_SCENES_STR_EXTRA = "customScenesStr";
    /**
     * Holds the listeners registered during init_ and calls them each time any setContentView
     * overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs the BeanHolder methods, keyed by class, so it holds at most one bean per class; a
     * second putBean for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registerOnViewChangedListener
        // call inside init_ lands on onViewChangedNotifier_; the previous notifier is put back
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so the injected fields and customScenesStr are already
        // set when the parent's onCreate executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the overridden setContentView notifies
        // onViewChangedNotifier_ directly, so onViewChanged still runs, and views are bound only
        // from this point on.
        setContentView(R.layout.activity_create_ai_linkage);
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        // Gives OnViewChangedNotifier listeners view lookup through HasViews; it yields null for
        // an id absent from the current layout, which onViewChanged checks before attaching
        // listeners.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Registers with whatever notifier is current, which is only onViewChangedNotifier_ while
        // onCreate has it swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        // With no extras or no matching key, customScenesStr keeps its earlier value, yet
        // initCustomData still runs in every case.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CUSTOM_SCENES_STR_EXTRA)) {
                this.customScenesStr = extras_.getString(CUSTOM_SCENES_STR_EXTRA);
            }
        }
        initCustomData();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so the lookups in onViewChanged find the new
        // views; calling any overload again rebinds fields and listeners and calls init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A replaced intent re-reads the extra and reruns initCustomData, but views are not
        // rebound.
        injectExtras_();
    }

    /**
     * Each factory returns a builder aimed at this class; which overload is used decides who
     * starts the activity in startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when the lookup returns null; only attaching a listener is
        // skipped for a missing view.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.edt_scenes_name));
        rvCondition = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_condition));
        rvAction = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_add_action));
        rvScenes = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_add_scenes));
        rlPush = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_push));
        tvScenesTime = ((TextView) hasViews.internalFindViewById(R.id.tv_scenes_time));
        tvConditionType = ((TextView) hasViews.internalFindViewById(R.id.tv_condition_type));
        ivArrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow));
        tvDeleteC = ((TextView) hasViews.internalFindViewById(R.id.iv_delete_condition));
        tvDeleteL = ((TextView) hasViews.internalFindViewById(R.id.iv_delete_linkage));
        btnExe = ((Button) hasViews.internalFindViewById(R.id.btn_exe));
        layoutAddCondition = hasViews.internalFindViewById(R.id.lly_add_condition);
        layoutAddAction = hasViews.internalFindViewById(R.id.lly_add_action);
        viewConditionLine = hasViews.internalFindViewById(R.id.view_condition_line);
        viewActionLine = hasViews.internalFindViewById(R.id.view_action_line);
        viewActionLine0 = hasViews.internalFindViewById(R.id.view_action_line0);
        viewPushLine = hasViews.internalFindViewById(R.id.view_push_line);
        ivArrowSceneName = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow_scene_name));
        ivArrowDuration = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow_duration));
        // These three rows are needed only for their click listeners, so they stay in locals
        // rather than fields.
        View view_select_time = hasViews.internalFindViewById(R.id.lly_select_time);
        View view_change_type = hasViews.internalFindViewById(R.id.lly_condition_type);
        View view_edit_name = hasViews.internalFindViewById(R.id.lly_scenes_name);
        // Each listener forwards to a parent method through the outer instance; a view missing
        // from the layout simply gets no listener.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateAILinkageActivity_.this.onClickBack();
                }

            }
            );
        }
        if (view_select_time!= null) {
            view_select_time.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateAILinkageActivity_.this.setTime();
                }

            }
            );
        }
        if (view_change_type!= null) {
            view_change_type.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateAILinkageActivity_.this.changeType();
                }

            }
            );
        }
        if (layoutAddCondition!= null) {
            layoutAddCondition.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateAILinkageActivity_.this.addCondition();
                }

            }
            );
        }
        if (layoutAddAction!= null) {
            layoutAddAction.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateAILinkageActivity_.this.addAction();
                }

            }
            );
        }
        if (tvDeleteC!= null) {
            tvDeleteC.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateAILinkageActivity_.this.deleteCondition();
                }

            }
            );
        }
        if (tvDeleteL!= null) {
            tvDeleteL.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateAILinkageActivity_.this.deleteLinkage();
                }

            }
            );
        }
        if (view_edit_name!= null) {
            view_edit_name.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateAILinkageActivity_.this.editName();
                }

            }
            );
        }
        if (btnExe!= null) {
            btnExe.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateAILinkageActivity_.this.exeAILinkage();
                }

            }
            );
        }
        // Called last, after every field above is assigned and every listener attached, so init
        // can rely on the view fields being bound or null.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first; then each listed request code goes to its handler with
        // the raw result code and data, and any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 112:
                onTimeClose(resultCode, data);
                break;
            case 128:
                closeCondition(resultCode, data);
                break;
            case 144:
                onActionClose(resultCode, data);
                break;
            case 153:
                closeSetCondition(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Carries the launch intent plus at most one fragment; each constructor sets only the fragment
     * field of its own type, or none for a plain context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateAILinkageActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The builder's context is the fragment's host activity as returned at construction
            // time.
            super(fragment.getActivity(), CreateAILinkageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CreateAILinkageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in this order: support fragment, framework fragment, activity
            // context. Every path passes lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public CreateAILinkageActivity_.IntentBuilder_ customScenesStr(String customScenesStr) {
            // Stores the value under the key injectExtras_ reads and returns the builder for
            // chaining.
            return super.extra("customScenesStr", customScenesStr);
        }

    }

}
