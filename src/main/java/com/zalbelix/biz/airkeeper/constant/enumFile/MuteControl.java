/*
 * Operating modes, each with a Chinese label and a code string equal to its constant name.
 * fromName resolves a stored name back to its constant.
 */
package com.zalbelix.biz.airkeeper.constant.enumFile;

/**
 * Description : 静音控制枚举
 */
public enum MuteControl {
    Mutex("静音", "Mutex"),
    Strong("强力", "Strong"),
    Economy("节能", "Economy"),
    OFF("OFF","OFF");

    String modeName;

    public String getModeName() {
        return modeName;
    }

    public String getModeCode() {
        return modeCode;
    }

    String modeCode;

    MuteControl(String modeName, String modeCode) {
        this.modeName = modeName;
        this.modeCode = modeCode;
    }

    /**
     * 根据枚举名获取，未匹配时返回OFF
     */
    public static MuteControl fromName(String value) {
        // Matches on name(), not on the label. A null or unknown value such as "mutex" falls
        // through to OFF.
        for (MuteControl muteControl : MuteControl.values()) {
            if (muteControl.name().equals(value)) {
                return muteControl;
            }
        }
        return OFF;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }
}
