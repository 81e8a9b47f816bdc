/*
 * Holds one member row of a space, turning the two server-sent string markers into booleans
 * through isMaster and hasJoined, plus a selection flag that only the list screen uses.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * A member of a space: the creator (master), a joined member or one still invited.
 */
public class MemberInfo {

    private String id;
    private String mobile;
    private String userName;
    // "1": 创建者
    private String flag;
    // "1": 已加入, 其它: 待加入
    private String joinStatus;
    // 列表中是否选中（仅界面状态）
    private boolean selected;

    /**
     * The literal comes first, so a null flag gives false rather than a NullPointerException; any
     * value other than exactly "1", such as " 1" or "01", does not count as the creator.
     */
    public boolean isMaster() {
        return "1".equals(flag);
    }

    public boolean hasJoined() {
        return "1".equals(joinStatus);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
