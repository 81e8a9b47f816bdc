package com.zalbelix.biz.airkeeper.net.entity;

/**
 * Wraps one comment, e.g. after a like (new like count).
 */
public class CommentResultBean extends HaierBaseResultBean {

    private CommentBean data;

    public CommentBean getData() {
        return data;
    }

    public void setData(CommentBean data) {
        this.data = data;
    }
}
