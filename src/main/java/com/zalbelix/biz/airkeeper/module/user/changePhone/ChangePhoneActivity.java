/*
 * Verifies the user's current phone number as the first step of changing it. The stored number is
 * shown masked. Tapping the code button sends an SMS code to that stored number together with the
 * image-code entry; a successful send disables the button and starts a 60-second countdown that
 * re-enables it. Tapping next posts the stored number and the typed code for checking, and only a
 * successful check opens ChangePhoneNextActivity_. Network calls run in @Background methods and
 * their results come back through @UiThread methods. The click handler, the send callbacks and the
 * countdown share hasSent and timer.
 */
package com.zalbelix.biz.airkeeper.module.user.changePhone;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.module.user.GetImageCodeActivity;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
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
@EActivity(R.layout.activity_change_phone)
public class ChangePhoneActivity extends GetImageCodeActivity {


    @ViewById(R.id.edt_verify_code)
    EditText etVerifyCode;

    @ViewById(R.id.tv_num_tips)
    TextView tvNumTips;

    @ViewById(R.id.btn_verify_code)
    Button btnVerifyCode;

    @ViewById(R.id.btn_next)
    Button btnNext;

    private String mobile;

    @Override
    public void initUI() {
        // The number comes from preferences, not from user input, so every request on this screen
        // targets the number already stored for the account.
        mobile = prefBase.phoneNum().get();
        String hideMobile = CommonUtils.getHideMobile(mobile);
        tvNumTips.setText(hideMobile);
        tvRight.setVisibility(View.GONE);

        // The timer is built before delegating to super.initUI(), so it exists before any send can
        // succeed. sendSuccess calls timer.start() and would fail on a null field. It ticks every
        // second over 60 seconds.
        timer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates first: at 59,400 ms left, 59400 / 1000 = 59, so the
                // label shows the retry text with 59.
                btnVerifyCode.setText(String.format(countDownStr, Math.round(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                btnVerifyCode.setText(DFT_VERIFY_TXT);
                btnVerifyCode.setEnabled(true);
                // Clearing hasSent here is what lets clickVerfyCode send again once the countdown
                // ends.
                hasSent = false;
            }
        };
        super.initUI();
    }

    @Override
    public String title() {
        return "修改手机号";
    }

    private void getImgcodeSucc(String imgUrl) {
        Glide.with(this).load(imgUrl).into(ivImgcode);
    }


    @AfterTextChange(R.id.edt_verify_code)
    void onEdtVerifyCodeChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {

        } else {

        }
    }

    /**
     * 按钮 获取验证码事件处理
     *
     * @param editable
     */
    void initSmsCodeBtn(CharSequence editable) {
        if (!hasSent) {

            if (CommonUtils.isValidMobile(editable.toString())) {
                btnVerifyCode.setEnabled(true);
            } else {
                btnVerifyCode.setEnabled(false);
            }
        }
    }

    String countDownStr = "重新获取（%s）";

    final String DFT_VERIFY_TXT = "获取验证码";

    /**
     * 获取验证码按钮
     */
    @Click(R.id.btn_verify_code)
    void clickVerfyCode() {
        // Blocks a second send while the countdown runs, in addition to the disabled button.
        if (hasSent) {
            return;
        }
        sendSmsCode();
    }

    CountDownTimer timer;

    boolean hasSent = false;

    @Click(R.id.btn_next)
    void clickNext() {
        if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
            ToastUtils.showShort("请输入验证码");
            return;
        }

        checkPhoneSmsCode();
    }

    @Background
    void checkPhoneSmsCode() {
        // The typed code is read here at call time and paired with the stored number, not with any
        // field the user edits.
        RetrofitManager.getCommService().checkOldPhone(mobile, etVerifyCode.getText().toString())
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(this) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        nextSuccess();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        nextFail(message);
                    }
                });
    }

    @UiThread
    void nextFail(String message) {
        ToastUtils.showShort(message);
    }

    @UiThread
    void nextSuccess() {
        ChangePhoneNextActivity_.intent(this).start();
    }

    @Background
    void sendSmsCode() {
        String imageCode = edtImagecode.getText().toString().trim();

        RetrofitManager.getCommService().sendSmsCode(mobile, true, imageCode, signal)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(this) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {

                        sendSuccess();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        sendFail(message);
                    }
                });
    }

    @UiThread
    void sendSuccess() {
        btnVerifyCode.setEnabled(false);
        // All three steps run on the UI thread, the same thread CountDownTimer calls back on, so
        // onFinish cannot interleave with them.
        timer.start();
        hasSent = true;
    }

    @UiThread
    void sendFail(String failString) {
        ToastUtils.showShort(failString);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling stops onTick and onFinish from touching views after the activity is
            // destroyed.
            timer.cancel();
        }
        super.onDestroy();
    }

}
