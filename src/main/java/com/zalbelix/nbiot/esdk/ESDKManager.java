package com.zalbelix.nbiot.esdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalbelix.nbiot.esdk.core.MqttManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.logger.Logger;
import com.zalbelix.nbiot.esdk.model.EDataModel;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the NB-IoT device SDK. initSDKWithAppId sets the app's credentials and platform, the
 * setters chained after it set the listeners, and start connects to the platform's MQTT broker
 * (user name appId, password secret, client id the one given, which is also this phone's
 * communication id) and subscribes the status reports of the app's devices.
 * <p>
 * Topics: commands go to "esdk/{appId}/command" as the JSON text given to sendDataToDevice (an
 * array of command packs, each naming its device in command.id); devices report their status
 * to "esdk/{appId}/report" as one JSON object per message.
 */
public class ESDKManager {

    private static volatile ESDKManager instance;

    private String appId;
    private String appSecret;
    private ESDKConnectPlatformType platformType;

    private CallBack callBack;
    private IMqttActionListener mqttListener;
    private ConnectWithSuccess connectListener;
    private volatile DataListener dataListener;

    private volatile MqttManager mqttManager;
    private volatile String mobileDeviceId;
    private volatile String reportTopic;

    /**
     * Connecting blocks until the broker answers, so start and stopConnect run here, one at a
     * time, never on the caller's thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Handler mainHandler;

    private ESDKManager() {
    }

    public static ESDKManager getInstance() {
        if (instance == null) {
            synchronized (ESDKManager.class) {
                if (instance == null) {
                    instance = new ESDKManager();
                }
            }
        }
        return instance;
    }

    public static String getCommandTopic(String appId) {
        return "esdk/" + appId + "/command";
    }

    public static String getReportTopic(String appId) {
        return "esdk/" + appId + "/report";
    }

    private static String getWillTopic(String appId) {
        return "esdk/" + appId + "/offline";
    }

    /**
     * A new configuration: the listeners of an earlier one are dropped.
     */
    public ESDKManager initSDKWithAppId(String appId, String appSecret, ESDKConnectPlatformType platformType) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.platformType = platformType;
        this.callBack = null;
        this.mqttListener = null;
        this.connectListener = null;
        return this;
    }

    /**
     * Told this phone's communication id once the SDK is connected and subscribed.
     */
    public ESDKManager setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Told the outcome of the MQTT connect itself.
     */
    public ESDKManager setMqttListener(IMqttActionListener mqttListener) {
        this.mqttListener = mqttListener;
        return this;
    }

    public ESDKManager setConnectListener(ConnectWithSuccess connectListener) {
        this.connectListener = connectListener;
        return this;
    }

    /**
     * Receives each status report that arrives from a device, on the main thread.
     */
    public ESDKManager setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
        return this;
    }

    public void setIsShowDebug(boolean isShowDebug) {
        Logger.setShowDebug(isShowDebug);
    }

    public void start(Context context, final String clientId) {
        final Context appContext = context.getApplicationContext();
        final String appId = this.appId;
        final String appSecret = this.appSecret;
        final ESDKConnectPlatformType platformType = this.platformType;
        final CallBack callBack = this.callBack;
        final IMqttActionListener mqttListener = this.mqttListener;
        final ConnectWithSuccess connectListener = this.connectListener;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connect(appContext, clientId, appId, appSecret, platformType, callBack, mqttListener, connectListener);
            }
        });
    }

    private void connect(Context context, String clientId, String appId, String appSecret, ESDKConnectPlatformType platformType,
                         CallBack callBack, final IMqttActionListener mqttListener, ConnectWithSuccess connectListener) {
        MqttManager manager = MqttManager.getInstance(context);
        mqttManager = manager;
        // Already connected by an earlier start: the connection and its communication id stay.
        if (!manager.isConnected()) {
            final Throwable[] failure = new Throwable[1];
            manager.setTopic(getWillTopic(appId));
            manager.setiMqttActionListener(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (mqttListener != null) {
                        mqttListener.onSuccess(asyncActionToken);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    failure[0] = exception;
                    if (mqttListener != null) {
                        mqttListener.onFailure(asyncActionToken, exception);
                    }
                }
            });
            String brokerUrl = platformType.getBrokerUrl();
            Logger.e("start connect " + brokerUrl + ",clientId=" + clientId);
            if (!manager.creatConnect(brokerUrl, appId, appSecret, clientId)) {
                ConnectError error = ConnectError.of(failure[0]);
                Logger.e("start fail:" + error);
                if (connectListener != null) {
                    connectListener.failure(error);
                }
                return;
            }
            mobileDeviceId = clientId;
        }

        String topic = getReportTopic(appId);
        if (!manager.subscribe(topic, 1)) {
            ConnectError error = new ConnectError(ErrType.ERR_SUB, -1, "subscribe " + topic + " failed");
            Logger.e("start fail:" + error);
            if (connectListener != null) {
                connectListener.failure(error);
            }
            return;
        }
        reportTopic = topic;
        Logger.e("start success, mobileDeviceId=" + mobileDeviceId);
        if (callBack != null) {
            callBack.onMobileDeviceId(mobileDeviceId);
        }
        if (connectListener != null) {
            connectListener.success();
        }
    }

    /**
     * Publishes the JSON to the command topic. Runs on the caller's thread, which waits while a
     * dropped connection is retried; the callback runs on the main thread.
     */
    public void sendDataToDevice(String json, EsdkCallback callback) {
        MqttManager manager = mqttManager;
        String appId = this.appId;
        if (manager == null || appId == null) {
            Logger.e("sendDataToDevice: not started");
            postResult(callback, ESDKError.notConnected());
            return;
        }
        boolean sent = manager.publish(getCommandTopic(appId), 1, json.getBytes(StandardCharsets.UTF_8));
        Logger.e("sendDataToDevice sent=" + sent);
        postResult(callback, sent ? null : ESDKError.sendFail());
    }

    /**
     * Disconnects and drops the connection; the next start connects anew.
     */
    public void stopConnect(final EsdkCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MqttManager.release();
                mqttManager = null;
                reportTopic = null;
                Logger.e("stopConnect");
                postResult(callback, null);
            }
        });
    }

    /**
     * Called by MqttCallbackBus after an automatic reconnect.
     */
    public void resubscribe() {
        final MqttManager manager = mqttManager;
        final String topic = reportTopic;
        if (manager == null || topic == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.e("resubscribe " + topic + "=" + manager.subscribe(topic, 1));
            }
        });
    }

    /**
     * Called by MqttCallbackBus with each message that arrives.
     */
    public void dispatch(final EDataModel model) {
        final DataListener listener = dataListener;
        if (listener == null) {
            Logger.e("dispatch: no data listener");
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onDataIn(model);
            }
        });
    }

    private void postResult(final EsdkCallback callback, final ESDKError error) {
        if (callback == null) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.success();
                } else {
                    callback.fail(error);
                }
            }
        });
    }

    private synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Told this phone's communication id on the platform.
     */
    public interface CallBack {
        void onMobileDeviceId(String mobileDeviceId);
    }

    public interface DataListener {
        void onDataIn(EDataModel model);
    }

    public interface ConnectWithSuccess {
        void success();

        void failure(ConnectError e);
    }

    public enum ErrType {
        /**
         * The broker refused the app's id and secret.
         */
        ERR_AUTH,
        /**
         * The broker could not be reached.
         */
        ERR_CONN,
        /**
         * Connected, but the device reports could not be subscribed.
         */
        ERR_SUB
    }

    public static class ConnectError {
        private final ErrType type;
        private final int errCode;
        private final String message;

        public ConnectError(ErrType type, int errCode, String message) {
            this.type = type;
            this.errCode = errCode;
            this.message = message;
        }

        /**
         * The failure of the connect token: a refused id or secret is ERR_AUTH, anything else
         * ERR_CONN. The code is the MQTT reason code, -1 when there is none.
         */
        static ConnectError of(Throwable failure) {
            int code = -1;
            if (failure instanceof MqttException) {
                code = ((MqttException) failure).getReasonCode();
            }
            ErrType type = (code == MqttException.REASON_CODE_FAILED_AUTHENTICATION
                    || code == MqttException.REASON_CODE_NOT_AUTHORIZED) ? ErrType.ERR_AUTH : ErrType.ERR_CONN;
            return new ConnectError(type, code, failure != null ? failure.getMessage() : "connect failed");
        }

        public ErrType getType() {
            return type;
        }

        public int getErrCode() {
            return errCode;
        }

        @Override
        public String toString() {
            return "ConnectError{" +
                    "type=" + type +
                    ", errCode=" + errCode +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
