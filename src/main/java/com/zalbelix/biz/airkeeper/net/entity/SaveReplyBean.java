package com.zalbelix.biz.airkeeper.net.entity;

/**
 * Answer to saving a reply: the reply as stored.
 */
public class SaveReplyBean extends HaierBaseResultBean {

    private ReplyBean data;

    public ReplyBean getData() {
        return data;
    }

    public void setData(ReplyBean data) {
        this.data = data;
    }
}
