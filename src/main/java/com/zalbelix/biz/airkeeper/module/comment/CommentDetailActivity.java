/*
 * Shows one device comment with a paged list of its replies, and lets the user reply to it, reply
 * to a reply, like, and delete their own items. initUI looks up the device from deviceId, then
 * either uses the passed-in commentBean or fetches it by commentId before building the adapter and
 * loading page 1. commentBean is the shared state: page 1 replaces its reply list and total, later
 * pages append to it, and a sent reply is added to it locally, with refreshReply pushing it to the
 * adapter. The input bar follows the device's comment switch, which is fetched in onResume and
 * after loadComment. The adapter calls back through the ComtActiveListener methods for likes,
 * deletes and choosing whom to reply to.
 */
package com.zalbelix.biz.airkeeper.module.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.CommentBean;
import com.zalbelix.biz.airkeeper.net.entity.CommentResultBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.InnerMacComtFlagBean;
import com.zalbelix.biz.airkeeper.net.entity.ReplyBean;
import com.zalbelix.biz.airkeeper.net.entity.ReplyListBean;
import com.zalbelix.biz.airkeeper.net.entity.ReplyResultBean;
import com.zalbelix.biz.airkeeper.net.entity.SaveReplyBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.Loading;
import com.zalbelix.biz.airkeeper.widget.CustomRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment_detail)
public class CommentDetailActivity extends BaseActivity implements ComtActiveListener {

    @ViewById(R.id.rv_refreshView)
    CustomRefreshLayout refreshView;
    @ViewById(R.id.rv_grade_list)
    RecyclerView rvGrade;
    @ViewById(R.id.edt_send_content)
    EditText edtSendContent;
    @ViewById(R.id.layout_input_wrap)
    ViewGroup layoutInputWrap;

    /**
     * Created only in initReply; refreshReply calls it whenever commentBean is non-null, so
     * initReply must have run once commentBean is set.
     */
    ReplyAdapterWithHeader replyAdapter;
    /**
     * Comes either from the intent or from loadComment; its reply list and total are changed in
     * place by paging, sending and deleting.
     */
    @Extra
    CommentBean commentBean;
    @Extra
    boolean showMacDetail = false;
    /**
     * Used to find the RoomDevice; the devId taken from that device is the key for the
     * comment-switch query.
     */
    @Extra
    String deviceId;
    RoomDevice mCurDevice;
    String innerId; //内机id

    /**
     * When non-empty, the comment is fetched by this id instead of using the commentBean extra.
     */
    @Extra
    String commentId;

    int pageSize = 10;
    /**
     * 1-based page. Load-more increments it before the request, and an empty page or a failure
     * rolls it back, so the next pull asks for the same page again. For example, page 3 coming
     * back empty sets it to 2, and the next load-more requests 3 again.
     */
    int pageNum = 1;
    /**
     * When true, the next send passes tempReplyBean's id as parentId, so it answers that reply
     * rather than the comment.
     */
    boolean isReply = false;
    @Extra
    ReplyBean toReplyBean;

    ReplyBean tempReplyBean;

    public static int finishRequestCode = 10;
    public static int finishResultCode = 11;

    /**
     * Replies sent during this session, newest first. doLoadMore skips server items equal to these
     * (by ReplyBean.equals), so a locally inserted reply is not shown twice. A page-1 load clears
     * the list.
     */
    List<ReplyBean> mySendReplyBeanList = new ArrayList<>();
    AlertView alertView;

    /**
     * Hold the item picked in deleteItem until the confirm dialog runs the delete request.
     */
    ReplyBean deleteBean;//删除的回复评论
    CommentBean deleteCommentBean;//删除的评论

    /**
     * Stays false until the switch status comes back as "1"; onClickComment and clickReply refuse
     * to open the input while it is false.
     */
    private boolean isCanComment;

    @Override
    public void initUI() {

        // The bar starts out visible; getInnerMacCommentStatus hides it later if the device's
        // comment switch is off.
        layoutInputWrap.setVisibility(View.VISIBLE);

        mCurDevice = baseDeviceManager.getDeviceById(deviceId);
        // Without the device the user no longer has control of it, so the screen warns and closes
        // without loading anything.
        if (mCurDevice == null) {
            showWarnMsg("您已无该设备的控制权限，无法查看设备评论");
            finish();
        } else {
            innerId = mCurDevice.getDevId();
            // Comment passed in directly: the result intent carries it under "comment", the
            // adapter is built, and page 1 loads behind the loading indicator. Otherwise
            // loadComment does the same steps after fetching.
            if (TextUtils.isEmpty(commentId)) {
                setResult(Activity.RESULT_OK, getIntent().putExtra("comment", commentBean));
                initReply();
                Loading.show(this);
                loadReply();
            } else {
                loadComment();
            }
        }

        tvRight.setVisibility(View.GONE);
        refreshView.setEnableRefresh(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1, which also replaces the whole reply
                // list.
                pageNum = 1;
                loadReply();

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                pageNum++;
                loadReply();
            }
        });

        //评论焦点切换
        edtSendContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus makes the next send go to the comment itself by clearing isReply
                // and restoring the hint; tempReplyBean stays set until resetReply.
                if (!hasFocus) {
                    isReply = false;
                    edtSendContent.setHint(R.string.string_send_hint);
                }
            }
        });

        //发送
        edtSendContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                boolean isConsume = false;
                // Only the IME send action is handled, and it is consumed even when the text is
                // blank, which only shows a toast. Blankness is checked on the trimmed text, but
                // the untrimmed text is what gets sent.
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    //发送
                    if (!TextUtils.isEmpty(view.getText().toString().trim())) {
                        // A reply to a reply passes the target's id as parentId; an empty parentId
                        // marks a reply to the comment itself.
                        if (isReply) {
                            sendReply(view.getText().toString(), tempReplyBean.getId() + "");
                        } else {
                            sendReply(view.getText().toString(), "");
                        }

                    } else {
                        ToastUtils.showShort(R.string.string_blank_comt); //提示评论内容为空
                    }

                    isConsume = true;
                }
                return isConsume;
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The switch is re-queried on each resume once the comment is known. On the first resume
        // of the commentId path commentBean is still null, so loadComment calls it after the fetch
        // instead.
        if (commentBean != null) {
            getInnerMacCommentStatus();
        }

    }

    private void getInnerMacCommentStatus() {
        RetrofitManager.getApiService().getInnerMacCommentStatus(innerId)
                .compose(RxSchedulers.applySchedulers(CommentDetailActivity.this))
                .subscribe(new ObserverHandler<InnerMacComtFlagBean>(CommentDetailActivity.this) {
                    @Override
                    public void onSuccess(InnerMacComtFlagBean response) {
                        // Only "1" enables commenting; any other value, including null
                        // (TextUtils.equals handles it), hides the input bar. The adapter is then
                        // redrawn so it matches the new state.
                        String switchStatus = response.getData().getSwitchStatus();
                        isCanComment = TextUtils.equals(switchStatus, "1");
                        layoutInputWrap.setVisibility(isCanComment ? View.VISIBLE : View.GONE);
                        refreshReply();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });

    }

    //发送回复
    private void sendReply(String content, String parentId) {
        // Shows a "sending" indicator that onSuccess closes.
        Loading.show(this, R.string.string_sending);
        RetrofitManager.getApiService().saveReply(content, commentBean.getId() + "", parentId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ObserverHandler<SaveReplyBean>(CommentDetailActivity.this) {
                    @Override
                    public void onSuccess(SaveReplyBean response) {
                        Loading.close();

                        KeyboardUtils.hideSoftInput(edtSendContent);
                        edtSendContent.setText("");
                        edtSendContent.setHint(R.string.string_send_hint);
                        // The new reply is shown by inserting it locally, then the list is
                        // reloaded from page 1.
                        pageNum = 1;

                        // Attaches the reply being answered to the returned bean, so the inserted
                        // item can show whom it answers before the reload arrives.
                        if (!TextUtils.isEmpty(parentId) && tempReplyBean != null) {
                            response.getData().setParent(tempReplyBean);
                        }

                        // Insert locally first, then clear the reply target, then reload page 1.
                        // That reload clears mySendReplyBeanList and replaces the list with the
                        // server's copy.
                        sendReplySuccess(response.getData());
                        resetReply();//回复后重置回复状态
                        loadReply();

                        ToastUtils.showShort("回复成功！");
                    }

                    @Override
                    public void onFail(String code, String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }

    private void sendReplySuccess(ReplyBean data) {
        // Adds the reply at the head of both lists and raises the total by one; for example 5
        // becomes 6 until loadReply overwrites it with the server's total.
        mySendReplyBeanList.add(0, data);
        commentBean.getReplyModelList().add(0, data);
        commentBean.setTotalReply(commentBean.getTotalReply() + 1);
        refreshReply();
    }

    private void delReplySuccess(ReplyBean data) {
        mySendReplyBeanList.remove(data);
        commentBean.getReplyModelList().remove(data);
        commentBean.setTotalReply(commentBean.getTotalReply() - 1);
        refreshReply();
    }

    private void loadComment() {

        // Failing to load the comment shows the message and closes the screen, since there is
        // nothing to display.
        showLoading();
        RetrofitManager.getApiService().getCommentById(commentId)
                .compose(RxSchedulers.applySchedulers(CommentDetailActivity.this))
                .subscribe(new ObserverHandler<CommentResultBean>(CommentDetailActivity.this) {

                    @Override
                    public void onSuccess(CommentResultBean response) {
                        // commentBean must be set before initReply and loadReply: the adapter is
                        // built around it and the request reads its id.
                        commentBean = response.getData();
                        setResult(RESULT_OK, getIntent().putExtra("comment", commentBean));
                        initReply();
                        loadReply();
                        hideLoading();
                        getInnerMacCommentStatus();

                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                        finish();
                    }
                });

    }

    private void loadReply() {

        // Page number and size are sent as strings along with the comment id.
        RetrofitManager.getApiService().getReplyList(commentBean.getId() + "", pageNum + "", pageSize + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ObserverHandler<ReplyListBean>(CommentDetailActivity.this) {
                    @Override
                    public void onSuccess(ReplyListBean response) {

                        List<ReplyBean> pageData = response.getData().getPageData();

                        // Page 1 replaces the list and clears the session-sent list. A later page
                        // is appended through doLoadMore, and an empty later page undoes the
                        // increment and shows a no-more-replies toast.
                        if (pageNum == 1) {//如果是第一页，则替换
                            mySendReplyBeanList.clear();//清除我的评论列表
                            commentBean.setReplyModelList(pageData != null ? pageData : new ArrayList<>());
                        } else {
                            if (pageData == null || pageData.isEmpty()) {
                                pageNum--;
                                ToastUtils.showShort(R.string.string_no_more_reply);
                            } else {
                                doLoadMore(pageData);
                            }

                        }

                        // The reply count is taken from the server on every page, replacing any
                        // local +1 count.
                        commentBean.setTotalReply(response.getData().getTotal());//更新回复个数
                        refreshReply();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        ToastUtils.showShort(message);
                        // Undoes the load-more increment; page 1 is never lowered. The
                        // comment-deleted error code also closes the screen, because the comment
                        // no longer exists.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        if (AcErrorCode.COMMENT_DELETE.getCode().equals(code)) {
                            finish();
                        }
                    }

                    @Override
                    public void onNetError(Throwable e, boolean noConsume) {
                        super.onNetError(e, noConsume);
                        // A network error undoes the load-more increment in the same way.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onOver() {
                        // Ends both the refresh and load-more animations, whichever one started
                        // this request.
                        refreshView.finishRefreshing();
                        refreshView.finishLoadmore();
                    }
                });

    }

    /**
     * Appends only the server items that are not already in mySendReplyBeanList, so a reply
     * inserted locally is not added again.
     */
    private void doLoadMore(List<ReplyBean> data) {
        for (ReplyBean replyBean : data) {
            if (!mySendReplyBeanList.contains(replyBean)) {
                commentBean.getReplyModelList().add(replyBean);
            }
        }
    }

    private void initReply() {
        // Builds the adapter around commentBean and registers this activity as its listener, so
        // its clicks come back to deleteItem, clickLike, clickReply and onClickComment.
        replyAdapter = new ReplyAdapterWithHeader(this, commentBean, true);
        replyAdapter.setActiveListener(this);
        rvGrade.setAdapter(replyAdapter);
        rvGrade.setLayoutManager(new LinearLayoutManager(this));
    }

    private void refreshReply() {
        if (commentBean != null) {
            replyAdapter.refresh(commentBean, true);
        }
    }

    @Override
    public void deleteItem(CommentBean o) {
        // Only the owner may delete: the stored user id must equal the comment's userId, otherwise
        // a toast refuses.
        if (prefBase.userId().get().equals(o.getUserId())) {
            deleteCommentBean = o;
            showActionSheet();
        } else {
            ToastUtils.showShort(R.string.string_cant_del_comt);
        }
    }

    /**
     * 删除回复
     *
     * @param o
     */
    @Override
    public void deleteItem(ReplyBean o) {

        // The same ownership check, applied to a reply.
        if (prefBase.userId().get().equals(o.getUserId())) {
            deleteBean = o;
            showReplyActionSheet();
        } else {
            ToastUtils.showShort(R.string.string_cant_del_reply);
        }
    }

    private void showActionSheet() {
        alertView = new AlertView.Builder()
                .setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setDestructive("删除")
                .setCancelText("取消")
                .setTitle(null)
                .setMessage(null)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {

                        // Position 0 opens the confirmation dialog; any other position does
                        // nothing.
                        switch (position) {
                            case 0:
                                showConfirmDialog();
                                break;
                            default:

                        }
                    }
                }).build();
        alertView.setCancelable(true);
        alertView.show();
    }

    private void showReplyActionSheet() {
        alertView = new AlertView.Builder()
                .setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setDestructive("删除")
                .setCancelText("取消")
                .setTitle(null)
                .setMessage(null)
                .setOnItemClickListener((Object o, int position) -> {

                    // As in showActionSheet, only position 0 leads on, here to the reply
                    // confirmation.
                    switch (position) {
                        case 0:
                            showReplyConfirmDialog();
                            break;
                        default:

                    }
                }).build();
        alertView.setCancelable(true);
        alertView.show();
    }

    private void showConfirmDialog() {

        new DialogUtils.Builder(this)
                .setMessage(getString(R.string.string_delete_warn))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteComment();
                    }
                })
                .createDialogWithTwoBtn()
                .show();
    }

    private void showReplyConfirmDialog() {

        new DialogUtils.Builder(this)
                .setMessage(getString(R.string.string_delete_reply_warn))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteReply();
                    }
                })
                .createDialogWithTwoBtn()
                .show();
    }

    private void deleteComment() {

        // On success, result code 1 replaces the earlier RESULT_OK, so the caller can tell the
        // comment was deleted; the screen then closes.
        RetrofitManager.getApiService().removeComment(deleteCommentBean.getId() + "")
                .compose(RxSchedulers.applySchedulers(CommentDetailActivity.this))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(CommentDetailActivity.this) {

                    @Override
                    public void onSuccess(HaierBaseResultBean response) {
                        setResult(1, getIntent());

                        ToastUtils.showShort(R.string.string_delete_comt_ok);
                        finish();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        ToastUtils.showShort(message);

                    }
                });
    }

    private void deleteReply() {

        // On success the reply is not removed locally; the list reloads from page 1, which also
        // refreshes the total.
        RetrofitManager.getApiService().removeReply(deleteBean.getId() + "")
                .compose(RxSchedulers.applySchedulers(CommentDetailActivity.this))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(CommentDetailActivity.this) {

                    @Override
                    public void onSuccess(HaierBaseResultBean response) {
                        ToastUtils.showShort(R.string.string_delete_reply_ok);
                        if (mySendReplyBeanList.contains(deleteBean)) {
                            mySendReplyBeanList.remove(deleteBean);
                        }

                        // Resetting to page 1 makes loadReply replace the whole list.
                        pageNum = 1;
                        resetReply();
                        loadReply();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });
    }

    @Override
    public void clickLike(CommentBean comment) {

        // The server returns the new like count. Locally the like flag is simply flipped, so
        // liking a liked comment is expected to unlike it.
        RetrofitManager.getApiService().likeComment(comment.getId() + "")
                .compose(RxSchedulers.applySchedulers(CommentDetailActivity.this))
                .subscribe(new ObserverHandler<CommentResultBean>(CommentDetailActivity.this) {
                    @Override
                    public void onSuccess(CommentResultBean response) {
                        comment.setLike(!comment.isLike());
                        comment.setLikeNum(response.getData().getLikeNum());
                        refreshReply();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });

    }

    @Override
    public void clickLike(ReplyBean reply) {
        // The same toggle, applied to a reply: flip isLike locally and take likeNum from the
        // response.
        RetrofitManager.getApiService().likeReply(reply.getId() + "")
                .compose(RxSchedulers.applySchedulers(CommentDetailActivity.this))
                .subscribe(new ObserverHandler<ReplyResultBean>(CommentDetailActivity.this) {
                    @Override
                    public void onSuccess(ReplyResultBean response) {

                        reply.setLike(!reply.isLike());
                        reply.setLikeNum(response.getData().getLikeNum());
                        refreshReply();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });

    }

    @Override
    public void onClickComment(CommentBean comment) {

        if (!isCanComment) {//评论列表不可评论回复，暂无法评论
            ToastUtils.showShort("当前设备不可评论回复");
            return;
        }

        // Clears any reply target so the text typed next goes to the comment itself.
        resetReply();
        KeyboardUtils.showSoftInput(edtSendContent, InputMethodManager.SHOW_IMPLICIT);
    }

    private void resetReply() {
        // The shared reset used after sending, deleting or tapping the comment: no target, default
        // hint.
        isReply = false;
        tempReplyBean = null;
        edtSendContent.setHint(R.string.string_send_hint);
    }

    @Override
    public void clickReply(ReplyBean reply) {

        if (!isCanComment) {//评论列表不可评论回复，暂无法评论
            ToastUtils.showShort("当前设备不可评论回复");
            return;
        }

        // Stores the target for sendReply and sets the hint to "回复 " followed by the user's name,
        // so the user can see whom they are answering.
        isReply = true;
        tempReplyBean = reply;
        edtSendContent.setHint("回复 " + reply.getUserName());
        KeyboardUtils.showSoftInput(edtSendContent, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (KeyboardUtils.isSoftInputVisible(this)) {
            //隐藏输入法窗口
            KeyboardUtils.toggleSoftInput();
        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public String title() {
        // Title text for the screen header.
        return "评论详情";
    }
}
