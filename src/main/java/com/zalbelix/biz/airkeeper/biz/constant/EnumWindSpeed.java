/*
 * Fan-speed settings paired with frame codes, covering named speeds, auto, and seven numbered
 * steps.
 */
package com.zalbelix.biz.airkeeper.biz.constant;

public enum EnumWindSpeed implements IFrameCode{
    Low("010301"),  //低速
    Medium("010302"),  //中速
    High("010303"),  //高速
    Auto("010304"),  //自动
    /**
     * first, second and third reuse the codes of High, Medium and Low, so two constants share each
     * of those codes and a lookup by code cannot tell them apart.
     */
    first("010303"),
    second("010302"),
    third("010301"),
    forth("010305"),
    fifth("010306"),
    sixth("010307"),
    seventh("010308");


    private String code;

    @Override
    public String getCode() {
        return code;
    }

    EnumWindSpeed(String code) {

        this.code = code;
    }
}
