package com.zalbelix.biz.airkeeper.net.entity;

/**
 * Common part of every server answer: retCode "000000" means success, retInfo is the server's
 * message for the user. Subclasses add their own data field.
 */
public class HaierBaseResultBean {

    private static final String CODE_SUCCESS = "000000";

    private String retCode;
    public String retInfo;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    /**
     * True only for the success code "000000"; a null or any other code is a failure.
     */
    public boolean ok() {
        return CODE_SUCCESS.equals(retCode);
    }
}
