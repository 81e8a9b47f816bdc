package com.zalbelix.nbiot.esdk.core;

import android.content.Context;
import android.util.Log;

import com.zalbelix.nbiot.esdk.logger.Logger;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

/**
 * Process-wide MQTT client wrapper; the first getInstance call fixes the Context, and later
 * contexts are ignored.
 */
public class MqttManager {

    private final String TAG = "MqttManager";
    private static MqttManager mInstance;
    private Context mContext;
    private IMqttActionListener iMqttActionListener;
    private boolean clean = true;//清除缓存
    private MqttCallback mCallback = new MqttCallbackBus();
    private MqttAndroidClient client;
    private String topic;//遗嘱发布的主题
    private MqttConnectOptions conOpt;

    /*私有构造方法*/
    private MqttManager() {
    }

    private MqttManager(Context mContext) {
        this.mContext = mContext;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public IMqttActionListener getiMqttActionListener() {
        return iMqttActionListener;
    }

    public void setiMqttActionListener(IMqttActionListener iMqttActionListener) {
        // Wraps the given listener to log the outcome; inside the wrapper the name refers to the
        // parameter, not this field, so calls go to the caller's listener.
        this.iMqttActionListener = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Logger.e("Connected to MQTT success!!!!!!!");
                if (iMqttActionListener != null)
                    iMqttActionListener.onSuccess(asyncActionToken);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                Logger.e("Connected to MQTT fail####");
                if (iMqttActionListener != null)
                    iMqttActionListener.onFailure(asyncActionToken, exception);
            }
        };
    }


    public static MqttManager getInstance() {
        if (mInstance == null)
            mInstance = new MqttManager();
        return mInstance;
    }


    public static MqttManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new MqttManager(context);
        return mInstance;
    }

    /**
     * Release this singleton instance.
     */
    public static void release() {
        try {
            if (mInstance != null) {
                // Disconnects before clearing, so the next getInstance builds a fresh manager.
                mInstance.disConnect();
                if (mInstance.client != null) {
                    mInstance.client.unregisterResources();
                }
                mInstance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化并连接mqtt
     */
    public boolean creatConnect(String brokerUrl, String userName, String pwd, String clentId) {
        boolean flag = false;
        String tmpDir = System.getProperty("java.io.tmpdir");
        // Message persistence lives in the JVM temp directory.
        MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence(tmpDir);
        try {
            // 创建连接参数
            conOpt = new MqttConnectOptions();
            conOpt.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
            // Set whether the client and server should remember state for the client across reconnects.
            conOpt.setCleanSession(clean);
            // Sets the connection timeout, a value of 0 is interpreted as wait until client connects.
            conOpt.setConnectionTimeout(30);
            conOpt.setKeepAliveInterval(60);
            // Sets whether the client will automatically attempt to reconnect to the server if the connection is lost
            conOpt.setAutomaticReconnect(true);
            // The will goes to the topic from setTopic, so setTopic must come before this call.
            conOpt.setWill(topic, ("payload_" + clentId).getBytes(), 0, false);
            // 设置连接的用户名
            if (pwd != null)
                conOpt.setPassword(pwd.toCharArray());
            if (userName != null)
                conOpt.setUserName(userName);
            Logger.e("#### creatConnect , new MqttClient(),client=" + client);
            // An existing client is reused, so a later brokerUrl or clentId has no effect until
            // release.
            if (null == client) {
                client = new MqttAndroidClient(mContext, brokerUrl, clentId, dataStore);
            }
            client.setCallback(mCallback);
            // 建立连接
            flag = doConnect();
        } catch (Exception e) {
            Log.e(TAG, "creatConnect fail", e);
            Logger.e("==creatConnect fail==:" + e.getMessage());
        }
        // True only when doConnect reports a completed connect with no exception; errors are
        // logged, not thrown.
        return flag;
    }

    /**
     * 连接
     */
    public boolean doConnect() {
        if (client != null) {
            try {
                Logger.e("Connected to 111" + client.getServerURI() + " with client ID " + client.getClientId());
                IMqttToken token = client.connect(conOpt, null, iMqttActionListener);
                Logger.e("Connected to 222" + client.getServerURI() + " with client ID " + client.getClientId() + ",token=" + token.isComplete());
                // Blocks the calling thread until the connect attempt finishes or fails, at most the
                // connection timeout, in short steps: the token's own wait wakes only for an end that
                // comes while it waits, so an end that came before it began, or none at all (a
                // connect made while the client is already connecting), kept it waiting for ever.
                long end = System.currentTimeMillis() + conOpt.getConnectionTimeout() * 1000L;
                while (!token.isComplete() && System.currentTimeMillis() < end) {
                    try {
                        token.waitForCompletion(100);
                    } catch (MqttException notYet) {
                        // no end yet (or a failure, thrown below)
                    }
                }
                // a failure, or no end in time, is thrown
                token.waitForCompletion(1);
                Logger.e("Connected to 333" + client.getServerURI() + " with client ID " + client.getClientId() + ",token=" + token.isComplete());
                return token.isComplete() && token.getException() == null;
            } catch (Exception e) {//连接失败
                e.printStackTrace();
                Logger.e("==doConnect fail==:" + e.getMessage());
            }
        }
        return false;
    }


    /**
     * Static, so the count is shared by every caller; a publish while connected resets it to 0.
     */
    static int retry = 0;

    /**
     * 发布
     *
     * @param topic
     * @param qos   qos
     * @param msg   消息内容
     */
    public boolean publish(String topic, int qos, byte[] msg) {
        Logger.e("client=" + client + ",isConnected=" + (client != null ? client.isConnected() : "null"));
        if (client != null && client.isConnected()) {
            retry = 0;
            Log.d(this.TAG, "Publishing to topic \"" + topic + "\" qos " + qos);
            MqttMessage message = new MqttMessage(msg);
            message.setQos(qos);
            try {
                //发布
                client.publish(topic, message);
                return true;
            } catch (MqttException e) {
                Log.e(this.TAG, e.getMessage());
            }
        } else {
            if (client != null) {
                //断开连接重连，重连成功后消息不会丢失
                ++retry;
                Logger.e("发布群查=====retry=====:" + retry + ",topic:" + topic);
                // When the client is down, publish tries to reconnect and calls itself again until
                // doConnect succeeds or retry reaches 3.
                if (this.doConnect() || retry < 3) {
                    return publish(topic, qos, msg);
                }
            }
        }
        return false;
    }


    /**
     * 订阅topic
     *
     * @param topicName
     * @param qos
     */
    public boolean subscribe(String topicName, int qos) {
        // No reconnect here: subscribing while offline just returns false.
        if (client != null && client.isConnected()) {
            Log.d(this.TAG, "Subscribing to topic \"" + topicName + "\" qos " + qos);
            try {
                //订阅主题
                client.subscribe(topicName, qos);
                return true;
            } catch (MqttException e) {
                Log.e(this.TAG, e.getMessage());
            }
        }
        return false;
    }


    /**
     * 断开连接
     */
    public void disConnect() throws MqttException {
        // Does nothing when already offline, so repeated calls are harmless.
        if (client != null && client.isConnected()) {
            client.disconnect();
        }
    }


    /**
     * 重新连接
     */
    public void reConnect() throws Exception {
        // Reuses the options from the last creatConnect call.
        if (client != null)
            client.connect(conOpt);
    }

    /**
     * 是否在线
     *
     * @return true 在线，false 不在线
     */
    public boolean isConnected() {
        if (client == null)
            return false;
        else
            return client.isConnected();
    }

}
