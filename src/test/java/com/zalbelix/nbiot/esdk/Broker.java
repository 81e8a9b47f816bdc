package com.zalbelix.nbiot.esdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * The MQTT broker the ESDK connects to (the served moquette) on 127.0.0.1, anonymous allowed,
 * nothing stored on disk, no telemetry; and the host's part of paho's MqttService under
 * Robolectric. Used by the tests and the launcher:
 * <pre>
 * Broker broker = Broker.start();                 // a free port
 * ESDKConnectPlatformType.PRODUCT.setBrokerUrl(broker.url());
 * Broker.bindMqttService(app);                    // before ESDKManager.start
 * ...
 * broker.stop();
 * </pre>
 */
public final class Broker {

    private final Server server = new Server();
    private final int port;

    private Broker(int port) {
        this.port = port;
    }

    /**
     * Starts a broker on a free port of 127.0.0.1.
     */
    public static Broker start() throws IOException {
        return start(freePort());
    }

    /**
     * Starts a broker on the given port, e.g. again on the port of one that was stopped.
     */
    public static Broker start(int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("use_metrics", "false");
        p.setProperty("use_bugsnag", "false");
        Broker broker = new Broker(port);
        broker.server.startServer(new MemoryConfig(p));
        return broker;
    }

    public int port() {
        return port;
    }

    /**
     * "tcp://127.0.0.1:PORT".
     */
    public String url() {
        return "tcp://127.0.0.1:" + port;
    }

    public void stop() {
        server.stopServer();
    }

    /**
     * Creates paho's MqttService and hands its binder to every bindService for it, which
     * MqttAndroidClient.connect does; Robolectric binds no service on its own.
     */
    public static MqttService bindMqttService(Application app) {
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, MqttService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), binder);
        return service;
    }

    /**
     * Runs the main looper until the condition holds; fails after 20 s.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }
}
