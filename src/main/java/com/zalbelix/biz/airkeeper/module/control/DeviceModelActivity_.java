/*
 * Adds dependency, intent-extra, view and click wiring on top of DeviceModelActivity, using the
 * AndroidAnnotations runtime API. onCreate runs init_ before the superclass onCreate, then sets
 * the layout. Each setContentView overload fires the notifier, which calls onViewChanged to bind
 * view fields, attach click handlers and finally call init(). The nested IntentBuilder_ puts
 * deviceId and spaceId into the launch intent, and injectExtras_ reads them back on creation and
 * on every setIntent. Activity results with request code 238 are routed to closeDeviceEdit.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.app.Activity;
import android.app.Fragment;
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
import com.zalbelix.biz.airkeeper.widget.ViewStar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceModelActivity_
    extends DeviceModelActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_, so the writer and the reader always
     * use the same names.
     */
    public final static String DEVICE_ID_EXTRA = "deviceId";
    public final static String SPACE_ID_EXTRA = "spaceId";
    /**
     * Collects the listeners registered during init_ and is fired by every setContentView
     * overload, which makes onViewChanged run after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store behind getBean and putBean; a class that was never put returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registerOnViewChangedListener call inside init_ register on
        // this activity's notifier. Restoring the previous notifier afterwards leaves later
        // registrations elsewhere unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Called before super.onCreate so that prefBase, baseDeviceManager, deviceId and spaceId
        // are already assigned when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields stay null until this call, because it triggers onViewChanged and
        // therefore init().
        setContentView(R.layout.activity_device_model);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookup hook that onViewChanged uses through HasViews; an id that is absent from the
        // layout yields null.
        return findViewById(id);
    }

    /**
     * Order matters here: injectExtras_ fills deviceId and spaceId before initIntent runs, so
     * initIntent sees the extras of the launching intent.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
        initIntent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Entry points for launching this activity; the fragment overloads let startForResult return
     * results to that fragment.
     */
    public static DeviceModelActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceModelActivity_.IntentBuilder_(context);
    }

    public static DeviceModelActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceModelActivity_.IntentBuilder_(fragment);
    }

    public static DeviceModelActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DeviceModelActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @SuppressWarnings("unchecked")
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Binds every view field by id; any id missing from the layout leaves its field null. Click
     * handlers are attached only to non-null views, so a missing view is silently skipped.
     */
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        layoutScore = hasViews.internalFindViewById(R.id.layout_score);
        starBarSum = hasViews.internalFindViewById(R.id.starBar_sum);
        tvComtNum = hasViews.internalFindViewById(R.id.tv_comt_num);
        tvNoComment = hasViews.internalFindViewById(R.id.tv_no_comment);
        tvMoreComment = hasViews.internalFindViewById(R.id.tv_more_comment);
        rvGrade = hasViews.internalFindViewById(R.id.rv_grade_list);
        tvComtNow = hasViews.internalFindViewById(R.id.tv_comt_now);
        tvRcPoint = hasViews.internalFindViewById(R.id.tv_rc_point);
        rlHeader = hasViews.internalFindViewById(R.id.toolbarRL);
        viewTitleBar = hasViews.internalFindViewById(R.id.view_title_bar);
        layoutBtns = hasViews.internalFindViewById(R.id.layout_ctrl_bottom_btns);
        // These two views are needed only for their click handlers, so they are kept local rather
        // than stored in fields.
        View view_btn_grade_now = hasViews.internalFindViewById(R.id.btn_grade_now);
        View view_layout_kefu = hasViews.internalFindViewById(R.id.layout_kefu);
        {
            // Looks up iv_head_back again instead of reusing ivBack; it is the same view and gets
            // the same null guard.
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceModelActivity_.this.onClickBack();
                    }

                }
                );
            }
        }
        {
            if (view_btn_grade_now!= null) {
                view_btn_grade_now.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceModelActivity_.this.onScoreBtn();
                    }

                }
                );
            }
        }
        {
            if (tvMoreComment!= null) {
                tvMoreComment.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceModelActivity_.this.onClickMoreComment();
                    }

                }
                );
            }
        }
        {
            if (view_layout_kefu!= null) {
                view_layout_kefu.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceModelActivity_.this.onClickKefu();
                    }

                }
                );
            }
        }
        {
            if (tvComtNow!= null) {
                tvComtNow.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceModelActivity_.this.onClickComtNow();
                    }

                }
                );
            }
        }
        {
            if (ivRight!= null) {
                ivRight.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceModelActivity_.this.onShowPop();
                    }

                }
                );
            }
        }
        // Runs last so that init() sees all bound fields and attached handlers.
        init();
    }

    /**
     * A field is overwritten only when its key is present. If the intent carries no extras or
     * lacks a key, the field keeps its earlier value.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                this.deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(SPACE_ID_EXTRA)) {
                this.spaceId = extras_.getString(SPACE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  238 :
                closeDeviceEdit(resultCode, data);
                break;
        }
    }

    /**
     * Holds at most one fragment reference, depending on which constructor was used, so that
     * startForResult can deliver the result to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceModelActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceModelActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceModelActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceModelActivity_.class);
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
            // Returned for chaining after the launch, built on the builder's context.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under DEVICE_ID_EXTRA, which injectExtras_ copies into the deviceId
         * field.
         */
        public DeviceModelActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

        public DeviceModelActivity_.IntentBuilder_ spaceId(String spaceId) {
            return super.extra(SPACE_ID_EXTRA, spaceId);
        }

    }

}
