// Stand-in for an air conditioner on the NB-IoT platform (the device, not app code): a plain MQTT
// client that takes the command packs the app publishes through ESDKManager, applies those naming
// its device id to its state, and publishes the status report that results. Started by the launcher
// and the tests; it can also be told to raise a fault code. Given its readings with set(), it also
// plays the other devices that report through the platform (fresh-air unit, air guard, sensor, wall
// switch).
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

    public void start() throws MqttException {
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
        reporter.shutdownNow();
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
     * Publishes the current status, stamped with the time of the report.
     */
    public void report() {
        final String json;
        synchronized (this) {
            state.addProperty("reportTime", System.currentTimeMillis());
            json = state.toString();
        }
        reporter.execute(() -> publish(json));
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
