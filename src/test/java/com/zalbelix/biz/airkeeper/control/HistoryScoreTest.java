package com.zalbelix.biz.airkeeper.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.AppDriver;
import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.module.control.DeviceHtSubActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.widget.ViewStar;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Operation history of a device (paged), rating a device; both reached from the control
 * screen of a fresh-air unit.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryScoreTest {

    private Rig rig;
    private FakeAirConditioner unit;

    @Before
    public void setUp() throws Exception {
        rig = new Rig().start();
        String id = rig.bind("HT0011", "HT", null);
        unit = rig.device(id).set("deviceType", "HT").set("runMode", "Wind_Fresh");
        unit.start();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private String devId() {
        synchronized (Host.cloud.store()) {
            return Host.cloud.store().devices.get(unit.get("deviceId")).get("devId").getAsString();
        }
    }

    /** Switching the unit on is recorded; the history page shows who did it and what. */
    @Test
    public void historyShowsTheCommandsGiven() throws Exception {
        rig.home().tapCard("全热交换机");
        rig.tap("btn_ctrl_power");
        assertTrue(rig.driver.waitFor(() -> "ON".equals(unit.get("switchStatus")), 20000));

        rig.menu("iv_header_right", "mMoreSettingPop", "layout_pop_item2");
        assertTrue(rig.shows("#tv_head_title 历史操作"));
        assertTrue(rig.shows("#tv_phone 139****0012"));
        assertEquals(1, ((RecyclerView) rig.driver.find("rv_RecyclerView")).getAdapter().getItemCount());
        rig.clickRow("rv_RecyclerView", 0);
        assertTrue(rig.shows("#tv_power 开机"));
    }

    /** Ten records a page; a pull at the end loads the next; past the last page nothing more. */
    @Test
    public void historyPages() throws Exception {
        for (int i = 0; i < 12; i++) {
            assertTrue(RetrofitManager.getApiService()
                    .submitCommand(devId(), "新风", "自动", "0.0", "", i % 2 == 0 ? "开机" : "关机", "").blockingFirst().ok());
        }
        rig.home().tapCard("全热交换机");
        rig.menu("iv_header_right", "mMoreSettingPop", "layout_pop_item2");
        RecyclerView list = (RecyclerView) rig.driver.find("rv_RecyclerView");
        assertTrue(rig.driver.waitFor(() -> list.getAdapter().getItemCount() == 10, 10000));

        rig.pull("rv_refreshView", false);
        assertTrue(rig.driver.waitFor(() -> list.getAdapter().getItemCount() == 12, 10000));

        rig.pull("rv_refreshView", false);
        assertTrue(rig.shows("#tv_load_more 已加载全部数据"));
        assertEquals("没有更多了", AppDriver.toast());
        assertEquals(12, list.getAdapter().getItemCount());
        // 返回 leaves the history for the control screen
        rig.driver.click("tv_back");
        assertTrue(rig.driver.waitFor(() -> rig.driver.top() instanceof DeviceHtSubActivity_, 10000));
    }

    /** An overall score is required; once given it shows on the control screen; only once. */
    @Test
    public void scoreShowsOnTheControlScreen() throws Exception {
        rig.home().tapCard("全热交换机");
        rig.tap("btn_grade_now");
        assertFalse(rig.driver.find("btn_submit").isEnabled());

        rig.touchStar("starBar_sum", 3).touchStar("starBar_use", 4);
        assertTrue(rig.driver.find("btn_submit").isEnabled());
        rig.tap("btn_submit");
        assertTrue(rig.shows("#tv_score_result 提交成功!"));
        rig.tap("tv_score_goback");

        assertTrue(rig.driver.top() instanceof DeviceHtSubActivity_);
        ViewStar average = (ViewStar) rig.driver.find("starBar_sum");
        assertTrue(rig.driver.waitFor(() -> average.getStarMark() == 3f, 10000));
        synchronized (Host.cloud.store()) {
            float[] score = Host.cloud.store().scores.get(devId()).values().iterator().next();
            assertEquals(3f, score[0], 0);
            assertEquals(4f, score[1], 0);
        }

        // a second score of the same device is refused
        rig.tap("btn_grade_now");
        rig.touchStar("starBar_sum", 5).tap("btn_submit");
        assertTrue(rig.shows("#tv_score_result 提交失败!"));
    }
}
