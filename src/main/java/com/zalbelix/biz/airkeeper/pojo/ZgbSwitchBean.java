/*
 * Holds one switch's status text, a change marker, and a child entry's alias, sign and on/off
 * state as simple get/set pairs.
 */
package com.zalbelix.biz.airkeeper.pojo;

public class ZgbSwitchBean {
    private String status;
    private String isChange;
    private String childAlias;
    private String childSign;
    private boolean childStatus;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The accessors are named getChange and setChange, so bean tools see a property called
     * "change" rather than "isChange".
     */
    public String getChange() {
        return isChange;
    }

    public void setChange(String change) {
        isChange = change;
    }

    public String getChildAlias() {
        return childAlias;
    }

    public void setChildAlias(String childAlias) {
        this.childAlias = childAlias;
    }

    public String getChildSign() {
        return childSign;
    }

    public void setChildSign(String childSign) {
        this.childSign = childSign;
    }

    public boolean isChildStatus() {
        return childStatus;
    }

    public void setChildStatus(boolean childStatus) {
        this.childStatus = childStatus;
    }

}
