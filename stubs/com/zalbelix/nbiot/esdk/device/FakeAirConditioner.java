// Stand-in for an air conditioner on the NB-IoT platform (the device, not app code): a plain MQTT
// client that takes the command packs the app publishes through ESDKManager, applies those naming
// its device id to its state, and publishes the status report that results. Started by the launcher
// and the tests; it can also be told to raise a fault code. Given its readings with set() or plays(),
// it also plays the other devices that report through the platform (two-in-one unit, fresh-air unit,
// air guard, sensor, wall switch). One device id is played by one stand-in at a time: a stand-in
// started for an id takes over from the one that played it, unless started only if unplayed.
package com.zalbelix.nbiot.esdk.device;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbelix.biz.airkeeper.biz.Command;
import com.zalbelix.nbiot.esdk.ESDKManager;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Commands arrive on ESDKManager.getCommandTopic(appId) as the JSON array AbsOperation sends: each
 * element a CommandPackEntity whose "command" is a CommandEntity, "id" the device id. The report
 * goes to ESDKManager.getReportTopic(appId) as one RoomDevice-shaped object: "id" is the device id
 * (EventProcesser looks the cached device up by it), "deviceCode" the MAC (DeviceStatic mutes
 * reports per deviceCode for a while after a send), then the status fields DeviceInfo.updateDevice
 * copies, with "errors" the fault map (code -> text) the fault rows show.
 */
public class FakeAirConditioner {

    /**
     * Command fields taken over into the state under the same name. "temperature" becomes
     * "tempSetting"; the strainer resets zero their progress.
     */
    private static final String[] COPIED = {"switchStatus", "runMode", "e27RunMode", "windSpeed",
            "humidityMode", "humiditySetting", "sterilizeStatus", "halfDegreeSettingStatus",
            "muteControl", "smartBreeze", "smartLinkage", "reportHz", "childList"};

    /** appId/deviceId -> the stand-in that plays that device. */
    private static final Map<String, FakeAirConditioner> PLAYING = new ConcurrentHashMap<>();

    private final String brokerUrl;
    private final String appId;
    private final String deviceId;
    private final JsonObject state = new JsonObject();
    private final List<String> commands = new ArrayList<>();
    private final ExecutorService reporter = Executors.newSingleThreadExecutor();
    private MqttClient client;

    /**
     * A unit that is online and off: cooling at 26, wind auto, 28 indoors, no fault.
     */
    public FakeAirConditioner(String brokerUrl, String appId, String deviceId, String deviceCode) {
        this.brokerUrl = brokerUrl;
        this.appId = appId;
        this.deviceId = deviceId;
        state.addProperty("id", deviceId);
        state.addProperty("deviceId", deviceId);
        state.addProperty("deviceCode", deviceCode);
        state.addProperty("onLineStatus", "ON");
        state.addProperty("switchStatus", "OFF");
        state.addProperty("runMode", "Cold");
        state.addProperty("tempSetting", 26);
        state.addProperty("windSpeed", "Auto");
        state.addProperty("indoorTemp", 28);
        state.addProperty("strainerCleanProgress", 0);
        state.addProperty("strainerUseProgress", 0);
        state.add("errors", new JsonObject());
    }

    /** The started stand-in that plays the device for the app id, or null. */
    public static FakeAirConditioner playing(String appId, String deviceId) {
        return PLAYING.get(appId + "/" + deviceId);
    }

    public void start() throws MqttException {
        synchronized (PLAYING) {
            FakeAirConditioner earlier = PLAYING.get(appId + "/" + deviceId);
            if (earlier != null) {
                earlier.stop();
            }
            connect();
            PLAYING.put(appId + "/" + deviceId, this);
        }
    }

    /**
     * Starts unless another stand-in plays the device already; returns whether it started.
     */
    public boolean startUnlessPlayed() throws MqttException {
        synchronized (PLAYING) {
            if (PLAYING.containsKey(appId + "/" + deviceId)) {
                return false;
            }
            start();
            return true;
        }
    }

    private void connect() throws MqttException {
        client = new MqttClient(brokerUrl, "device-" + deviceId, new MemoryPersistence());
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                if (reconnect) {
                    reporter.execute(() -> subscribe());
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                onCommand(new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        client.connect(options);
        subscribe();
    }

    public void stop() {
        PLAYING.remove(appId + "/" + deviceId, this);
        if (reporter.isShutdown()) {
            return;
        }
        reporter.shutdownNow();
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * The unit reports fault code (e.g. "3") with the text of the fault table.
     */
    public void raiseFault(String code) {
        JsonObject errors = new JsonObject();
        errors.addProperty(code, Command.getErrorMsg(code));
        synchronized (this) {
            state.add("errors", errors);
        }
        report();
    }

    public void clearFault() {
        synchronized (this) {
            state.add("errors", new JsonObject());
        }
        report();
    }

    /**
     * Sets a state field (a reading, "deviceType", the gangs of a switch ...) to the JSON of value;
     * it goes out with the next report.
     */
    public synchronized FakeAirConditioner set(String key, Object value) {
        state.add(key, new Gson().toJsonTree(value));
        return this;
    }

    /**
     * Plausible readings of a device of that type (ModeUtils.EnumDeviceType's names; componentType
     * "OUTTER" is a two-in-one's outdoor water unit): an air conditioner or two-in-one indoor unit
     * keeps its setpoint and indoor reading, the water unit heats water to 45, a fresh-air unit runs
     * on fresh air, an air guard and a sensor read a lived-in room.
     */
    public synchronized FakeAirConditioner plays(String deviceType, String componentType) {
        set("deviceType", deviceType);
        set("indoorHumidity", 55);
        if ("OUTTER".equals(componentType)) {
            set("componentType", componentType).set("runMode", "Warm").set("e27RunMode", "Warm").set("tempSetting", 45)
                    .set("tempCurrent", 40);
        } else if ("AC_TWO_IN_ONE".equals(deviceType)) {
            set("componentType", componentType).set("runMode", "Warm").set("tempSetting", 24).set("indoorTemp", 18);
        } else if ("HT".equals(deviceType)) {
            set("runMode", "Wind_Fresh").set("windSpeed", "first").set("carbonDioxide", 650).set("pmValue", 18)
                    .set("formaldehyde", 0.03).set("indoorTemp", 24);
        } else if ("AM".equals(deviceType)) {
            set("indoorTemp", 24.5).set("pmValue", 35).set("carbonDioxide", 600).set("tVoc", 0.3)
                    .set("formaldehyde", 0.03).set("battery", 90);
        } else if ("SENSOR".equals(deviceType)) {
            set("indoorTemp", 24.5).set("battery", 90).set("reportHz", "1800");
        }
        return this;
    }

    /**
     * A gang of a wall switch (childList, by its childSign) pressed on the switch itself.
     */
    public synchronized FakeAirConditioner press(String childSign, boolean on) {
        JsonElement gangs = state.get("childList");
        for (JsonElement gang : gangs != null && gangs.isJsonArray() ? gangs.getAsJsonArray() : new JsonArray()) {
            if (childSign.equals(string(gang.getAsJsonObject(), "childSign"))) {
                gang.getAsJsonObject().addProperty("childStatus", on);
            }
        }
        return this;
    }

    /**
     * Publishes the current status, stamped with the time of the report; a stopped stand-in
     * reports nothing.
     */
    public void report() {
        final String json;
        synchronized (this) {
            state.addProperty("reportTime", System.currentTimeMillis());
            json = state.toString();
        }
        try {
            reporter.execute(() -> publish(json));
        } catch (RejectedExecutionException e) {
            // stopped
        }
    }

    /**
     * The current status, as a report carries it.
     */
    public synchronized String status() {
        return state.toString();
    }

    /**
     * A state field as a string ("ON", "Cold", "26.0"), null when unset.
     */
    public synchronized String get(String key) {
        JsonElement e = state.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * The commands applied so far, as the JSON of their "command" object, oldest first.
     */
    public synchronized List<String> getCommands() {
        return new ArrayList<>(commands);
    }

    private void subscribe() {
        try {
            client.subscribe(ESDKManager.getCommandTopic(appId), 1);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void onCommand(String json) {
        boolean changed = false;
        JsonArray packs = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement pack : packs) {
            JsonObject command = pack.getAsJsonObject().getAsJsonObject("command");
            if (command == null || !command.has("id") || !deviceId.equals(command.get("id").getAsString())) {
                continue;
            }
            synchronized (this) {
                commands.add(command.toString());
                for (String key : COPIED) {
                    if (command.has(key) && !command.get(key).isJsonNull()) {
                        state.add(key, command.get(key));
                    }
                }
                if (command.has("temperature")) {
                    state.add("tempSetting", command.get("temperature"));
                }
                if ("1".equals(string(command, "strainerCleanReset"))) {
                    state.addProperty("strainerCleanProgress", 0);
                }
                if ("1".equals(string(command, "strainerReplaceReset"))) {
                    state.addProperty("strainerUseProgress", 0);
                }
            }
            changed = true;
        }
        if (changed) {
            report();
        }
    }

    private void publish(String json) {
        try {
            MqttMessage message = new MqttMessage(json.getBytes(StandardCharsets.UTF_8));
            message.setQos(1);
            client.publish(ESDKManager.getReportTopic(appId), message);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
