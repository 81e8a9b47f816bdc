/*
 * Drives the app's scene screens end to end under Robolectric, against the host backend that
 * Host.start brings up for each test. Each test signs one fixed user in and opens the home screen
 * through AppDriver. It then taps views by their resource-id names and checks both the widgets and
 * the JSON that CloudStore recorded. Helpers seed state through the app's own Retrofit ApiService,
 * by binding a device or saving a scene or linkage, so later UI steps see it as server data. Every
 * read or edit of CloudStore's collections holds the store's monitor, and tearDown stops the host
 * after every test.
 */
package com.zalbelix.biz.airkeeper.scenes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.Session;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.CreateAILinkageActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.createScenes.CreateScenesActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.oldman.SceneOldManActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.sleep.SceneSleepActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomHome.WisdomHomeActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomScenes.WisdomScenesActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.zishiying.SceneLoactionActivity_;
import com.zalbelix.biz.airkeeper.net.ApiService;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.newEntity.BindDevRequestBean;
import com.zalbelix.biz.airkeeper.pojo.AILinkageInfo;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;
import com.zalbelix.biz.airkeeper.pojo.ConditionInfo;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.ScenesDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scenes, part 1: the scene catalogue, custom scenes with their conditions, the AI linkage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // a tall screen, so that every row of the scene lists is laid out
public class Scenes1Test {
    /**
     * Used to resolve view ids by name and to build the home screen's intent.
     */
    private Application app;
    private AppDriver driver;
    /**
     * The host's cloud store; tests read its maps (customScenes, customSceneEnabled, sceneRuns,
     * linkages) directly to check what the app sent.
     */
    private CloudStore store;
    /**
     * The signed-in account's id, the key into store.linkages and store.accountById.
     */
    private String userId;

    @Before
    public void setUp() {
        // The host has to be running before the store is read and before the sign-in below is
        // sent.
        Host.start();
        app = RuntimeEnvironment.getApplication();
        store = Host.cloud.store();
        userId = Session.signIn("13900000016", "secret16").getId();
        // the first-run scene tip is seen
        SPUtils.getInstance().put("is_first", true);
        // The driver is made last, once the host runs, the session exists and the tip flag is
        // stored.
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // Stopping the host after each test keeps bound devices, scenes and linkages from carrying
        // over into the next one.
        Host.stop();
    }

    // ------------------------------------------------------------------ the scene catalogue

    @Test
    @Config(qualifiers = "w360dp-h800dp") // the phone's screen: every 玩法 tile gets its view, the seventh too
    public void catalogueListsTheScenesAndRoutesEachToItsScreen() {
        // No device is bound here, so there is no device name to wait for before switching to the
        // scenes tab.
        openScenesTab(null);
        String wisdom = driver.texts();
        // driver.texts() is matched as a view id, a space, then the text, so each name has to be
        // the text of a tv_first_title view and not just appear somewhere on screen.
        for (String name : new String[]{"回家", "离家", "睡眠", "起床", "老人房", "学生房"}) {
            assertTrue(name + " in " + wisdom, wisdom.contains("#tv_first_title " + name));
        }
        // the floor scene shows only when a floor-heating device exists
        assertFalse(wisdom.contains("#tv_first_title 地暖"));

        // routeOf taps the row and returns the intent it started without opening that screen, so
        // the home screen stays on top for the next tap.
        assertEquals(WisdomHomeActivity_.class.getName(), routeOf("离家").getComponent().getClassName());
        assertEquals(SceneSleepActivity_.class.getName(), routeOf("睡眠").getComponent().getClassName());
        Intent student = routeOf("学生房");
        assertEquals(SceneOldManActivity_.class.getName(), student.getComponent().getClassName());
        // 学生房 opens the same screen as the old-man scene and is told apart only by the sceneType
        // extra "15".
        assertEquals("15", student.getStringExtra("sceneType"));

        driver.click("rb_scenes_play");
        // The second tab's rows come from a load, so the test waits up to ten seconds for the AI联动
        // title before tapping anything there.
        assertTrue(driver.texts(), driver.waitFor(() -> driver.texts().contains("#tv_first_title AI联动"), 10000));
        assertEquals(CreateAILinkageActivity_.class.getName(), routeOf("AI联动").getComponent().getClassName());
        assertEquals(SceneLoactionActivity_.class.getName(), routeOf("AI节能").getComponent().getClassName());
        Intent rain = routeOf("雨天");
        assertEquals(WisdomScenesActivity_.class.getName(), rain.getComponent().getClassName());
        // The rain scene passes its whole scene bean as a JSON string extra; only its enumID field
        // is checked.
        assertTrue(rain.getStringExtra("scenesBean"), rain.getStringExtra("scenesBean").contains("\"enumID\":6"));
        assertEquals(WisdomScenesActivity_.class.getName(), routeOf("雾霾").getComponent().getClassName());
    }

    // ------------------------------------------------------------------ the custom scenes

    @Test
    public void customScenesAreListedSwitchedAndRunByHand() {
        // The device is bound first because every scene added below names it as its action.
        String deviceId = bindAirConditioner("客厅空调");
        // addScene gives only type 1 a daily 07:30 time, so this type 9 scene has no time entity.
        int manual = addScene("手动开空调", 9, deviceId);
        int timed = addScene("定时开空调", 1, deviceId);
        int evening = addScene("晚上开空调", 1, deviceId);
        // Waiting for the device name on the home screen ensures the device list has loaded before
        // the scenes tab is opened.
        openScenesTab("客厅空调");
        driver.click("rb_scenes_play");
        // The last scene added is awaited, so all three rows are there before rowOf looks them up.
        assertTrue(driver.texts(), driver.waitFor(() -> driver.texts().contains("晚上开空调"), 20000));

        // a manual scene has the execute button; a conditional one the enable switch
        assertEquals(View.GONE, rowOf("手动开空调").findViewById(id("switch_scenes_open")).getVisibility());
        rowOf("手动开空调").findViewById(id("btn_hand_exe")).performClick();
        // The backend records each run by its pool id in sceneRuns; runs() copies that list under
        // the lock so the wait can poll it.
        assertTrue(driver.waitFor(() -> runs().contains(manual), 20000));
        synchronized (store) {
            // Running the scene has to have switched the bound device on in the store, matching
            // the ON switch status addScene gave its action.
            assertEquals("ON", store.device(deviceId).getSwitchStatus());
        }

        Switch enable = rowOf("定时开空调").findViewById(id("switch_scenes_open"));
        Switch other = rowOf("晚上开空调").findViewById(id("switch_scenes_open"));
        assertTrue(enable.isChecked());
        // Each switch is pressed around its click, as a real touch leaves it, for both switches in
        // turn.
        enable.setPressed(true);
        enable.performClick();
        enable.setPressed(false);
        // the second switch is turned before the first one's answer is back
        other.setPressed(true);
        other.performClick();
        other.setPressed(false);
        // enabled() unboxes the stored flag, so a scene with no entry in customSceneEnabled throws
        // instead of reading as off.
        assertTrue(driver.waitFor(() -> enabled(timed) == 0 && enabled(evening) == 0, 20000));
        // once both answers are in, each row shows its own scene off
        driver.settle(1000);
        // The rows are looked up again rather than reusing enable and other, so the check reads
        // whatever views the list shows after it redraws.
        assertFalse(((Switch) rowOf("定时开空调").findViewById(id("switch_scenes_open"))).isChecked());
        assertFalse(((Switch) rowOf("晚上开空调").findViewById(id("switch_scenes_open"))).isChecked());
    }

    // ------------------------------------------------------------------ creating and editing a custom scene

    @Test
    public void timeSceneIsCreatedThroughItsScreensAndListed() {
        String deviceId = bindAirConditioner("客厅空调");
        openScenesTab("客厅空调");
        driver.click("rb_scenes_play");
        // The add button is scrolled into place first so that it is laid out and can take the
        // click.
        driver.scroll("iv_add_customize", 0).click("iv_add_customize");
        assertTop(CreateScenesActivity_.class);

        // condition: every day at the time the picker shows
        driver.click("lly_add_condition").click("lly_time").click("lly_time").click("btnSubmit");
        // The repeat choice opens in a pop window, which the app shows only once the screen's
        // window has focus.
        focus();
        driver.click("lly_repeat");
        // popup() waits for the view in any shown window, not just the top screen's own view tree.
        popup("rb_everyday").performClick();
        popup("btnSubmit").performClick();
        driver.click("btn_save");
        assertTop(CreateScenesActivity_.class);
        // After the condition is saved the create screen shows its summary, and every day reads as
        // 每天.
        assertTrue(driver.texts(), driver.texts().contains("每天"));

        // action: the air conditioner, switched on in heating mode
        driver.click("lly_add_device");
        rowOf("客厅空调").performClick();
        driver.click("btn_next");
        focus();
        // A second focus call is made because the device settings open in a pop of their own on
        // this new screen.
        rowOf("客厅空调").performClick();
        Switch power = (Switch) popup("switch_device_open");
        power.setPressed(true);
        power.performClick();
        // rb_hot is the choice that must come back as runMode "Warm" in the saved action below.
        popup("rb_hot").performClick();
        popup("btnSubmit").performClick();
        driver.settle(300);

        driver.click("lly_scenes_name").type("et_content", "每天暖房").click("dialog_right");
        // The header's right button saves the scene; success is judged by the home screen coming
        // back on top.
        driver.click("tv_head_right");
        assertTrue(driver.waitFor(() -> driver.top() instanceof HomeActivity_, 20000));
        // onlyScene also checks that exactly one scene was stored, so a duplicate save fails here.
        JsonObject scene = onlyScene();
        assertEquals("每天暖房", scene.get("sceneName").getAsString());
        assertEquals(1, scene.get("sceneType").getAsInt());
        // Picking every day yields the cycle rule "1,2,3,4,5,6,7".
        assertEquals("1,2,3,4,5,6,7", scene.getAsJsonObject("sceneTime").get("cycleRule").getAsString());
        JsonObject action = scene.getAsJsonArray("sceneCustomDeviceList").get(0).getAsJsonObject();
        assertEquals(deviceId, action.get("deviceId").getAsString());
        assertEquals("ON", action.get("switchStatus").getAsString());
        assertEquals("Warm", action.get("runMode").getAsString());
        assertTrue(driver.waitFor(() -> driver.texts().contains("每天暖房"), 20000));
    }

    @Test
    public void savedSceneIsRenamedThenDeleted() {
        String deviceId = bindAirConditioner("客厅空调");
        // The returned pool id is the scene's key in store.customScenes, used further down to edit
        // and then check the stored record.
        int poolId = addScene("定时开空调", 1, deviceId);
        openScenesTab("客厅空调");
        driver.click("rb_scenes_play");
        // findText is used rather than texts() because rowOf needs a visible label view inside the
        // list to climb from.
        assertTrue(driver.waitFor(() -> findText(driver.top().getWindow().getDecorView(), "定时开空调") != null, 20000));
        rowOf("定时开空调").performClick();
        driver.settle(300);
        assertTop(CreateScenesActivity_.class);
        assertTrue(driver.waitFor(() -> driver.texts().contains("定时开空调"), 20000));

        // Renaming and saving has to update the same stored record, since onlyScene allows only
        // one.
        driver.click("lly_scenes_name").type("et_content", "早起开空调").click("dialog_right");
        driver.click("tv_head_right");
        assertTrue(driver.waitFor(() -> driver.top() instanceof HomeActivity_, 20000));
        assertEquals("早起开空调", onlyScene().get("sceneName").getAsString());
        assertTrue(driver.waitFor(() -> driver.texts().contains("早起开空调"), 20000));

        // its only action now notifies the phone and it comes without a device list: it still saves
        synchronized (store) {
            // The record is edited under the lock before the row is opened again, so the editor
            // loads the altered version.
            store.customScenes.get(poolId).remove("sceneCustomDeviceList");
            store.customScenes.get(poolId).addProperty("enableNotify", 1);
        }
        rowOf("早起开空调").performClick();
        driver.settle(300);
        assertTrue(driver.waitFor(() -> driver.texts().contains("早起开空调"), 20000));
        // Opening the name and dismissing it with dialog_left is the edit that lets this save go
        // through.
        driver.click("lly_scenes_name").click("dialog_left").click("tv_head_right");
        assertTrue(driver.waitFor(() -> driver.top() instanceof HomeActivity_, 20000));

        rowOf("早起开空调").performClick();
        driver.settle(300);
        assertTrue(driver.waitFor(() -> driver.texts().contains("早起开空调"), 20000));
        // On a saved scene this button deletes it once the dialog is confirmed.
        driver.click("btn_save_scenes").click("dialog_right");
        assertTrue(driver.waitFor(() -> driver.top() instanceof HomeActivity_, 20000));
        synchronized (store) {
            // The scene's pool id must be gone from the store, not just hidden from the list.
            assertFalse(store.customScenes.containsKey(poolId));
        }
        assertTrue(driver.waitFor(() -> !driver.texts().contains("早起开空调"), 20000));
    }

    @Test
    public void sceneWithoutConditionActionOrActivePeriodIsRefused() {
        openScenesTab(null);
        driver.click("rb_scenes_play").scroll("iv_add_customize", 0).click("iv_add_customize");
        // saving waits for an edit: the name is opened and left as it is
        driver.click("lly_scenes_name").click("dialog_left");
        driver.click("tv_head_right");
        // toast() reads the latest toast's text, including one ToastUtils puts in a view of its
        // own.
        assertEquals("请至少选择一项条件", toast());

        // weather condition: above the first temperature step, the first weather
        driver.click("lly_add_condition").click("lly_weather");
        driver.click("lly_temperature").click("btnSubmit");
        driver.click("lly_weather").click("btnSubmit");
        driver.click("btn_save");
        assertTop(CreateScenesActivity_.class);
        driver.click("tv_head_right");
        // With a condition in place the next check made on save is the action.
        assertEquals("请选择执行动作", toast());

        driver.click("lly_add_device").click("layout_push_phone").click("btn_next");
        driver.click("tv_head_right");
        // With condition and action both set, the missing active period is what still blocks the
        // save.
        assertEquals("请选择生效时间段", toast());
        synchronized (store) {
            // All three refusals stay on the phone: nothing reached the store.
            assertTrue(store.customScenes.isEmpty());
        }

        // all day, every day
        driver.click("lly_select_time").click("switch_scenes_open").click("btn_save_scenes");
        driver.click("tv_head_right");
        assertTrue(driver.waitFor(() -> driver.top() instanceof HomeActivity_, 20000));
        JsonObject scene = onlyScene();
        // The weather condition chosen above must come back as sceneType 2, with the phone push as
        // enableNotify 1.
        assertEquals(2, scene.get("sceneType").getAsInt());
        assertEquals(1, scene.get("enableNotify").getAsInt());
        // The all-day switch stores the period starting at 00:00.
        assertEquals("00:00", scene.get("startTime").getAsString());
        assertEquals(1, scene.getAsJsonObject("sceneWeather").get("tempCondition").getAsInt());
        // the phone had no fix: the weather has no district rather than "null null"
        assertFalse(scene.getAsJsonObject("sceneWeather").has("districtName"));
    }

    @Test
    public void locationConditionIsPickedOnTheMap() {
        // the phone knows where it is
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a fix before any screen opens, so the map has a
        // position to centre on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        openScenesTab(null);
        driver.click("rb_scenes_play").scroll("iv_add_customize", 0).click("iv_add_customize");
        driver.click("lly_add_condition").click("lly_address").click("lly_position");
        // the map centres on the phone's position and shows its address
        TextView shown = (TextView) driver.find("tv_detail_addr");
        // Waits up to ten seconds for the address under the map to be filled in, then keeps that
        // exact text.
        assertTrue(driver.waitFor(() -> shown.getText().length() > 0, 10000));
        String picked = shown.getText().toString();
        driver.click("btn_complete");
        // Completing the pick carries the same address text back into the condition's position
        // value.
        assertTrue(driver.texts(), driver.texts().contains("#tv_position_value " + picked));
        driver.click("lly_distance").click("btnSubmit").click("btn_save");
        assertTop(CreateScenesActivity_.class);
        // The saved location condition is summarised with 到达 on the create screen.
        assertTrue(driver.texts(), driver.texts().contains("到达"));

        driver.click("lly_add_device").click("layout_push_phone").click("btn_next");
        driver.click("lly_select_time").click("switch_scenes_open").click("btn_save_scenes");
        driver.click("tv_head_right");
        assertTrue(driver.waitFor(() -> driver.top() instanceof HomeActivity_, 20000));
        JsonObject scene = onlyScene();
        // A location condition saves as sceneType 3; its latitude has to match the simulated fix
        // within 0.001.
        assertEquals(3, scene.get("sceneType").getAsInt());
        JsonObject location = scene.getAsJsonObject("sceneLocation");
        assertEquals(0, location.get("locationCondition").getAsInt());
        assertEquals(picked, location.get("address").getAsString());
        assertEquals(31.2304, location.get("latitude").getAsDouble(), 0.001);
        // The distance row was only confirmed with its picker's first value, so just a positive
        // distance is required.
        assertTrue(location.get("distance").getAsInt() > 0);
    }

    // ------------------------------------------------------------------ the AI linkage

    @Test
    public void aiLinkageIsBuiltRunAndStopped() {
        String deviceId = bindAirConditioner("客厅空调");
        openScenesTab("客厅空调");
        driver.click("rb_scenes_play");
        // The AI联动 tile in the list opens the linkage editor, not a scene screen.
        rowOf("AI联动").performClick();
        driver.settle(500);
        assertTop(CreateAILinkageActivity_.class);

        driver.click("lly_scenes_name").type("et_content", "热了就开").click("dialog_right");
        // condition: the air conditioner's indoor temperature, first threshold
        driver.click("lly_add_condition");
        rowOf("客厅空调").performClick();
        driver.settle(300);
        driver.click("lly_temp").click("btn_confirm");
        assertTop(CreateAILinkageActivity_.class);
        // The first threshold of the indoor temperature picker is summarised as 室内温度高于16℃.
        assertTrue(driver.texts(), driver.texts().contains("室内温度高于16℃"));
        // action: push to the phone; active all day
        driver.click("lly_add_action").click("layout_push_phone").click("btn_next");
        driver.click("lly_select_time").click("switch_scenes_open").click("btn_save_scenes");

        // Execute asks for confirmation; once the backend has the linkage the button's label turns
        // to 停止.
        driver.click("btn_exe").click("dialog_right");
        assertTrue(driver.waitFor(() -> "停止".contentEquals(((TextView) driver.find("btn_exe")).getText()), 20000));
        // linkage() reads the single linkage stored under this user's id and fails if there is
        // none.
        JsonObject linkage = linkage();
        assertEquals("热了就开", linkage.get("aiSceneName").getAsString());
        assertEquals(1, linkage.get("enableFlag").getAsInt());
        assertEquals(1, linkage.get("enableNotify").getAsInt());
        JsonObject condition = linkage.getAsJsonArray("conditionList").get(0).getAsJsonObject();
        assertEquals(deviceId, condition.get("deviceId").getAsString());
        // while it runs, nothing can be added
        assertEquals(View.GONE, driver.find("lly_add_condition").getVisibility());

        // Tapping the same button again and confirming stops the linkage: its stored enableFlag
        // drops to 0 and the label goes back to 执行.
        driver.click("btn_exe").click("dialog_right");
        assertTrue(driver.waitFor(() -> linkage().get("enableFlag").getAsInt() == 0, 20000));
        assertTrue(driver.waitFor(() -> "执行".contentEquals(((TextView) driver.find("btn_exe")).getText()), 20000));
    }

    @Test
    public void aiLinkageWithoutNameOrConditionIsRefused() {
        openScenesTab(null);
        driver.click("rb_scenes_play");
        rowOf("AI联动").performClick();
        driver.settle(500);
        // a new linkage's execute button waits for an edit: the name is opened and left empty
        driver.click("lly_scenes_name").click("dialog_left");
        driver.click("btn_exe").click("dialog_right");
        assertEquals("请输入联动场景名称", toast());
        driver.click("lly_scenes_name").type("et_content", "联动").click("dialog_right");
        driver.click("btn_exe").click("dialog_right");
        // With a name given, the missing condition is the next thing refused.
        assertEquals("请选择执行条件", toast());
        synchronized (store) {
            // Neither refusal may have stored a linkage for this user.
            assertNull(store.linkages.get(userId));
        }
    }

    @Test
    public void aiLinkageConditionRemovedInDeleteModeReachesTheBackendAtOnce() {
        String deviceId = bindAirConditioner("客厅空调");
        AILinkageInfo saved = new AILinkageInfo();
        saved.setAiSceneName("冷热联动");
        saved.setEnableNotify(1);
        saved.setStartTime("00:00");
        saved.setEndTime("23:59");
        saved.setWeekRule("1,2,3,4,5,6,7");
        List<ConditionInfo> conditions = new ArrayList<>();
        // Two conditions on the same device: "30" gets condition type 16 and "16" gets type 1,
        // both with rule 2, in that order.
        for (String value : new String[]{"30", "16"}) {
            ConditionInfo c = new ConditionInfo();
            c.setDeviceId(deviceId);
            c.setDeviceType("AC");
            c.setConditionType(value.equals("30") ? 16 : 1);
            c.setConditionRule(2);
            c.setConditionValue(value);
            conditions.add(c);
        }
        saved.setConditionList(conditions);
        // The linkage is created through the API before any screen opens, so the editor loads it
        // as a saved one.
        assertTrue(RetrofitManager.getApiService().createLinkage(saved).blockingFirst().ok());

        openScenesTab("客厅空调");
        driver.click("rb_scenes_play");
        rowOf("AI联动").performClick();
        driver.settle(500);
        assertTrue(driver.waitFor(() -> driver.texts().contains("冷热联动"), 10000));
        // This icon turns the condition list into delete mode, with a delete button on each row.
        driver.click("iv_delete_condition");
        RecyclerView rows = (RecyclerView) driver.find("rv_condition");
        assertEquals(2, rows.getAdapter().getItemCount());
        // The first row holds the type 16 condition, so after deleting it only the type 1
        // condition may be left in the store.
        rows.getChildAt(0).findViewById(id("iv_delete")).performClick();
        // The removal has to reach the backend on its own, with no save or execute tap after it.
        assertTrue(driver.waitFor(() -> linkage().getAsJsonArray("conditionList").size() == 1, 20000));
        JsonObject left = linkage().getAsJsonArray("conditionList").get(0).getAsJsonObject();
        assertEquals(1, left.get("conditionType").getAsInt());
        // The linkage's name must survive the update that removed the condition.
        assertEquals("冷热联动", linkage().get("aiSceneName").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    private void openScenesTab(String deviceShown) {
        // HomeActivity_.intent builds the home screen's intent; when a device name is given it is
        // awaited before the scenes tab is tapped.
        driver.open(HomeActivity_.intent(app).get());
        if (deviceShown != null) {
            assertTrue(driver.texts(), driver.waitFor(() -> driver.texts().contains(deviceShown), 20000));
        }
        driver.click("rb_scenes");
    }

    private void assertTop(Class<? extends Activity> screen) {
        // On failure the message names the screen that was on top when this check began.
        assertTrue(driver.top().getClass().getSimpleName(), driver.waitFor(() -> screen.isInstance(driver.top()), 10000));
    }

    private int id(String name) {
        // getIdentifier returns 0 for an unknown name, so a misspelt id makes the lookups that use
        // it find nothing.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * Gives the foreground screen's window the focus a shown window has on a device (PopUtil shows
     * its popups only then); the host does not give it.
     */
    private void focus() {
        try {
            View decor = driver.top().getWindow().getDecorView();
            // Reflection reaches the decor view's ViewRootImpl and its windowFocusChanged method;
            // any reflective failure is rethrown as an IllegalStateException.
            Object root = View.class.getMethod("getViewRootImpl").invoke(decor);
            root.getClass().getMethod("windowFocusChanged", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A short settle lets the focus change take effect before the next tap.
        driver.settle(100);
    }

    /** The text of the latest toast (ToastUtils shows it in a view of its own). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A plain toast's text comes straight from ShadowToast; when there is no toast at all,
        // whatever ShadowToast reports for the text is returned.
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        // Otherwise the toast carries its own view, and the first TextView in it holds the
        // message.
        View text = firstText(t.getView());
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * Depth-first, taking the first TextView in child order; unlike findText it does not skip
     * hidden views.
     */
    private static View firstText(View v) {
        if (v instanceof TextView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A shown view of the id in a pop window; waits for it (without window focus a pop shows a
     * second later, and the home screen underneath may show a tip pop of its own meanwhile).
     */
    private View popup(String name) {
        // The one-element array carries the view found inside the lambda out to the caller.
        View[] v = new View[1];
        assertTrue("no " + name + " in a pop", driver.waitFor(() -> (v[0] = AppDriver.inWindows(id(name))) != null, 20000));
        return v[0];
    }

    /** Binds an air conditioner into the first room of the user's home, as the add flow does. */
    private String bindAirConditioner(String alias) {
        ApiService api = RetrofitManager.getApiService();
        // The first device the bind lookup returns for the fixed identifier is the one bound.
        BindDevice d = api.getBindDev("861234567890016", null).blockingFirst().getData().get(0);
        synchronized (store) {
            // The device goes into the first room of the first space the store lists for the
            // account.
            CloudStore.Space home = store.spacesOf(store.accountById(userId)).get(0);
            d.setSpaceId(home.spaceId);
            d.setRoomId(home.rooms.get(0).roomId);
        }
        d.setDeviceAlias(alias);
        BindDevRequestBean request = new BindDevRequestBean();
        request.setDeviceBindDtoList(Collections.singletonList(d));
        assertTrue(api.bindDevs(request).blockingFirst().ok());
        // The device id is what later scenes and linkage conditions refer to.
        return d.getDeviceId();
    }

    /** Saves a custom scene through the app's own service call: the device switched on. */
    private int addScene(String name, int type, String deviceId) {
        CustomScenesInfo info = new CustomScenesInfo();
        info.setSceneName(name);
        info.setSceneType(type);
        // Only type 1 gets a time entity: every day at 07:30.
        if (type == 1) {
            CustomScenesInfo.SceneTimeEntity time = new CustomScenesInfo.SceneTimeEntity();
            time.setCycleRule("1,2,3,4,5,6,7");
            time.setExecutionTime("07:30");
            info.setSceneTime(time);
        }
        ScenesDevice device = new ScenesDevice();
        device.setDeviceId(deviceId);
        device.setDeviceType("AC");
        device.setDeviceAlias("客厅空调");
        device.setSwitchStatus("ON");
        info.setSceneCustomDeviceList(Collections.singletonList(device));
        assertTrue(RetrofitManager.getApiService().addCustomScenes(info).blockingFirst().ok());
        synchronized (store) {
            int last = 0;
            // The new scene's pool id is taken as the last key the map yields, which holds only
            // while customScenes iterates in insertion or increasing key order.
            for (int poolId : store.customScenes.keySet()) last = poolId;
            return last;
        }
    }

    private JsonObject onlyScene() {
        synchronized (store) {
            // Fails unless the store holds exactly one custom scene, then returns that scene's
            // JSON.
            assertEquals(1, store.customScenes.size());
            return store.customScenes.values().iterator().next();
        }
    }

    private List<Integer> runs() {
        synchronized (store) {
            // The list is copied under the lock so the caller can read it after the lock is
            // released.
            return new ArrayList<>(store.sceneRuns);
        }
    }

    private int enabled(int poolId) {
        synchronized (store) {
            // Unboxes the stored flag; a pool id with no entry throws a NullPointerException.
            return store.customSceneEnabled.get(poolId);
        }
    }

    private JsonObject linkage() {
        synchronized (store) {
            // At most one linkage is kept per user, keyed by the user id.
            JsonObject l = store.linkages.get(userId);
            assertNotNull("no linkage", l);
            return l;
        }
    }

    /** Taps the list row showing this text and returns the screen it starts, without following it. */
    private Intent routeOf(String text) {
        // The home screen is captured before the tap, since the started intent is recorded against
        // the activity that started it.
        Activity home = driver.top();
        rowOf(text).performClick();
        // taken off the queue the host follows, so that the scene's own screen is not opened here
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("nothing started for " + text, started);
        // The same start is also taken off the plain started list, so that entry is not left
        // behind for the next tap.
        shadowOf(home).getNextStartedActivity();
        return started.intent;
    }

    private View rowOf(String text) {
        // Climbs from the label to the view directly under a RecyclerView; a label outside any
        // list climbs to the view root and the cast fails.
        View label = findText(driver.top().getWindow().getDecorView(), text);
        assertNotNull("no row " + text, label);
        View v = label;
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View findText(View v, String text) {
        // Any hidden or gone subtree is skipped; the match needs the whole text, and the first hit
        // in depth-first order wins.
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
