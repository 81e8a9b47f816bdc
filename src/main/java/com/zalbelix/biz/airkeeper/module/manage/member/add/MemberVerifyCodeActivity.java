/*
 * Asks for the verification code of a member being added and submits it as soon as the code input
 * is complete. The mobile number, space id and alias come from the starting intent. On success it
 * returns result 2 to the caller and closes after a delay; on failure it clears the input for
 * another try.
 */
package com.zalbelix.biz.airkeeper.module.manage.member.add;

import android.view.View;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.kenny.separatededittext.SeparatedEditText;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_member_verify_code)
public class MemberVerifyCodeActivity extends BaseActivity implements MemberAddContract.IView {
    @ViewById(R.id.tv_mobile)
    TextView tvMobile;

    @ViewById(R.id.edit_underline)
    SeparatedEditText editUnderline;

    MemberAddContract.IPresenter mPresenter;


    @Extra
    String spaceId;
    @Extra
    String mobile;
    @Extra
    String userAlias;


    @Override
    public void initUI() {
        mPresenter = new MemberAddPresenter(this);
        tvRight.setVisibility(View.GONE);
        // Shows the number in the masked form returned by getHideMobile rather than in full.
        tvMobile.setText(CommonUtils.getHideMobile(mobile));
    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();
        editUnderline.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence s) {

            }

            @Override
            public void textCompleted(CharSequence s) {
                // Submits on completion, so there is no confirm button; each completed entry sends
                // one request.
                mPresenter.addMember(mobile, spaceId, s.toString(),userAlias);
            }
        });
    }

    @Override
    public String title() {
        return "验证成员";
    }


    @Override
    public void inviteCheckSuccess() {

    }

    @Override
    public void inviteCheckFail(String code, String message) {

    }

    @Override
    public void addMemberSuccess() {
        // Set before the delayed finish so the caller's result handler receives 2, which it treats
        // as added.
        setResult(2);
        showWarnMsg("成员添加成功");
        goBack();

    }

    @Override
    public void addMemberFail(String code, String message) {
        showWarnMsg(message);
        // Clearing lets the user type a fresh code, and the next complete entry submits again.
        editUnderline.clearText();

    }

    @Override
    public void sendInviteSuccess() {

    }

    @UiThread(delay = 2000)
    void goBack() {
        finish();
    }


}
