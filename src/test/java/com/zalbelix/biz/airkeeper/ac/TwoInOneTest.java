package com.zalbelix.biz.airkeeper.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-in-one unit (an outdoor water unit and an indoor unit under one code, each a device
 * stand-in on the broker) and its timers, from the indoor unit's home card.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoInOneTest {

    private AcRig rig;
    private FakeAirConditioner outer;
    private FakeAirConditioner inner;

    @Before
    public void setUp() {
        rig = new AcRig().start();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Binds the unit under the code (outdoor, then indoor), both online and running hot water (at 40)
     * before the bind, and opens the indoor one at once.
     */
    private void openIndoor(String code) throws Exception {
        outer = rig.device(code + "00", code).set("runMode", "Warm").set("tempSetting", 40);
        inner = rig.device(code + "01", code).set("runMode", "Warm");
        outer.start();
        inner.start();
        rig.bind(code, "AC_TWO_IN_ONE", null, "室外机", "客厅内机");
        rig.open("客厅内机");
        // the mode row shows: the backend holds the hot water the unit reported
        assertTrue(rig.shows("#heatRB 地暖"));
    }

    private String stored(String deviceId, String key) {
        synchronized (Host.cloud.store()) {
            JsonElement e = Host.cloud.store().devices.get(deviceId).get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    private List<JsonObject> clocks() {
        synchronized (Host.cloud.store()) {
            return new ArrayList<>(Host.cloud.store().clocks.values());
        }
    }

    /** Power and floor heating go to the indoor unit, the hot water temperature to the outdoor one. */
    @Test
    public void indoorPowerFloorHeatingAndHotWater() throws Exception {
        openIndoor("E2700001");
        // a report while the water pop is open leaves the controls usable once it is closed
        rig.focus().tap("waterBtn");
        inner.report();
        rig.driver.settle(3000);
        rig.popView("btnCancel").performClick();
        assertTrue(rig.driver.find("btn_ctrl_power").isEnabled());

        rig.tap("btn_ctrl_power");
        assertTrue(rig.holds(inner, "switchStatus", "ON"));
        assertEquals("26.0", inner.get("tempSetting"));
        rig.driver.scroll("windSpeedSB", 0).slide("windSpeedSB", 0.3f);
        assertTrue(rig.holds(inner, "windSpeed", "second"));

        rig.tap("heatRB");
        assertTrue(rig.holds(inner, "runMode", "Floor_Warm"));

        rig.focus().tap("waterBtn");
        rig.popView("plusWaterImg").performClick();
        assertEquals("40.5", ((TextView) rig.popView("tempT")).getText().toString());
        rig.popView("btnSubmit").performClick();
        assertTrue(rig.holds(outer, "tempSetting", "40.5"));
        // each command is logged with the server too
        assertEquals("Floor_Warm", stored(inner.get("deviceId"), "runMode"));
        // the water temperature the water unit reports is kept by the server, as its other readings
        outer.set("tempCurrent", 42.5).report();
        assertTrue(rig.driver.waitFor(() -> "42.5".equals(stored(outer.get("deviceId"), "tempCurrent")), 10000));
    }

    /**
     * Equipment type: set to floor heating only (from the menu) it is kept by the server, the
     * unit's timers are deleted and it turns to floor heating; cold water then stops it with the
     * conflict tip, and its power button refuses (CannotOpenPop).
     */
    @Test
    public void floorOnlyUnitRefusesColdWater() throws Exception {
        openIndoor("E2700002");
        String id = inner.get("deviceId");
        ClockBean clock = new ClockBean();
        clock.setDeviceId(id);
        clock.setExecutionTime("07:30");
        clock.setStatus(1);
        assertTrue(RetrofitManager.getApiService().saveAcTwoInOneJob(clock).blockingFirst().ok());

        rig.tap("iv_header_right");
        rig.popView("layout_pop_item3").performClick();
        rig.popView("acSwitch").performClick();
        rig.popView("btnSubmit").performClick();
        assertTrue(rig.driver.waitFor(() -> "2".equals(stored(id, "equipmentType")), 10000));
        assertTrue(rig.driver.waitFor(() -> clocks().isEmpty(), 10000));
        assertTrue(rig.holds(inner, "runMode", "Floor_Warm"));

        rig.focus().tap("waterBtn");
        rig.popView("coldWaterRB").performClick();
        rig.popView("btnSubmit").performClick();
        assertTrue(rig.holds(outer, "runMode", "Cold"));
        assertEquals("设备处于空调制冷模式，该设备界面未设置空调设备", ((TextView) rig.popView("tipT")).getText().toString());
        rig.popView("btnCancel").performClick();

        rig.tap("btn_ctrl_power");
        assertTrue(rig.popView("cannotOpenOkT").isShown());
        rig.driver.settle(3000);
        for (String command : inner.getCommands()) {
            assertFalse(command, command.contains("\"switchStatus\":\"ON\""));
        }
        assertEquals("OFF", inner.get("switchStatus"));
    }

    /**
     * A timer needs a time first; with time, repeat and state picked it is saved and listed;
     * its switch and delete reach the server.
     */
    @Test
    public void timerIsAddedSwitchedAndDeleted() throws Exception {
        openIndoor("E2700003");
        rig.tap("addTimeLL");
        assertTrue(rig.driver.waitFor(() -> rig.driver.top().getClass().getSimpleName().equals("ClockAddActivity_"), 10000));

        rig.tap("okBtn");
        assertEquals("请选择时间", AppDriver.toast());
        assertTrue(clocks().isEmpty());

        rig.tap("timeLL").driver.click("btnSubmit");
        String time = ((TextView) rig.driver.find("timeT")).getText().toString();
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        rig.focus().tap("repeatLL");
        rig.tap(rig.popView("everydayRB"));
        rig.popView("okBtn").performClick();
        rig.tap("modeLL");
        rig.popView("okBtn").performClick();
        assertTrue(rig.shows("#repeatT 每天"));
        rig.tap("okBtn");

        assertTrue(rig.driver.waitFor(() -> clocks().size() == 1, 10000));
        JsonObject saved = clocks().get(0);
        assertEquals(inner.get("deviceId"), saved.get("deviceId").getAsString());
        assertEquals(time, saved.get("executionTime").getAsString());
        // back on the unit's screen, the list shows it
        assertTrue(rig.shows("#timeT " + time));

        RecyclerView list = (RecyclerView) rig.driver.find("timeRV");
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(rig.app.getResources().getIdentifier("clockStatusSwitch", "id", rig.app.getPackageName())).performClick();
        assertTrue(rig.driver.waitFor(() -> clocks().get(0).get("status").getAsInt() == 0, 10000));

        row.findViewById(rig.app.getResources().getIdentifier("deleteTimeBtn", "id", rig.app.getPackageName())).performClick();
        rig.driver.settle(300);
        assertTrue(rig.shows("确定要删除 " + time + " 的定时吗？"));
        rig.tap("dialog_right");
        assertTrue(rig.driver.waitFor(() -> clocks().isEmpty(), 10000));
        assertFalse(rig.driver.texts().contains("#timeT " + time));
    }
}
