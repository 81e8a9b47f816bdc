/*
 * Lets the user rate a device on four star bars and submit the marks to the server. initUI maps
 * the deviceId extra to the device's internal id and keeps the submit button disabled until the
 * overall bar holds a nonzero mark. submit turns the four marks into strings, rejects a zero
 * overall mark with a toast and passes them to submitStar, which shows loading and posts them. A
 * success dialog closes the screen after a countdown or on tap; a failure dialog offers a retry
 * that runs submit again.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.widget.ViewStar;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_score)
public class ScoreActivity extends BaseActivity {
    @Extra
    String deviceId;
    /**
     * Internal device id looked up in initUI from deviceId; it, not deviceId, is what gets sent
     * with the ratings.
     */
    private String innerId;

    @ViewById(R.id.starBar_sum)
    ViewStar starBarSum;
    @ViewById(R.id.starBar_use)
    ViewStar starBarUse;
    @ViewById(R.id.starBar_installation)
    ViewStar starBarInstallation;
    @ViewById(R.id.starBar_service)
    ViewStar starBarService;

    @ViewById(R.id.btn_submit)
    Button btnSubmit;

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);
        innerId = baseDeviceManager.getDeviceById(deviceId).getDevId();
        // All four bars are set to whole-number marks.
        starBarSum.setIntegerMark(true);
        starBarUse.setIntegerMark(true);
        starBarInstallation.setIntegerMark(true);
        starBarService.setIntegerMark(true);
        // Stays disabled until the overall bar reports a nonzero mark through the listener below;
        // the other three bars never affect it.
        btnSubmit.setEnabled(false);

        // Only the overall bar gets a minimum of 1.
        starBarSum.setMinValue(1);
        starBarSum.setOnStarChangeListener(new ViewStar.OnStarChangeListener() {
            @Override
            public void onStarChange(float starMark) {
                // Toggles on every change, so dropping the overall mark back to 0 disables submit
                // again.
                if (starMark == 0) {
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                }
            }
        });
    }

    @Click(R.id.btn_submit)
    void submit() {
        // Marks are read as strings before the zero check; the check still matters on paths that
        // call submit directly, such as retry from the failure dialog.
        String tmpHumDevId = "" + innerId;
        String tmpSum = "" + starBarSum.getStarMark();
        String tmpUse = "" + starBarUse.getStarMark();
        String tmpInstallation = "" + starBarInstallation.getStarMark();
        String tmpService = "" + starBarService.getStarMark();

        if (starBarSum.getStarMark() == 0) {
            ToastUtils.showShort("总评分不能为空！");
            return;
        }

        submitStar(tmpHumDevId, tmpSum, tmpUse, tmpInstallation, tmpService);
    }

    /**
     * Shows loading, then posts the internal id and the four marks; the server reply decides which
     * result dialog appears.
     */
    private void submitStar(String innerId, String tmpSum, String tmpUse, String tmpInstallation, String tmpService) {
        showLoading();
        RetrofitManager.getApiService()
                .submitStar(innerId, tmpSum, tmpUse, tmpInstallation, tmpService)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(this) {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        showSuccessDialog();
                    }

                    @Override
                    public void onFail(String errorNo, String errorMsg) {
                        showFailDialog();
                    }
                });
    }

    @Override
    public String title() {
        return "设备评分";
    }

    private void showSuccessDialog() {
        Dialog dialog = new Dialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_score_result, null);
        ImageView ivHead = view.findViewById(R.id.iv_score_head);
        TextView tvResult = view.findViewById(R.id.tv_score_result);
        TextView tvCountDown = view.findViewById(R.id.tv_score_countdown);
        TextView tvGoBack = view.findViewById(R.id.tv_score_goback);
        TextView btnRetry = view.findViewById(R.id.btn_score_retry);

        tvCountDown.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        tvGoBack.setVisibility(View.VISIBLE);
        ivHead.setImageResource(R.drawable.ic_score_ok);
        tvResult.setVisibility(View.VISIBLE);
        tvResult.setText("提交成功!");

        // Closes the screen automatically after three seconds
        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 2999 ms shows 2; ticks come about
                // once a second over the 3000 ms countdown.
                tvCountDown.setText(getString(R.string.string_countdown_goback, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                finish();
            }
        };

        tvGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops onFinish from running and calling finish a second time after
                // this tap has already closed the screen.
                timer.cancel();
                dialog.dismiss();
                finish();
            }
        });

        dialog.setContentView(view);
        dialog.show();

        // Started after show so the first tick writes into a visible dialog.
        timer.start();
    }

    private void showFailDialog() {
        Dialog dialog = new Dialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_score_result, null);
        ImageView ivHead = view.findViewById(R.id.iv_score_head);
        TextView tvResult = view.findViewById(R.id.tv_score_result);
        TextView tvCountDown = view.findViewById(R.id.tv_score_countdown);
        TextView tvGoBack = view.findViewById(R.id.tv_score_goback);
        ivHead.setImageResource(R.drawable.ic_score_fial);
        TextView btnRetry = view.findViewById(R.id.btn_score_retry);

        tvResult.setText("提交失败!");
        // The failure view reuses the success layout and flips which controls are visible: no
        // countdown or go-back link, only retry.
        tvCountDown.setVisibility(View.GONE);
        btnRetry.setVisibility(View.VISIBLE);
        tvGoBack.setVisibility(View.GONE);

        btnRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry goes through submit rather than submitStar, so the marks are read again
                // and the zero check reruns before posting.
                dialog.dismiss();
                submit();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

}
