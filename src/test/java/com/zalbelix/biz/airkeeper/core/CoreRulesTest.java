/*
 * Checks three core rules under Robolectric, with Host started before and stopped after each test:
 * a login that cannot reach the stopped cloud shows the network toast, a token replaced by a
 * second login sends the user back to login with the stored token cleared, and WindConvertHelper
 * maps speeds to levels per stage mode and back.
 */
package com.zalbelix.biz.airkeeper.core;

import android.app.Application;

import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.enumFile.WindSpeedMode;
import com.zalbelix.biz.airkeeper.module.user.login.LoginActivity_;
import com.zalbelix.biz.airkeeper.module.user.messageCenter.MsgCenterActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.utils.Md5Utils;
import com.zalbelix.biz.airkeeper.utils.WindConvertHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the app's core that every job rests on: request outcomes and the wind bar. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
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
    public void aRequestThatCannotReachTheServerShowsTheNetworkMessage() {
        AppDriver driver = new AppDriver().open(LoginActivity_.intent(app).get());
        // The cloud stops only after the login screen is open, so the login request is the one
        // that meets the dead server.
        Host.cloud.stop();
        driver.type("edt_login_mobile", "13800000010").type("edt_login_password", "abc12345");
        driver.click("tv_agree_protocol").click("btn_login");
        assertTrue(driver.waitFor(() -> "网络异常，请检查网络连接".equals(AppDriver.toast()), 5000));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSendsTheUserBackToLogin() {
        Session.signIn("13800000011", "abc12345");
        // signing in elsewhere gives a new token: the one this phone holds stops working
        RetrofitManager.getCommService().login("13800000011", Md5Utils.encode("abc12345"), "2").blockingFirst();
        // Opening the message center makes the app use the stale token; it must end on
        // LoginActivity_ within 5 s.
        AppDriver driver = new AppDriver().open(MsgCenterActivity_.intent(app).get());
        assertTrue(driver.waitFor(() -> driver.top() instanceof LoginActivity_, 5000));
        assertEquals("登录已过期，请重新登录", AppDriver.toast());
        // getOr("") turns a missing token into "", so this passes whether the stored token was
        // removed or emptied.
        assertEquals("", new SDKPref_(app).accessToken().getOr(""));
    }

    @Test
    public void theWindBarIsCutIntoOneBandPerLevelOfTheDevice() {
        String three = WindSpeedMode.Three_Stage.name();
        // In three-stage mode speed 4 is LOW and 5 is MID, so the LOW/MID boundary lies between 4
        // and 5; 20 is HIGH.
        assertEquals(ModeUtils.WINDLEVEL.LOW, WindConvertHelper.getWindLevel(4, three));
        assertEquals(ModeUtils.WINDLEVEL.MID, WindConvertHelper.getWindLevel(5, three));
        assertEquals(ModeUtils.WINDLEVEL.HIGH, WindConvertHelper.getWindLevel(20, three));
        // Back the other way, MID gives 9, a speed inside its band rather than the 5 at its lower
        // edge.
        assertEquals(9, WindConvertHelper.getWindSpeed(ModeUtils.WINDLEVEL.MID, three));
        String five = WindSpeedMode.Five_Stage.name();
        // In five-stage mode speed 8 falls in the third level, and the seventh level gives 14.
        assertEquals(ModeUtils.WINDLEVEL.third, WindConvertHelper.getWindLevel(8, five));
        assertEquals(14, WindConvertHelper.getWindSpeed(ModeUtils.WINDLEVEL.seventh, five));
        // With a null mode, 14 still maps to seventh, the level that five-stage mode turns into
        // 14.
        assertEquals(ModeUtils.WINDLEVEL.seventh, WindConvertHelper.getWindLevel(14, null));
    }
}
