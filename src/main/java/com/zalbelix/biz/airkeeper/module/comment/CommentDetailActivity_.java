/*
 * Extends CommentDetailActivity to fill its preference, device-manager, intent-extra and view
 * fields, and to supply an intent builder for opening it. onCreate makes this instance's notifier
 * the current one and runs init_, which creates the preference object, takes the shared device
 * manager, registers this instance for view changes and copies the extras. It then runs
 * super.onCreate, restores the previous notifier and sets the layout. Setting the layout triggers
 * onViewChanged, which looks up the views, wires the back button and finally calls init().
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
import com.zalbelix.biz.airkeeper.net.entity.CommentBean;
import com.zalbelix.biz.airkeeper.net.entity.ReplyBean;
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

public final class CommentDetailActivity_
  extends CommentDetailActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each key has the same value as the literal used by IntentBuilder_ and injectExtras_, so
     * callers building intents by hand must use these names.
     */
    public final static String DEVICE_ID_EXTRA = "deviceId";
    public final static String SHOW_MAC_DETAIL_EXTRA = "showMacDetail";
    public final static String COMMENT_BEAN_EXTRA = "commentBean";
    public final static String COMMENT_ID_EXTRA = "commentId";
    public final static String TO_REPLY_BEAN_EXTRA = "toReplyBean";
    /**
     * The notifier receives the listener registered in init_; beans_ backs getBean and putBean and
     * starts empty.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener inside init_ attach to this instance's
        // notifier rather than whichever one was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only from here on, because this override fires notifyViewChanged; code
        // running in super.onCreate cannot yet use the view fields.
        setContentView(R.layout.activity_comment_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so prefBase, baseDeviceManager and the extra fields are already
     * set when the parent's onCreate executes.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.baseDeviceManager = DeviceManager_.getInstance_(this);
        injectExtras_();

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the layout is replaced, so the view fields
        // are looked up again and init() runs again on every call.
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
     * The Intent Builder for the {@link CommentDetailActivity} activity.
     */
    public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Which of the two fragment fields is set depends on the constructor used; startForResult
         * checks the support fragment first, then the platform fragment, then the context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommentDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CommentDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CommentDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * From an Activity context the request goes through ActivityCompat and a result comes
         * back; from any other context startActivity is used, requestCode is ignored and no result
         * is delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
         * Read back with getSerializable, so the CommentBean passed here must be Serializable; the
         * same holds for toReplyBean.
         */
        public IntentBuilder_ commentBean(CommentBean commentBean) {
            return super.extra("commentBean", commentBean);
        }

        public IntentBuilder_ deviceId(String deviceId) {
            return super.extra("deviceId", deviceId);
        }

        public IntentBuilder_ showMacDetail(boolean showMacDetail) {
            return super.extra("showMacDetail", showMacDetail);
        }

        public IntentBuilder_ toReplyBean(ReplyBean toReplyBean) {
            return super.extra("toReplyBean", toReplyBean);
        }

        public IntentBuilder_ commentId(String commentId) {
            return super.extra("commentId", commentId);
        }

    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id; of these fields, only ivBack is
        // checked before use.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        rvGrade = hasViews.internalFindViewById(R.id.rv_grade_list);
        refreshView = hasViews.internalFindViewById(R.id.rv_refreshView);
        edtSendContent = hasViews.internalFindViewById(R.id.edt_send_content);
        layoutInputWrap = hasViews.internalFindViewById(R.id.layout_input_wrap);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommentDetailActivity_.this.onClickBack();
                }

            });
        }
        // Called after every field above is assigned, so init() can rely on the views the current
        // layout provides.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A field is assigned only when its key is present, so a missing key leaves the field's
        // current value; with no extras at all nothing changes.
        if (extras_!= null) {
            if (extras_.containsKey("commentBean")) {
                commentBean = ((CommentBean) extras_.getSerializable("commentBean"));
            }
            if (extras_.containsKey("deviceId")) {
                deviceId = extras_.getString("deviceId");
            }
            if (extras_.containsKey("showMacDetail")) {
                showMacDetail = extras_.getBoolean("showMacDetail");
            }
            if (extras_.containsKey("toReplyBean")) {
                toReplyBean = ((ReplyBean) extras_.getSerializable("toReplyBean"));
            }
            if (extras_.containsKey("commentId")) {
                commentId = extras_.getString("commentId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the new intent; keys missing from the new
        // intent keep the values from the old one.
        injectExtras_();
    }

}
