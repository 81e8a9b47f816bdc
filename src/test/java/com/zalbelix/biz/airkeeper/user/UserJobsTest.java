/*
 * Drives the app's profile, account, message and settings screens end to end under Robolectric,
 * against the in-process backend started by Host and a local MQTT broker. Each test checks both
 * what the screens show and what the backend stored. setUp starts the backend, binds the push
 * service and paho's service, resets SPUtils and points the ESDK at a fresh broker. tearDown
 * undoes this in reverse and waits for the ESDK disconnect before the broker stops. A test signs
 * in through Session, opens the home screen with mine(), walks it with the AppDriver kept in d,
 * and reads the backend's store while holding that store's lock. The helpers find views across
 * every window, read toasts, fetch the image code a screen shows, and drain the shadow
 * application's queues of started activities and stopped services.
 */
package com.zalbelix.biz.airkeeper.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.event.MemberAgreeEvent;
import com.zalbelix.biz.airkeeper.module.comment.CommentDetailActivity_;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.home.PushServiceDemo;
import com.zalbelix.biz.airkeeper.module.user.changePhone.ChangePhoneNextActivity_;
import com.zalbelix.biz.airkeeper.module.user.login.LoginActivity_;
import com.zalbelix.biz.airkeeper.module.user.personal.PersonalActivity_;
import com.zalbelix.biz.airkeeper.module.user.recharge.RechargeDetailActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.newEntity.BindDevRequestBean;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;
import com.zalbelix.biz.airkeeper.service.SendPositionService_;
import com.zalbelix.biz.airkeeper.utils.Md5Utils;
import com.zalbelix.nbiot.esdk.Broker;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import io.rong.imkit.userInfoCache.RongUserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * User jobs, each from the 我的 tab of the home screen: profile (portrait, region), nickname,
 * password, phone, message centre, settings and logout, about, SIM top-up.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * MOBILE is the account most tests act as; OTHER serves as a second user, as an inviter or
     * replier, and as the new number in the phone change tests.
     */
    private static final String MOBILE = "13800000001";
    private static final String OTHER = "13900000002";
    private static final String PASSWORD = "abc12345";

    /**
     * pref wraps the app's preferences, so the tests can check the token, phone, portrait and tip
     * flags that the screens write.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SDKPref_ pref = new SDKPref_(app);
    /**
     * d stays null until mine() runs, so text, typeImageCode, clickText and the other helpers that
     * use it only work after mine().
     */
    private AppDriver d;
    private Broker broker;
    private ServiceController<PushServiceDemo> push;

    /** The backend, and the broker and services the home screen connects to. */
    @Before
    public void setUp() throws Exception {
        // The backend is started before any service or screen that may call it is created.
        Host.start();
        // Robolectric binds no service on its own, so the push service's binder is registered
        // here; a later bindService for that component from the home screen then receives it.
        push = Robolectric.buildService(PushServiceDemo.class).create();
        IBinder binder = push.get().onBind(new Intent(app, PushServiceDemo.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushServiceDemo.class), binder);
        // paho's MqttService must be bound in the same way before the ESDK connects.
        Broker.bindMqttService(app);
        // SPUtils keeps its preferences object from test to test; the first-run scene tip is seen
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("is_first", true);
        // Each test gets its own broker on a free port; tearDown sets the platform's URL back to
        // null.
        broker = Broker.start();
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(broker.url());
    }

    @After
    public void tearDown() {
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read. Both success and fail end the wait, so a failed disconnect does not block
        // teardown.
        boolean[] done = new boolean[1];
        ESDKManager.getInstance().stopConnect(new EsdkCallback() {
            @Override
            public void success() {
                done[0] = true;
            }

            @Override
            public void fail(ESDKError error) {
                done[0] = true;
            }
        });
        // A fresh driver is used here because d is null in any test that never opened a screen.
        // The result of waitFor is ignored, so teardown goes on after 10 s even if no callback has
        // run.
        new AppDriver().waitFor(() -> done[0], 10000);
        // The broker is stopped only after the disconnect has finished or timed out.
        broker.stop();
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(null);
        push.destroy();
        Host.stop();
    }

    // ------------------------------------------------------------------ profile

    @Test
    public void portraitIsUploadedAndRegionSaved() throws Exception {
        // The driver does not follow the ACTION_PICK intent that the album option starts, so the
        // test feeds the picker's result back by hand. It then expects the upload to reach the
        // backend, the preferences and the chat user cache.
        Session.signIn(MOBILE, PASSWORD);
        // TakePhoto asks for it; the manifest does not declare it yet, so Host does not grant it
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mine().click("lly_user_info");
        d.click("layout_user_portrait");
        clickText("从手机相册选择");
        // lastStarted consumes the whole queue of started activities and keeps the last intent
        // whose action is ACTION_PICK.
        Intent pick = lastStarted(Intent.ACTION_PICK);
        File picked = new File(app.getCacheDir(), "picked.jpg");
        // These bytes need not form a real image; the assertion below compares them byte for byte
        // with what the portrait URL serves.
        byte[] image = "a picked picture".getBytes("UTF-8");
        Files.write(picked.toPath(), image);
        // The result is delivered to the top activity as RESULT_OK, with the file's Uri as its
        // data, just as a picker would return it.
        shadowOf(d.top()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // getOr("") treats an unset portrait URL as empty, so the wait ends only when the upload
        // has stored a URL.
        assertTrue(d.waitFor(() -> !pref.portraitUrl().getOr("").isEmpty(), 10000));
        assertEquals(account(MOBILE).headImg, pref.portraitUrl().get());
        try (InputStream in = new URL(account(MOBILE).headImg).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
        // the chat profile is fetched again and carries the new portrait
        String chatUser = RetrofitManager.getApiService().getRCToken().blockingFirst().getData().getChatToken();
        // Polls until the cache holds an entry for that user and its portrait equals the account's
        // new headImg; a null entry keeps the wait going.
        assertTrue(d.waitFor(() -> RongUserInfoManager.getInstance().getUserInfo(chatUser) != null
                && account(MOBILE).headImg.equals(RongUserInfoManager.getInstance().getUserInfo(chatUser).getPortraitUri().toString()), 10000));

        // The location picker is confirmed without moving its wheels, so whatever it starts on is
        // saved; the assertions expect a province, city and district, shown joined by single
        // spaces.
        d.click("layout_location");
        clickText("确定");
        assertTrue(d.waitFor(() -> "北京市".equals(account(MOBILE).provinceName), 10000));
        // The label is checked only after the backend write has been seen and the screen has had
        // 300 ms to refresh.
        d.settle(300);
        assertEquals("北京市 北京市 东城区", text("tv_loc_value"));
        assertEquals("东城区", pref.district().get());
    }

    // ------------------------------------------------------------------ nickname

    @Test
    public void nicknameIsSavedAndTheScreenCloses() {
        Session.signIn(MOBILE, PASSWORD);
        // After saving, the name screen must close back to PersonalActivity_, and both the label
        // there and the backend nick must carry the new name.
        mine().click("lly_user_info").click("layout_user_name");
        d.type("edt_change_name", "小明").click("btn_change_name");
        assertTrue(d.waitFor(() -> d.top() instanceof PersonalActivity_, 10000));
        assertEquals("小明", text("tv_name_value"));
        assertEquals("小明", account(MOBILE).nick);
    }

    @Test
    public void nicknameMustBeGivenAndAtMostTwentyChars() {
        Session.signIn(MOBILE, PASSWORD);
        mine().click("lly_user_info").click("layout_user_name");
        // The nick is captured first so that the last assertion can show that neither rejected
        // entry reached the backend.
        String before = account(MOBILE).nick;
        d.type("edt_change_name", "").click("btn_change_name");
        assertEquals("昵称不能为空", toast());
        // The string is 21 characters long (ten, ten, then one more), one over the limit of 20.
        d.type("edt_change_name", "一二三四五六七八九十一二三四五六七八九十一").click("btn_change_name");
        assertEquals("昵称不能超过20个字符", toast());
        // Gives any stray request 500 ms to land before checking that nothing changed.
        d.settle(500);
        assertEquals(before, account(MOBILE).nick);
    }

    // ------------------------------------------------------------------ password

    @Test
    public void passwordChangeSignsOutToLogin() {
        Session.signIn(MOBILE, PASSWORD);
        mine().click("lly_user_info").click("layout_change_password");
        // sendCode waits until the backend has issued a new SMS code, and the next line types
        // exactly that code.
        sendCode("btn_sms_code");
        d.type("edt_sms_code", Host.cloud.lastSmsCode()).type("edt_password", "newpass99").click("btn_change_pass");

        assertTrue(d.waitFor(() -> d.top() instanceof LoginActivity_, 10000));
        // The backend stores the password as Md5Utils.encode of the plain text, so the new
        // password is compared in that form.
        assertEquals(Md5Utils.encode("newpass99"), account(MOBILE).password);
        assertEquals("", pref.accessToken().getOr(""));
        // The position-sending service must be the last service stopped once signing out has
        // finished.
        assertEquals(SendPositionService_.class.getName(), lastStoppedService());
    }

    @Test
    public void passwordChangeNeedsAValidPasswordAndTheRightSmsCode() {
        Session.signIn(MOBILE, PASSWORD);
        mine().click("lly_user_info").click("layout_change_password");
        // "short" fails the app's own password check before any request is sent; the code "000000"
        // was never issued, so once the password is valid the backend rejects the code.
        d.type("edt_sms_code", "000000").type("edt_password", "short").click("btn_change_pass");
        assertEquals(app.getString(com.zalbelix.biz.airkeeper.R.string.string_pass_invalid), toast());
        d.type("edt_password", "newpass99").click("btn_change_pass");
        assertTrue(d.waitFor(() -> "短信验证码错误".equals(toast()), 10000));
        // The stored password is still the MD5 of PASSWORD, and the screen did not fall back to
        // login.
        assertEquals(Md5Utils.encode(PASSWORD), account(MOBILE).password);
        assertFalse(d.top() instanceof LoginActivity_);
    }

    // ------------------------------------------------------------------ phone

    @Test
    public void phoneChangeReplacesPhoneAndToken() {
        Session.signIn(MOBILE, PASSWORD);
        mine().click("lly_user_info").click("layout_phone");
        // Step one verifies the current number with an SMS code; step two, on
        // ChangePhoneNextActivity_, enters OTHER and confirms it with a code sent to that number.
        sendCode("btn_verify_code");
        d.type("edt_verify_code", Host.cloud.lastSmsCode()).click("btn_next");
        assertTrue(d.waitFor(() -> d.top() instanceof ChangePhoneNextActivity_, 10000));
        d.type("et_num_tips", OTHER);
        // typeImageCode reads the image code of whatever screen is on top, so here it uses the
        // second screen's own signal.
        sendCode("btn_verify_code");
        d.type("edt_verify_code", Host.cloud.lastSmsCode()).click("btn_sure");

        assertTrue(d.waitFor(() -> d.top() instanceof PersonalActivity_, 10000));
        d.settle(300);
        // The label masks the middle four digits: 13900000002 keeps "139" and "0002".
        assertEquals("139****0002", text("tv_phone_value"));
        assertEquals(OTHER, pref.phoneNum().get());
        assertEquals(account(OTHER).token, pref.accessToken().get());
        // The account moved to the new number: the backend has no account under MOBILE any more,
        // and the session token is OTHER's.
        assertNull(account(MOBILE));
    }

    @Test
    public void newPhoneThatIsRegisteredGetsItsOwnMessage() {
        // Signing OTHER in registers that number; MOBILE is signed in last and is the account the
        // screens act for.
        Session.signIn(OTHER, PASSWORD);
        Session.signIn(MOBILE, PASSWORD);
        mine().click("lly_user_info").click("layout_phone");
        // A code that was never requested is tried first, to see step one's error toast before the
        // real code is sent.
        d.type("edt_verify_code", "000000").click("btn_next");
        assertTrue(d.waitFor(() -> "短信验证码错误".equals(toast()), 10000));
        sendCode("btn_verify_code");
        d.type("edt_verify_code", Host.cloud.lastSmsCode()).click("btn_next");
        assertTrue(d.waitFor(() -> d.top() instanceof ChangePhoneNextActivity_, 10000));
        d.type("et_num_tips", OTHER);
        // The image code is typed and the button clicked without sendCode, because no SMS is
        // expected: the backend refuses a number that is already registered.
        typeImageCode().click("btn_verify_code");
        assertTrue(d.waitFor(() -> "该手机号已注册，请使用其他手机号".equals(toast()), 10000));
        assertEquals(MOBILE, account(MOBILE).mobile);
    }

    // ------------------------------------------------------------------ message centre

    @Test
    public void invitationsAreAgreedOrRejectedAndListenersHearOfTheAgreement() {
        UserInfo owner = Session.signIn(OTHER, PASSWORD);
        // ownedSpaces lists ids in the store's iteration order. Index 0 is the space the store
        // checks below treat as home, and index 1 is the other space.
        List<String> spaces = ownedSpaces(owner.getId());
        // Both invitations to MOBILE are sent while OTHER is signed in, before MOBILE signs in.
        RetrofitManager.getApiService().inviteSendSms(MOBILE, spaces.get(0), "家人").blockingFirst();
        RetrofitManager.getApiService().inviteSendSms(MOBILE, spaces.get(1), "同事").blockingFirst();
        Session.signIn(MOBILE, PASSWORD);
        AgreeListener listener = new AgreeListener();
        // The listener is registered before the screen opens so that the agree event is counted.
        // The finally block takes it off the default bus even when an assertion fails.
        EventBus.getDefault().register(listener);
        try {
            mine().click("lly_user_msg");
            // Both invitation rows must show their agree buttons before either one is clicked.
            assertTrue(d.waitFor(() -> visible("btn_agree").size() == 2, 10000));
            // newest first: the company invitation, then the home one
            visible("btn_reject").get(0).performClick();
            assertTrue(d.waitFor(() -> d.texts().contains("已拒绝"), 10000));
            // The rejected row no longer shows an agree button, so index 0 is now the home
            // invitation; the store checks below bear this out.
            visible("btn_agree").get(0).performClick();
            // On failure, the texts on screen become the assertion message.
            assertTrue(d.texts(), d.waitFor(() -> d.texts().contains("已同意"), 10000));
            // Exactly one MemberAgreeEvent is heard, because the rejection posts none.
            assertEquals(1, listener.heard);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        synchronized (Host.cloud.store()) {
            CloudStore.Space home = Host.cloud.store().spaces.get(spaces.get(0));
            // The agreed member is stored with joinStatus "1", while the rejected invitation
            // leaves the other space with no member at all.
            assertEquals("1", home.members.get(0).joinStatus);
            assertTrue(Host.cloud.store().spaces.get(spaces.get(1)).members.isEmpty());
        }
    }

    @Test
    public void aCommentReplyIsMarkedReadAndOpensTheComment() {
        UserInfo replier = Session.signIn(OTHER, PASSWORD);
        UserInfo me = Session.signIn(MOBILE, PASSWORD);
        // A bound device is needed because the comment is saved against the device's inner id,
        // which is read from the store.
        bindNbUnit(ownedSpaces(me.getId()).get(0), "860000000000123");
        String innerId;
        synchronized (Host.cloud.store()) {
            innerId = Host.cloud.store().device("860000000000123").getDevId();
        }
        RetrofitManager.getApiService().saveComment("制冷很快", "AIRKEEPER", innerId).blockingFirst();
        String commentId;
        synchronized (Host.cloud.store()) {
            // This test saves a single comment, so the first key in the store's comment map is its
            // id.
            commentId = String.valueOf(Host.cloud.store().comments.keySet().iterator().next());
        }
        // Swapping the stored access token makes the reply come from OTHER; the token is then set
        // back so that the message centre shows MOBILE's messages.
        pref.accessToken().put(replier.getAccessToken());
        RetrofitManager.getApiService().saveReply("谢谢评价", commentId, "").blockingFirst();
        pref.accessToken().put(me.getAccessToken());

        mine().click("lly_user_msg");
        assertTrue(d.waitFor(() -> !visible("rv_msg_detail").isEmpty(), 10000));
        assertTrue(d.texts().contains("谢谢评价"));
        // Opening the first row must both show the comment detail screen and mark MOBILE's first
        // message as read in the backend.
        visible("rv_msg_detail").get(0).performClick();
        assertTrue(d.waitFor(() -> d.top() instanceof CommentDetailActivity_, 10000));
        synchronized (Host.cloud.store()) {
            assertTrue(Host.cloud.store().messagesOf(MOBILE).get(0).read);
        }
    }

    // ------------------------------------------------------------------ settings

    @Test
    public void logoutKeepsOnlyTheTipFlags() {
        Session.signIn(MOBILE, PASSWORD);
        // The tip flag is set before logout to show that logout clears the token and phone but
        // leaves this flag.
        pref.seenCardMoveTip().put(true);
        mine().click("lly_user_setting");
        assertEquals("版本V1.8.5", text("tv_version_name"));
        // dialog_right is the confirming button of the logout dialog.
        d.click("btn_log_out").click("dialog_right");
        assertTrue(d.waitFor(() -> d.top() instanceof LoginActivity_, 10000));
        assertEquals("", pref.accessToken().getOr(""));
        assertEquals("", pref.phoneNum().getOr(""));
        assertTrue(pref.seenCardMoveTip().get());
        assertEquals(SendPositionService_.class.getName(), lastStoppedService());
    }

    @Test
    public void cacheIsClearedAndTheAppShared() {
        Session.signIn(MOBILE, PASSWORD);
        mine().click("lly_user_setting");
        // Waits 600 ms so that the cache size, which the screen fills in after it opens, is no
        // longer empty.
        d.settle(600);
        assertFalse(text("tv_cache_size").isEmpty());
        d.click("layout_clear_cache");
        clickText("确定");
        assertTrue(d.waitFor(() -> "清除缓存成功！".equals(toast()), 5000));
        assertEquals("0K", text("tv_cache_size"));

        d.click("layout_share_app");
        // The share action starts a chooser, and the actual share intent is carried in its
        // EXTRA_INTENT.
        Intent chooser = lastStarted(Intent.ACTION_CHOOSER);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("下载地址"));
    }

    // ------------------------------------------------------------------ about

    @Test
    public void aboutShowsTheVersionAndChecksForUpdates() {
        Session.signIn(MOBILE, PASSWORD);
        mine().click("lly_user_setting").click("layout_setting_about_us");
        assertEquals("版本V1.8.5", text("tv_aboutus_version"));
        // the server's latest is the version shown: nothing newer
        Host.cloud.store().latestVersionCode = 185;
        Host.cloud.store().latestVersionName = "1.8.5";
        d.click("rl_check_version");
        assertTrue(d.waitFor(() -> toast() != null
                && toast().contains("最新"), 10000));
    }

    // ------------------------------------------------------------------ SIM top-up

    @Test
    public void topUpOpensTheOperatorPageWithTheDeviceIccid() {
        UserInfo me = Session.signIn(MOBILE, PASSWORD);
        bindNbUnit(ownedSpaces(me.getId()).get(0), "860000000000123");
        mine().click("lly_user_recharge");
        // The list shows the bound unit's ICCID; the web page is expected to get the same value as
        // its iccID query parameter.
        assertTrue(d.waitFor(() -> d.texts().contains("8986860000000000123"), 10000));
        d.click("ll_recharge");
        assertTrue(d.top() instanceof RechargeDetailActivity_);
        WebView web = (WebView) d.find("rechargeWebview");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("Recharge.html?iccID=8986860000000000123"));
        // a key other than back (volume) leaves the operator page open
        d.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(d.top().isFinishing());
    }

    @Test
    public void topUpWithoutSimDevicesShowsTheEmptyState() {
        Session.signIn(MOBILE, PASSWORD);
        mine().click("lly_user_recharge");
        // With no device bound, the empty layout becomes visible and the notice stays hidden.
        assertTrue(d.waitFor(() -> d.find("ll_empty").getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, d.find("tvNotice").getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Stands for whoever listens for the agreement (the home screen does). */
    public static class AgreeListener {
        /**
         * Counts MemberAgreeEvent posts received while the listener is registered.
         */
        int heard;

        @Subscribe
        public void on(MemberAgreeEvent event) {
            heard++;
        }
    }

    /** Home, then the 我的 tab. */
    private AppDriver mine() {
        // Every call opens a new home screen and replaces d. Tests call it once, after signing in,
        // so that the screens use the signed-in account.
        d = new AppDriver().open(HomeActivity_.intent(app).get());
        return d.click("rb_mine");
    }

    private CloudStore.Account account(String mobile) {
        synchronized (Host.cloud.store()) {
            // Returns null when no account has that number; phoneChangeReplacesPhoneAndToken
            // expects null for the old number.
            return Host.cloud.store().account(mobile);
        }
    }

    private List<String> ownedSpaces(String userId) {
        List<String> ids = new ArrayList<>();
        synchronized (Host.cloud.store()) {
            for (CloudStore.Space s : Host.cloud.store().spaces.values()) {
                // A space counts as owned when its ownerId equals the given user id, so a user
                // without spaces gives an empty list.
                if (s.ownerId.equals(userId)) ids.add(s.spaceId);
            }
        }
        return ids;
    }

    /** Binds the NB unit with this code into the space's first room, as the add flow does. */
    private void bindNbUnit(String spaceId, String code) {
        // Takes the first device the backend returns for the code, then sets the space and that
        // space's first room on it before binding.
        BindDevice dev = RetrofitManager.getApiService().getBindDev(code, "").blockingFirst().getData().get(0);
        dev.setSpaceId(spaceId);
        synchronized (Host.cloud.store()) {
            dev.setRoomId(Host.cloud.store().spaces.get(spaceId).rooms.get(0).roomId);
        }
        BindDevRequestBean request = new BindDevRequestBean();
        request.setDeviceBindDtoList(new ArrayList<>(Collections.singletonList(dev)));
        assertTrue(RetrofitManager.getApiService().bindDevs(request).blockingFirst().ok());
    }

    /** Types the image code the screen shows and asks for an SMS code. */
    private void sendCode(String button) {
        // The code from before the click is kept, so the wait ends only when a different code has
        // been issued.
        String before = Host.cloud.lastSmsCode();
        typeImageCode().click(button);
        assertTrue(d.waitFor(() -> Host.cloud.lastSmsCode() != null && !Host.cloud.lastSmsCode().equals(before), 10000));
    }

    private AppDriver typeImageCode() {
        // The image code is issued asynchronously after the screen opens, so this waits until the
        // store holds a code under the screen's signal.
        assertTrue(d.waitFor(() -> imageCodeOf(d.top()) != null, 10000));
        return d.type("edt_imgcode", imageCodeOf(d.top()));
    }

    /** The code the image of the screen shows (the one issued under its signal). */
    private static String imageCodeOf(Activity screen) {
        try {
            // getField finds only a public field, including an inherited one. The screen must be a
            // GetImageCodeActivity, or f.get throws IllegalArgumentException, which is not caught
            // here.
            Field f = com.zalbelix.biz.airkeeper.module.user.GetImageCodeActivity.class.getField("signal");
            String signal = (String) f.get(screen);
            synchronized (Host.cloud.store()) {
                return Host.cloud.store().imageCodes.get(signal);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the latest toast (ToastUtils shows it in a view of its own). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // When there is no toast, or Robolectric knows the toast's text, that value is returned
        // (null for no toast). Otherwise the toast has a custom view, and its first TextView in
        // depth-first order supplies the text.
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        List<View> found = new ArrayList<>();
        collectAll(t.getView(), v -> v instanceof TextView, found);
        return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
    }

    /**
     * Unlike collect, this also visits views that are not shown, since a toast's view is never
     * attached to a window here.
     */
    private static void collectAll(View v, java.util.function.Predicate<View> match, List<View> into) {
        if (match.test(v)) into.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectAll(g.getChildAt(i), match, into);
        }
    }

    private String text(String idName) {
        return ((TextView) d.find(idName)).getText().toString();
    }

    /** Shown views with the id, in every window of the app, in layout order. */
    private List<View> visible(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        // collect skips any view that is not shown, together with its whole subtree, so hidden
        // rows with the same id are never returned.
        for (View root : roots()) collect(root, v -> v.getId() == id, found);
        return found;
    }

    /** Clicks the shown text (action sheets and pickers have no ids), newest window first. */
    private void clickText(String text) {
        List<View> roots = roots();
        // Windows are walked from the end of WindowManagerGlobal's list; in the first window with
        // a match, the last match in layout order is clicked.
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(roots.get(i), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), found);
            if (!found.isEmpty()) {
                found.get(found.size() - 1).performClick();
                d.settle(300);
                return;
            }
        }
        // When no window shows the text, the failure lists every text on screen.
        throw new AssertionError("no text " + text + " shown: " + d.texts());
    }

    private static void collect(View v, java.util.function.Predicate<View> match, List<View> into) {
        // A view that is not shown stops the descent, so none of its children are tested.
        if (!v.isShown()) return;
        if (match.test(v)) into.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), match, into);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            // Reflection reads WindowManagerGlobal's private list of window root views. The list
            // is copied, so windows added or removed later do not change the list being walked.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last activity intent started with this action (those the driver does not follow). */
    private Intent lastStarted(String action) {
        Intent last = null;
        // Each getNextStartedActivity call removes the intent it returns, so this empties the
        // queue and drops intents with other actions. The assertion fails when none matched.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) last = i;
        }
        assertNotNull("nothing started with " + action, last);
        return last;
    }

    private String lastStoppedService() {
        String last = null;
        // Drains the stopped-service queue in the same way and returns null when no service was
        // stopped.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            last = i.getComponent().getClassName();
        }
        return last;
    }
}
