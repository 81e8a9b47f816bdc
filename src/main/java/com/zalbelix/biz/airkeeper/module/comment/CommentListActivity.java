/*
 * Shows one device's comments as a paged, pull-to-refresh list and lets the user post, like and
 * delete their own comments or open a comment's detail screen. initUI resolves the inner device
 * id, wires refresh and load-more, the send key and the adapter, then loads page 1. pageNum is
 * shared by all loads: load-more bumps it before the request and the response handlers roll it
 * back when a later page is empty or fails. onResume fetches the comment switch, which controls
 * both the input bar and replies. The detail screen reports edits or deletions back through
 * onActivityResult, which patches dataList in place.
 */
package com.zalbelix.biz.airkeeper.module.comment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.CommentBean;
import com.zalbelix.biz.airkeeper.net.entity.CommentListBean;
import com.zalbelix.biz.airkeeper.net.entity.ReplyBean;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.Loading;
import com.zalbelix.biz.airkeeper.widget.CustomRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 评论列表
 */
@EActivity(R.layout.activity_comment_list)
public class CommentListActivity extends BaseActivity implements ComtActiveListener {

    @ViewById(R.id.rv_grade_list)
    RecyclerView rvGrade;
    @ViewById(R.id.rv_refreshView)
    CustomRefreshLayout refreshView;
    GradeAdapter gradeAdapter;
    /**
     * Replaced by a new list on each page-1 load and appended to on later pages; refreshGrade
     * hands the current list to the adapter.
     */
    List<CommentBean> dataList = new ArrayList<>();
    @Extra
    String deviceId;

    @ViewById(R.id.layout_comt_num)
    ViewGroup layoutComtNum;
    @ViewById(R.id.tv_comment_num)
    TextView tvCommentNum;

    @ViewById(R.id.edt_send_content)
    EditText edtSendContent;
    @ViewById(R.id.layout_input_wrap)
    ViewGroup layoutInputWrap;

    /**
     * pageNum is 1-based; all four values are sent to getCommentList as strings. comtNum is the
     * server total, decremented locally when a comment is removed.
     */
    int pageSize = 10,pageNum = 1,replyNum = 3 ,comtNum = 0;

    /**
     * Request code checked in onActivityResult to recognise results from the detail screen.
     */
    private final int CODE_COMT_DETAIL = 11;
    private int rvScrollY = 0;
    //内部设备id 从baseDeviceManager中获取

    String innerId;

    /**
     * Stays false until the switch status call returns "1"; it gates the input bar and clickReply.
     */
    private boolean isCanComment;

    @Click(R.id.iv_head_back)
    void exit(){
        finish();
    }

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);
        refreshView.setAutoLoadMore(true);
        // deviceId must resolve to a device in the manager, because the result is dereferenced at
        // once.
        innerId = baseDeviceManager.getDeviceById(deviceId).getDevId();
        // Shown before the switch status is known; the status call from onResume then hides it
        // unless the switch is "1".
        layoutInputWrap.setVisibility(View.VISIBLE);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess replace dataList instead of appending.
                pageNum = 1;
                loadComments();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Advanced before the request; loadComments undoes the increment if the page comes
                // back empty or the call fails.
                pageNum++;
                loadComments();
            }
        });
        edtSendContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed; other actions return false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Whitespace-only input is rejected, but accepted text is sent untrimmed.
                    if ( !TextUtils.isEmpty(v.getText().toString().trim())) {
                        sendComt(v.getText().toString());
                    } else {
                        ToastUtils.showShort(R.string.string_blank_comt);
                    }
                    return true;
                }
                return false;
            }
        });

        initGrade();

        Loading.show(this, R.string.string_loading_msg);
        loadComments();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //获取内外机评论开关状态
        getInnerMacCommentStatus();
    }

    /**
     * Example: switchStatus "1" shows the input bar and allows replies; any other value hides the
     * bar. A non-ok response leaves both unchanged, and an error reapplies the last known state.
     */
    private void getInnerMacCommentStatus() {
        RetrofitManager.getApiService()
                .getInnerMacCommentStatus(innerId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (bean.ok()) {
                        isCanComment = TextUtils.equals(bean.getData().getSwitchStatus(),"1");
                        layoutInputWrap.setVisibility(isCanComment ? View.VISIBLE :View.GONE);
                    } else {
                        ToastUtils.showShort(bean.getRetInfo());
                    }
                },e -> {
                    layoutInputWrap.setVisibility(isCanComment ? View.VISIBLE :View.GONE);
                });
    }

    private void sendComt(String text) {
        Loading.show(this,R.string.string_sending);
        RetrofitManager.getApiService()
                .saveComment(text,"AIRKEEPER",innerId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    Loading.close();
                    // On success the list is reloaded from page 1 so the new comment appears, then
                    // the keyboard is hidden and the input cleared.
                    if (bean.ok()) {
                        //更新列表
                        pageNum = 1;
                        loadComments();
                        KeyboardUtils.hideSoftInput(edtSendContent);
                        edtSendContent.setText("");
                        ToastUtils.showShort(R.string.string_comt_success);
                    } else {
                        ToastUtils.showShort(bean.retInfo);
                    }
                },e -> {
                    Loading.close();
                    showNetLog();
                });
    }

    private void loadComments() {

        RetrofitManager.getApiService()
                .getCommentList("" + innerId, "" + pageNum, "" + pageSize, "" + replyNum)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<CommentListBean>(this) {
                    @Override
                    public void onSuccess(CommentListBean bean) {

                        List<CommentBean> pageData = bean.getData().getPageData();
                        // Both finish calls are made regardless of which gesture started the load,
                        // so neither indicator stays spinning.
                        refreshView.finishRefreshing();
                        refreshView.finishLoadmore();
                        comtNum = bean.getData().getTotal();
                        //分页处理

                        if (pageNum == 1) {
                            //刷新
                            dataList = pageData != null ? pageData : new ArrayList<>();
                        } else {
                            // An empty later page undoes the increment; for example, if page 3 is
                            // empty, pageNum returns to 2 and the next load-more asks for page 3
                            // again.
                            if (pageData == null || pageData.isEmpty()) {
                                pageNum--;
                                ToastUtils.showShort(R.string.string_no_more_comt);
                            } else {
                                dataList.addAll(pageData);
                            }
                        }
                        refreshGrade();
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        refreshView.finishRefreshing();
                        refreshView.finishLoadmore();
                        // The rollback stops at 1 so a failed refresh stays on the first page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        showWarnMsg(errMsg);
                    }

                    @Override
                    public void onNetError(Throwable e, boolean noConsume) {
                        super.onNetError(e, noConsume);
                        refreshView.finishRefreshing();
                        refreshView.finishLoadmore();
                        // Same rollback as onFail, applied after the parent's network-error
                        // handling.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    private void initGrade() {
        // comtNum is still 0 here, so the count reads 0 until the first load completes.
        tvCommentNum.setText(getString(R.string.string_comment_num,comtNum));
        gradeAdapter = new GradeAdapter(this, dataList);
        gradeAdapter.setActiveListener(this);
        rvGrade.setAdapter(gradeAdapter);
        rvGrade.setLayoutManager(new LinearLayoutManager(this));
    }

    private void refreshGrade() {
        gradeAdapter.refresh(dataList);
        tvCommentNum.setText(getString(R.string.string_comment_num,comtNum));
    }

    /**
     * Starts the detail screen for a result under CODE_COMT_DETAIL; onActivityResult applies
     * whatever the detail screen returns.
     */
    @Override
    public void onClickComment(CommentBean bean) {
        //查看评论详情
        CommentDetailActivity_
                .intent(this)
                .commentBean(bean)
                .deviceId(deviceId)
                .startForResult(CODE_COMT_DETAIL);
    }

    @Override
    public void clickLike(ReplyBean bean) {

    }

    /**
     * Holds the comment between deleteItem and the confirmed delete, because deleteComment reads
     * it after two dialogs.
     */
    CommentBean deleteCommentBean;
    @Override
    public void deleteItem(CommentBean deleteBean) {
        deleteCommentBean = deleteBean;
        // Only a comment whose userId equals the stored user id gets the delete sheet; the other
        // commenters' items show a toast.
        if (prefBase.userId().get().equals(deleteBean.getUserId())) {
            //自己
            showActionSheet();
        } else {
            ToastUtils.showShort(R.string.string_cant_del_comt);
        }

    }

    AlertView alertView;
    private void showActionSheet() {
        alertView = new AlertView.Builder().setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setDestructive("删除")
                .setCancelText("取消")
                .setTitle(null)
                .setMessage(null)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 opens the confirmation dialog; every other position does
                        // nothing.
                        if (position == 0) {
                            showConfirmDialog();
                        }
                    }
                })
                .build();

        alertView.setCancelable(true);
        alertView.show();
    }

    private void showConfirmDialog() {
        // Second confirmation step; the negative button has no listener, so cancelling only closes
        // the dialog.
        DialogUtils.Builder builder = new DialogUtils.Builder(this);
        builder.setMessage(getString(R.string.string_delete_warn))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteComment();
                    }
                })
                .createDialogWithTwoBtn().show();
    }

    private void deleteComment() {
        RetrofitManager.getApiService()
                .removeComment(deleteCommentBean.getId() + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (bean.ok()) {
                        // The bean came from dataList, so remove finds it; the count is then
                        // decremented locally rather than reloaded.
                        dataList.remove(deleteCommentBean);
                        gradeAdapter.notifyDataSetChanged();
                        comtNum--;
                        refreshGrade();
                        ToastUtils.showShort(R.string.string_delete_comt_ok);
                    } else {
                        ToastUtils.showShort(bean.getRetInfo());
                    }
                },e -> {
                    showNetLog();
                });
    }

    @Override
    public void clickLike(CommentBean bean) {
        RetrofitManager.getApiService()
                .likeComment("" + bean.getId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean1 -> {
                    if (bean1.ok()) {
                        // The like flag is flipped locally while the count comes from the
                        // response; for example, a liked comment becomes unliked and shows the
                        // server's new likeNum.
                        bean.setLike(!bean.isLike());
                        bean.setLikeNum(bean1.getData().getLikeNum());
                        gradeAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort(bean1.retInfo);
                    }
                },e -> {
                    showNetLog();
                });
    }

    @Override
    public void deleteItem(ReplyBean bean) {

    }

    @Override
    public void clickReply(ReplyBean bean) {
        // Replies are only checked against the comment switch here; when it is on, nothing further
        // happens.
        if (!isCanComment) {
            ToastUtils.showShort("当前设备不可评论回复");
            return;
        }
    }

    @Override
    public String title() {
        return "评论列表";
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard when the screen stops so it does not stay open over the next screen.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_COMT_DETAIL) {
            //更新列表
            //更新 点赞，评论
            CommentBean updBean = (CommentBean) data.getSerializableExtra("comment");
            // indexOf finds the entry only if CommentBean.equals matches the returned copy;
            // otherwise, or when the extra is null, the list is left unchanged.
            int index = dataList.indexOf(updBean);
            if (updBean != null && index >= 0) {
                if (resultCode == Activity.RESULT_OK) {
                    dataList.set(index,updBean);
                } else if (resultCode == 1) {
                    dataList.remove(index);
                    comtNum--;
                }
                refreshGrade();
            }
        }
    }

}
