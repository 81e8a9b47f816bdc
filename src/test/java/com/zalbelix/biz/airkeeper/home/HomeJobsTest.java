package com.zalbelix.biz.airkeeper.home;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity_;
import com.zalbelix.biz.airkeeper.module.control.DeviceWindControlActivity_;
import com.zalbelix.biz.airkeeper.module.home.AirHomeFragment;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.ScenesHomeFragment;
import com.zalbelix.biz.airkeeper.module.user.login.LoginActivity_;
import com.zalbelix.biz.airkeeper.module.user.userinfo.UserHomeFragment;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.net.newEntity.BindRequestInfo;
import com.zalbelix.biz.airkeeper.pojo.SortSpaceInfo;
import com.zalbelix.biz.airkeeper.pojo.WeatherInfo;
import com.zalbelix.biz.airkeeper.utils.VrfExtensionModule;
import com.zalbelix.nbiot.esdk.core.MqttManager;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home jobs: the home shell and its tabs, spaces/rooms/cards, weather, reminders, powering a
 * device from its card, reordering cards, opening a control screen, the ESDK channel and the
 * speaker's online state.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final HomeRig rig = new HomeRig();
    /**
     * Stays null unless a test starts a broker that refuses every login.
     */
    private Server refusing;

    @After
    public void tearDown() {
        rig.stop();
        if (refusing != null) {
            refusing.stopServer();
        }
    }

    private CloudStore.Account account() {
        // Only the lookup is made under the lock; callers read the account's fields after the lock
        // is released.
        synchronized (Host.cloud.store()) {
            return Host.cloud.store().account(HomeRig.MOBILE);
        }
    }

    /**
     * Returns the first fragment of the type held by the top screen's support fragment manager, or
     * null if there is none. It casts the top screen to FragmentActivity, so it only works while a
     * FragmentActivity is in front.
     */
    private <T> T fragment(Class<T> type) {
        for (Fragment f : ((FragmentActivity) rig.driver.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the home shell and its tabs

    @Test
    public void fromLaunchHomeShellSignsInToImRegistersPushAndSwitchesTabs() throws Exception {
        rig.start();
        // Launched from the launcher, the app first shows the agreement dialog, and agreeing to it
        // leads to login.
        rig.driver.launch().click("dialog_agree");
        assertTrue(rig.driver.waitFor(() -> rig.driver.top() instanceof LoginActivity_, 20000));
        rig.driver.type("edt_login_mobile", HomeRig.MOBILE).type("edt_login_password", HomeRig.PASSWORD)
                .click("tv_agree_protocol").click("btn_login");
        assertTrue(rig.driver.waitFor(() -> rig.driver.top() instanceof HomeActivity_, 20000));
        // This reference is kept for the back presses below, because the top screen changes to
        // login later in the test.
        Activity home = rig.driver.top();

        // the push id reaches the backend, the IM connection swaps in the app's extension module
        String pushId = JPushInterface.getRegistrationID(rig.app);
        assertFalse(pushId.isEmpty());
        // The registration id has to reach the backend account, which may take up to 10 s.
        assertTrue(rig.driver.waitFor(() -> pushId.equals(account().jPushId), 10000));
        assertTrue(rig.driver.waitFor(() -> {
            List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
            // getClass() == rules out only the exact DefaultExtensionModule class; its subclasses
            // still pass.
            return modules.stream().anyMatch(m -> m instanceof VrfExtensionModule)
                    && modules.stream().noneMatch(m -> m.getClass() == DefaultExtensionModule.class);
        }, 10000));
        assertTrue(rig.driver.waitFor(() -> new SDKPref_(rig.app).heatUrl().get().endsWith("h5/heat.html"), 10000));

        // tabs: 空气管家 shown first, then 情景, then 我的
        assertFalse(fragment(AirHomeFragment.class).isHidden());
        rig.driver.click("rb_scenes");
        assertFalse(fragment(ScenesHomeFragment.class).isHidden());
        assertTrue(fragment(AirHomeFragment.class).isHidden());
        rig.driver.click("rb_mine");
        assertFalse(fragment(UserHomeFragment.class).isHidden());
        assertTrue(fragment(ScenesHomeFragment.class).isHidden());
        rig.driver.click("rb_air_keeper");
        assertFalse(fragment(AirHomeFragment.class).isHidden());

        // back once only warns, twice within 2 s leaves
        home.onBackPressed();
        assertEquals("再按一次退出", AppDriver.toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // signed in on another phone: the IM server says so and the login screen opens
        RongIMClient.onServerStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        assertTrue(rig.driver.waitFor(() -> rig.driver.top() instanceof LoginActivity_, 10000));
    }

    // ---------------------------------------------------------------- spaces, rooms and cards

    @Test
    public void spacesRoomsAndCardsAndEmptySpaceOffersAddDevice() throws Exception {
        rig.start();
        rig.bind("AC-H10-1", "AC", "客厅空调");
        // A second room is added to the first space, so the room tabs show 全部, 客厅 and 卧室.
        assertTrue(RetrofitManager.getApiService().addRoom("卧室", rig.space(0).spaceId).blockingFirst().ok());
        rig.home("客厅空调");

        String texts = rig.driver.texts();
        // texts() lists each view as "#id text", so the space buttons are checked by id and label
        // together.
        assertTrue(texts, texts.contains("#rb_home 我的家") && texts.contains("#rb_company 我的公司"));
        assertTrue(texts, texts.contains("全部") && texts.contains("客厅") && texts.contains("卧室"));

        // the company space has a room and no device: its list offers to add one
        rig.driver.click("rb_company");
        // Switching to the company reloads the list: the home card goes, and the button of the
        // empty list appears.
        assertTrue(rig.driver.waitFor(() -> rig.card("客厅空调") == null && rig.shown("btn_device_exe") != null, 10000));
        assertEquals("添加设备", ((TextView) rig.shown("btn_device_exe")).getText().toString());
        rig.shown("btn_device_exe").performClick();
        assertTrue(rig.driver.waitFor(() -> rig.driver.top() instanceof CaptureActivity_, 10000));
    }

    // ---------------------------------------------------------------- weather

    @Test
    public void weatherOfTheSpaceCityAndEmptyWeatherWithoutCityOrLocation() throws Exception {
        rig.start();
        // Location is off before home opens, so a space without a city has no fallback location.
        shadowOf((LocationManager) rig.app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        rig.bind("AC-H10-1", "AC", "客厅空调");
        SortSpaceInfo info = new SortSpaceInfo();
        info.setSpaceId(rig.space(0).spaceId);
        info.setCityName("杭州市");
        info.setDistrictName("西湖区");
        assertTrue(RetrofitManager.getApiService().updateSpace(info).blockingFirst().ok());
        WeatherInfo expected = RetrofitManager.getApiService().getWeatherById(rig.space(0).spaceId).blockingFirst().getData();
        rig.home("客厅空调");

        assertTrue(rig.driver.waitFor(() -> rig.shown("rl_weather_info") != null, 10000));
        // The header shows the district rather than the city.
        assertEquals("西湖区", ((TextView) rig.shown("tv_location")).getText().toString());
        assertEquals(expected.getTemperature(), ((TextView) rig.shown("tv_tep")).getText().toString());
        assertEquals(expected.getWeatherPhenomena(), ((TextView) rig.shown("tv_weather")).getText().toString());
        // Humidity is only checked to appear with a percent sign inside the longer text.
        assertTrue(((TextView) rig.shown("tv_humidity")).getText().toString().contains(expected.getHumidity() + "%"));

        // the company space has no city and location is off: the empty weather view asks for it
        rig.driver.click("rb_company");
        // The company space has no city and the phone no location: a toast asks for location, and
        // the empty weather view is shown instead.
        assertTrue(rig.driver.waitFor(() -> "请点击获取定位，以打开定位服务".equals(AppDriver.toast()), 10000));
        assertNull(rig.shown("rl_weather_info"));
        assertNotNull(rig.shown("tv_click_position"));
    }

    // ---------------------------------------------------------------- reminders

    @Test
    public void antiFreezeTipsAndDeviceReminderStayHiddenOnceAnswered() throws Exception {
        rig.start();
        // The card-move tip is marked as seen before home opens.
        new SDKPref_(rig.app).seenCardMoveTip().put(true);
        rig.bind("AC_TWO_IN_ONE-H10", "AC_TWO_IN_ONE", "地暖");
        rig.bind("SENSOR-H10", "SENSOR", "精灵");
        // a district whose weather today and tomorrow is at freezing point
        boolean freezing = false;
        // Districts 北区0 to 北区399 are tried in turn, stopping at the first one for which both the
        // today and tomorrow anti-freeze tips return true. The result of updateSpace itself is not
        // checked.
        for (int i = 0; i < 400 && !freezing; i++) {
            SortSpaceInfo info = new SortSpaceInfo();
            info.setSpaceId(rig.space(0).spaceId);
            info.setDistrictName("北区" + i);
            RetrofitManager.getApiService().updateSpace(info).blockingFirst();
            freezing = RetrofitManager.getApiService().getAntiFreezeTipToday().blockingFirst().isData()
                    && RetrofitManager.getApiService().getAntiFreezeTipTomorrow().blockingFirst().isData();
        }
        // Fails if none of the 400 districts qualifies.
        assertTrue(freezing);
        rig.home("地暖");

        // both pops come, one after the other: today's is acknowledged, tomorrow's is muted
        boolean today = false;
        boolean tomorrow = false;
        // The two pops may come in either order. Each pass waits up to 10 s for whichever is
        // shown; if both are present, it prefers today's. The loop ends only after both have been
        // clicked.
        while (!today || !tomorrow) {
            assertTrue(rig.driver.waitFor(() -> rig.inWindows("freezeTodayOkT") != null
                    || rig.inWindows("freezeTomorrowNoMoreT") != null, 10000));
            View ok = rig.inWindows("freezeTodayOkT");
            if (ok != null) {
                ok.performClick();
                today = true;
            } else {
                rig.inWindows("freezeTomorrowNoMoreT").performClick();
                tomorrow = true;
            }
            rig.driver.settle(300);
        }
        // Today's date as yyyy-MM-dd is compared with what the backend records for the
        // acknowledged pop; the muted one is only checked to be set.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertTrue(rig.driver.waitFor(() -> day.equals(account().freezeTodayKnown) && account().freezeTomorrowMuted != null, 10000));

        // the device reminder of the sensor
        assertTrue(rig.driver.waitFor(() -> rig.driver.texts().contains("设备提醒"), 10000));
        assertTrue(rig.driver.texts().contains("设备运行正常"));
        rig.driver.click("dialog_confirm");

        // next time home opens: no pop and no reminder of the same code
        rig.home("地暖").driver.settle(3000);
        assertNull(rig.inWindows("freezeTodayOkT"));
        assertNull(rig.inWindows("freezeTomorrowNoMoreT"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------------------------------------------------------------- powering a device from its card

    @Test
    public void powerOnFromCardReachesDeviceAndIsRecorded() throws Exception {
        rig.start();
        String id = rig.bind("AC-H10-1", "AC", "客厅空调");
        // The fake unit's state shows whether the command reached the device, not only whether the
        // card changed.
        FakeAirConditioner device = rig.device(id);
        rig.home("客厅空调");
        // Power commands go over MQTT, so the client must be connected before the switch is
        // pressed.
        assertTrue(rig.driver.waitFor(() -> MqttManager.getInstance().isConnected(), 20000));

        Switch power = rig.powerSwitch("客厅空调");
        assertFalse(power.isChecked());
        // The switch is pressed before the click, as a finger would press it; press state tells
        // the person's toggles apart from the app's.
        power.setPressed(true);
        power.performClick();
        assertTrue(rig.driver.waitFor(() -> "ON".equals(device.get("switchStatus")), 20000));
        assertTrue(rig.driver.waitFor(() -> {
            synchronized (Host.cloud.store()) {
                // The backend's operation log must record a 开机 entry for the command.
                return Host.cloud.store().operations.stream().anyMatch(op -> "开机".equals(op.operationType));
            }
        }, 10000));
        // The switch is looked up again, since the card's views may have been rebuilt after the
        // update.
        assertTrue(rig.powerSwitch("客厅空调").isChecked());
    }

    @Test
    public void offlineDeviceRefusesAndFailedCommandRevertsSwitch() throws Exception {
        rig.start();
        String id = rig.bind("AC-H10-1", "AC", "客厅空调");
        // The extra "OFF" argument makes this device the one the test expects to be refused as
        // offline.
        rig.bind("AC-H10-2", "AC", "卧室空调", "OFF");
        FakeAirConditioner device = rig.device(id);
        rig.home("客厅空调");
        assertTrue(rig.driver.waitFor(() -> MqttManager.getInstance().isConnected(), 20000));

        Switch refused = rig.powerSwitch("卧室空调");
        refused.setPressed(true);
        refused.performClick();
        // The refusal is immediate: the toast is shown and the switch never turns on.
        assertEquals("设备已离线", AppDriver.toast());
        assertFalse(refused.isChecked());

        // the platform goes away: the command fails and the switch goes back to off
        Host.broker.stop();
        Host.broker = null;
        assertTrue(rig.driver.waitFor(() -> !MqttManager.getInstance().isConnected(), 20000));
        Switch power = rig.powerSwitch("客厅空调");
        power.setPressed(true);
        power.performClick();
        // the finger lifts: the app turning the switch back is no press of the person's
        power.setPressed(false);
        // The switch shows on at first, then returns to off within 30 s once the command fails.
        assertTrue(power.isChecked());
        assertTrue(rig.driver.waitFor(() -> !rig.powerSwitch("客厅空调").isChecked(), 30000));
        // After another second, the device is still off and no operation has been recorded.
        rig.driver.settle(1000);
        assertEquals("OFF", device.get("switchStatus"));
        synchronized (Host.cloud.store()) {
            assertTrue(Host.cloud.store().operations.isEmpty());
        }
    }

    // ---------------------------------------------------------------- reordering cards

    @Test
    public void draggedOrderIsSavedAndHoldsOnReload() throws Exception {
        rig.start();
        String first = rig.bind("AC-H10-1", "AC", "甲空调");
        String second = rig.bind("AC-H10-2", "AC", "乙空调");
        new SDKPref_(rig.app).seenCardMoveTip().put(true);
        rig.home("乙空调");
        // Before any drag, the cards follow the order in which they were bound.
        assertEquals(List.of("甲空调", "乙空调"), rig.cardNames());

        drag(rig.card("甲空调"), rig.card("乙空调"));
        assertTrue(rig.driver.waitFor(() -> {
            synchronized (Host.cloud.store()) {
                CloudStore store = Host.cloud.store();
                // After the drag, the backend's dsort values swap: the first device goes to 2 and
                // the second to 1.
                return store.devices.get(first).get("dsort").getAsInt() == 2
                        && store.devices.get(second).get("dsort").getAsInt() == 1;
            }
        }, 10000));

        // Opening home again reads the saved order back from the backend.
        rig.home("甲空调");
        assertTrue(rig.driver.waitFor(() -> List.of("乙空调", "甲空调").equals(rig.cardNames()), 10000));
    }

    /** A long press on one card, then a move onto the other, then release, as a finger does. */
    private void drag(View from, View to) {
        // Assumes each card is a direct child of the RecyclerView. The events go to the list, in
        // its coordinates, taken from the cards' bounds.
        RecyclerView list = (RecyclerView) from.getParent();
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        // The move ends 10 px past the target's left edge. For example, with cards at left 0 and
        // 540 in one row, dx is 550 and dy is 0.
        float dx = to.getLeft() - from.getLeft() + 10;
        float dy = to.getTop() - from.getTop();
        // All events share one down time, so the list treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for 1 s lets the long press start the drag before any movement.
        rig.driver.settle(1000);
        // Five moves, 50 ms apart, each covering a fifth of the way; the fifth move reaches x +
        // dx, y + dy.
        for (int step = 1; step <= 5; step++) {
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x + dx * step / 5, y + dy * step / 5, 0));
            rig.driver.settle(50);
        }
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        rig.driver.settle(500);
    }

    // ---------------------------------------------------------------- opening a control screen

    @Test
    public void tapOnCardOpensItsControlScreen() throws Exception {
        rig.start();
        String id = rig.bind("AC-H10-1", "AC", "客厅空调");
        rig.home("客厅空调");
        rig.card("客厅空调").performClick();
        assertTrue(rig.driver.waitFor(() -> rig.driver.top() instanceof DeviceWindControlActivity_, 10000));
        // The control screen receives the card's deviceId as an intent extra.
        assertEquals(id, rig.driver.top().getIntent().getStringExtra("deviceId"));
    }

    // ---------------------------------------------------------------- the ESDK channel

    @Test
    public void deviceReportsReachTheCardOverTheSubscription() throws Exception {
        rig.start();
        String id = rig.bind("AC-H10-1", "AC", "客厅空调");
        FakeAirConditioner device = rig.device(id);
        rig.home("客厅空调");
        assertTrue(rig.driver.waitFor(() -> MqttManager.getInstance().isConnected(), 20000));

        // the app subscribes just after it connects: the unit reports each second until the card shows it
        device.set("tempSetting", 19);
        BooleanSupplier shown = () -> {
            TextView temp = rig.card("客厅空调").findViewById(rig.id("tv_device_tep"));
            return temp.getText().toString().startsWith("19");
        };
        // The unit reports up to 20 times, waiting up to 1 s after each, and stops once the card
        // shows 19. This covers a subscription that arrives after the first reports.
        for (int i = 0; i < 20 && !shown.getAsBoolean(); i++) {
            device.report();
            rig.driver.waitFor(shown, 1000);
        }
        assertTrue(shown.getAsBoolean());
    }

    @Test
    public void refusedAuthenticationShowsDialogThatSignsOut() throws Exception {
        rig.start();
        // a platform that refuses the app's id and secret
        int port;
        // Binding port 0 and closing the socket yields a free port for the broker.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        refusing = new Server();
        // The authenticator returns false for every client, so every connection is refused.
        refusing.startServer(new MemoryConfig(p), new ArrayList<>(), null, (clientId, user, password) -> false, null);
        // The app's platform URL is pointed at the refusing broker after the rig has started and
        // before home opens.
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl("tcp://127.0.0.1:" + port);
        rig.bind("AC-H10-1", "AC", "客厅空调");
        rig.home("客厅空调");

        // The dialog text starts with this fixed prefix, followed by the error.
        assertTrue(rig.driver.waitFor(() -> rig.driver.texts().contains("获取上云平台授权失败，错误信息："), 20000));
        rig.driver.click("dialog_confirm");
        assertTrue(rig.driver.waitFor(() -> rig.driver.top() instanceof LoginActivity_, 10000));
        // Signing out leaves no access token: it is either empty or absent.
        assertEquals("", new SDKPref_(rig.app).accessToken().getOr(""));
    }

    // ---------------------------------------------------------------- the speaker's online state

    @Test
    public void speakerCardFollowsItsOnlineState() throws Exception {
        rig.start();
        BindRequestInfo box = new BindRequestInfo();
        box.setDeviceId("SPK-H10");
        box.setDeviceAlias("音箱");
        box.setRoomId(rig.space(0).rooms.get(0).roomId);
        box.setUserCode("box");
        // The speaker is bound through the smart-box service into the first room of the first
        // space, not through the device bind calls.
        assertTrue(RetrofitManager.getSmartService().bindSmartBox(box).blockingFirst().ok());
        rig.home("音箱");

        synchronized (Host.cloud.store()) {
            // The card follows the backend's online flag with no action by the test:
            // tv_online_status shows while the flag is false and hides once it is true.
            Host.cloud.store().speakerOnline.put("SPK-H10", false);
        }
        assertTrue(rig.driver.waitFor(() -> rig.card("音箱").findViewById(rig.id("tv_online_status")).isShown(), 20000));
        synchronized (Host.cloud.store()) {
            Host.cloud.store().speakerOnline.put("SPK-H10", true);
        }
        assertTrue(rig.driver.waitFor(() -> !rig.card("音箱").findViewById(rig.id("tv_online_status")).isShown(), 20000));
    }
}
