/*
 * Checks the device channel in both directions against a local broker and a fake air conditioner.
 * Commands issued through VrvOperation_ must change the device's state, and the device's status
 * reports must reach a started BaseActivity through onMessageIn. setUp points the app's base URL
 * at a FakeCloud and resets RetrofitManager so the rebuilt client uses it, then starts the broker
 * and the device. It also fills DeviceManager_'s space list with one room holding one cached
 * RoomDevice, and then starts the ESDK and subscribes to that device. tearDown undoes each step
 * and restores the previous base URL. Waits go through Broker.idleUntil, which runs the main
 * looper so that callbacks posted to it are handled.
 */
package com.zalbelix.nbiot.esdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalbelix.biz.airkeeper.backend.FakeCloud;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.VrvOperation_;
import com.zalbelix.biz.airkeeper.biz.constant.DeviceStatic;
import com.zalbelix.biz.airkeeper.constant.Constant;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.nbiot.esdk.EsdkConnectionTest.Esdk;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A command sent through the app's VrvOperation reaches the air conditioner; the
 * air conditioner's status report reaches the open screen's onMessageIn through EventProcesser.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceChannelTest {

    /**
     * The same app id is given to the ESDK and to every fake device.
     */
    static final String APP_ID = "app-e1";

    private Broker broker;
    private FakeCloud cloud;
    private FakeAirConditioner device;
    /**
     * The device id and code set on cached must match those of the fake device, or its reports are
     * dropped. statusReachesScreen checks that the report handling updates this very object.
     */
    private RoomDevice cached;
    private String baseUrl;

    /**
     * A started screen: BaseActivity hands each report to onMessageIn.
     */
    public static class ProbeActivity extends BaseActivity {
        /**
         * A CopyOnWriteArrayList lets the test thread read the list while reports are appended to
         * it.
         */
        final List<RoomDevice> messages = new CopyOnWriteArrayList<>();

        @Override
        public void initUI() {
        }

        @Override
        public String title() {
            return "probe";
        }

        @Override
        public void onMessageIn(RoomDevice dev) {
            // BaseActivity's handling runs first, then the report is recorded.
            super.onMessageIn(dev);
            messages.add(dev);
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = FakeCloud.start();
        baseUrl = Constant.getBaseUrl();
        Constant.setBaseUrl(cloud.baseUrl());
        // The client is rebuilt after the base URL changes, so that it talks to the fake cloud.
        RetrofitManager.reset();
        broker = Broker.start();
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(broker.url());
        Broker.bindMqttService(app);
        device = new FakeAirConditioner(broker.url(), APP_ID, "d1", "mac-d1");
        device.start();

        // the device list the home screen loaded
        cached = new RoomDevice();
        cached.setDeviceId("d1");
        cached.setDeviceCode("mac-d1");
        cached.setDeviceType(ModeUtils.EnumDeviceType.AC.name());
        RoomInfo room = new RoomInfo("客厅", "r1");
        room.setDeviceList(new ArrayList<>(Collections.singletonList(cached)));
        SpaceInfo space = new SpaceInfo();
        space.setRoomList(new ArrayList<>(Collections.singletonList(room)));
        // The list is cleared before the room is added, so it holds only this space and its single
        // device.
        DeviceManager_.getInstance_(app).getSpaceList().clear();
        DeviceManager_.getInstance_(app).getSpaceList().add(space);

        Esdk.start(app, APP_ID, "phone-1", new CopyOnWriteArrayList<>());
        CommonUtils.subscribeDevice();
    }

    @After
    public void tearDown() {
        device.stop();
        Esdk.stop();
        broker.stop();
        cloud.stop();
        Constant.setBaseUrl(baseUrl);
        RetrofitManager.reset();
        DeviceManager_.getInstance_(RuntimeEnvironment.getApplication()).getSpaceList().clear();
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(null);
    }

    @Test
    public void sendCommand() {
        VrvOperation_ op = VrvOperation_.getInstance_(RuntimeEnvironment.getApplication());

        // delayed: sent 800 ms after the call
        Esdk.Result r1 = new Esdk.Result();
        op.setPowerOn(cached, r1);
        // The power command counts as done only when its result has arrived and the device reports
        // switchStatus ON.
        Broker.idleUntil(() -> r1.done && "ON".equals(device.get("switchStatus")));
        assertNull(r1.error);

        // debounced: of two quick temperature steps only the last one is sent
        Esdk.Result r2 = new Esdk.Result();
        Esdk.Result r3 = new Esdk.Result();
        op.setTargetTemp(cached, 25f, r2);
        op.setTargetTemp(cached, 26.5f, r3);
        Broker.idleUntil(() -> r3.done && "26.5".equals(device.get("tempSetting")));
        assertNull(r3.error);
        // Two commands in all: the power command and the last temperature step. r2's temperature
        // was never sent, so r2 never completes.
        assertEquals(device.getCommands().toString(), 2, device.getCommands().size());
        assertTrue(!r2.done);

        // immediate: sendCmdNow goes out at once, ahead of a pending delayed command
        Esdk.Result delayed = new Esdk.Result();
        Esdk.Result now = new Esdk.Result();
        op.setFunMode(cached, ModeUtils.WINDLEVEL.HIGH, delayed);
        // The immediate command carries cached's current run mode, so the mode is set on cached
        // before sendCmdNow. The device then shows it as "Warm".
        cached.setRunMode(ModeUtils.WORKMODE.HOT.getCode());
        op.sendCmdNow(cached, now);
        Broker.idleUntil(() -> now.done);
        assertTrue(!delayed.done);
        Broker.idleUntil(() -> "Warm".equals(device.get("runMode")));
        // a command is done once the broker has it; the device applies it a moment later
        Broker.idleUntil(() -> delayed.done && device.getCommands().size() == 4);
        assertNull(delayed.error);
        assertEquals("High", device.get("windSpeed"));
    }

    @Test
    public void statusReachesScreen() throws Exception {
        // setup() takes the activity through create, start and resume, so BaseActivity's report
        // delivery reaches it.
        ActivityController<ProbeActivity> controller = Robolectric.buildActivity(ProbeActivity.class).setup();
        ProbeActivity screen = controller.get();

        device.report();
        Broker.idleUntil(() -> !screen.messages.isEmpty());
        assertSame(cached, screen.messages.get(0));
        assertEquals("ON", cached.getOnLineStatus());
        assertEquals(26.0, cached.getTempSetting(), 0.001);

        // a fault code shows as the device's error with its text
        device.raiseFault("3");
        Broker.idleUntil(() -> cached.hasError());
        assertEquals("室外压缩机排气传感器故障", cached.getErrors().get("3"));

        // dropped: reports of a device not in the list, and reports within 10 s of a send
        FakeAirConditioner other = new FakeAirConditioner(broker.url(), APP_ID, "d9", "mac-d9");
        other.start();
        int before = screen.messages.size();
        other.report();
        // Marking a send for the device's code makes its reports in the next 10 s drop, so the
        // clear-fault report is ignored and the error stays.
        DeviceStatic.afterSend("mac-d1", null);
        device.clearFault();
        // Runs the looper for 500 ms so that the dropped reports have had time to arrive before
        // the message count is compared.
        long end = System.currentTimeMillis() + 500;
        Broker.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(before, screen.messages.size());
        assertTrue(cached.hasError());
        other.stop();
        controller.pause().stop().destroy();
    }
}
