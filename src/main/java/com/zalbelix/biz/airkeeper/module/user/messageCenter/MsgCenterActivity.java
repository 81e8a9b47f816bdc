/*
 * Shows the paged message list, drives the presenter from pull-to-refresh, load-more and row
 * clicks, and applies the presenter's callbacks back to the list. After each load, dataList is the
 * adapter's own list, so click positions index it directly. tempBean remembers the last clicked
 * row, and each success callback for read, agree, reject or comment acts on that row, so it
 * assumes replies belong to the most recent click. Opening an unread comment takes two requests:
 * mark it read, then fetch the comment.
 */
package com.zalbelix.biz.airkeeper.module.user.messageCenter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.event.MemberAgreeEvent;
import com.zalbelix.biz.airkeeper.module.comment.CommentDetailActivity_;
import com.zalbelix.biz.airkeeper.net.entity.CommentResultBean;
import com.zalbelix.biz.airkeeper.net.entity.MessageCenterResultBean;
import com.zalbelix.biz.airkeeper.pojo.MessageCenterBean;
import com.zalbelix.biz.airkeeper.widget.CustomRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/*
消息中心页面
 */
@EActivity(R.layout.activity_msg_center)
public class MsgCenterActivity extends BaseActivity implements MsgCenterContract.IView {
    @ViewById(R.id.rv_refreshView)
    CustomRefreshLayout refreshView;
    @ViewById(R.id.rv_msg_list)
    RecyclerView rvMsgList;

    MessageCenterAdapter mAdapter;
    MsgCenterContract.IPresenter mPresenter;
    /**
     * pageNum is the 1-based page last requested; pageCount is the fixed page size sent with every
     * request.
     */
    int pageNum = 1, pageCount = 10;
    List<MessageCenterBean> dataList = new ArrayList<>();
    MessageCenterBean tempBean;
    /**
     * Set only when a comment click triggers the read update, so that msgHasRead knows to fetch
     * the comment afterwards.
     */
    boolean isComment = false;

    @Override
    public String title() {
        return "消息中心";
    }

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);
        mPresenter = new MsgCenterPresenter(this);
        mPresenter.getMessages(pageNum, pageCount);
        refreshView.setAutoLoadMore(true);
        refreshView.setEnableRefresh(true);

        rvMsgList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageCenterAdapter(dataList);
        mAdapter.bindToRecyclerView(rvMsgList);
    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
               // The adapter position indexes dataList because loadData always hands this same
               // list to setNewData.
               tempBean = dataList.get(position);
                switch (view.getId()){
                    case R.id.btn_agree://同意
                        // These status strings match the adapter's MSG_AGREE and MSG_REJECT, and
                        // the presenter calls agreeSuccess only for "1".
                        mPresenter.updateMessage(tempBean.getId(), "1");
                        break;
                    case R.id.btn_reject://拒绝
                        mPresenter.updateMessage(tempBean.getId(), "2");
                        break;
                    case R.id.rv_msg_detail:
                        //点击查看评论详情
                        if(tempBean.isRead()){//已读无需调用，直接跳转
                            mPresenter.getComment(tempBean.getCommentId());
                        }else {//未读
                            // The flag is set before the request so that msgHasRead, not this
                            // click, issues getComment.
                            isComment = true;
                            mPresenter.updateMessageRead(tempBean.getId());
                        }
                        break;
                }
            }
        });
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNum = 1;
                mPresenter.getMessages(pageNum, pageCount);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request; doFail or an empty result steps it
                // back.
                pageNum++;
                mPresenter.getMessages(pageNum, pageCount);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }

            @Override
            public void onFinishLoadMore() {
                super.onFinishLoadMore();
            }
        });

    }

    @Override
    public void doFail() {
        // A failed page load undoes the increment from onLoadMore, so the next load asks again.
        if (pageNum > 1) {
            pageNum--;
        }
        refreshView.finishRefreshing();
        refreshView.finishLoadmore();
    }

    @Override
    public void loadData(MessageCenterResultBean bean) {
        if (bean.getData() == null) {
            return;
        }
        //数据为空
        if (bean.getData().getPageData() == null || bean.getData().getPageData().isEmpty()) {
            // An empty first page clears the list. pageNum is still decremented, so 1 becomes 0,
            // and the next load-more asks for page 1 again, whose result replaces the list.
            if (pageNum == 1) {
                dataList = new ArrayList<>();
                mAdapter.setNewData(dataList);
            }
            pageNum--;
            refreshView.finishRefreshing();
            refreshView.finishLoadmore();
        } else {
            if (pageNum == 1) {
                refreshView.finishRefreshing();
                // Page 1 takes the response list itself, so later pages append into it and it
                // stays the adapter's list.
                dataList = bean.getData().getPageData();
            } else {
                refreshView.finishLoadmore();
                dataList.addAll(bean.getData().getPageData());
            }
            mAdapter.setNewData(dataList);
        }
    }

    @Override
    public void msgHasRead() {
        tempBean.setIsRead(1);
        // The whole list is redrawn so the row's unread dot disappears.
        mAdapter.notifyDataSetChanged();
        if(isComment){
            isComment = false;
            // This is the second step of opening an unread comment, reached only when the click
            // handler set isComment.
            mPresenter.getComment(tempBean.getCommentId());
        }
    }

    @Override
    public void agreeSuccess() {
        tempBean.setIsRead(1);
        // Status "1" makes the adapter show the agreed text and hide the buttons. Agreeing also
        // posts MemberAgreeEvent on the default EventBus, while rejecting posts nothing.
        tempBean.setMessageStatus("1");
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new MemberAgreeEvent());
    }

    @Override
    public void rejectSuccess() {
        tempBean.setIsRead(1);
        tempBean.setMessageStatus("2");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCommentSuccess(CommentResultBean bean) {
        // Opens the comment detail with the fetched comment and the device id of the row held in
        // tempBean.
        CommentDetailActivity_.intent(this)
                .commentBean(bean.getData())
                .deviceId(tempBean.getDeviceId())
                .start();
    }
}
