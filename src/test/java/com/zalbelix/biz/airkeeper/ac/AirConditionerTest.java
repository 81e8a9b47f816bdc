package com.zalbelix.biz.airkeeper.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.biz.Command;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Function;

/**
 * Air conditioner: opened from its home card, commanded through the ESDK channel (the unit is
 * a device stand-in on the broker) and redrawn from its reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerTest {

    /** A 15-digit code is an NB air conditioner. */
    private static final String CODE = "861234567890123";

    private AcRig rig;

    @Before
    public void setUp() {
        rig = new AcRig().start();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** An air conditioner bound under the code (15 digits: an NB unit), reporting through dataSource. */
    private FakeAirConditioner unit(String code, String dataSource) {
        String id = rig.bind(code, null, dataSource, "客厅空调").get(0);
        return rig.device(id, code);
    }

    /** What the backend stand-in holds, read under its lock. */
    private static String stored(Function<CloudStore, String> read) {
        synchronized (Host.cloud.store()) {
            return read.apply(Host.cloud.store());
        }
    }

    /** Power, mode, temperature and wind go to the unit; its report then shows. */
    @Test
    public void airConditionerTakesPowerModeTemperatureAndWind() throws Exception {
        FakeAirConditioner ac = unit(CODE, null);
        ac.start();
        rig.open("客厅空调");
        // the backend holds the bound unit's status: opened at once, the screen shows it
        assertTrue(rig.shows("#tv_int_tep 26."));
        assertTrue(rig.shows("#btn_ctrl_power 开机"));
        assertTrue(rig.shows("室内温度 28"));

        rig.tap("btn_ctrl_power");
        assertTrue(rig.holds(ac, "switchStatus", "ON"));
        assertEquals("26.0", ac.get("tempSetting"));
        assertTrue(rig.shows("#btn_ctrl_power 关机"));

        rig.tap("rb_hot");
        assertTrue(rig.holds(ac, "runMode", "Warm"));

        rig.tap("iv_ctrl_plus");
        assertTrue(rig.holds(ac, "tempSetting", "27.0"));
        assertTrue(rig.shows("#tv_int_tep 27."));

        // wind auto off: the bar's level goes out
        rig.tap("switch_auto_open");
        assertTrue(rig.holds(ac, "windSpeed", "first"));
        // each command is logged with the server too
        assertTrue(rig.driver.waitFor(() -> Integer.parseInt(stored(s -> "" + s.operations.size())) >= 4, 10000));
    }

    /**
     * Rules: the target temperature stays within 16..30 (a unit with half degrees steps by
     * 0.5); fan mode with automatic wind first sets a fixed speed; offline, the controls lock.
     */
    @Test
    public void temperatureBoundsFanModeAndOffline() throws Exception {
        FakeAirConditioner ac = unit("861234567890124", null).set("switchStatus", "ON").set("tempSetting", 30)
                .set("halfDegreeSettingStatus", "1");
        ac.start();
        rig.open("客厅空调");
        assertTrue(rig.reportUntil(ac, "#tv_int_tep 30."));

        rig.tap("iv_ctrl_plus");
        assertTrue(rig.holds(ac, "tempSetting", "30.0"));
        rig.tap("iv_ctrl_minus");
        assertTrue(rig.holds(ac, "tempSetting", "29.5"));
        assertTrue(rig.shows("#tv_point_tep 5"));

        rig.tap("rb_wind");
        assertTrue(rig.holds(ac, "runMode", "Wind"));
        assertEquals("first", ac.get("windSpeed"));
        assertTrue(rig.shows("#tv_int_tep 送风"));

        ac.set("onLineStatus", "OFF");
        assertTrue(rig.reportUntil(ac, "#tv_ctrl_online_status 离线"));
        assertFalse(rig.driver.find("btn_ctrl_power").isEnabled());
        assertFalse(rig.driver.find("iv_ctrl_plus").isShown());
    }

    /**
     * AI modes: AI comfort and AI energy exclude each other, each shows its notice and is kept
     * by the server; a refused change (the unit is gone from the server) shows why and clears
     * both.
     */
    @Test
    public void aiModesExcludeEachOther() throws Exception {
        FakeAirConditioner ac = unit("861234567890125", null).set("switchStatus", "ON");
        ac.start();
        String id = ac.get("deviceId");
        rig.open("客厅空调");
        assertTrue(rig.reportUntil(ac, "#btn_ctrl_power 关机"));

        rig.tap("cb_ai_comfort");
        assertTrue(rig.shows("开启AI舒适后"));
        assertTrue(rig.driver.waitFor(() -> "CF".equals(stored(s -> s.aiModes.get(id))), 10000));
        rig.tap("dialog_confirm");

        rig.tap("cb_ai_energy");
        assertTrue(rig.shows("开启AI节能后"));
        assertTrue(rig.driver.waitFor(() -> "EC".equals(stored(s -> s.aiModes.get(id))), 10000));
        assertFalse(((CompoundButton) rig.driver.find("cb_ai_comfort")).isChecked());
        rig.tap("dialog_confirm");

        synchronized (Host.cloud.store()) {
            Host.cloud.store().devices.remove(id);
        }
        rig.tap("cb_ai_comfort");
        assertTrue(rig.driver.waitFor(() -> "设备不存在".equals(AppDriver.toast()), 10000));
        assertFalse(((CompoundButton) rig.driver.find("cb_ai_comfort")).isChecked());
        assertFalse(((CompoundButton) rig.driver.find("cb_ai_energy")).isChecked());
    }

    /**
     * Health: a home health unit's sterilize switch goes to the unit; its disinfect wind asks
     * first, then runs on the server and takes over the panel.
     */
    @Test
    public void healthUnitSterilizesAndDisinfects() throws Exception {
        FakeAirConditioner ac = unit("861234567890126", "G4_HOME").set("switchStatus", "ON");
        ac.start();
        String id = ac.get("deviceId");
        rig.open("客厅空调");
        assertTrue(rig.reportUntil(ac, "#btn_ctrl_power 关机"));

        // the health tip shows once, over the screen; the person closes it
        assertTrue(rig.shows("杀菌净化"));
        rig.driver.back();
        rig.tap("switch_shajun2");
        assertTrue(rig.holds(ac, "sterilizeStatus", "ON"));

        rig.tap("switch_xiaodu");
        assertTrue(rig.shows("开启消毒风"));
        rig.tap("dialog_right");
        assertTrue(rig.driver.waitFor(() -> "ON".equals(stored(s -> String.valueOf(s.devices.get(id).get("disinfectWind"))
                .replace("\"", ""))), 10000));
        assertTrue(rig.shows("#tv_health_mode 消毒风"));
        assertTrue(rig.shows("#tv_health_status 执行中"));
        assertFalse(rig.driver.find("btn_ctrl_power").isEnabled());
    }

    /**
     * A filter due for cleaning shows its row; its dialog resets it on the unit. A fault the
     * unit raises shows its row, whose dialog gives the code and its text.
     */
    @Test
    public void filterAndFaultAlerts() throws Exception {
        FakeAirConditioner ac = unit("861234567890127", null).set("switchStatus", "ON").set("strainerCleanProgress", 85);
        ac.start();
        rig.open("客厅空调");
        assertTrue(rig.reportUntil(ac, "#btn_ctrl_power 关机"));
        assertTrue(rig.driver.waitFor(() -> rig.driver.find("lwqxLL").isShown(), 10000));
        assertFalse(rig.driver.find("errorLL").isShown());

        rig.tap("lwqxLL");
        assertTrue(rig.shows("#tv_warn_percent 15%"));
        int before = ac.getCommands().size();
        rig.tap("btn_ht_warn");
        assertTrue(rig.shows("将在30s内完成状态重置"));
        assertEquals(before + 1, ac.getCommands().size());
        // closed once the ring has swept to full and the page is rebuilt
        assertTrue(rig.driver.waitFor(() -> !rig.driver.texts().contains("将在30s内完成状态重置"), 20000));
        rig.tap("iv_close");

        ac.raiseFault("3");
        assertTrue(rig.driver.waitFor(() -> rig.driver.find("errorLL").isShown(), 20000));
        rig.tap("errorLL");
        assertTrue(rig.shows("故障代码：E3"));
        assertTrue(rig.shows(Command.getErrorMsg("3")));
    }
}
