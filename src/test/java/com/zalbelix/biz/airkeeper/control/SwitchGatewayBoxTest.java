/*
 * Drives the app under Robolectric against a rig that binds devices on a fake backend, then checks
 * the Zigbee switch page, the gateway page and the smart box page, each reached by tapping its
 * home card. A new Rig is started before each test and stopped after it. Tests that need the
 * switch to answer commands start a FakeAirConditioner for the bound id, seeded with gang maps
 * from gangs(n). Their assertions look both at what the fake received and at the operations
 * recorded in Host.cloud's store, read under that store's monitor.
 */
package com.zalbelix.biz.airkeeper.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.control.zigbee.DeviceSwitchAdapterActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.WifiDeviceAddActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Zigbee wall switch (its gangs, their names and its history), gateway with its sub-devices,
 * smart box page, each opened from its home card.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchGatewayBoxTest {

    private Rig rig;

    @Before
    public void setUp() throws Exception {
        rig = new Rig().start();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The gangs of a switch as the switch itself reports them, all off. */
    private static List<Map<String, Object>> gangs(int n) {
        // For n = 2 the list holds childSign "1" with alias 开关1 and childSign "2" with 开关2, both
        // off; signs count from 1, the same keys the server's gang records are read back by.
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            Map<String, Object> gang = new HashMap<>();
            gang.put("childSign", String.valueOf(i));
            gang.put("childAlias", "开关" + i);
            gang.put("childStatus", false);
            list.add(gang);
        }
        return list;
    }

    /** A gang renamed and switched on reaches the switch and the server; the history shows it. */
    @Test
    public void wallSwitchGangsAndHistory() throws Exception {
        // A null third argument binds the switch with no parent; the gateway test passes the
        // gateway's id there instead.
        String id = rig.bind("SW0002", "TUYA_SWITCH", null);
        // The fake gets its type and two gangs before start(); the names 开关1 and 开关2 asserted next
        // come from this list.
        FakeAirConditioner sw = rig.device(id).set("deviceType", "TUYA_SWITCH").set("childList", gangs(2));
        sw.start();
        rig.home().tapCard("智能开关");
        assertTrue(rig.shows("#tv_child_name2_1 开关1"));
        assertTrue(rig.shows("#tv_child_name2_2 开关2"));

        // A width above zero checks that the rename icon is laid out, not just present in the
        // tree, before it is clicked.
        assertTrue(rig.driver.find("iv_rename2_1").getWidth() > 0);
        rig.driver.click("iv_rename2_1").type("et_content", "台灯").click("dialog_right");
        assertTrue(rig.shows("#tv_child_name2_1 台灯"));

        rig.driver.click("iv_child_power2_1");
        // The wait needs exactly one command within 20 s; a second command would keep the size
        // from being 1.
        assertTrue(rig.driver.waitFor(() -> sw.getCommands().size() == 1, 20000));
        // Each [^}]* stops at a closing brace, so childSign "1" and childStatus true must sit in
        // the same object: {"childSign":"1","childStatus":true} passes, while true on another gang
        // fails; the command is the failure message.
        assertTrue(sw.getCommands().get(0), sw.getCommands().get(0).matches(".*\\{[^}]*\"childSign\":\"1\"[^}]*\"childStatus\":true.*"));
        assertTrue(rig.driver.waitFor(() -> {
            // The store is read under its own monitor, like the other store reads in these tests.
            synchronized (Host.cloud.store()) {
                List<CloudStore.SwitchOperation> ops = Host.cloud.store().switchOperations;
                // Exactly one operation must exist, with gang "1" recorded as 开, so the rename
                // added no operation of its own.
                return ops.size() == 1 && "开".equals(ops.get(0).gangs.get("1"));
            }
        }, 10000));

        // Opens the header's more-settings popup and its second item, the history list, whose
        // first row is opened next.
        rig.menu("iv_header_right", "mMoreSettingPop", "layout_pop_item2");
        rig.clickRow("rv_RecyclerView", 0);
        // The history row carries the new name 台灯, so the rename reached the record as well as the
        // page.
        assertTrue(rig.shows("#tv_switch_name 台灯 | #tv_switch_status 开"));
    }

    /** An offline switch refuses the tap and sends nothing. */
    @Test
    public void offlineSwitchSendsNothing() throws Exception {
        String id = rig.bind("SW0001", "TUYA_SWITCH", null);
        synchronized (Host.cloud.store()) {
            // Marking the device OFF in the store before the page opens makes the page load it as
            // offline.
            Host.cloud.store().devices.get(id).addProperty("onLineStatus", "OFF");
        }
        FakeAirConditioner sw = rig.device(id).set("deviceType", "TUYA_SWITCH").set("childList", gangs(1));
        sw.start();
        rig.home().tapCard("智能开关");
        // a one-gang switch has no 全关/全开
        assertFalse(rig.driver.texts(), rig.driver.texts().matches(".*全[关开].*"));
        rig.driver.click("iv_child_power2_1");
        assertEquals("设备离线", AppDriver.toast());
        // Waiting 1.5 s gives a late command time to arrive, so the empty check is not passed just
        // by checking too soon.
        rig.driver.settle(1500);
        assertTrue(sw.getCommands().isEmpty());
    }

    /** The gateway lists its sub-devices, opens one, and offers adding another. */
    @Test
    public void gatewayListsAndOpensItsSwitches() throws Exception {
        String gateway = rig.bind("GW0009", "TUYA_ZIGBEE_GATEWAY", null);
        // Passing the gateway's id as parent makes this switch one of its sub-devices.
        String sw = rig.bind("GW0009-4", "TUYA_SWITCH", gateway);
        rig.home().tapCard("智能网关");
        assertTrue(rig.shows("#tv_zgb_name 智能开关"));

        rig.clickRow("rv_device_zigbee", 0);
        assertTrue(rig.driver.top() instanceof DeviceSwitchAdapterActivity_);
        // No fake device is started for this switch, so this page and the four-gang operations
        // below rest on the rig's backend alone.
        assertTrue(rig.shows("#tv_child_name4_3 开关3"));
        // The result of waitFor is not asserted here; the equality check after the second tap
        // covers both operations.
        rig.tap("layout_all_off").driver.waitFor(() -> Host.cloud.store().switchOperations.size() == 1, 10000);
        rig.tap("layout_all_on").driver.waitFor(() -> Host.cloud.store().switchOperations.size() == 2, 10000);
        // The two gang maps are joined in order: all-off with four gangs at 关, then all-on at 开,
        // so order, values and gang count are all checked.
        assertEquals("{1=关, 2=关, 3=关, 4=关}{1=开, 2=开, 3=开, 4=开}", Host.cloud.store().switchOperations.get(0).gangs + "" + Host.cloud.store().switchOperations.get(1).gangs);
        rig.driver.back();

        // Back from the switch page, btn_next on the gateway page opens Wi-Fi device adding
        // flagged for Zigbee.
        rig.driver.click("btn_next");
        assertTrue(rig.driver.top() instanceof WifiDeviceAddActivity_);
        // With false as the default, the check fails whether the extra is false or absent.
        assertTrue(rig.driver.top().getIntent().getBooleanExtra("isZigbeeDev", false));
    }

    /** A gateway without sub-devices shows the empty view. */
    @Test
    public void gatewayWithoutSwitchesShowsEmpty() throws Exception {
        rig.bind("GW0010", "TUYA_ZIGBEE_GATEWAY", null);
        rig.home().tapCard("智能网关");
        // The empty view is polled for up to 10 s rather than checked at once.
        assertTrue(rig.driver.waitFor(() -> rig.driver.find("lly_empty").isShown(), 10000));
        // Several expected texts are joined by " | ": the empty label and two buttons sharing the
        // label 添加设备.
        assertTrue(rig.shows("暂无设备 | #btn_device_exe 添加设备 | #btn_next 添加设备"));
    }

    /** The smart box page carries the box's name; its owner's menu edits the device. */
    @Test
    public void smartBoxPageEditsTheDevice() throws Exception {
        rig.bind("SMARTSPEAKERS10", "SMARTSPEAKERS", null);
        rig.home().tapCard("空气管家");
        assertTrue(rig.shows("#tv_head_title 空气管家"));
        // The first item of the popup whose second item opens the switch history leads to the
        // device edit screen.
        rig.menu("iv_header_right", "mMoreSettingPop", "layout_pop_item1");
        assertTrue(rig.driver.top() instanceof DeviceEditActivity_);
    }
}
