// Stand-in for the device SDK's internal error codes (usdk.base.api.ErrorConst): the codes the BLE HAL
// reports to the SDK core, each with its numeric id.
package com.galdarix.uhome.usdk.base.api;

public enum ErrorConst {
    RET_USDK_OK(0),
    ERR_USDK_DEVICE_NOT_FOUND(-10001),
    ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND(-10002),
    ERR_USDK_BLE_OPERATION_NOT_SUPPORT(-10003);

    private final int errorId;

    ErrorConst(int errorId) {
        this.errorId = errorId;
    }

    public int getErrorId() {
        return errorId;
    }

    /**
     * The constant with the given id, or null when no constant has it.
     */
    public static ErrorConst getErrorConstById(int errorId) {
        for (ErrorConst errorConst : values()) {
            if (errorConst.errorId == errorId) {
                return errorConst;
            }
        }
        return null;
    }
}
