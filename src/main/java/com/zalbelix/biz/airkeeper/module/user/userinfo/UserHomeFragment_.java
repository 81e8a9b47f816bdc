/*
 * Supplies UserHomeFragment's wiring. onCreate creates prefBase and baseDeviceManager and
 * registers this fragment for view callbacks, and onCreateView inflates fragment_user_home.
 * onViewCreated then triggers onViewChanged, which looks up the three header views, attaches the
 * seven row click listeners and finally calls init(). onDestroyView drops the root and header view
 * references, which UserHomeFragment.showUser checks before touching them. Instances come from
 * builder(), which returns this subclass carrying the builder's arguments.
 */
package com.zalbelix.biz.airkeeper.module.user.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserHomeFragment_
    extends UserHomeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered during onCreate and fires it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier only while init_ runs, so
        // registerOnViewChangedListener attaches to it. The previous notifier is then restored so
        // other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase and baseDeviceManager are set before the
        // parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; the null checks in
        // onViewChanged then skip the missing views.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent gives no view. attachToRoot is false because the
            // fragment manager adds the view to container itself.
            contentView_ = inflater.inflate(R.layout.fragment_user_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed hierarchy is not held. showUser then sees tvUserName as null
        // until the next view exists.
        contentView_ = null;
        ivPortrait = null;
        tvUserName = null;
        tvPhone = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Both are bound to getActivity(), which is available because onCreate runs after the
        // fragment is attached.
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment, whose internalFindViewById searches
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserHomeFragment_.FragmentBuilder_ builder() {
        return new UserHomeFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast: the value stored for beanClass is returned as it is, or null if none was
        // put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the first.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivPortrait = ((ImageView) hasViews.internalFindViewById(R.id.iv_portrait));
        tvUserName = ((TextView) hasViews.internalFindViewById(R.id.tv_user_name));
        tvPhone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        View view_lly_user_info = hasViews.internalFindViewById(R.id.lly_user_info);
        View view_lly_user_msg = hasViews.internalFindViewById(R.id.lly_user_msg);
        View view_lly_user_space = hasViews.internalFindViewById(R.id.lly_user_space);
        View view_lly_user_device = hasViews.internalFindViewById(R.id.lly_user_device);
        View view_lly_user_recharge = hasViews.internalFindViewById(R.id.lly_user_recharge);
        View view_lly_user_setting = hasViews.internalFindViewById(R.id.lly_user_setting);
        View view_lly_user_about = hasViews.internalFindViewById(R.id.lly_user_about);
        // Rows missing from the layout simply get no listener.
        if (view_lly_user_info!= null) {
            view_lly_user_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHomeFragment_.this.onClickUserInfo();
                }
            });
        }
        if (view_lly_user_msg!= null) {
            view_lly_user_msg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHomeFragment_.this.onClickMsgCenter();
                }
            });
        }
        if (view_lly_user_space!= null) {
            view_lly_user_space.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHomeFragment_.this.onClickSpaceManage();
                }
            });
        }
        if (view_lly_user_device!= null) {
            view_lly_user_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHomeFragment_.this.onClickDeviceManage();
                }
            });
        }
        if (view_lly_user_recharge!= null) {
            view_lly_user_recharge.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHomeFragment_.this.onClickRecharge();
                }
            });
        }
        if (view_lly_user_setting!= null) {
            view_lly_user_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHomeFragment_.this.onClickSetting();
                }
            });
        }
        if (view_lly_user_about!= null) {
            view_lly_user_about.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHomeFragment_.this.onClickAboutUs();
                }
            });
        }
        // Called last, so showUser finds the header views already assigned.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserHomeFragment_.FragmentBuilder_, UserHomeFragment>
    {


        @Override
        public UserHomeFragment build() {
            UserHomeFragment_ fragment_ = new UserHomeFragment_();
            // args holds whatever the FragmentBuilder calls set before build().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
