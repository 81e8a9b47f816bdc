package com.zalbelix.biz.airkeeper.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Fresh-air unit, air guard, temperature/humidity sensor: opened from their home cards,
 * commanded and read through the ESDK channel (the units are device stand-ins on the broker).
 */
@RunWith(RobolectricTestRunner.class)
public class FreshAirGuardSensorTest {

    private Rig rig;

    @Before
    public void setUp() throws Exception {
        rig = new Rig().start();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** Power, the wind's 自动 and mode go to the unit, whose report then shows its readings. */
    @Test
    public void freshAirUnitTakesPowerAndMode() throws Exception {
        String id = rig.bind("HT0004", "HT", null);
        FakeAirConditioner unit = rig.device(id).set("deviceType", "HT").set("runMode", "Wind_Fresh")
                .set("windSpeed", "first").set("carbonDioxide", 650).set("strainerCleanProgress", 90);
        unit.start();
        rig.home().tapCard("全热交换机");
        assertTrue(rig.shows("#btn_ctrl_power 开机"));
        // the white title and back arrow stand on the head's coloured placeholder, not on white
        assertTrue(((View) rig.driver.find("layout_head").getParent()).getBackground() instanceof BitmapDrawable);

        rig.tap("btn_ctrl_power");
        assertTrue(rig.driver.waitFor(() -> "ON".equals(unit.get("switchStatus")), 20000));
        assertTrue(rig.shows("#btn_ctrl_power 关机"));
        assertTrue(rig.shows("#tv_ht_co2 650"));
        // the unit's report on the power command reaches the app before the next tap
        rig.driver.settle(1000);
        rig.tap("switch_auto_open");
        assertTrue(rig.driver.waitFor(() -> "Auto".equals(unit.get("windSpeed")), 20000));
        // its report reaches the app before the next tap (the unit's state goes out with each command)
        rig.driver.settle(1000);

        rig.tap("rb_ht_paifeng");
        assertTrue(rig.driver.waitFor(() -> "Exhaust_Air".equals(unit.get("runMode")), 20000));
        // each command is logged with the server too
        assertTrue(rig.driver.waitFor(() -> {
            synchronized (Host.cloud.store()) {
                return Host.cloud.store().operations.size() >= 2;
            }
        }, 10000));
        // cleaning due, the filter not: the dialog opens on 清洗, whose 已清洗 resets it on the unit
        rig.tap("iv_ht_warn").driver.click("btn_ht_warn");
        assertTrue(rig.driver.waitFor(() -> "0".equals(unit.get("strainerCleanProgress")), 20000));
        // closed at once, the dialog's page drops its delayed redraws
        rig.tap("iv_close");
        rig.driver.settle(2500);
        assertTrue(rig.shows("#btn_ctrl_power 关机"));
    }

    /** The filter dialog, open as the phone turns (screen and dialog made anew), shows again and still resets the unit. */
    @Test
    public void filterDialogOutlivesTheScreenMadeAnew() throws Exception {
        String id = rig.bind("HT0005", "HT", null);
        FakeAirConditioner unit = rig.device(id).set("deviceType", "HT").set("runMode", "Wind_Fresh")
                .set("windSpeed", "first").set("strainerCleanProgress", 90);
        unit.start();
        rig.home().tapCard("全热交换机");
        assertTrue(rig.reportUntil(unit, "#iv_ht_warn"));
        rig.tap("iv_ht_warn");
        assertTrue(rig.shows("#btn_ht_warn"));
        // the phone turns: the screen and its dialog are made anew
        rig.driver.top().recreate();
        rig.driver.settle(500);
        rig.driver.click("btn_ht_warn");
        assertTrue(rig.driver.waitFor(() -> "0".equals(unit.get("strainerCleanProgress")), 20000));
    }

    /** An offline unit shows so, and its power and mode buttons do nothing. */
    @Test
    public void offlineFreshAirUnitCannotBeSwitched() throws Exception {
        String id = rig.bind("HT0044", "HT", null);
        FakeAirConditioner unit = rig.device(id).set("deviceType", "HT").set("onLineStatus", "OFF");
        unit.start();
        rig.home().tapCard("全热交换机");
        assertTrue(rig.reportUntil(unit, "#tv_ht_offline1"));
        assertFalse(rig.driver.find("btn_ctrl_power").isEnabled());
        assertFalse(rig.driver.find("rb_ht_paifeng").isEnabled());
        assertTrue(unit.getCommands().isEmpty());
    }

    /** The guard's readings show; a small slot tapped becomes the large one, on the card too. */
    @Test
    public void airGuardShowsTheChosenIndex() throws Exception {
        String id = rig.bind("AM0006", "AM", null);
        FakeAirConditioner guard = rig.device(id).set("deviceType", "AM").set("indoorTemp", 24.5)
                .set("indoorHumidity", 50).set("pmValue", 80).set("carbonDioxide", 1200).set("tVoc", 0.2)
                .set("battery", 90);
        guard.start();
        rig.home().tapCard("空气卫士");
        // nothing chosen yet: PM2.5 is the large index
        assertTrue(rig.reportUntil(guard, "#tv_am_value0 80"));
        assertTrue(rig.driver.texts().contains("#tv_am_desc0 PM2.5"));

        rig.tap("layout_am_item1");
        assertTrue(rig.shows("#tv_am_desc0 温度"));
        assertTrue(rig.shows("#tv_am_value0 24.5"));
        assertTrue(rig.shows("#tv_am_index0 适宜"));
        assertTrue(rig.driver.waitFor(() -> {
            synchronized (Host.cloud.store()) {
                return "temperature".equals(Host.cloud.store().shownIndex.get(id));
            }
        }, 10000));

        // back home, a pull on the list reloads it: the card shows the chosen index
        rig.driver.back();
        rig.pull("rv_refreshView", true);
        assertTrue(rig.shows("#tv_item_unit 温度"));
    }

    /**
     * The sensor's readings show, its chart page comes from the configured server, and a
     * report interval chosen in the settings goes to the sensor.
     */
    @Test
    public void sensorTakesTheReportInterval() throws Exception {
        String id = rig.bind("SENSOR0007", "SENSOR", null);
        FakeAirConditioner sensor = rig.device(id).set("deviceType", "SENSOR").set("indoorTemp", 22.5)
                .set("indoorHumidity", 45).set("battery", 80).set("reportHz", "1800");
        sensor.start();
        // the home screen's device reminder, answered
        rig.home();
        assertTrue(rig.shows("设备提醒"));
        rig.driver.click("dialog_confirm");
        rig.tapCard("空气精灵");
        assertTrue(rig.reportUntil(sensor, "#tv_temp 22.5"));
        assertTrue(rig.driver.texts().contains("#tv_hum 45.0"));
        WebView chart = (WebView) ((ViewGroup) rig.driver.find("lly_web_content")).getChildAt(0);
        assertTrue(shadowOf(chart).getLastLoadedUrl().startsWith(Host.cloud.baseUrl() + "h5/hwhs.html"));

        rig.menu("iv_header_right", "mMoreSettingPop", "layout_pop_item2");
        assertTrue(rig.shows("当前每30分钟上报一次"));
        rig.tap("btn_next");
        rig.clickRow("rv_sensor_set", 0).tap("btn_next");
        assertTrue(rig.driver.waitFor(() -> "300".equals(sensor.get("reportHz")), 20000));
        // back on the first settings page, which shows the new interval
        assertTrue(rig.shows("当前每5分钟上报一次"));
    }

    /** An offline sensor gets no interval; the user is told to wait. */
    @Test
    public void offlineSensorGetsNoInterval() throws Exception {
        String id = rig.bind("SENSOR0077", "SENSOR", null);
        FakeAirConditioner sensor = rig.device(id).set("deviceType", "SENSOR").set("onLineStatus", "OFF");
        sensor.start();
        // the home screen's device reminder, answered
        rig.home();
        assertTrue(rig.shows("设备提醒"));
        rig.driver.click("dialog_confirm");
        rig.tapCard("空气精灵");
        rig.menu("iv_header_right", "mMoreSettingPop", "layout_pop_item2");
        rig.tap("btn_next");
        assertTrue(rig.reportUntil(sensor, "#tv_online_status 离线"));
        rig.clickRow("rv_sensor_set", 0).tap("btn_next");
        assertTrue(rig.shows("设备未在线或信号不佳"));
        rig.driver.settle(1500);
        assertEquals(0, sensor.getCommands().size());
    }
}
