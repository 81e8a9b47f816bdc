/*
 * Run modes, from cooling, heating, drying and fan to ventilation and exhaust variants, each
 * paired with the frame code it exposes through IFrameCode.
 */
package com.zalbelix.biz.airkeeper.biz.constant;

public enum EnumRunMode implements IFrameCode {
    Cold("010201"),  //制冷
    Warm("010202"),  //制热
    Dry("010203"),  //除湿
    Wind("010204"),  //送风

    Auto("010205"),  //自动
    Circle_Inner("010206"),  //内循环
    Heat_All("010207"),  //全热交换
    Ventilate_Side("010208"),  //旁通通风
    Wind_Fresh("010209"),  //新风
    Exhaust_Air("01020A");  //排气


    private String code;

    @Override
    public String getCode() {
        return code;
    }

    EnumRunMode(String code) {

        this.code = code;
    }
}
