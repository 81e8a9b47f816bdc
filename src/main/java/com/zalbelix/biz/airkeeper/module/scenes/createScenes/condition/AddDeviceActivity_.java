/*
 * Subclass that carries out the wiring that AddDeviceActivity's annotations declare. It injects
 * the preferences and the device manager, copies the selectListStr extra into its field, binds
 * views and click handlers once the layout is set, and offers an intent builder for starting the
 * screen. Control runs from onCreate to init_ (injection, extras, intentValue), then
 * super.onCreate, then setContentView, then onViewChanged. onViewChanged finds the views, attaches
 * the listeners and calls init(). A view-change notifier is swapped in around init_ and
 * super.onCreate, so the listener registration in init_ lands on this instance's own notifier.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

@Deprecated
public final class AddDeviceActivity_
    extends AddDeviceActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key that matches the selectListStr field name. Both injectExtras_ and the builder's
     * selectListStr method use it.
     */
    public final static String SELECT_LIST_STR_EXTRA = "selectListStr";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store of beans keyed by class, backing getBean and putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration inside init_ goes to whichever notifier is current. This notifier is
        // therefore installed first, and the previous one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. The override below then fires
        // onViewChanged through this instance's own notifier, which binds the views.
        setContentView(R.layout.activity_add_device);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Order matters here: extras must be injected before intentValue runs, because intentValue
     * parses selectListStr into the selected-device list.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();
        intentValue();
    }

    /**
     * Each setContentView variant notifies listeners only after the content is in place, so the
     * lookups in onViewChanged see the new layout.
     */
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

    public static AddDeviceActivity_ .IntentBuilder_ intent(Context context) {
        return new AddDeviceActivity_ .IntentBuilder_(context);
    }

    public static AddDeviceActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AddDeviceActivity_ .IntentBuilder_(fragment);
    }

    public static AddDeviceActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddDeviceActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for a class that was never put. The cast is unchecked.
     */
    @Override
    public<T >
    T getBean(Class<T> clazz) {
        return((T) beans_ .get(clazz));
    }

    @Override
    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    /**
     * Called once the content view is set. Any lookup can return null if the layout lacks that id,
     * so listeners are attached only to the views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        rvHomeDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_home_device));
        rvCompanyDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_company_device));
        llyContent = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_content));
        llyEmpty = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_empty));
        btnDevice = ((Button) hasViews.internalFindViewById(R.id.btn_device_exe));
        tvHome = hasViews.internalFindViewById(R.id.tv_home);
        tvCompany = hasViews.internalFindViewById(R.id.tv_company);
        // The save button has no field; it is looked up here only to attach saveDevice.
        View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDeviceActivity_.this.onClickBack();
                }

            }
            );
        }
        if (btnDevice!= null) {
            btnDevice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDeviceActivity_.this.addDevice();
                }

            }
            );
        }
        if (view_btn_save!= null) {
            view_btn_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDeviceActivity_.this.saveDevice();
                }

            }
            );
        }
        // Runs after all views and listeners are bound, so code reached from init() can use them.
        init();
    }

    /**
     * Leaves selectListStr unchanged when there are no extras or the key is absent.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECT_LIST_STR_EXTRA)) {
                selectListStr = extras_.getString(SELECT_LIST_STR_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras whenever the activity's intent is replaced.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the Intent that targets AddDeviceActivity_. It also keeps any fragment it was given,
     * so that the result goes back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddDeviceActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddDeviceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses how to launch by what the builder was made from: a support fragment first, then
         * a platform fragment, then an Activity context. A plain Context cannot receive a result,
         * so in that case the activity starts normally and requestCode goes unused.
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

        /**
         * Stores the JSON of already chosen devices under SELECT_LIST_STR_EXTRA and returns the
         * builder for chaining.
         */
        public AddDeviceActivity_.IntentBuilder_ selectListStr(String selectListStr) {
            return ((AddDeviceActivity_.IntentBuilder_) super.extra(SELECT_LIST_STR_EXTRA, selectListStr));
        }

    }

}
