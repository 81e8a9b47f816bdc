/*
 * Runs the SDK's MQTT connection against a local Broker under Robolectric. setUp starts a fresh
 * broker and points the PRODUCT platform type at it; tearDown stops the fake device, the SDK and
 * the broker, then clears the URL. connectPublishSubscribeAndReconnect sends a command through
 * sendDataToDevice and waits for the device's report on the data listener. It then restarts the
 * broker on the same port and checks that both directions work again. brokerDown checks the errors
 * given before start and with no broker listening, and the nested Esdk turns each SDK call into a
 * wait on Broker.idleUntil.
 */
package com.zalbelix.nbiot.esdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalbelix.nbiot.esdk.core.MqttManager;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.model.EDataModel;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The MQTT connection ESDKManager keeps through MqttManager (connect, publish, subscribe,
 * reconnect), and what the callers get when the broker is down.
 */
@RunWith(RobolectricTestRunner.class)
public class EsdkConnectionTest {

    static final String APP_ID = "app-e3";

    private Application app;
    private Broker broker;
    private FakeAirConditioner device;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        broker = Broker.start();
        // The broker's URL goes into the PRODUCT platform type, which both tests pass to
        // initSDKWithAppId, so the SDK connects to this local broker.
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(broker.url());
        Broker.bindMqttService(app);
    }

    @After
    public void tearDown() {
        // JUnit makes a new instance for each test, so device stays null in brokerDown, which
        // never builds one.
        if (device != null) {
            device.stop();
        }
        Esdk.stop();
        broker.stop();
        ESDKConnectPlatformType.PRODUCT.setBrokerUrl(null);
    }

    @Test
    public void connectPublishSubscribeAndReconnect() throws Exception {
        device = new FakeAirConditioner(broker.url(), APP_ID, "d1", "mac-d1");
        device.start();
        // These are copy-on-write lists because the SDK's callbacks can add to them from a thread
        // other than the one that reads them inside idleUntil.
        List<String> ids = new CopyOnWriteArrayList<>();
        List<EDataModel> reports = new CopyOnWriteArrayList<>();
        ESDKManager.getInstance().setDataListener(reports::add);
        Esdk.start(app, APP_ID, "phone-1", ids);
        // setCallBack hands ids the client id the SDK connected with, so the first entry is the
        // clientId given to start.
        assertEquals("phone-1", ids.get(0));
        assertTrue(MqttManager.getInstance().isConnected());

        // publish: a command pack reaches the device, whose report comes back on the subscription
        Esdk.Result sent = Esdk.send("[{\"command\":{\"id\":\"d1\",\"switchStatus\":\"ON\"}}]");
        assertEquals(null, sent.error);
        Broker.idleUntil(() -> !reports.isEmpty());
        assertTrue(reports.get(0).getJsonString().contains("\"switchStatus\":\"ON\""));
        assertEquals("ON", device.get("switchStatus"));

        // reconnect: the broker goes away and comes back on the same port; paho reconnects on its
        // own and the report topic is subscribed again
        int port = broker.port();
        broker.stop();
        // Waiting for the disconnect first makes sure the later isConnected() reflects the
        // reconnect and not the old session.
        Broker.idleUntil(() -> !MqttManager.getInstance().isConnected());
        broker = Broker.start(port);
        Broker.idleUntil(() -> MqttManager.getInstance().isConnected());
        // The list is cleared so that the wait below only counts reports that arrive over the
        // renewed subscription.
        reports.clear();
        // This is a one-element array because the lambda can only capture effectively final
        // locals; it holds the earliest time of the next report.
        long[] next = {0};
        // A report published before the topic is subscribed again is not delivered, so the device
        // reports every 200 ms until one gets through, for example at t, t+200 and t+400 until
        // reports fills.
        Broker.idleUntil(() -> {
            if (reports.isEmpty() && System.currentTimeMillis() > next[0]) {
                device.report();
                next[0] = System.currentTimeMillis() + 200;
            }
            return !reports.isEmpty();
        });
        assertEquals(null, Esdk.send("[{\"command\":{\"id\":\"d1\",\"runMode\":\"Warm\"}}]").error);
        Broker.idleUntil(() -> "Warm".equals(device.get("runMode")));
    }

    @Test
    public void brokerDown() throws Exception {
        // not started: the send fails at once
        Esdk.Result notStarted = Esdk.send("[]");
        assertEquals(ESDKError.ERR_NOT_CONNECTED, notStarted.error.getErrorId());

        // no broker: the connect listener is told ERR_CONN
        int port = broker.port();
        broker.stop();
        List<ESDKManager.ConnectError> failures = new CopyOnWriteArrayList<>();
        ESDKManager.getInstance().initSDKWithAppId(APP_ID, "secret", ESDKConnectPlatformType.PRODUCT)
                .setConnectListener(new ESDKManager.ConnectWithSuccess() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void failure(ESDKManager.ConnectError e) {
                        failures.add(e);
                    }
                }).start(app, "phone-2");
        Broker.idleUntil(() -> !failures.isEmpty());
        assertEquals(ESDKManager.ErrType.ERR_CONN, failures.get(0).getType());
        broker = Broker.start(port);
    }

    /**
     * ESDKManager as the app drives it, waited for on the main looper.
     */
    static class Esdk {

        static class Result implements EsdkCallback {
            /**
             * These fields are volatile because the SDK calls success or fail on another thread
             * while idleUntil polls done on the test thread.
             */
            volatile boolean done;
            volatile ESDKError error;

            @Override
            public void success() {
                done = true;
            }

            @Override
            public void fail(ESDKError error) {
                // error is written before done, so once a reader sees done true it also sees the
                // error.
                this.error = error;
                done = true;
            }
        }

        static void start(Application app, String appId, String clientId, List<String> ids) {
            // These are arrays so the anonymous listener can set them; the wait ends on either
            // outcome, and then any failure fails the test.
            boolean[] connected = new boolean[1];
            ESDKManager.ConnectError[] failure = new ESDKManager.ConnectError[1];
            ESDKManager.getInstance().initSDKWithAppId(appId, "secret", ESDKConnectPlatformType.PRODUCT)
                    .setCallBack(ids::add)
                    .setConnectListener(new ESDKManager.ConnectWithSuccess() {
                        @Override
                        public void success() {
                            connected[0] = true;
                        }

                        @Override
                        public void failure(ESDKManager.ConnectError e) {
                            failure[0] = e;
                        }
                    }).start(app, clientId);
            Broker.idleUntil(() -> connected[0] || failure[0] != null);
            assertEquals(null, failure[0]);
        }

        /**
         * Sends on a worker thread, as AbsOperation does.
         */
        static Result send(String json) throws InterruptedException {
            Result result = new Result();
            // The test thread stays free to run idleUntil while the send runs.
            Thread t = new Thread(() -> ESDKManager.getInstance().sendDataToDevice(json, result));
            t.start();
            Broker.idleUntil(() -> result.done);
            t.join();
            return result;
        }

        static void stop() {
            Result result = new Result();
            ESDKManager.getInstance().stopConnect(result);
            Broker.idleUntil(() -> result.done);
            // ESDKManager is a singleton, so the data listener set by a test would otherwise
            // outlive that test.
            ESDKManager.getInstance().setDataListener(null);
        }
    }
}
