/*
 * Robolectric tests that sign a user in against the in-process host, bind air-conditioner or
 * floor-heating units through the app's own API client, then drive the app from the home screen's
 * scenes tab into each scene screen and check what reached the host's cloud store. setUp starts
 * the host, registers binders for the two services the home screen binds, marks the first-run tips
 * seen and signs in. Each test taps views found by resource-id name or by shown text and polls
 * with driver.waitFor, because the app's network replies arrive asynchronously. The store helpers
 * lock the store while reading or writing it, and tearDown stops the host after every test.
 */
package com.zalbelix.biz.airkeeper.scenes;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.home.PushServiceDemo;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.floor.SceneFloorActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.getup.SceneGetupActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.oldman.SceneOldManActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.sleep.SceneSleepActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomHome.WisdomHomeActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomScenes.WisdomScenesActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.zishiying.SceneLoactionActivity_;
import com.zalbelix.biz.airkeeper.net.ApiService;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.newEntity.BindDevRequestBean;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;
import com.zalbelix.nbiot.esdk.Broker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scenes, part 2: go-home / leave-home, weather and adaptive scenes, sleep, get-up,
 * elderly / student rooms and floor-heating timers, each reached from Home → 情景 as the launcher joins it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // a tall screen, so that every row of the scene lists is laid out
public class Scenes2Test {
    /**
     * The Robolectric application, used to resolve view ids by name and to reach system services.
     */
    private Application app;
    private AppDriver driver;
    /**
     * The host's cloud store, seeded and checked directly by the tests; the helpers below hold its
     * monitor while touching its maps.
     */
    private CloudStore store;
    /**
     * Id of the account signed in by setUp; account() looks the account up again on every call
     * instead of caching it.
     */
    private String userId;

    /**
     * The host is started first; the store and the signed-in session are both taken from it
     * afterwards, and the driver is created last.
     */
    @Before
    public void setUp() {
        Host.start();
        app = RuntimeEnvironment.getApplication();
        // the home screen binds both paho's MqttService and the speaker's push service: each gets its own
        Broker.bindMqttService(app);
        // Robolectric's bindService only delivers a binder that was registered for the intent, so
        // a real PushServiceDemo is created and its onBind result is handed out whenever the home
        // screen binds that intent.
        Intent push = new Intent(app, PushServiceDemo.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(push, new ComponentName(app, PushServiceDemo.class),
                Robolectric.buildService(PushServiceDemo.class).create().get().onBind(push));
        // the first-run tips (scenes, card moving) are seen
        SPUtils.getInstance().put("is_first", true);
        new SDKPref_(app).seenCardMoveTip().put(true);
        store = Host.cloud.store();
        // The signed-in account's id, kept so that account() can find it in the store.
        userId = Session.signIn("13900000017", "secret17").getId();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // Runs after every test, pairing with the Host.start in setUp.
        Host.stop();
    }

    // ------------------------------------------------------------------ go-home / leave-home

    @Test
    public void leaveHomeSwitchesTheTickedDevicesOff() {
        // The unit's switch is stored as ON first, so the OFF checked at the end can only come
        // from executing the scene.
        String ac = bind("861234567890017", "客厅空调");
        setStored(ac, "switchStatus", "ON");
        synchronized (store) {
            // 回家's reminder is on (saveHomeTips status 1); 离家's own stays off
            account().homeTips.put(1, 1);
        }
        openScene("离家", WisdomHomeActivity_.class, "客厅空调");
        // 离家 reads its own reminder flag: entry 1 of homeTips is set, yet this screen's switch
        // stays off.
        assertFalse(((Switch) driver.find("switch_remind")).isChecked());

        // Executing with no device ticked gives a toast and sends nothing.
        driver.click("btn_device_exe");
        assertEquals("您还未选中设备", AppDriver.toast());

        // The icon in the row ticks the device for the scene.
        rowOf("客厅空调").findViewById(id("iv_device_setting")).performClick();
        driver.click("btn_device_exe");
        assertTrue(driver.waitFor(() -> "执行成功".equals(AppDriver.toast()), 20000));
        synchronized (store) {
            // The device must be listed under scene "5" and its stored switch status must have
            // turned OFF.
            assertTrue(store.sceneDevices("5").contains(ac));
            assertEquals("OFF", store.device(ac).getSwitchStatus());
        }
    }

    @Test
    public void goHomeWithoutAnAddressAsksForItOnTheMap() {
        String ac = bind("861234567890017", "客厅空调");
        // A GPS fix is given so the map screen can fill in an address when it opens.
        hereIs(31.2304, 121.4737);
        openScene("回家", WisdomHomeActivity_.class, "客厅空调");

        // without an address the list still shows, and a tick stays on the phone
        rowOf("客厅空调").findViewById(id("iv_device_setting")).performClick();
        driver.settle(500);
        assertFalse(sceneHas("status:4", ac));

        // Pressing the reminder with no stored home address opens a dialog asking for the
        // location; dialog_right accepts it and opens the map.
        press((Switch) driver.find("switch_remind"));
        assertTrue(driver.texts(), driver.texts().contains("回家提醒需要获取您的位置"));
        driver.click("dialog_right");
        assertTrue(driver.waitFor(() -> driver.top() instanceof LocationMapActivity_, 10000));
        TextView shown = (TextView) driver.find("tv_detail_addr");
        // tv_detail_addr is filled asynchronously, so btn_complete is only pressed once it has
        // text.
        assertTrue(driver.waitFor(() -> shown.getText().length() > 0, 10000));
        driver.click("btn_complete");
        assertTrue(driver.waitFor(() -> driver.top() instanceof WisdomHomeActivity_, 10000));
        // The coordinates are written to the account later, so this waits until latitude leaves 0
        // and then checks it against 31.2304 within 0.001.
        assertTrue(driver.waitFor(() -> account().latitude != 0, 20000));
        assertEquals(31.2304, account().latitude, 0.001);
        assertTrue(driver.waitFor(() -> ((Switch) driver.find("switch_remind")).isChecked(), 10000));
    }

    @Test
    public void goHomeKeepsTheTickedDevicesAndTheirStates() {
        String ac = bind("861234567890017", "客厅空调");
        // With coordinates stored and the reminder flag on, the screen opens with the switch
        // checked and a tick is saved to the store at once.
        synchronized (store) {
            account().latitude = 31.2304;
            account().longitude = 121.4737;
            account().homeTips.put(1, 1);
        }
        openScene("回家", WisdomHomeActivity_.class, "客厅空调");
        assertTrue(((Switch) driver.find("switch_remind")).isChecked());

        rowOf("客厅空调").findViewById(id("iv_device_setting")).performClick();
        assertTrue(driver.waitFor(() -> sceneHas("status:4", ac), 20000));
        // the state it takes on the way home: on, heating
        focus();
        rowOf("客厅空调").performClick();
        assertTrue(driver.waitFor(() -> popWith("switch_device_open") != null, 20000));
        View pop = popWith("switch_device_open");
        // Turn on, pick heating and press plus once, then submit; the saved setting is read back
        // from scene "4".
        press(pop.findViewById(id("switch_device_open")));
        pop.findViewById(id("rb_hot")).performClick();
        pop.findViewById(id("iv_add")).performClick();
        pop.findViewById(id("btnSubmit")).performClick();
        driver.settle(300);
        driver.click("btn_device_exe");
        assertTrue(driver.waitFor(() -> setting("4", ac) != null, 20000));
        assertEquals("保存成功", AppDriver.toast());
        assertEquals("ON", setting("4", ac).get("switchStatus").getAsString());
        // The heating radio is stored as runMode "Warm".
        assertEquals("Warm", setting("4", ac).get("runMode").getAsString());

        // ticked again on return
        driver.back();
        rowOf("回家").performClick();
        driver.settle(500);
        assertTrue(driver.waitFor(() -> driver.texts().contains("客厅空调"), 20000));
        // with the setpoint it was saved with
        assertTrue(driver.texts(), driver.texts().contains("制热、27.0℃、自动"));
        rowOf("客厅空调").findViewById(id("iv_device_setting")).performClick();
        // A second tap on the same icon unticks the device and removes it from the scene's list.
        assertTrue(driver.waitFor(() -> !sceneHas("status:4", ac), 20000));
    }

    // ------------------------------------------------------------------ the weather scene

    @Test
    public void rainSceneSwitchPersistsAndShowsOnReturn() {
        String ac = bind("861234567890017", "客厅空调");
        openScenesTab("客厅空调");
        // rb_scenes_play switches the tab to the list that holds 雨天 and AI节能.
        driver.click("rb_scenes_play");
        assertTrue(driver.waitFor(() -> findText(driver.top().getWindow().getDecorView(), "雨天") != null, 10000));
        rowOf("雨天").performClick();
        driver.settle(500);
        assertTop(WisdomScenesActivity_.class);
        assertTrue(driver.waitFor(() -> driver.texts().contains("客厅空调"), 20000));

        // The per-device switch of the rain scene starts unchecked.
        Switch on = rowOf("客厅空调").findViewById(id("switch_device_open"));
        assertFalse(on.isChecked());
        press(on);
        // The press adds the device to scene "6" in the store.
        assertTrue(driver.waitFor(() -> sceneHas("6", ac), 20000));

        driver.back();
        rowOf("雨天").performClick();
        driver.settle(500);
        assertTrue(driver.waitFor(() -> driver.texts().contains("客厅空调"), 20000));
        // Reopening reads the scene back from the store, so the switch shows as checked.
        assertTrue(((Switch) rowOf("客厅空调").findViewById(id("switch_device_open"))).isChecked());
    }

    // ------------------------------------------------------------------ the adaptive scenes

    @Test
    @Config(shadows = Scenes2Test.PhoneGeocoder.class)
    public void locationSceneNeedsTheDevicePositionThenSwitches() {
        // With the PhoneGeocoder shadow, any position resolves to 上海市 / 黄浦区.
        String ac = bind("861234567890017", "客厅空调");
        hereIs(31.2304, 121.4737);
        openScenesTab("客厅空调");
        driver.click("rb_scenes_play");
        assertTrue(driver.waitFor(() -> findText(driver.top().getWindow().getDecorView(), "AI节能") != null, 10000));
        rowOf("AI节能").performClick();
        driver.settle(500);
        assertTop(SceneLoactionActivity_.class);
        assertTrue(driver.waitFor(() -> driver.texts().contains("客厅空调"), 20000));

        // btn_get_position opens the map screen for the unit's position.
        rowOf("客厅空调").findViewById(id("btn_get_position")).performClick();
        driver.settle(300);
        assertTrue(driver.waitFor(() -> driver.top() instanceof LocationMapActivity_, 10000));
        TextView shown = (TextView) driver.find("tv_detail_addr");
        assertTrue(driver.waitFor(() -> shown.getText().length() > 0, 10000));
        driver.click("btn_complete");
        // City and district are stored on the device after btn_complete, taken from the geocoded
        // address.
        assertTrue(driver.waitFor(() -> "上海市".equals(stored(ac, "cityName")), 20000));
        assertEquals("黄浦区", stored(ac, "districtName"));
        // The row's switch is waited for until it is visible, after the position has been stored.
        assertTrue(driver.texts(), driver.waitFor(() -> rowOf("客厅空调").findViewById(id("switch_device_open")).getVisibility() == View.VISIBLE, 10000));
        press(rowOf("客厅空调").findViewById(id("switch_device_open")));
        // Once switched on, the device is listed under scene "13".
        assertTrue(driver.waitFor(() -> sceneHas("13", ac), 20000));
    }

    @Test
    public void aiEnergyOverComfortAsksFirst() {
        String ac = bind("861234567890017", "客厅空调");
        openScenesTab("客厅空调");
        driver.click("rb_scenes_play");
        assertTrue(driver.waitFor(() -> findText(driver.top().getWindow().getDecorView(), "AI节能") != null, 10000));
        rowOf("AI节能").performClick();
        driver.settle(500);

        // rb_shushi is the comfort tab; switching the device on there stores AI mode "CF".
        driver.click("rb_shushi");
        assertTrue(driver.waitFor(() -> driver.texts().contains("客厅空调"), 20000));
        press(rowOf("客厅空调").findViewById(id("switch_device_open")));
        assertTrue(driver.waitFor(() -> "CF".equals(aiMode(ac)), 20000));
        assertEquals("AI模式已开启", AppDriver.toast());

        // energy while comfort runs: the hint first, then the switch
        driver.click("rb_jieneng");
        driver.settle(500);
        press(rowOf("客厅空调").findViewById(id("switch_device_open")));
        // With comfort running, pressing the switch on the energy tab shows a hint dialog first
        // and leaves the mode at "CF".
        assertTrue(driver.texts(), driver.texts().contains("开启AI节能后"));
        assertEquals("CF", aiMode(ac));
        // Only confirming the dialog changes the mode to "EC".
        driver.click("dialog_right");
        assertTrue(driver.waitFor(() -> "EC".equals(aiMode(ac)), 20000));
    }

    @Test
    public void switchRefusedByTheBackendStaysOff() {
        String ac = bind("861234567890017", "客厅空调");
        // City and district are stored beforehand, so the row shows the place and the switch can
        // be pressed without the map step.
        setStored(ac, "cityName", "上海市");
        setStored(ac, "districtName", "黄浦区");
        openScenesTab("客厅空调");
        driver.click("rb_scenes_play");
        assertTrue(driver.waitFor(() -> findText(driver.top().getWindow().getDecorView(), "AI节能") != null, 10000));
        rowOf("AI节能").performClick();
        driver.settle(500);
        assertTrue(driver.waitFor(() -> driver.texts().contains("上海市 黄浦区"), 20000));

        // meanwhile the unit was removed on another phone
        synchronized (store) {
            // The device disappears from the store after the screen has loaded it.
            store.devices.remove(ac);
        }
        press(rowOf("客厅空调").findViewById(id("switch_device_open")));
        // The backend answers with 设备不存在; the switch must fall back to unchecked and scene "13"
        // must stay without the device.
        assertTrue(driver.waitFor(() -> "设备不存在".equals(AppDriver.toast()), 20000));
        assertFalse(((Switch) rowOf("客厅空调").findViewById(id("switch_device_open"))).isChecked());
        assertFalse(sceneHas("13", ac));
    }

    // ------------------------------------------------------------------ sleep

    @Test
    public void sleepSceneStartsListsAndStops() {
        String ac = bind("861234567890017", "客厅空调");
        openScene("睡眠", SceneSleepActivity_.class, null);

        // Executing before a room is chosen gives the 请选择房间 toast.
        driver.click("btn_device_exe");
        assertEquals("请选择房间", AppDriver.toast());

        // Tapping the room name selects the room whose devices the scene will use.
        driver.click("tv_room_select_name");
        driver.click("btn_device_exe");
        assertTrue(driver.waitFor(() -> driver.texts().contains("睡眠模式已开启"), 20000));
        // The sleep room scene is read by sceneType "14": it must be enabled and must name the
        // bound device.
        JsonObject scene = roomScene("14");
        assertEquals(1, scene.get("enableFlag").getAsInt());
        assertTrue(scene.toString(), scene.toString().contains(ac));
        driver.click("dialog_confirm");
        assertTrue(driver.waitFor(() -> driver.texts().contains("推荐睡眠"), 20000));

        // tv_func with confirmation stops the scene: enableFlag goes to 0 and the 推荐睡眠 section
        // disappears.
        driver.click("tv_func");
        driver.click("dialog_right");
        assertTrue(driver.waitFor(() -> roomScene("14").get("enableFlag").getAsInt() == 0, 20000));
        assertTrue(driver.waitFor(() -> !driver.texts().contains("推荐睡眠"), 20000));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // the phone's screen: the room row and 执行 fit under the info icons
    public void sleepDialogsSetTheEndTimeAndCloseTheWind() {
        bind("861234567890017", "客厅空调");
        openScene("睡眠", SceneSleepActivity_.class, null);
        driver.click("tv_room_select_name");

        // The time dialog's 自定义 tab sets a custom end time; the row then shows it after
        // #tv_slp_time_val.
        driver.click("layout_sleep_time");
        tab("自定义");
        driver.click("tv_dialog_ok");
        assertTrue(driver.texts(), driver.texts().contains("#tv_slp_time_val 自定义 至"));
        // The wind dialog's 关闭 tab turns the wind off.
        driver.click("layout_sleep_wind");
        tab("关闭");
        driver.click("tv_dialog_ok");
        assertTrue(driver.texts(), driver.texts().contains("#tv_slp_wind_val 关闭"));

        driver.click("btn_device_exe");
        assertTrue(driver.waitFor(() -> roomSceneOrNull("14") != null, 20000));
        JsonObject scene = roomScene("14");
        assertEquals("1", scene.get("customFlag").getAsString());
        // Whole hours between the stored endTime and now, truncated by the long division; an end
        // 7.5 h away gives 27,000,000 / 3,600,000 = 7, so both 7 and 8 pass.
        long hours = (Long.parseLong(scene.get("endTime").getAsString()) - System.currentTimeMillis()) / 3600000;
        assertTrue(String.valueOf(hours), hours >= 7 && hours <= 8);
        JsonObject pool = scene.getAsJsonObject("poolParam");
        // Wind off is stored as windFlag 2 with tempFlag 0, and no quoted "WIND" key may appear
        // anywhere in the scene.
        assertEquals(2, pool.get("windFlag").getAsInt());
        assertEquals(0, pool.get("tempFlag").getAsInt());
        assertFalse(scene.toString(), scene.toString().contains("\"WIND\""));
    }

    // ------------------------------------------------------------------ get-up

    @Test
    public void getUpSceneSavesTheRoomsDevices() {
        String ac = bind("861234567890017", "客厅空调");
        openScene("起床", SceneGetupActivity_.class, null);
        driver.click("tv_room_select_name");
        assertTrue(driver.texts(), driver.texts().contains("客厅空调"));
        driver.click("btn_device_exe");
        // The get-up room scene is found by sceneType "16" and must contain the device id.
        assertTrue(driver.waitFor(() -> roomSceneOrNull("16") != null, 20000));
        assertTrue(roomScene("16").toString().contains(ac));
    }

    // ------------------------------------------------------------------ the student room

    @Test
    @Config(qualifiers = "w360dp-h800dp") // the phone's screen: the room row and 执行 fit under the info icons
    public void studentRoomStartsAndStops() {
        String ac = bind("861234567890017", "客厅空调");
        // The student room is served by SceneOldManActivity_ and is saved as sceneType "15".
        openScene("学生房", SceneOldManActivity_.class, null);
        driver.click("tv_room_select_name");
        driver.click("btn_device_exe");
        assertTrue(driver.waitFor(() -> roomSceneOrNull("15") != null, 20000));
        assertTrue(roomScene("15").toString().contains(ac));
        // Once started, the execute button reads 停止; clicking it again stops the scene and the
        // button returns to 执行.
        assertTrue(driver.waitFor(() -> "停止".contentEquals(((TextView) driver.find("btn_device_exe")).getText()), 20000));
        driver.click("btn_device_exe");
        assertTrue(driver.waitFor(() -> roomScene("15").get("enableFlag").getAsInt() == 0, 20000));
        assertTrue(driver.waitFor(() -> "执行".contentEquals(((TextView) driver.find("btn_device_exe")).getText()), 20000));
    }

    // ------------------------------------------------------------------ floor-heating timers

    @Test
    public void floorTimerIsAddedSwitchedAndDeleted() {
        // The two-in-one code binds two units; aliases go by position, so ids.get(1) is the one
        // named 客厅地暖.
        List<String> ids = bindTwoInOne("123456789012", "室外机", "客厅地暖");
        openScenesTab("客厅地暖");
        assertTrue(driver.waitFor(() -> findText(driver.top().getWindow().getDecorView(), "地暖") != null, 10000));
        rowOf("地暖").performClick();
        driver.settle(500);
        assertTop(SceneFloorActivity_.class);

        // the pop lists the floor devices of the app's device cache as it is when the pop opens
        assertTrue(driver.waitFor(() -> !DeviceManager_.getInstance_(app).getFloorDevice().isEmpty(), 20000));
        // The time pop is shown at once only when the window has focus.
        focus();
        driver.click("addTimeT");
        // the pop shows at once with window focus, else a second later; the home screen underneath
        // may show a tip pop of its own meanwhile
        assertTrue(driver.waitFor(() -> popWith("setTimeT") != null, 20000));
        View pop = popWith("setTimeT");
        assertTrue(driver.waitFor(() -> findText(pop, "客厅地暖") != null, 20000));
        // Choose the floor device, then step through time, every day, device state and power
        // before committing.
        rowOf(pop, "客厅地暖").performClick();
        pop.findViewById(id("setTimeT")).performClick();
        press(pop.findViewById(id("everydayRB")));
        pop.findViewById(id("setDeviceStateT")).performClick();
        press(pop.findViewById(id("powerSwitch")));
        pop.findViewById(id("commitT")).performClick();
        assertTrue(driver.waitFor(() -> clock() != null, 20000));
        JsonObject clock = clock();
        assertEquals(ids.get(1), clock.get("deviceId").getAsString());
        // Every day is stored as the cycle rule "1,2,3,4,5,6,7", and the power switch as ON.
        assertEquals("1,2,3,4,5,6,7", clock.get("cycleRule").getAsString());
        assertEquals("ON", clock.get("switchStatus").getAsString());
        assertTrue(driver.texts(), driver.waitFor(() -> driver.texts().contains("客厅地暖"), 20000));

        // the device's timers: edited (power off), switched off, then deleted
        // the pop's success note closes by itself
        assertTrue(driver.waitFor(() -> !driver.texts().contains("[dialog]"), 10000));
        // headLL expands the device's timer list; bodyLL opens the existing timer for editing.
        driver.click("headLL");
        focus();
        driver.click("bodyLL");
        // an edit opens on the time step
        assertTrue(driver.waitFor(() -> popWith("setDeviceStateT") != null, 20000));
        View edit = popWith("setDeviceStateT");
        // The edit skips to the state step, where pressing power turns it off, and commitT saves
        // it as OFF.
        edit.findViewById(id("setDeviceStateT")).performClick();
        press(edit.findViewById(id("powerSwitch")));
        edit.findViewById(id("commitT")).performClick();
        assertTrue(driver.waitFor(() -> "OFF".equals(clock().get("switchStatus").getAsString()), 20000));
        // the pop closes and the list is loaded again
        assertTrue(driver.waitFor(() -> popWith("commitT") == null, 20000));
        driver.settle(1000);
        // the pop's success note closes by itself
        assertTrue(driver.waitFor(() -> !driver.texts().contains("[dialog]"), 10000));
        driver.click("headLL");
        // The timer's own switch stores status 0 without deleting it.
        press(driver.find("clockStatusSwitch"));
        assertTrue(driver.waitFor(() -> clock().get("status").getAsInt() == 0, 20000));
        // the row's menu is swiped in
        driver.scroll("deleteTimeBtn", 0).click("deleteTimeBtn");
        // Confirming the delete dialog removes the only timer, so clock() turns null.
        driver.click("dialog_right");
        assertTrue(driver.waitFor(() -> clock() == null, 20000));
    }

    // ------------------------------------------------------------------ helpers

    /** The phone's geocoder, which knows the place the tests stand at. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("上海市");
            a.setLocality("上海市");
            a.setSubLocality("黄浦区");
            a.setAddressLine(0, "上海市黄浦区人民大道");
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            return Collections.singletonList(a);
        }
    }

    /**
     * Opens the home screen and, before switching to the scenes tab, waits for the named device to
     * show, or settles for a second when none is given.
     */
    private void openScenesTab(String deviceShown) {
        driver.open(HomeActivity_.intent(app).get());
        if (deviceShown != null) {
            assertTrue(driver.texts(), driver.waitFor(() -> driver.texts().contains(deviceShown), 20000));
        } else {
            driver.settle(1000);
        }
        driver.click("rb_scenes");
    }

    /**
     * Always waits for 客厅空调 on the home screen, so each caller binds that alias first; then it
     * opens the named scene row and checks which screen came up.
     */
    private void openScene(String name, Class<? extends Activity> screen, String deviceShown) {
        openScenesTab("客厅空调");
        assertTrue(driver.waitFor(() -> findText(driver.top().getWindow().getDecorView(), name) != null, 10000));
        rowOf(name).performClick();
        driver.settle(500);
        assertTop(screen);
        // the white title and back arrow stand on the head's coloured placeholder, not on white
        assertTrue(((View) driver.find("layout_head").getParent()).getBackground() instanceof BitmapDrawable);
        if (deviceShown != null) {
            assertTrue(driver.texts(), driver.waitFor(() -> driver.texts().contains(deviceShown), 20000));
        }
    }

    /**
     * The failure message names the top screen as it was before the wait started.
     */
    private void assertTop(Class<? extends Activity> screen) {
        assertTrue(driver.top().getClass().getSimpleName(), driver.waitFor(() -> screen.isInstance(driver.top()), 10000));
    }

    /**
     * Resolves a view id by its resource name in the app's package; unknown names give 0.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** A finger tap: pressed while clicked (the app's switches act only on a press). */
    private void press(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        driver.settle(300);
    }

    /** The phone's GPS is on and knows where it is. */
    private void hereIs(double latitude, double longitude) {
        // The GPS provider is enabled and a fix stamped with the current time is simulated, so the
        // app's location requests are answered from it.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
    }

    /**
     * Gives the foreground screen's window the focus a shown window has on a device (PopUtil shows
     * its popups only then); the host does not give it.
     */
    private void focus() {
        // Calls the hidden getViewRootImpl and windowFocusChanged(true) through reflection; any
        // reflection failure is rethrown as IllegalStateException.
        try {
            View decor = driver.top().getWindow().getDecorView();
            Object root = View.class.getMethod("getViewRootImpl").invoke(decor);
            root.getClass().getMethod("windowFocusChanged", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        driver.settle(100);
    }

    /** Binds the unit the code stands for into the first room of the user's home, as the add flow does. */
    private String bind(String code, String alias) {
        // Binds with no device type and returns the id of the first unit the code yields.
        return bindAll(code, null, alias).get(0);
    }

    private List<String> bindTwoInOne(String code, String... aliases) {
        return bindAll(code, "AC_TWO_IN_ONE", aliases);
    }

    /**
     * getBindDev lists the units behind the code; each one is placed in the first room of the
     * account's first space and named by the alias at its index, so there must be at least as many
     * aliases as units; bindDevs must then answer ok.
     */
    private List<String> bindAll(String code, String type, String... aliases) {
        ApiService api = RetrofitManager.getApiService();
        List<BindDevice> list = api.getBindDev(code, type).blockingFirst().getData();
        List<String> ids = new ArrayList<>();
        synchronized (store) {
            CloudStore.Space home = store.spacesOf(account()).get(0);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSpaceId(home.spaceId);
                list.get(i).setRoomId(home.rooms.get(0).roomId);
                list.get(i).setDeviceAlias(aliases[i]);
                ids.add(list.get(i).getDeviceId());
            }
        }
        BindDevRequestBean request = new BindDevRequestBean();
        request.setDeviceBindDtoList(list);
        assertTrue(api.bindDevs(request).blockingFirst().ok());
        return ids;
    }

    /**
     * The account is looked up under the lock, but callers read its fields after the lock is
     * released.
     */
    private CloudStore.Account account() {
        synchronized (store) {
            return store.accountById(userId);
        }
    }

    /**
     * Adds or overwrites a property on the stored device JSON; the device must already be in the
     * store.
     */
    private void setStored(String deviceId, String key, String value) {
        synchronized (store) {
            store.devices.get(deviceId).addProperty(key, value);
        }
    }

    /**
     * Returns null both when the key is absent and when it holds JSON null.
     */
    private String stored(String deviceId, String key) {
        synchronized (store) {
            JsonObject d = store.devices.get(deviceId);
            return d.has(key) && !d.get(key).isJsonNull() ? d.get(key).getAsString() : null;
        }
    }

    /**
     * True when the store's device list for the scene key contains the device id.
     */
    private boolean sceneHas(String scene, String deviceId) {
        synchronized (store) {
            return store.sceneDevices(scene).contains(deviceId);
        }
    }

    /**
     * Null when the scene has no settings at all or none for this device.
     */
    private JsonObject setting(String scene, String deviceId) {
        synchronized (store) {
            return store.sceneSettings.containsKey(scene) ? store.sceneSettings.get(scene).get(deviceId) : null;
        }
    }

    /**
     * The AI mode string stored for the device, or null when none is set.
     */
    private String aiMode(String deviceId) {
        synchronized (store) {
            return store.aiModes.get(deviceId);
        }
    }

    /** Taps the tab with this title in the dialog on top. */
    private void tab(String title) {
        // Searches the latest dialog's window for a visible text equal to the title.
        View label = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
        assertNotNull("no tab " + title, label);
        // the tab view holds the title in a row of its own
        ((View) label.getParent().getParent()).performClick();
        driver.settle(300);
    }

    /**
     * Returns a deep copy of the first stored timer, or null; the tests hold at most one timer,
     * and the copy does not change when the store does.
     */
    private JsonObject clock() {
        synchronized (store) {
            return store.clocks.isEmpty() ? null : store.clocks.values().iterator().next().deepCopy();
        }
    }

    /**
     * Returns a copy of the first room scene whose sceneType string equals the type, or null; each
     * stored scene is expected to carry sceneType.
     */
    private JsonObject roomSceneOrNull(String type) {
        synchronized (store) {
            for (JsonObject scene : store.roomScenes.values()) {
                if (type.equals(scene.get("sceneType").getAsString())) {
                    return scene.deepCopy();
                }
            }
            return null;
        }
    }

    /**
     * Same lookup, but fails the test with the type in the message when no scene matches.
     */
    private JsonObject roomScene(String type) {
        JsonObject scene = roomSceneOrNull(type);
        assertNotNull("no scene " + type, scene);
        return scene;
    }

    private View rowOf(String text) {
        return rowOf(driver.top().getWindow().getDecorView(), text);
    }

    /**
     * Climbs from the matching label to the view directly under a RecyclerView, which is the row
     * itself; the label must sit inside a RecyclerView list.
     */
    private View rowOf(View root, String text) {
        View label = findText(root, text);
        assertNotNull("no row " + text + " in " + driver.texts(), label);
        View v = label;
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The newest window that holds a shown view of the id, or null. */
    private View popWith(String idName) {
        // AppDriver.inWindows finds a view with the id; its root view stands for the pop's window.
        View v = AppDriver.inWindows(id(idName));
        return v == null ? null : v.getRootView();
    }

    /**
     * Depth-first, pre-order search that skips any view not VISIBLE together with its children and
     * returns the first TextView whose whole text equals the given string.
     */
    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
