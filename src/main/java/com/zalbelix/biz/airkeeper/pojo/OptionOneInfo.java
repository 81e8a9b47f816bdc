/*
 * One node of a tree of picker options: OptionDataSet callers read content as the shown text,
 * value as the value and subList as the next level down.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;

public class OptionOneInfo implements OptionDataSet{
    /**
     * 一级实体类
     */
    private String content;
    private String value;
    private List<OptionOneInfo> subList;

    public void setContent(String content) {
        this.content = content;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSubList(List<OptionOneInfo> subList) {
        this.subList = subList;
    }

    /**
     * Returns the stored list itself, which is null until setSubList is called.
     */
    @Override
    public List<? extends OptionDataSet> getSubs() {
        return subList;
    }

    @Override
    public CharSequence getCharSequence() {
        return content;
    }

    @Override
    public String getValue() {
        return value;
    }

}
