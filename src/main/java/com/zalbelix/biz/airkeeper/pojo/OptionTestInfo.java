/*
 * Picker option node like OptionOneInfo, with a flag that chooses whether the label is content
 * alone or value followed by content.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;

public class OptionTestInfo implements OptionDataSet{

    /**
     * 测试实体类
     */
    private String content;
    private String value;
    private List<OptionTestInfo> subList;
    //是否显示文字
    private boolean isContent;

    public void setContent(String content) {
        this.content = content;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSubList(List<OptionTestInfo> subList) {
        this.subList = subList;
    }

    public boolean isContent() {
        return isContent;
    }

    /**
     * Overloads setContent: this boolean form sets the label flag, not the text.
     */
    public void setContent(boolean content) {
        isContent = content;
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        return subList;
    }

    @Override
    public CharSequence getCharSequence() {
        // With the flag false, value "24" and content "°C" give "24°C"; a null part is written as
        // the text null by string concatenation.
        return isContent ? content : value + content;
    }

    @Override
    public String getValue() {
        return value;
    }

}
