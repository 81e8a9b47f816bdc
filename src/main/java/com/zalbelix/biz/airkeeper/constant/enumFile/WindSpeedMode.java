package com.zalbelix.biz.airkeeper.constant.enumFile;

/**
 * Description : 风量模式
 */
public enum WindSpeedMode {
    /**
     * 三档
     */
    Three_Stage,
    /**
     * 七档
     */
    Seven_Stage,
    /**
     * 五档
     */
    Five_Stage;
}
