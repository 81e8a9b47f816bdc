// Stand-in for Rong IM's client types (io.rong.imlib.RongIMClient): result and connect callbacks, error
// codes, and the connection-status listener with its states. onServerStatus is the stand-in's IM server
// side: it reports a state (e.g. the same user signed in on another phone) to the listener, on the main
// thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

public class RongIMClient {

    private static ConnectionStatusListener connectionStatusListener;

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void onServerStatus(ConnectionStatusListener.ConnectionStatus status) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectionStatusListener listener = connectionStatusListener;
            if (listener != null) {
                listener.onChanged(status);
            }
        });
    }

    /**
     * Told of each message the IM server delivers to the connected user, on the client's receive
     * thread (not the main thread); left is how many more are still to come.
     */
    public interface OnReceiveMessageListener {
        boolean onReceived(io.rong.imlib.model.Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /**
         * The token is not valid: a new one must be fetched.
         */
        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        PARAMETER_ERROR(33003, "参数错误");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTING,
            CONNECTED,
            CONN_USER_BLOCKED,
            KICKED_OFFLINE_BY_OTHER_CLIENT,
            SERVER_INVALID
        }
    }
}
