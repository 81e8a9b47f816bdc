/*
 * Resets an account password in two steps. First, a checked phone number and the image code
 * request an SMS code; the send button's label doubles as the lock that the 60-second countdown
 * holds. Then the SMS code and a new password, MD5-hashed, go to updatePass, and success finishes
 * the screen. Network calls start from @Background methods and their outcomes come back through
 * @UiThread methods, which show messages, restart the countdown or refresh the image code.
 */
package com.zalbelix.biz.airkeeper.module.user.findpass;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.module.user.GetImageCodeActivity;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.LoginResultBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.Md5Utils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 忘记密码：手机号 + 图形验证码取短信验证码，再用短信验证码设置新密码。
 * 登录页打开本页时不关闭自己，重置成功后关闭本页即回到登录页。
 */
@EActivity(R.layout.activity_forget_pass)
public class ForgetPassActivity extends GetImageCodeActivity {

    @ViewById(R.id.btn_sms_code)
    Button btnSmsCode;
    @ViewById(R.id.edt_username)
    EditText edtUsername;
    @ViewById(R.id.edt_password)
    EditText edtPassword;
    @ViewById(R.id.edt_verify_code)
    EditText edtVerifyCode;

    /**
     * Created in initUI, started by sendSuccess, cancelled in onDestroy. sendSuccess and onDestroy
     * assume initUI has already run.
     */
    CountDownTimer timer;

    /**倒计时的时间*/
    String countDownStr = "重新获取%ss";
    final String DFT_VERIFY_TXT = "获取验证码";

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);
        btnSmsCode.setText(DFT_VERIFY_TXT);

        // 60000 ms in total with a 1000 ms tick. At 42500 ms left, 42500 / 1000 = 42, so the label
        // reads the countdown text with 42.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnSmsCode.setText(String.format(countDownStr, millisUntilFinished / 1000));
                btnSmsCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                btnSmsCode.setText(DFT_VERIFY_TXT);
                // Restoring the default label also reopens onClickVerify, which accepts taps only
                // when the label equals DFT_VERIFY_TXT.
                btnSmsCode.setEnabled(true);
            }
        };
        // 加载图形验证码
        super.initUI();
    }

    private String getPhoneNum() {
        // Trimmed, so a number typed with surrounding spaces is validated and sent without them.
        return edtUsername.getText().toString().trim();
    }

    /**获取短信验证码*/
    @Click(R.id.btn_sms_code)
    void onClickVerify() {
        // The label acts as the busy flag: while the countdown text is shown, taps are ignored
        // even if the button is enabled.
        if (!DFT_VERIFY_TXT.equals(btnSmsCode.getText().toString())) return;

        if (TextUtils.isEmpty(getPhoneNum())) {
            showWarnMsg("手机号不能为空");
            return;
        }
        if (!CommonUtils.isValidMobile(getPhoneNum())) {
            showWarnMsg("请输入正确的手机号");
            return;
        }
        sendSmsCode();
    }

    /**提交新密码*/
    @Click(R.id.btn_forget_pass)
    void onClickForgetPass() {
        KeyboardUtils.hideSoftInput(this);

        // Checks run in order: phone empty, phone format, SMS code, password empty, password rule.
        // The first failure shows its message and stops; the loading view and the request start
        // only when all pass.
        if (TextUtils.isEmpty(getPhoneNum())) {
            showWarnMsg("手机号不能为空");
            return;
        }
        if (!CommonUtils.isValidMobile(getPhoneNum())) {
            showWarnMsg("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(edtVerifyCode.getText().toString().trim())) {
            showWarnMsg("手机验证码不能为空！");
            return;
        }
        String password = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showWarnMsg("请输入新密码");
            return;
        }
        if (!CommonUtils.isValidPassword(password)) {
            showWarnMsg(R.string.string_pass_invalid);
            return;
        }
        showLoading();
        resetPassword();
    }

    /**
     * 已注册的手机号才能找回密码，所以第二个参数为 true（注册页传 false）
     */
    @Background
    void sendSmsCode() {
        // Reads the inherited image code field and signal; the request itself runs off the main
        // thread.
        String imageCode = edtImagecode.getText().toString().trim();

        RetrofitManager.getCommService().sendSmsCode(getPhoneNum(), true, imageCode, signal)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(this) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        sendSuccess();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        sendFail(code, message);
                    }
                });
    }

    @Background
    void resetPassword() {
        // The trimmed password is hashed, the same trimmed value that onClickForgetPass validated.
        // The SMS code is sent trimmed too.
        String passwordNew = Md5Utils.encode(edtPassword.getText().toString().trim());

        RetrofitManager.getCommService()
                .updatePass(getPhoneNum(), passwordNew, edtVerifyCode.getText().toString().trim())
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<LoginResultBean>(this) {
                    @Override
                    public void onSuccess(LoginResultBean bean) {
                        resetPassSuccess();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        resetPassFail(message);
                    }
                });
    }

    @UiThread
    void sendSuccess() {
        showWarnMsg("验证码已发送");
        // Disabled here at once, before the first tick runs.
        btnSmsCode.setEnabled(false);
        timer.start();
    }

    @UiThread
    void sendFail(String errCode, String failString) {
        // errCode is not used; only the message is shown.
        showWarnMsg(failString);
        // 图形验证码只能用一次，失败后换一张
        onClickImgcode();
    }

    @UiThread
    void resetPassSuccess() {
        // Pairs with showLoading in onClickForgetPass. resetPassFail hides it as well, so both
        // outcomes clear the loading view.
        hideLoading();
        showWarnMsg("密码已重置，请重新登录");
        finish();
    }

    @UiThread
    void resetPassFail(String failString) {
        hideLoading();
        showWarnMsg(failString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling stops later ticks from touching btnSmsCode after the activity is
            // destroyed.
            timer.cancel();
        }
    }

    @Override
    public String title() {
        return "忘记密码";
    }
}
