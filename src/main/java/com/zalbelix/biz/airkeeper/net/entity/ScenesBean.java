/*
 * Plain model for one scene entry with no base type: an int id, three text fields, an int enumID
 * and two flags, all stored as given by the setters.
 */
package com.zalbelix.biz.airkeeper.net.entity;

/**
 * A scene card: the built-in scenes come with their enumID (SceneEnum code),
 * custom scenes carry their poolId in enumID and customFlag true.
 */
public class ScenesBean {

    private int id;
    private String name;
    private String content;
    private String detail;
    /**
     * Any int is accepted; nothing here ties its meaning to customFlag, so a caller must read both
     * fields together to know what the number refers to.
     */
    private int enumID;
    private boolean customFlag;
    /**
     * A plain in-memory flag, false on a new object, that a list can set and clear per entry.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getEnumID() {
        return enumID;
    }

    public void setEnumID(int enumID) {
        this.enumID = enumID;
    }

    public boolean isCustomFlag() {
        return customFlag;
    }

    public void setCustomFlag(boolean customFlag) {
        this.customFlag = customFlag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
