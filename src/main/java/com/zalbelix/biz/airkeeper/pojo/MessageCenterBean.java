/*
 * Holds one message-centre entry as the server sends it; status, title code and time stay raw
 * strings, and only the read mark is turned into a boolean, by isRead.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * One message of the message centre: a family invitation or a comment notice.
 */
public class MessageCenterBean {

    private String id;
    private String commentId;
    private String deviceId;
    /**
     * Kept as the server's string, so any parsing or formatting of the time is left to the
     * screens.
     */
    private String createTime;
    private String messageTitleCode;
    private String messageContent;
    // 0待确认、1同意、2拒绝、3失效
    private String messageStatus;
    private String remark;
    // 1: 已读
    private int isRead;

    /**
     * Only the value 1 counts as read; 0, 2 or any other number reads as unread. There is no int
     * getter, so this boolean method is the only read access to the field, while setIsRead writes
     * the raw int.
     */
    public boolean isRead() {
        return isRead == 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessageTitleCode() {
        return messageTitleCode;
    }

    public void setMessageTitleCode(String messageTitleCode) {
        this.messageTitleCode = messageTitleCode;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
