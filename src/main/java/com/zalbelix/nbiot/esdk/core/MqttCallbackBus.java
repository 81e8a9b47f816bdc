package com.zalbelix.nbiot.esdk.core;

import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.logger.Logger;
import com.zalbelix.nbiot.esdk.model.EDataModel;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.nio.charset.StandardCharsets;

/**
 * The MQTT client's callback. A message that arrives is a device's status report: its payload is
 * the JSON text, handed as an EDataModel to the data listener set on ESDKManager. After an
 * automatic reconnect the report topic is subscribed again, since the session starts clean.
 */
public class MqttCallbackBus implements MqttCallbackExtended {

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        Logger.e("connectComplete reconnect=" + reconnect + ",serverURI=" + serverURI);
        if (reconnect) {
            ESDKManager.getInstance().resubscribe();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        Logger.e("connectionLost:" + (cause != null ? cause.getMessage() : "null"));
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String json = new String(message.getPayload(), StandardCharsets.UTF_8);
        Logger.e("messageArrived topic=" + topic + ",data=" + json);
        ESDKManager.getInstance().dispatch(new EDataModel(json, null));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        Logger.e("deliveryComplete " + (token != null ? token.getMessageId() : ""));
    }
}
