/*
 * Repeat-day presets for rules. Each holds a comma-separated list of weekday numbers 1 to 7 and a
 * Chinese label.
 */
package com.zalbelix.biz.airkeeper.constant.enumFile;

/**
 * Description : 创建规则日子枚举
 */
public enum RuleDay {
    every("1,2,3,4,5,6,7", "每天"),
    workday("1,2,3,4,5", "工作日"),
    weekend("6,7", "周末"),
    ;

    private String ruleMode;

    private String content;


    public String getRuleMode() {
        return ruleMode;
    }

    public String getContent() {
        return content;
    }

    RuleDay(String ruleMode, String content) {
        this.ruleMode = ruleMode;
        this.content = content;
    }

    /**
     * Needs the exact string. Inputs such as "5,4,3,2,1" or null match nothing and return null, so
     * callers must check the result.
     */
    public static RuleDay fromTypeName(String ruleMode) {
        for (RuleDay ruleDay : RuleDay.values()) {
            if (ruleDay.getRuleMode().equals(ruleMode)) {
                return ruleDay;
            }
        }
        return null;
    }
}
