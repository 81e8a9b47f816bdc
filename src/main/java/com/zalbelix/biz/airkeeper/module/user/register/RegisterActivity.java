/*
 * Registration screen acting as the view of RegisterContract. The presenter, created in initUI,
 * pulls the phone, password, SMS code, image code, signal and agreement state through the getters,
 * and reports through the success, fail and over callbacks. The SMS button's text doubles as its
 * state: clicks are accepted only while it shows DFT_VERIFY_TXT, and a 60-second CountDownTimer
 * rewrites it after each successful send. Success, the toolbar back (beforeBack) and the system
 * back each call goLogin, which opens the login screen at most once.
 */
package com.zalbelix.biz.airkeeper.module.user.register;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.module.protocol.UserUsageProtocolActivity_;
import com.zalbelix.biz.airkeeper.module.user.GetImageCodeActivity;
import com.zalbelix.biz.airkeeper.module.user.login.LoginActivity_;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/***
 * 注册页面。图形验证码（edtImagecode / ivImgcode / signal）来自 GetImageCodeActivity。
 * 登录页打开本页时会关闭自己，所以返回时重新打开登录页。
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends GetImageCodeActivity implements RegisterContract.IView {

    @ViewById(R.id.btn_sms_code)
    Button btnSmsCode;
    @ViewById(R.id.edt_username)
    EditText edtUsername;
    @ViewById(R.id.edt_password)
    EditText edtPassword;
    @ViewById(R.id.edt_verify_code)
    EditText edtVerifyCode;
    @ViewById(R.id.chk_register)
    CheckBox chkRegister;
    @ViewById(R.id.btn_register)
    Button btnReg;

    RegisterContract.IPresenter mPresenter;

    CountDownTimer timer;

    /**倒计时的时间*/
    String countDownStr = "重新获取%ss";
    /**
     * Also the idle marker: onClickVerify compares the button text with it, so it must match what
     * initUI and onFinish set.
     */
    final String DFT_VERIFY_TXT = "获取验证码";

    /** 返回登录页只做一次 */
    private boolean backToLogin = false;

    @Override
    public void initUI() {
        mPresenter = new RegisterPresenter(this);
        tvRight.setVisibility(View.GONE);
        btnSmsCode.setText(DFT_VERIFY_TXT);

        // 60 * 1000 ms in total with a tick every 1000 ms; it is started only by sendSuccess.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, e.g. 45600 ms gives 45 and the text 重新获取45s, which no longer
                // equals DFT_VERIFY_TXT.
                btnSmsCode.setText(String.format(countDownStr, millisUntilFinished / 1000));
                btnSmsCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                btnSmsCode.setText(DFT_VERIFY_TXT);
                btnSmsCode.setEnabled(true);
            }
        };
        // 加载图形验证码
        super.initUI();
    }

    /**发送短信验证码*/
    @Click(R.id.btn_sms_code)
    void onClickVerify() {
        // Ignores taps while the countdown text is shown, so a second code cannot be requested
        // before onFinish.
        if (!DFT_VERIFY_TXT.equals(btnSmsCode.getText().toString())) return;

        mPresenter.sendVerifyCode();
    }

    @Click(R.id.btn_register)
    void onClickTvRegister() {
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(this);
        mPresenter.register();
    }

    @Click(R.id.tv_agree_protocol)
    void onClickChk() {
        chkRegister.toggle();
    }

    @Click(R.id.tv_register_protocol)
    void onClickProtocol() {
        UserUsageProtocolActivity_.intent(this).isProtocol(true).start();
    }

    @Click(R.id.tv_privacy_policy)
    void onClickPolicy() {
        UserUsageProtocolActivity_.intent(this).isProtocol(false).start();
    }

    @Override
    public String getPhoneNum() {
        return edtUsername.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return edtPassword.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return edtVerifyCode.getText().toString().trim();
    }

    @Override
    public String getImgcode() {
        return edtImagecode.getText().toString().trim();
    }

    @Override
    public String getSignal() {
        return signal;
    }

    @Override
    public boolean isAgreeProtocol() {
        return chkRegister.isChecked();
    }

    /** 注册成功后回到登录页，用新账号登录 */
    @Override
    public void registerSuccess(UserInfo user) {
        showWarnMsg("注册成功，请登录");
        // goLogin runs before finish, so the login screen is already started, and its flag stops a
        // later back event from opening a second one.
        goLogin();
        finish();
    }

    @Override
    public void registerOver() {
        hideLoading();
    }

    @Override
    public void registerFail(String code, String msg) {
        showWarnMsg(msg);
    }

    @Override
    public void sendSuccess() {
        showWarnMsg("验证码已发送");
        btnSmsCode.setEnabled(false);
        // The button is disabled at once, before the first tick arrives.
        timer.start();
    }

    @Override
    public void sendFail(String code, String msg) {
        showWarnMsg(msg);
        // 图形验证码只能用一次，失败后换一张
        onClickImgcode();
    }

    @Override
    public boolean beforeBack(View v) {
        goLogin();
        return super.beforeBack(v);
    }

    @Override
    public void onBackPressed() {
        goLogin();
        super.onBackPressed();
    }

    private void goLogin() {
        // The flag is set before starting, so a toolbar back followed by a system back opens the
        // login screen only once.
        if (backToLogin) return;
        backToLogin = true;
        LoginActivity_.intent(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that no tick or finish touches btnSmsCode after the activity is gone. timer
        // is null if initUI never ran.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public String title() {
        return "注册";
    }
}
