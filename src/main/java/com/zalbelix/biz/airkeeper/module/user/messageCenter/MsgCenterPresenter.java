/*
 * Turns each view request into one call on the Retrofit API service, applies RxSchedulers with the
 * view, and subscribes an ObserverHandler tied to the view. Results come back only through
 * MsgCenterContract.IView callbacks, and the presenter keeps no state besides the view reference.
 * Requests are independent, so several can be in flight at once and their callbacks arrive in the
 * order they complete.
 */
package com.zalbelix.biz.airkeeper.module.user.messageCenter;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.CommentResultBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.MessageCenterResultBean;

/**
 * Every request reports success to a matching view callback. Any failure shows the server message
 * through showWarnMsg; only a failed getMessages also reaches doFail.
 */
public class MsgCenterPresenter implements MsgCenterContract.IPresenter {
    /**
     * Held for the presenter's whole life and used by every callback; it is also passed to
     * applySchedulers and ObserverHandler.
     */
    MsgCenterContract.IView mView;

    public MsgCenterPresenter(MsgCenterContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void getMessages(int pageNum, int pageSize) {
        RetrofitManager.getApiService()
                .getMessages(pageNum, pageSize)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<MessageCenterResultBean>(mView) {
                    @Override
                    public void onSuccess(MessageCenterResultBean resultBean) {
                        mView.loadData(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                        // doFail follows the warning so that the view rolls back the page number
                        // and stops the refresh indicators.
                        mView.doFail();
                    }

                    @Override
                    public void onNetError(Throwable e, boolean noConsume) {
                        // Only getMessages overrides onNetError: the base handling runs first,
                        // then doFail, so paging is also rolled back after network errors.
                        super.onNetError(e, noConsume);
                        mView.doFail();
                    }
                });
    }

    @Override
    public void updateMessageRead(String messageId) {
        RetrofitManager.getApiService()
                .updateMessageRead(messageId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean resultBean) {
                        // The view marks its remembered row read; it is not told which message id
                        // was updated.
                        mView.msgHasRead();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

    @Override
    public void updateMessage(String messageId, String messageStatus) {
        RetrofitManager.getApiService()
                .updateInvitationMessages(messageId, messageStatus)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean resultBean) {
                        // Branches on the status that was sent, not on the response: "1" reports
                        // agree, while "2", "3" or any other value reports reject.
                        if("1".equals(messageStatus)){
                            mView.agreeSuccess();
                        }else{
                            mView.rejectSuccess();
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }

    @Override
    public void getComment(String commentId) {
        RetrofitManager.getApiService()
                .getCommentById(commentId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<CommentResultBean>(mView) {
                    @Override
                    public void onSuccess(CommentResultBean resultBean) {
                        // The whole result is passed on; the view reads its data field for the
                        // comment.
                        mView.getCommentSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mView.showWarnMsg(msg);
                    }
                });
    }
}
