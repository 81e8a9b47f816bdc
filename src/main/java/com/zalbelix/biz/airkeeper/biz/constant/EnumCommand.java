/*
 * Power-on, power-off and status-report commands, each mapped to the fixed frame code it exposes
 * through IFrameCode.
 */
package com.zalbelix.biz.airkeeper.biz.constant;

public enum EnumCommand implements IFrameCode{
    START("010101"),  //开机
    STOP("010100"),  //关机
    REPORT_STATUS("0100");  //上报状态

    private String code;

    @Override
    public String getCode() {
        return code;
    }

    EnumCommand(String code) {

        this.code = code;
    }
}
