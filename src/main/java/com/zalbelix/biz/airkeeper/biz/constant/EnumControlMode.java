/*
 * Centralized-control modes (none, last effective, centralized, forced), each mapped to the frame
 * code it exposes through IFrameCode.
 */
package com.zalbelix.biz.airkeeper.biz.constant;

public enum EnumControlMode implements IFrameCode{
    None_Centralized("010401"),  //无
    Last_Effect("010402"),  //前次有效
    Centralized("010403"),  //集中
    Force("010404");  //强制


    private String code;

    @Override
    public String getCode() {
        return code;
    }

    EnumControlMode(String code) {

        this.code = code;
    }
}
