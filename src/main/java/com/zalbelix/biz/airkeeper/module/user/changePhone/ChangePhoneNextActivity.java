/*
 * Second step of changing the phone number: the user enters the new number, requests an SMS code
 * for it, and submits the number with the code. Editing the number field toggles the code button
 * through initSmsCodeBtn. Sends use the same hasSent flag and 60-second countdown as the first
 * step, and a send rejected with AcErrorCode.MOBILE_EXISTS gets its own message. A successful
 * check stores the new number and the returned access token in preferences, returns to
 * PersonalActivity_ and closes this screen. The click handlers fill mobile and smsCode on the UI
 * thread, and the @Background methods read them later.
 */
package com.zalbelix.biz.airkeeper.module.user.changePhone;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.module.user.GetImageCodeActivity;
import com.zalbelix.biz.airkeeper.module.user.personal.PersonalActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.LoginResultBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Desc 修改手机号码
 */
@EActivity(R.layout.activity_change_phone_next)
public class ChangePhoneNextActivity extends GetImageCodeActivity {


    @ViewById(R.id.btn_sure)
    Button btnSure;

    @ViewById(R.id.et_num_tips)
    EditText etNumTips;


    @ViewById(R.id.edt_verify_code)
    EditText etVerifyCode;

    @ViewById(R.id.btn_verify_code)
    TextView btnVerifyCode;

    /**
     * Reassigned from the number field on each click, so a send or a check uses what was typed
     * when the button was tapped.
     */
    private String mobile;
    private String smsCode;

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);

        timer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Same truncating division as the first step: 30,800 ms left gives 30 in the
                // label.
                btnVerifyCode.setText(String.format(countDownStr, Math.round(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                btnVerifyCode.setText(DFT_VERIFY_TXT);
                btnVerifyCode.setEnabled(true);
                hasSent = false;
            }
        };
        super.initUI();
    }

    @Override
    public String title() {
        return "修改手机号";
    }

    /**
     * 按钮 获取验证码事件处理
     *
     * @param editable
     */
    void initSmsCodeBtn(CharSequence editable) {
        // While a countdown runs, edits to the number never re-enable the button; only onFinish
        // clears hasSent and re-enables it.
        if (!hasSent) {

            if (CommonUtils.isValidMobile(editable.toString())) {
                btnVerifyCode.setEnabled(true);
            } else {
                btnVerifyCode.setEnabled(false);
            }
        }
    }


    @AfterTextChange(R.id.et_num_tips)
    void onPhoneChange(Editable s) {
        initSmsCodeBtn(s);
    }

    String countDownStr = "重新获取（%s）";

    final String DFT_VERIFY_TXT = "获取验证码";

    /**
     * 获取验证码按钮
     */
    @Click(R.id.btn_verify_code)
    void clickVerfyCode() {

        //此处需要先检查
        mobile = etNumTips.getText().toString().trim();
        // Validation runs before the hasSent check, so an empty or malformed number still shows
        // its message during a countdown.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("手机号不能为空");
            etNumTips.setFocusable(true);
            return;
        } else if (!CommonUtils.isValidMobile(mobile)) {
            ToastUtils.showShort("手机号码格式不正确");
            etNumTips.setFocusable(true);
            return;
        }

        if (hasSent) {
            return;
        }
        showLoading();
        sendSmsCode();
    }

    CountDownTimer timer;

    boolean hasSent = false;

    @Click(R.id.btn_sure)
    void clickNext() {
        // Both values are trimmed, so " 123 " is sent as "123", and a code made only of spaces
        // counts as empty.
        mobile = etNumTips.getText().toString().trim();
        smsCode = etVerifyCode.getText().toString().trim();
        //validates
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            etNumTips.setFocusable(true);
            return;
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showShort("请输入验证码");
            return;
        } else if (!CommonUtils.isValidMobile(mobile)) {
            ToastUtils.showShort("手机号码格式不正确");
            etNumTips.setFocusable(true);
            return;
        }

        showLoading();
        updateUserPhone();
    }

    @Background
    void updateUserPhone() {

        // The response type is LoginResultBean, whose data carries the access token that is stored
        // on success.
        RetrofitManager.getCommService().checkNewPhone(mobile, smsCode)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<LoginResultBean>(this) {
                    @Override
                    public void onSuccess(LoginResultBean bean) {
                        updateUserPhoneSuccess(bean);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        updateUserPhoneFail(message);
                    }
                });
    }

    void updateUserPhoneFail(String message) {
        ToastUtils.showShort(message);
    }

    @UiThread
    void updateUserPhoneSuccess(LoginResultBean bean) {
        // Both preference writes happen before navigation, so the next screen reads the new number
        // and token.
        prefBase.phoneNum().put(mobile);
        prefBase.accessToken().put(bean.getData().getAccessToken());
        ToastUtils.showLong("修改成功");
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing PersonalActivity_ in the
        // task, and finish() also closes this screen.
        PersonalActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }


    @Background
    void sendSmsCode() {
        String imageCode = edtImagecode.getText().toString().trim();

        // Passes the newly entered number, unlike the first step, which sends to the stored one.
        RetrofitManager.getCommService().sendSmsCode(mobile, true, imageCode, signal)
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

    @UiThread
    void sendSuccess() {
        btnVerifyCode.setEnabled(false);
        timer.start();
        hasSent = true;
    }

    @UiThread
    void sendFail(String code, String message) {
        // A server code equal to MOBILE_EXISTS gets a fixed already-registered message; every
        // other failure shows the server's message.
        if (AcErrorCode.MOBILE_EXISTS.getCode().equals(code)) {
            ToastUtils.showShort("该手机号已注册，请使用其他手机号");
        } else {
            ToastUtils.showShort(message);
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling stops countdown callbacks from touching views after the activity is
            // destroyed.
            timer.cancel();
        }
        super.onDestroy();
    }

}
