/*
 * Callbacks the comment adapters fire for delete, like, reply and open actions, overloaded for a
 * top-level comment or a reply.
 */
package com.zalbelix.biz.airkeeper.module.comment;

import com.zalbelix.biz.airkeeper.net.entity.CommentBean;
import com.zalbelix.biz.airkeeper.net.entity.ReplyBean;

public interface ComtActiveListener {
    void deleteItem(CommentBean commentBean);
    void deleteItem(ReplyBean replyBean);

    void clickLike(CommentBean commentBean);
    void clickLike(ReplyBean replyBean);

    void clickReply(ReplyBean replyBean);
    void onClickComment(CommentBean commentBean);
}
