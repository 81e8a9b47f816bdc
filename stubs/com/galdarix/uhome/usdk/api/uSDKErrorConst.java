// Stand-in for the device SDK's public error codes (uSDKErrorConst): OK and the errors this stand-in
// reports, each with a text value that the screens show.
package com.galdarix.uhome.usdk.api;

public enum uSDKErrorConst {
    RET_USDK_OK("成功"),
    ERR_USDK_INVALID_PARAM("参数错误"),
    ERR_USDK_TIMEOUT("超时");

    private final String value;

    uSDKErrorConst(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
