package com.zalbelix.biz.airkeeper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.backend.FakeCloud;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.device.FakeAirConditioner;

import io.rong.imkit.RongIM;
import io.rong.message.TextMessage;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The host's devices and the servers' operators. For each device the backend stand-in holds as
 * bound (and not as offline), a device stand-in on the broker plays it, as the device on the
 * platform would: it reports its status when it changes (after each command it applies, and each
 * "device" step) and otherwise at a heartbeat once a minute; the platform forwards each report to
 * the backend stand-in. The steps "device ..." act as the physical device, "cloud ..." as the
 * backend's operator, "engineer ..." as its after-sales engineer.
 */
final class Devices {
    /** The ESDK app id the app connects with (AirHomeFragment.initEsdk). */
    static final String APP_ID = "YOUR_ESDK_APP_ID";
    /** Device types that report through the platform (gateways and speakers do not). */
    private static final Set<String> REPORTING = Set.of("AC", "AC_TWO_IN_ONE", "HT", "AM", "SENSOR", "TUYA_SWITCH");
    /** The heartbeat: a report once a minute (ticks of half a second) when nothing changed. */
    private static final int REPORT_EVERY_TICKS = 120;

    /** deviceId -> the stand-in started for it. */
    private static final Map<String, FakeAirConditioner> started = new HashMap<>();
    private static ScheduledExecutorService watch;
    private static MqttClient platform;
    private static int ticks;

    private Devices() {
    }

    /** Starts watching the backend stand-in's bound devices (every half second). */
    static synchronized void start() {
        // the platform forwards each report to the backend, which keeps the device's status
        FakeCloud cloud = Host.cloud;
        try {
            platform = new MqttClient(Host.broker.url(), "platform", new MemoryPersistence());
            platform.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    try {
                        cloud.deviceReport(new String(message.getPayload(), StandardCharsets.UTF_8));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            platform.connect();
            platform.subscribe(ESDKManager.getReportTopic(APP_ID), 1);
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
        // a device is online and has reported before its bind: the backend takes its status as it records the bind
        cloud.platform = d -> {
            FakeAirConditioner played = FakeAirConditioner.playing(APP_ID, str(d, "deviceId"));
            return !reporting(d) ? null : (played != null ? played : standIn(d)).status();
        };
        watch = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "Devices");
            t.setDaemon(true);
            return t;
        });
        ticks = 0;
        watch.scheduleWithFixedDelay(Devices::tick, 0, 500, TimeUnit.MILLISECONDS);
    }

    static void stop() {
        if (watch != null) {
            watch.shutdownNow();
            try {
                watch.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        try {
            if (platform != null && platform.isConnected()) {
                platform.disconnect();
            }
            if (platform != null) {
                platform.close();
            }
        } catch (MqttException e) {
            // the broker is gone
        }
        synchronized (Devices.class) {
            started.values().forEach(FakeAirConditioner::stop);
            started.clear();
            watch = null;
        }
    }

    private static synchronized void tick() {
        try {
            sync();
            if (++ticks % REPORT_EVERY_TICKS == 0) {
                for (FakeAirConditioner d : started.values()) {
                    d.report();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** A stand-in for each bound device that has none; none for a device unbound or offline. */
    private static void sync() {
        Map<String, JsonObject> bound = new HashMap<>();
        synchronized (Host.cloud.store()) {
            for (JsonObject d : Host.cloud.store().devices.values()) {
                if (reporting(d)) {
                    bound.put(str(d, "deviceId"), d.deepCopy());
                }
            }
        }
        started.entrySet().removeIf(e -> {
            if (!bound.containsKey(e.getKey())) {
                e.getValue().stop();
                return true;
            }
            return false;
        });
        for (JsonObject d : bound.values()) {
            String id = str(d, "deviceId");
            if (started.containsKey(id)) {
                continue;
            }
            FakeAirConditioner device = standIn(d);
            try {
                // a device the tests play themselves is theirs
                if (!device.startUnlessPlayed()) {
                    continue;
                }
            } catch (Exception e) {
                System.out.println("device " + id + " did not start: " + e);
                continue;
            }
            started.put(id, device);
            device.report();
        }
    }

    private static boolean reporting(JsonObject d) {
        return REPORTING.contains(str(d, "deviceType")) && !"OFF".equals(str(d, "onLineStatus"));
    }

    /** The stand-in of a bound device: the readings of its type, the switch and gangs the backend holds. */
    private static FakeAirConditioner standIn(JsonObject d) {
        FakeAirConditioner device = new FakeAirConditioner(Host.broker.url(), APP_ID, str(d, "deviceId"), str(d, "deviceCode"))
                .plays(str(d, "deviceType"), str(d, "componentType"));
        for (String key : new String[]{"switchStatus", "childList"}) {
            if (d.has(key)) {
                device.set(key, d.get(key));
            }
        }
        return device;
    }

    /**
     * "device CODE fault N" (0: cleared), "device CODE filter clean|replace" (due), "device CODE set
     * FIELD VALUE" (a field of its status report, or gangN on|off of a switch; onLineStatus of a
     * speaker is what the speaker cloud holds): the device with that id or code, which reports.
     */
    static synchronized void device(String line) {
        String[] w = line.trim().split("\\s+");
        if (w.length < 4) {
            throw new IllegalArgumentException("device <code> fault|filter|set ...");
        }
        JsonObject bound = null;
        synchronized (Host.cloud.store()) {
            for (JsonObject d : Host.cloud.store().devices.values()) {
                if (w[1].equals(str(d, "deviceId")) || (bound == null && w[1].equals(str(d, "deviceCode")))) {
                    bound = d;
                }
            }
            boolean online = "set".equals(w[2]) && "onLineStatus".equals(w[3]) && "ON".equalsIgnoreCase(w[w.length - 1]);
            if (bound != null && "SMARTSPEAKERS".equals(str(bound, "deviceType")) && "set".equals(w[2])) {
                Host.cloud.store().speakerOnline.put(str(bound, "deviceId"), online);
                return;
            }
            if (bound != null && online && FakeAirConditioner.playing(APP_ID, str(bound, "deviceId")) == null) {
                // an offline device comes back: the platform knows it again, its stand-in starts
                bound.addProperty("onLineStatus", "ON");
                return;
            }
        }
        FakeAirConditioner device = bound == null ? null : FakeAirConditioner.playing(APP_ID, str(bound, "deviceId"));
        if (device == null) {
            throw new IllegalArgumentException("no device plays " + w[1]);
        }
        switch (w[2]) {
            case "fault":
                if ("0".equals(w[3])) {
                    device.clearFault();
                } else {
                    device.raiseFault(w[3]);
                }
                return;
            case "filter":
                device.set("clean".equals(w[3]) ? "strainerCleanProgress" : "strainerUseProgress", 90);
                break;
            case "set":
                String value = w.length > 4 ? w[4] : "";
                if (w[3].matches("gang\\d+")) {
                    device.press(w[3].substring(4), "on".equalsIgnoreCase(value));
                } else if (value.matches("-?\\d+")) {
                    device.set(w[3], Integer.parseInt(value));
                } else if (value.matches("-?\\d*\\.\\d+")) {
                    device.set(w[3], Double.parseDouble(value));
                } else {
                    device.set(w[3], value);
                }
                break;
            default:
                throw new IllegalArgumentException("device <code> fault|filter|set ...");
        }
        device.report();
    }

    /**
     * "cloud version CODE NAME [WHAT'S NEW]" (the latest app version), "cloud ad FILE" (the splash
     * ad's image), "cloud weather TODAY TOMORROW" (the forecast, ℃): the backend's data as its
     * operator sets it.
     */
    static void cloud(String line) {
        String[] w = line.trim().split("\\s+", 5);
        CloudStore store = Host.cloud.store();
        switch (w.length > 1 ? w[1] : "") {
            case "version":
                synchronized (store) {
                    store.latestVersionCode = Integer.parseInt(w[2]);
                    store.latestVersionName = w[3];
                    store.latestVersionUrl = Host.cloud.baseUrl() + "files/airkeeper-" + w[3] + ".apk";
                    store.latestVersionDesc = w.length > 4 ? w[4] : "";
                }
                break;
            case "ad":
                Path image = Paths.get(w[2]);
                String url;
                try {
                    url = Host.cloud.putFile("ad-" + image.getFileName(), Files.readAllBytes(image));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                synchronized (store) {
                    store.adImage = url;
                }
                break;
            case "weather":
                synchronized (store) {
                    store.weatherToday = Integer.parseInt(w[2]);
                    store.weatherTomorrow = Integer.parseInt(w[3]);
                }
                break;
            default:
                throw new IllegalArgumentException("cloud version|ad|weather ...");
        }
    }

    /**
     * "engineer TEXT": the backend's after-sales engineer sends the text to the person over IM.
     */
    static void engineer(String text) {
        String engineer;
        synchronized (Host.cloud.store()) {
            engineer = Host.cloud.store().engineerRongId;
        }
        if (engineer == null) {
            throw new IllegalStateException("the backend has no engineer");
        }
        if (!RongIM.getInstance().onServerMessage(engineer, TextMessage.obtain(text))) {
            throw new IllegalStateException("the app is not connected to IM");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
