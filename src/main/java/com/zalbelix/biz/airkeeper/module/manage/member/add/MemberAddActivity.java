/*
 * Collects a member name and mobile number, asks the server whether that number can be invited to
 * the space, and branches on the answer. A confirm tap validates both fields and stores them in
 * userAlias and mobile. The presenter's inviteCheck then calls back either inviteCheckSuccess,
 * which opens the code-verification screen for a result, or inviteCheckFail, which for an
 * unregistered number offers to send an SMS invite. Those later callbacks read the stored fields
 * again, so validation must run before the check.
 */
package com.zalbelix.biz.airkeeper.module.manage.member.add;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_member_add)
public class MemberAddActivity extends BaseActivity implements MemberAddContract.IView {
    /**
     * Request code for the verification screen; onAddResult only reacts to results sent back under
     * this code.
     */
    private final int CODE_ADD=1001;
    @ViewById(R.id.edt_nickname)
    EditText edtNickname;

    @ViewById(R.id.iv_name_clear)
    ImageView ivNameClear;

    @ViewById(R.id.tv_mobile_error)
    TextView tvMobileError;

    @ViewById(R.id.edt_mobile)
    EditText edtMobile;


    @ViewById(R.id.btn_confirm)
    Button btnConfirm;

    MemberAddContract.IPresenter mPresenter;

    /**
     * Space id passed in by the caller; stays null when the starting intent carries no such extra.
     */
    @Extra
    String spaceId;
    String userAlias;//输入名称
    String mobile;//输入号码

    /**
     * Built once in initUI and reused for every unregistered-number failure.
     */
    Dialog mDialog;

    @Override
    public void initUI() {
        // The presenter keeps this view and reports each network result back through the IView
        // callbacks.
        mPresenter = new MemberAddPresenter(this);
        tvRight.setVisibility(View.GONE);


        CommonUtils.bindEdtClear(edtNickname, ivNameClear);

        initDialog();

    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();
        // Keeps the confirm button enabled only while the mobile field holds a non-empty valid
        // number; an empty field disables it without calling the validator.
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    btnConfirm.setEnabled(false);
                } else if (!CommonUtils.isValidMobile(text)) {
                    btnConfirm.setEnabled(false);
                } else {
                    btnConfirm.setEnabled(true);
                }

            }
        });
    }

    private void initDialog() {
        mDialog = new DialogUtils.Builder(this)
                .setMessage("该手机号尚未注册，给该手机号发送注册通道？")
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the values saved by the last isDataVaild call, since the dialog
                        // only appears after such a check came back as an unregistered number.
                        mPresenter.inviteSendSms(mobile, spaceId, userAlias);

                    }
                })
                .createDialogWithTwoBtn();
    }
    /**
     * Reads both inputs into the fields as a side effect, so the later callbacks and the dialog
     * send exactly what was validated; stops at the first failing field and shows its warning.
     */
    private boolean isDataVaild(){
        //校验名称是否输入
        userAlias = edtNickname.getText().toString();
        if (TextUtils.isEmpty(userAlias)) {
            showWarnMsg("请输入成员名称！");
            return false;
        }

        //校验手机号
        mobile=edtMobile.getText().toString();
        if (!CommonUtils.isValidMobile(mobile)) {
            showWarnMsg("请输入正确的手机号！");

            return false;
        }
        return true;

    }


    // 确定校验
    @Click(R.id.btn_confirm)
    void onClickConfirm() {
        //首先验证输入信息是不是准确
        if(!isDataVaild())
        {
            return;
        }

        // The answer arrives asynchronously in inviteCheckSuccess or inviteCheckFail.
        mPresenter.inviteCheck(mobile,spaceId);



    }

    @Override
    public String title() {
        return "添加成员";
    }

    @Override
    public void inviteCheckSuccess() {
        // Passes the validated values on so the next screen can submit them with the code; its
        // result comes back to onAddResult under CODE_ADD.
        MemberVerifyCodeActivity_
                .intent(MemberAddActivity.this)
                .mobile(mobile)
                .spaceId(spaceId)
                .userAlias(userAlias)
                .startForResult(CODE_ADD);


    }

    @Override
    public void inviteCheckFail(String code, String message) {
        // Only the not-registered code opens the invite dialog; every other failure just shows the
        // server message.
        if (AcErrorCode.MOBILE_NOT_EXISTS.getCode().equals(code)) {
            mDialog.show();
        } else {
            showWarnMsg(message);
        }
    }

    @Override
    public void addMemberSuccess() {

    }

    @Override
    public void addMemberFail(String code, String message) {

    }

    @Override
    public void sendInviteSuccess() {
        // The message is shown first and the screen closes after the 2000 ms delay on goBack, so
        // it can still be read.
        showWarnMsg("已发送邀请，待成员加入");
        goBack();

    }

    @UiThread(delay = 2000)
    void goBack() {
        finish();
    }

    @OnActivityResult(CODE_ADD)
    void onAddResult(int resultCode) {
        // 返回2代表添加成功
        if (resultCode == 2) {
            // The verification screen sets result 2 only after a member is added; a back press
            // there returns a different result and leaves this screen open.
            finish();
        }
    }

}
