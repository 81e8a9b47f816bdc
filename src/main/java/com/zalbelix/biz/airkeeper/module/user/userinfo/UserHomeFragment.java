/*
 * Fills the header from three preference values and opens one user screen for each entry row.
 * showUser runs on view setup, on onResume and on onHiddenChanged(false), so edits made on other
 * screens appear whichever way the tab returns. The subclass UserHomeFragment_ binds the views,
 * sets prefBase and calls init.
 */
package com.zalbelix.biz.airkeeper.module.user.userinfo;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;
import com.zalbelix.biz.airkeeper.module.manage.device.DeviceManageActivity_;
import com.zalbelix.biz.airkeeper.module.manage.room.RoomManage2Activity_;
import com.zalbelix.biz.airkeeper.module.user.messageCenter.MsgCenterActivity_;
import com.zalbelix.biz.airkeeper.module.user.personal.PersonalActivity_;
import com.zalbelix.biz.airkeeper.module.user.recharge.RechargeActivity_;
import com.zalbelix.biz.airkeeper.module.user.setting.AboutUsActivity_;
import com.zalbelix.biz.airkeeper.module.user.setting.SettingActivity_;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的 tab of HomeActivity: the signed-in user (portrait, nickname, phone) and the entries to the
 * user screens. The user is read from the preferences that login and the profile screens write,
 * so it is shown again whenever the tab comes back.
 */
@EFragment(R.layout.fragment_user_home)
public class UserHomeFragment extends BaseSupportFragment {

    @ViewById(R.id.iv_portrait)
    ImageView ivPortrait;
    @ViewById(R.id.tv_user_name)
    TextView tvUserName;
    @ViewById(R.id.tv_phone)
    TextView tvPhone;

    /**
     * First display, run once the views are bound.
     */
    @AfterViews
    void init() {
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    /**
     * HomeActivity switches tabs with show/hide, which does not resume the fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a reveal refreshes; hiding the tab does nothing.
        if (!hidden) {
            showUser();
        }
    }

    void showUser() {
        // onResume or onHiddenChanged can arrive while the views are unbound (UserHomeFragment_
        // clears them in onDestroyView) or before prefBase is set. In that case nothing is shown.
        if (tvUserName == null || prefBase == null) {
            return;
        }
        // getOr("") turns a missing nickname into an empty one, and an empty nickname shows 未设置昵称.
        String nickName = prefBase.nickName().getOr("");
        tvUserName.setText(TextUtils.isEmpty(nickName) ? "未设置昵称" : nickName);
        // A missing phone number reaches getHideMobile as an empty string.
        tvPhone.setText(CommonUtils.getHideMobile(prefBase.phoneNum().getOr("")));
        // portrait_dft shows while the image loads, and ic_portrait shows if the load fails.
        Glide.with(this).load(prefBase.portraitUrl().getOr(""))
                .apply(RequestOptions.errorOf(R.drawable.ic_portrait).placeholder(R.drawable.portrait_dft))
                .into(ivPortrait);
    }

    /**个人资料*/
    @Click(R.id.lly_user_info)
    void onClickUserInfo() {
        PersonalActivity_.intent(this).start();
    }

    @Click(R.id.lly_user_msg)
    void onClickMsgCenter() {
        MsgCenterActivity_.intent(this).start();
    }

    /**空间管理（房间、成员）*/
    @Click(R.id.lly_user_space)
    void onClickSpaceManage() {
        RoomManage2Activity_.intent(this).start();
    }

    @Click(R.id.lly_user_device)
    void onClickDeviceManage() {
        DeviceManageActivity_.intent(this).start();
    }

    @Click(R.id.lly_user_recharge)
    void onClickRecharge() {
        RechargeActivity_.intent(this).start();
    }

    @Click(R.id.lly_user_setting)
    void onClickSetting() {
        SettingActivity_.intent(this).start();
    }

    @Click(R.id.lly_user_about)
    void onClickAboutUs() {
        AboutUsActivity_.intent(this).start();
    }
}
