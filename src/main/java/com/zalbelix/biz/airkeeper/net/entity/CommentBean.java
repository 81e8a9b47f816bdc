package com.zalbelix.biz.airkeeper.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One comment on a device, with its author, like state and the replies loaded so far.
 * Passed between the comment screens as a Serializable extra.
 */
public class CommentBean implements Serializable {

    private int id;
    private String userId;
    private String userName;
    private String portraitUrl;
    private String content;
    // 毫秒时间戳
    private long createTime;
    private int likeNum;
    // 当前用户是否已点赞
    private boolean like;
    private int totalReply;
    private List<ReplyBean> replyModelList;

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

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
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

    public int getTotalReply() {
        return totalReply;
    }

    public void setTotalReply(int totalReply) {
        this.totalReply = totalReply;
    }

    public List<ReplyBean> getReplyModelList() {
        return replyModelList;
    }

    public void setReplyModelList(List<ReplyBean> replyModelList) {
        this.replyModelList = replyModelList;
    }

    /**
     * The same comment (same id): a copy handed back by another screen or a page fetched again matches
     * the one held in a list.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CommentBean && ((CommentBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
