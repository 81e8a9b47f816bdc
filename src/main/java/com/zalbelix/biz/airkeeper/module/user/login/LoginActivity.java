/*
 * Login screen that reads a phone number and password, requires the privacy-agreement checkbox,
 * and hands the attempt to a LoginPresenter created in initUI. On success it stores the returned
 * user fields in prefBase, opens the home screen and closes itself; on failure it shows the
 * message. The header's right text opens registration, and other links open the usage protocol,
 * the privacy policy or password reset. A switch, shown only when Constant.isTestEnv is true,
 * flips that flag, persists it, resets RetrofitManager and refreshes the environment label.
 */
package com.zalbelix.biz.airkeeper.module.user.login;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.constant.Constant;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.protocol.UserUsageProtocolActivity_;
import com.zalbelix.biz.airkeeper.module.user.findpass.ForgetPassActivity_;
import com.zalbelix.biz.airkeeper.module.user.register.RegisterActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/***
 * 登录页面
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements LoginContract.View {

    @ViewById(R.id.edt_login_mobile)
    EditText edtName;
    @ViewById(R.id.edt_login_password)
    EditText edtPass;
    @ViewById(R.id.switch_test)
    Switch switchTest;
    @ViewById(R.id.tv_testenv)
    TextView tvTestview;
    @ViewById(R.id.layout_for_test)
    View layoutForTest;
    @ViewById(R.id.chk_register)
    CheckBox chkRegister;

    /**
     * Created in initUI with this activity as its view, so login() reads input from and reports
     * back to this screen.
     */
    LoginContract.Presenter mPresenter;

    @Override
    public void initUI() {
        mPresenter = new LoginPresenter(this);

        // The back arrow is hidden and the right header text becomes the register link that
        // onClickRegister handles.
        ivBack.setVisibility(View.GONE);
        tvRight.setText("注册");

        switchTest.setChecked(Constant.isTestEnv);
        initTestview();
        // The test layout holding the switch is shown only while the test flag is on.
        layoutForTest.setVisibility(Constant.isTestEnv ? View.VISIBLE : View.GONE);

        // 检测版本更新。hasChecked变量，避免每次回退至此activity都检测
        if (!hasChecked) {
            baseCheckVersion();
            hasChecked = true;
        }
    }

    private void initTestview() {
        if (Constant.isTestEnv) {
            String s = "测试服：";
            // The selector is the constant 1, so s always ends as the case-1 label and the earlier
            // assignment is overwritten.
            switch (1) {
                case 0:
                    s = "测试服：";
                    break;
                case 1:
                    s = "正式服：";
                    break;
                case 2:
                    s = "验证服：";
                    break;
                default:
                    break;
            }
            // Label text is the prefix followed by the current base URL from Constant.
            tvTestview.setText(s + Constant.getBaseUrl());
        } else {
            tvTestview.setText("正式服：" + Constant.getBaseUrl());
        }
    }

    @Override
    public String getUserName() {
        // Trimmed, so whitespace-only input counts as empty in the presenter's checks.
        return edtName.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // The trimmed value is what the presenter checks for emptiness and hashes.
        return edtPass.getText().toString().trim();
    }

    @Override
    public void success(UserInfo user) {
        showWarnMsg("登录成功");
        // Preferences are written before the home screen is started, so the token and profile are
        // in place when it opens.
        savePref(user);
        // CLEAR_TOP removes activities above an existing home instance in the task; finish() then
        // removes this screen.
        HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    private void savePref(UserInfo user) {
        prefBase.accessToken().put(user.getAccessToken());
        prefBase.phoneNum().put(user.getMobile());
        prefBase.nickName().put(user.getNick());
        prefBase.portraitUrl().put(user.getHeadImg());
        prefBase.province().put(user.getProvinceName());
        prefBase.city().put(user.getCityName());
        prefBase.district().put(user.getDistrictName());
        // Coordinates are stored as text through String.valueOf.
        prefBase.latitude().put(String.valueOf(user.getLatitude()));
        prefBase.longitude().put(String.valueOf(user.getLongitude()));
        prefBase.userId().put(user.getId());
    }

    @Override
    public void fail(String errCode, String msg) {
        showWarnMsg(msg);
    }


    @Click(R.id.tv_head_right)
    void onClickRegister() {
        RegisterActivity_.intent(this).start();
        // Finishing keeps the login screen from staying behind the register screen.
        finish();
    }

    @Click(R.id.btn_login)
    void onClickLogin() {
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(this);

        // The agreement is checked before the presenter is called, so no request is sent until the
        // box is ticked.
        if (!chkRegister.isChecked()) {
            showWarnMsg("您还未勾选隐私协议");
            return;
        }

        mPresenter.login();
    }

    @Click(R.id.tv_agree_protocol)
    void onClickChk() {
        // Tapping the agreement text toggles the checkbox, the same as tapping the box itself.
        chkRegister.toggle();
    }

    @Click(R.id.tv_register_protocol)
    void onClickProtocol() {
        // The same screen is opened with isProtocol true here and false for the policy link below.
        UserUsageProtocolActivity_.intent(this).isProtocol(true).start();
    }

    @Click(R.id.tv_privacy_policy)
    void onClickPolicy() {
        UserUsageProtocolActivity_.intent(this).isProtocol(false).start();
    }

    @Click(R.id.tv_forget_pass)
    void onClickForgetPass() {
        ForgetPassActivity_.intent(this).start();
    }

    @CheckedChange(R.id.switch_test)
    void onChange(boolean isChecked) {
        // The static flag, the stored preference and the Retrofit reset are all updated before the
        // label is redrawn from Constant.getBaseUrl().
        Constant.isTestEnv = isChecked;
        prefBase.isTestEnv().put(isChecked);
        RetrofitManager.reset();
        initTestview();
    }


    @Override
    public String title() {
        return "登录";
    }
}
