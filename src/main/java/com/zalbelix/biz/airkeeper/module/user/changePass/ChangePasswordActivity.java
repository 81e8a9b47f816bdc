/*
 * Screen where a logged-in user changes the password with an SMS code that the stored phone number
 * receives. Taps on the code and submit buttons go to a ChangePassPresenter, which reads the
 * fields back through the IView getters and calls back here. A successful code request starts a 60
 * second countdown on the code button, and a successful change stores the returned token and then
 * runs goHome. goHome clears the stored preferences, stops the position service and starts a fresh
 * login task. The image code and signal come from GetImageCodeActivity.
 */
package com.zalbelix.biz.airkeeper.module.user.changePass;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.module.user.GetImageCodeActivity;
import com.zalbelix.biz.airkeeper.module.user.login.LoginActivity_;
import com.zalbelix.biz.airkeeper.net.entity.LoginResultBean;
import com.zalbelix.biz.airkeeper.service.SendPositionService_;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_password)
public class ChangePasswordActivity extends GetImageCodeActivity implements ChangePassContract.IView{

    @ViewById(R.id.edt_sms_code)
    EditText edtVerifyCode;

    @ViewById(R.id.edt_password)
    EditText edtPassword;

    @ViewById(R.id.tv_logout_desc)
    TextView tvLogoutDesc;

    @ViewById(R.id.layout_to_change)
    ViewGroup layoutToChange;

    @ViewById(R.id.layout_changed)
    ViewGroup layoutChanged;

    boolean passChanged = false;

    @ViewById(R.id.tv_user_tel)
    TextView tvUserTel;

    @ViewById(R.id.btn_sms_code)
    Button btnSmsCode;

    ChangePassContract.IPresenter mPresenter;

    CountDownTimer timer;

    CountDownTimer countDownTimer;

    /**倒计时的时间*/
    String countDownStr = "重新获取%ss";
    /**
     * Idle label of the code button; onClickVerify compares the button text with it to tell
     * whether the countdown is still running.
     */
    final String DFT_VERIFY_TXT = "获取验证码";
    /**手机号码*/
    String mobile;
    /**新密码*/
    String passwordNew;
    /**验证码*/
    String smsCode;

    @Override
    public void initUI() {
        this.mPresenter = new ChangePassPresenter(this);
        tvRight.setVisibility(View.GONE);

        // Resend countdown: 60 000 ms in 1 000 ms steps, started only from sendVerifySucc, and
        // onFinish puts back the idle label and enables the button.
        timer =  new CountDownTimer(60*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The division is whole-number, so 59 400 ms left gives 59 and the label reads
                // 重新获取59s; the button stays disabled on every tick.
                btnSmsCode.setText(String.format(countDownStr, Math.round(millisUntilFinished / 1000)));
                btnSmsCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                btnSmsCode.setText(DFT_VERIFY_TXT);
                btnSmsCode.setEnabled(true);
            }
        };

        layoutToChange.setVisibility(View.VISIBLE);
        layoutChanged.setVisibility(View.GONE);
        // Six-second countdown that shows the seconds left in the logout text and then runs
        // goHome; only startTimer starts it, after switching to the changed layout.
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvLogoutDesc.setText(String.format(getString(R.string.string_logout_desc), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                goHome();
            }
        };

        initTel();
        // Runs after the presenter, timers and phone number are set up, so the base setup already
        // sees them.
        super.initUI();
    }

    /**初始化手机号码信息*/
    void initTel() {
        // The masked form is only for display; getPhoneNum reads the preference again instead of
        // this field.
        mobile = prefBase.phoneNum().get();
        String tel = CommonUtils.getHideMobile(mobile);
        tvUserTel.setText(tel);
    }

    /**发送验证码*/
    @Click(R.id.btn_sms_code)
    void onClickVerify(){
        // While the countdown label is shown the text differs from the idle label, so repeated
        // taps cannot send another code before onFinish restores it.
        if (!btnSmsCode.getText().equals(DFT_VERIFY_TXT)) return;

        mPresenter.sendVerifyCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the resend countdown so that its callbacks do not touch the buttons after the
        // screen is destroyed.
        timer.cancel();
    }

    /**提交密码修改*/
    @Click(R.id.btn_change_pass)
    void onClickChangePass(){
        changePassword();
    }

    private void changePassword() {
        mPresenter.changePass();
    }

    /**开始2倒计时*/
    private void startTimer() {
        layoutToChange.setVisibility(View.GONE);
        layoutChanged.setVisibility(View.VISIBLE);

        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String getPhoneNum() {
        return prefBase.phoneNum().get();
    }

    @Override
    public String getVerifyCode() {
        return edtVerifyCode.getText().toString();
    }

    @Override
    public String getNewPass() {
        return edtPassword.getText().toString();
    }

    @Override
    public void sendVerifySucc() {
        // Disabled at once, before the first tick, so the button cannot be tapped in the gap
        // before the countdown label appears.
        btnSmsCode.setEnabled(false);
        timer.start();
    }

    @Override
    public void sendVerifyFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void changePassSucc(LoginResultBean bean) {
        passChanged = true;
        // The new token from the response is stored before goHome runs.
        prefBase.accessToken().put(bean.getData().getAccessToken());
        showWarnMsg("密码修改成功！");
        goHome();
    }

    @UiThread
    void goHome() {
        // Clears all stored preferences, then signs the analytics profile off and stops the
        // position service before starting the login screen.
        prefBase.clear();
        MobclickAgent.onProfileSignOff();
        SendPositionService_.intent(this).stop();
        // NEW_TASK together with CLEAR_TASK removes the activities of the current task, so Back
        // cannot return to this screen.
        LoginActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    @Override
    public void changePassFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public String getSignal() {
        return signal;
    }

    @Override
    public String getImgCode() {
        // The image code is trimmed, while the SMS code and the new password are passed on
        // untrimmed.
        return edtImagecode.getText().toString().trim();
    }

    @Override
    public String title() {
        return "修改密码";
    }
}
