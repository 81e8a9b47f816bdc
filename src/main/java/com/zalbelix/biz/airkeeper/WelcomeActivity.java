/*
 * Splash screen that first asks for privacy consent, then shows an optional ad with a short
 * countdown, and finally routes to login or home. initUI either shows the consent panel or calls
 * gotoAd, and agreeing stores consent before calling gotoAd as well. gotoAd schedules loadAd,
 * whose outcome leads to startTimer or straight to goToNext. The countdown ends in goToNext, which
 * picks the next screen and finishes this one. The timer subscription is kept in disposable so a
 * tap on the countdown or onDestroy can stop it.
 */
package com.zalbelix.biz.airkeeper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.constant.Constant;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.protocol.UserUsageProtocolActivity_;
import com.zalbelix.biz.airkeeper.module.user.login.LoginActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.OpenAdBean;
import com.zalbelix.biz.airkeeper.persistence.PrivacyPref_;
import com.zalbelix.biz.airkeeper.utils.Logg;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {


    @ViewById(R.id.tv_countdown)
    TextView tvCountdown;
    @ViewById(R.id.iv_webcome)
    ImageView ivWelcome;
    @ViewById(R.id.view_privacy_layout)
    View privacyView;

    @ViewById(R.id.tv_privacy_info)
    TextView privacy_info;
    @ViewById(R.id.tv_privacy_info_two)
    TextView privacy_info_two;


    @Pref
    public PrivacyPref_ privacyPref;

    /**
     * Number of ticks the timer takes. With 4, the label shows 3s, 2s and 1s, and the fourth tick
     * navigates.
     */
    private int COUNTER_DOWN = 4;

    /**
     * showPrivacy turns the first and the last 《…》 title in this text into links, so each document
     * title must stay wrapped in those brackets.
     */
    private String privacy="您可以阅读《用户服务协议》和《隐私政策》全文了解详细信息。如您同意，请点击“同意”开始接受我们的服务；如您不同意，请点击”不同意“退出应用。";
    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before the task-root check, so the point is counted even when the activity then
        // finishes at once.
        UMPointUtil.addPoint(this, UMPointConstant.user_active_oneday);

        // When the app's task already exists and the launcher's MAIN intent started this activity,
        // it closes itself so the existing task shows instead of a fresh splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hasChecked = false;
    }



    @Override
    public void initUI() {

        // This flag is written by goToNext once the one-time token reset has been handled; here
        // its presence also counts as consent.
        boolean token_cleared = SPUtils.getInstance().getBoolean("pref_token_cleared_1.0");

        boolean noMoreTip = privacyPref.privacyAgree().getOr(false);

        // Either stored consent or the reset flag skips the consent panel. Consent is then written
        // as true, so later launches also take this branch.
        if (noMoreTip || token_cleared){
            privacyPref.privacyAgree().put(true);
            gotoAd();
        }else {
            showPrivacy();
        }

    }

    private void gotoAd() {
        tvCountdown.setVisibility(View.VISIBLE);
        if (privacyView.getVisibility() != View.GONE) privacyView.setVisibility(View.GONE);
        loadAd();
        String uniqueId = prefBase.deviceUniqueId().getOr("");
        String token = prefBase.accessToken().getOr("");
        // The ESDK session starts only when both a device id and an access token are stored. Its
        // second argument is the id followed by the current time in milliseconds: for example, id
        // abc at time 1234 gives abc1234.
        if (!TextUtils.isEmpty(uniqueId) && !TextUtils.isEmpty(token)) {
            String time = System.currentTimeMillis() + "";

            Logg.e("uniqueId=" + uniqueId);
            Logg.e("time=" + time);

            ESDKManager.getInstance().initSDKWithAppId("YOUR_ESDK_APP_ID", "YOUR_ESDK_APP_SECRET", getEsdkPlatformType())
                    .start(this, uniqueId + time);
        }
    }

    private ESDKConnectPlatformType getEsdkPlatformType() {
        ESDKConnectPlatformType platformType;
        // testType is fixed at 1, so the test branch also returns PRODUCT; 0 would select DEVELOP
        // and 2 VERIFY.
        if (!Constant.isTestEnv) {
            platformType = ESDKConnectPlatformType.PRODUCT;
        } else {
            platformType = ESDKConnectPlatformType.DEVELOP;
            int testType = 1;
            switch (testType) {
                case 0:
                    platformType = ESDKConnectPlatformType.DEVELOP;
                    break;
                case 1:
                    platformType = ESDKConnectPlatformType.PRODUCT;
                    break;
                case 2:
                    platformType = ESDKConnectPlatformType.VERIFY;
                    break;
            }
        }
        return platformType;
    }

    private void showPrivacy() {
        tvCountdown.setVisibility(View.INVISIBLE);
        privacyView.setVisibility(View.VISIBLE);
        privacy_info.setText(getResources().getString(R.string.privacy_info_1)+getResources().getString(R.string.privacy_info_2));

        SpannableStringBuilder spannableString = new SpannableStringBuilder(privacy);
        // For the text above, the first 《 is at index 5 and the first 》 at 12, giving the span [5,
        // 13); the last pair gives [14, 20). Adding 1 makes the exclusive end include the closing
        // bracket.
        int firstIndex = privacy.indexOf("《");
        int firstEndIndex = privacy.indexOf("》")+1;
        int secondIndex = privacy.lastIndexOf("《");
        int secondEndIndex = privacy.lastIndexOf("》")+1;
        spannableString.setSpan(new TextClick(0), firstIndex, firstEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextClick(1), secondIndex, secondEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the titles
        // would be coloured but would not respond.
        privacy_info_two.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_info_two.setText(spannableString);
        privacy_info_two.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Link span for one document. Index 0 opens the protocol page with isProtocol true and any
     * other index opens it with false. It draws the link blue with no underline.
     */
    private class TextClick extends ClickableSpan {
        int index;
        public TextClick(int i){
            index = i;
        }
        @Override
        public void onClick(@NonNull View widget) {
            UserUsageProtocolActivity_.intent(WelcomeActivity.this).isProtocol(index==0).start();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#3a82df"));
            ds.setUnderlineText(false);
        }
    }
    @Click(R.id.dialog_agree)
    void onAgree(){
        privacyView.setVisibility(View.GONE);
        privacyPref.privacyAgree().put(true);
        gotoAd();
    }

    @Click(R.id.dialog_not_agree)
    void onNotAgree(){
        // Consent is stored as false, so the panel returns on the next launch unless the reset
        // flag is set.
        privacyPref.privacyAgree().put(false);
        finish();
    }

    @Override
    public String title() {
        return null;
    }

    void gotoNextDelay(){
        startTimer();
    }

    /**
     * Routes by stored token and the one-time reset flag. With no token it sets the flag and opens
     * login. With a token and the flag set it opens home. With a token but no flag it clears
     * prefBase, sets the flag and opens login, so that user signs in once more. The activity
     * finishes in every case.
     */
    private void goToNext() {
        //判断token失效
        Log.e("==WelcomeActivity==", "onComplete()--goToNext()");
        String accessToken = prefBase.accessToken().getOr("");
        if (TextUtils.isEmpty(accessToken)) {
            SPUtils.getInstance().put("pref_token_cleared_1.0", true);
            LoginActivity_.intent(WelcomeActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        } else {
            if (SPUtils.getInstance().getBoolean("pref_token_cleared_1.0")) {
                HomeActivity_.intent(WelcomeActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
            } else {
                prefBase.clear();
                SPUtils.getInstance().put("pref_token_cleared_1.0", true);
                LoginActivity_.intent(WelcomeActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
            }
        }
        finish();
    }


    /**
     * The delay is applied by the subclass override, which runs this body on the UI thread 1000 ms
     * after the call.
     */
    @UiThread(delay = 1000)
    public void loadAd() {
        RetrofitManager.getApiService()
                .getAd()
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<OpenAdBean>(this) {
                    @Override
                    public void onSuccess(OpenAdBean bean) {
                        // A response without data still goes through the countdown, so the splash
                        // does not stall.
                        if (bean == null || bean.getData() == null) {
                            startTimer();
                            return;
                        }
                        OpenAdBean.DataBean data = bean.getData();
                        initAd(data.getFirstScreenImg());

                    }

                    @Override
                    public void onFail(String code, String msg) {
                        startTimer();
                    }

                    @Override
                    public void onNetError(Throwable e, boolean noConsume) {
                        super.onNetError(e, true);
                        startTimer();
                    }
                });

    }

    /**
     * An empty image URL skips the countdown and navigates at once. Otherwise the image loads,
     * with the loading drawable as placeholder and error image, while the countdown runs.
     */
    private void initAd(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            goToNext();
        } else {
            Glide.with(WelcomeActivity.this).load(imgUrl)
                            .apply(RequestOptions.errorOf(R.drawable.loading)
                                    .placeholder(R.drawable.loading))
                    .into(ivWelcome);

            startTimer();
        }
    }

    private void startTimer(){
        // interval(0, 1 s) emits 0 at once and then one value per second, and take(4) keeps 0 to
        // 3. result therefore runs 3, 2, 1, 0, and the last tick calls goToNext.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(COUNTER_DOWN)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        int result = (int) (COUNTER_DOWN - 1 - aLong);

                        if (result > 0) {
                            showCountDown(result);
                        } else {
                            goToNext();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    void showCountDown(int counter) {
        tvCountdown.setText(counter + "s");
    }

    @Click(R.id.tv_countdown)
    void onClickCountdown() {
        // Navigating first and then disposing stops the remaining ticks, which would otherwise
        // call goToNext a second time.
        goToNext();
        dispose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so goToNext is not called after the activity is destroyed.
        dispose();
    }

    private void dispose(){
        if (disposable != null){
            disposable.dispose();
        }
    }

    Observable mObs;
}
