package com.zalbelix.biz.airkeeper.net.entity;

import java.io.Serializable;

/**
 * One reply to a comment. parent is the reply it answers, null when it answers the comment itself.
 */
public class ReplyBean implements Serializable {

    private int id;
    private String userId;
    private String userName;
    private String content;
    // 毫秒时间戳
    private long createTime;
    private int likeNum;
    private boolean like;
    private ReplyBean parent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public ReplyBean getParent() {
        return parent;
    }

    public void setParent(ReplyBean parent) {
        this.parent = parent;
    }

    /**
     * The same reply (same id): a copy handed back by another screen or a page fetched again matches
     * the one held in a list.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ReplyBean && ((ReplyBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
