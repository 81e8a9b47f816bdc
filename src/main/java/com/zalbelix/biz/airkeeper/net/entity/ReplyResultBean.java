package com.zalbelix.biz.airkeeper.net.entity;

/**
 * Wraps one reply, e.g. after a like (new like count).
 */
public class ReplyResultBean extends HaierBaseResultBean {

    private ReplyBean data;

    public ReplyBean getData() {
        return data;
    }

    public void setData(ReplyBean data) {
        this.data = data;
    }
}
