package com.zalbelix.nbiot.esdk.utils;

/**
 * Why a send to a device failed. The message is shown to the user as it is.
 */
public class ESDKError {

    /**
     * start has not connected the SDK yet, or stopConnect has closed it.
     */
    public static final int ERR_NOT_CONNECTED = 1001;

    /**
     * The broker could not be reached, also after the retries.
     */
    public static final int ERR_SEND_FAIL = 1002;

    private final int errorId;

    private final String errorMessage;

    public ESDKError(int errorId, String errorMessage) {
        this.errorId = errorId;
        this.errorMessage = errorMessage;
    }

    public static ESDKError notConnected() {
        return new ESDKError(ERR_NOT_CONNECTED, "未连接到设备服务，请稍后重试");
    }

    public static ESDKError sendFail() {
        return new ESDKError(ERR_SEND_FAIL, "指令发送失败，请检查网络");
    }

    public int getErrorId() {
        return errorId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ESDKError{" +
                "errorId=" + errorId +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
