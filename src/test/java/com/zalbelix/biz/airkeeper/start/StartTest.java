/*
 * Starts the app as the launcher would and walks it through consent, sign-in, registration,
 * password reset, the protocol pages and the version check, with a fresh Host for each test.
 * Screens are driven through AppDriver by widget id names; results are read from toasts, screen
 * texts, stored preferences and the server's store in Host.cloud. Registration and reset take the
 * image and SMS codes the server last issued, so the code request must come before they are typed.
 * Tests needing a known account call Session.signIn with that number first.
 */
package com.zalbelix.biz.airkeeper.start;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;

import com.galdarix.uhome.usdk.base.service.ContextHolder;
import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.protocol.UserUsageProtocolActivity_;
import com.zalbelix.biz.airkeeper.module.user.findpass.ForgetPassActivity_;
import com.zalbelix.biz.airkeeper.module.user.login.LoginActivity_;
import com.zalbelix.biz.airkeeper.module.user.setting.AboutUsActivity_;
import com.zalbelix.biz.airkeeper.persistence.PrivacyPref_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.update.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up and sign-in, from the launcher as Android would start the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void appStartBringsUpItsServices() {
        // The notification channel must already be registered by start-up alone, before any screen
        // opens.
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel(Constants.CHANNEL_ID));
        // Start-up must also have given push a non-empty registration id and handed the
        // application to ContextHolder.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertEquals(app, ContextHolder.getInstance().getContext());
    }

    @Test
    public void firstLaunchAsksConsentThenCountsDownToLoginAndLaterLaunchesDoNotAsk() {
        // A first launch shows the privacy dialog with its policy link.
        AppDriver driver = new AppDriver().launch();
        assertTrue(driver.texts().contains("《隐私政策》"));
        // Agreeing stores the consent in PrivacyPref.
        driver.click("dialog_agree");
        assertTrue(new PrivacyPref_(app).privacyAgree().get());
        // The splash countdown must reach the login screen within 8 s.
        assertTrue(driver.waitFor(() -> driver.top() instanceof LoginActivity_, 8000));

        AppDriver again = new AppDriver().launch();
        // With consent stored, a second launch in the same test hides the privacy text.
        assertFalse(again.find("tv_privacy_info").isShown());
        assertTrue(again.waitFor(() -> again.top() instanceof LoginActivity_, 8000));
    }

    @Test
    public void disagreeQuitsAndTheNextLaunchAsksAgain() {
        AppDriver driver = new AppDriver().launch();
        driver.click("dialog_not_agree");
        // Disagreeing leaves no activity open.
        assertTrue(driver.top() == null);
        // Nothing was stored, so the next launch shows the privacy text again.
        assertTrue(new AppDriver().launch().find("tv_privacy_info").isShown());
    }

    @Test
    public void agreementAndPolicyLinksOpenTheirPages() {
        AppDriver driver = new AppDriver().open(LoginActivity_.intent(app).get());
        driver.click("tv_register_protocol");
        assertTrue(driver.top() instanceof UserUsageProtocolActivity_);
        assertTrue(shadowOf(findWebView(driver)).getLastLoadedUrl().endsWith("user_protocol.html"));
        // back() returns to the login screen before the policy link is tapped; both pages load
        // into the view with id web.
        driver.back().click("tv_privacy_policy");
        assertTrue(shadowOf(findWebView(driver)).getLastLoadedUrl().endsWith("privacy_policy.html"));
    }

    @Test
    public void versionCheckOffersOnlyANewerVersion() {
        Session.signIn("13800000001", "abc12345");
        AppDriver driver = new AppDriver().open(AboutUsActivity_.intent(app).get());
        driver.click("rl_check_version");
        // With the server's default version the check only toasts that the app is already up to
        // date.
        assertEquals("当前已是最新版本", AppDriver.toast());

        // The server's latest version code is raised to 999 so it now reports a newer version,
        // named 9.9.9.
        Host.cloud.store().latestVersionCode = 999;
        Host.cloud.store().latestVersionName = "9.9.9";
        Host.cloud.store().latestVersionUrl = "http://127.0.0.1/app.apk";
        Host.cloud.store().latestVersionDesc = "修复问题";
        driver.click("rl_check_version");
        assertTrue(driver.texts().contains("发现新版本 9.9.9"));
        // Confirming the dialog posts a notification on the app's channel.
        driver.click("dialog_confirm");
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(Constants.CHANNEL_ID, shadowOf(nm).getAllNotifications().get(0).getChannelId());
    }

    @Test
    public void loginChecksItsFieldsAndTheServerAnswer() {
        Session.signIn("13800000002", "abc12345");
        // Clearing SDKPref empties the stored phone number, so the final check proves this login
        // wrote it.
        new SDKPref_(app).clear();
        AppDriver driver = new AppDriver().open(LoginActivity_.intent(app).get());
        // the test-server switch is hidden from users
        assertFalse(driver.texts().contains("测试环境"));
        // tv_agree_protocol toggles: this tap ticks it, the one after the wrong password unticks
        // it, and the last ticks it again.
        driver.click("tv_agree_protocol").click("btn_login");
        assertEquals("请输入手机号", AppDriver.toast());
        // A seven-digit number is rejected as badly formed before any server call.
        driver.type("edt_login_mobile", "1380000").type("edt_login_password", "abc12345").click("btn_login");
        assertEquals("手机号格式不正确", AppDriver.toast());
        driver.type("edt_login_mobile", "13800000002").type("edt_login_password", "wrong123");
        // The server's wrong-password answer needs the 500 ms settle before its toast shows.
        driver.click("btn_login").settle(500);
        assertEquals("密码错误", AppDriver.toast());
        driver.click("tv_agree_protocol").click("btn_login");
        // With the box now unticked, login stops at the unticked-agreement toast.
        assertEquals("您还未勾选隐私协议", AppDriver.toast());

        driver.type("edt_login_password", "abc12345").click("tv_agree_protocol").click("btn_login");
        // Correct password and ticked box reach the home screen within 5 s.
        assertTrue(driver.waitFor(() -> driver.top() instanceof HomeActivity_, 5000));
        assertEquals("13800000002", new SDKPref_(app).phoneNum().get());
    }

    @Test
    public void registerWithTheIssuedCodesThenSignIn() {
        // RegisterActivity_ is opened by its class name as a string.
        AppDriver driver = new AppDriver().open(new Intent().setClassName(app, "com.zalbelix.biz.airkeeper.module.user.register.RegisterActivity_"));
        // The image code is the one the server issued last; tapping btn_sms_code makes it issue an
        // SMS code.
        driver.type("edt_username", "13800000003").type("edt_imgcode", Host.cloud.lastImageCode()).click("btn_sms_code");
        driver.type("edt_verify_code", "000000").type("edt_password", "abc12345").click("tv_agree_protocol");
        driver.click("btn_register").settle(500);
        // A wrong SMS code, 000000, is refused with an SMS-code error toast.
        assertEquals("短信验证码错误", AppDriver.toast());

        // The issued SMS code completes registration, returning to login with the account now in
        // the server's store.
        driver.type("edt_verify_code", Host.cloud.lastSmsCode()).click("btn_register").settle(500);
        assertTrue(driver.top() instanceof LoginActivity_);
        assertNotNull(Host.cloud.store().account("13800000003"));
    }

    @Test
    public void resetPasswordWorksForTheNextSignIn() {
        Session.signIn("13800000004", "abc12345");
        AppDriver driver = new AppDriver().open(ForgetPassActivity_.intent(app).get());
        driver.type("edt_username", "13800000004").type("edt_imgcode", Host.cloud.lastImageCode()).click("btn_sms_code");
        driver.type("edt_verify_code", Host.cloud.lastSmsCode()).type("edt_password", "xyz98765");
        driver.click("btn_forget_pass").settle(500);
        // The toast says the password was reset and asks for a new sign-in.
        assertEquals("密码已重置，请重新登录", AppDriver.toast());

        AppDriver login = new AppDriver().open(LoginActivity_.intent(app).get());
        login.type("edt_login_mobile", "13800000004").type("edt_login_password", "xyz98765");
        login.click("tv_agree_protocol").click("btn_login");
        // Success is read as a non-empty access token stored within 3 s.
        assertTrue(login.waitFor(() -> !new SDKPref_(app).accessToken().getOr("").isEmpty(), 3000));
    }

    /**
     * Both protocol pages show their content in the view with id web.
     */
    private static WebView findWebView(AppDriver driver) {
        return (WebView) driver.find("web");
    }
}
