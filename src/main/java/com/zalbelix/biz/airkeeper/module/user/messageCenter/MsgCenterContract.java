/*
 * Pairs the requests the message center can make with the view callbacks that receive their
 * outcomes.
 */
package com.zalbelix.biz.airkeeper.module.user.messageCenter;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.CommentResultBean;
import com.zalbelix.biz.airkeeper.net.entity.MessageCenterResultBean;

public class MsgCenterContract {
    interface IPresenter{
        void getMessages(int pageNum,int pageSize);
        void updateMessageRead(String messageId);
        /**
         * messageStatus "1" accepts an invitation; the presenter reports any other value as a
         * rejection.
         */
        void updateMessage(String messageId,String messageStatus);
        void getComment(String commentId);

    }
    interface IView extends IBaseView{
        void loadData(MessageCenterResultBean bean);
        void msgHasRead();
        void agreeSuccess();
        void rejectSuccess();
        void getCommentSuccess(CommentResultBean bean);
        void doFail();
    }
}
