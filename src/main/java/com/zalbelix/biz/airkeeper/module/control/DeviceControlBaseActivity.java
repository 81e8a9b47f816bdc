/*
 * Screen logic for one device, found from the injected device and space ids and keyed by its inner
 * id. It shows a score bar, up to three recent comments and a chat entry to a service engineer.
 * Each resume asks the presenter for engineer and score data and fetches comment status and the
 * first comment page. Presenter callbacks update the stars and the unread chat dot. Comment
 * actions (post, like, delete) call the API service directly and reload the list. A comment input
 * panel is laid over the content view, animated in from the bottom and removed when its exit
 * animation ends.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertAnimateUtil;
import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.module.chat.ImActivity;
import com.zalbelix.biz.airkeeper.module.comment.CommentDetailActivity_;
import com.zalbelix.biz.airkeeper.module.comment.CommentListActivity_;
import com.zalbelix.biz.airkeeper.module.comment.ComtActiveListener;
import com.zalbelix.biz.airkeeper.module.comment.GradeAdapter;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.CommentBean;
import com.zalbelix.biz.airkeeper.net.entity.CommentListBean;
import com.zalbelix.biz.airkeeper.net.entity.CommentResultBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.InnerMacScoreBean;
import com.zalbelix.biz.airkeeper.net.entity.ReplyBean;
import com.zalbelix.biz.airkeeper.net.entity.SaveCommentBean;
import com.zalbelix.biz.airkeeper.net.entity.ServiceEngineerBean;
import com.zalbelix.biz.airkeeper.net.newEntity.DeviceAdaptionStatus;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultStringBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.widget.ViewStar;
import com.zalbelix.nbiot.esdk.logger.Logger;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity
public class DeviceControlBaseActivity extends BaseActivity implements DeviceControlContract.IView, ComtActiveListener {

    /**
     * Request code that closeDeviceEdit listens for; 0xee is 238.
     */
    public static final int NUM_OPEN_DEVICE_EDIT = 0xee;

    /**
     * Used with spaceId to look up the device in initIntent, and also forwarded to the score,
     * comment and chat screens.
     */
    @Extra
    public String deviceId;
    @Extra
    public String spaceId;
    public DeviceControlContract.IPresenter mPresenter;
    public RoomDevice mCurDevice;

    @ViewById(R.id.layout_score)
    ViewGroup layoutScore;
    @ViewById(R.id.starBar_sum)
    ViewStar starBarSum;
    @ViewById(R.id.tv_rc_point)
    TextView tvRcPoint;
    @ViewById(R.id.tv_comt_num)
    TextView tvComtNum;
    @ViewById(R.id.rv_grade_list)
    RecyclerView rvGrade;
    @ViewById(R.id.tv_more_comment)
    TextView tvMoreComment;
    @ViewById(R.id.tv_no_comment)
    TextView tvNoComment;
    @ViewById(R.id.tv_comt_now)
    TextView tvComtNow;

    /**
     * Sent as request parameters for the comment list; pageNum is set back to 1 after a comment is
     * posted.
     */
    int pageSize = 10;
    int pageNum = 1;
    int replyNum = 3;
    /**
     * Holds the server's total count, not the size of the shown list, so it can exceed three.
     */
    int comtNum = 0;
    /**
     * The device's dev id, or "0" when that id is null; the key for comment, comment-status and
     * score requests.
     */
    String innerId;
    /**
     * Set by deleteItem before the action sheet opens, so deleteComment knows which comment to
     * remove after two dialogs.
     */
    CommentBean deleteCommentBean;
    List<CommentBean> commentBeanList = new ArrayList<>();
    ServiceEngineerBean engineerBean;
    /**
     * Guards the chat history import so it runs at most once per activity instance, even though
     * engineer info is requested again on every resume.
     */
    private boolean isHistoryLoaded = false;
    GradeAdapter gradeAdapter;
    AlertView alertView;
    EditText edtComt;

    @Override
    public String title() {
        return null;
    }

    /**
     * Runs after extras are injected. If no device matches, it shows a toast, finishes and
     * returns, leaving innerId unset.
     */
    @AfterInject
    public void initIntent() {
        mCurDevice = baseDeviceManager.getDeviceBySpaceId(deviceId, spaceId);
        if (mCurDevice == null) {
            ToastUtils.showShort("获取设备信息失败");
            LogUtils.e("deviceId===>" + (deviceId == null));
            finish();
            return;
        }
        innerId = mCurDevice.getDevId() == null ? "0" : mCurDevice.getDevId();
    }

    @Override
    public void initUI() {
        // mPresenter must exist before onResume calls into it.
        mPresenter = new DeviceControlPresenter(this);
        mPresenter.getDeviceAiMode(mCurDevice.getDeviceId());
        initScore();
    }

    /**
     * The score panel starts visible with a placeholder of four whole stars that cannot be
     * touched, until getScoreSucc or getScoreFail sets the real value.
     */
    private void initScore() {
        starBarSum.setIntegerMark(true);
        starBarSum.setTouchEvent(false);
        layoutScore.setVisibility(View.VISIBLE);
        starBarSum.setStarMark(4f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up comments posted or deleted in the detail and list
        // screens, and new score or chat data.
        mPresenter.getRcEngineerInfo();
        mPresenter.getScore(innerId);
        loadComments();
    }

    /**
     * Also refreshes whether posting is allowed. On success it replaces both the list and the
     * total, then rebuilds the list view through initGrade.
     */
    private void loadComments() {
        getInnerMacCommentStatus();
        RetrofitManager.getApiService().getCommentList("" + innerId,
                "" + pageNum, "" + pageSize, "" + replyNum)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<CommentListBean>(this) {
                    @Override
                    public void onSuccess(CommentListBean bean) {
                        commentBeanList = bean.getData().getPageData();
                        comtNum = bean.getData().getTotal();
                        initGrade();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });
    }

    /**
     * With a null or empty list, it shows the "no comment" text and hides the count and "more"
     * link. With more than three comments, only the first three are kept and "more" is shown. For
     * example, seven comments show three rows plus the link, and three comments show three rows
     * without it. A new adapter is built on each call.
     */
    private void initGrade() {
        tvComtNum.setText(getString(R.string.string_comment_num, comtNum));
        if (commentBeanList == null || commentBeanList.isEmpty()) {
            tvNoComment.setVisibility(View.VISIBLE);
            tvMoreComment.setVisibility(View.GONE);
            tvComtNum.setVisibility(View.GONE);
        } else {
            tvNoComment.setVisibility(View.GONE);
            if (commentBeanList.size() <= 3)
                tvMoreComment.setVisibility(View.GONE);
            else {
                // subList returns a view over the fetched list, so the field now holds only the
                // three shown entries.
                commentBeanList = commentBeanList.subList(0, 3);
                tvMoreComment.setVisibility(View.VISIBLE);
            }
        }
        gradeAdapter = new GradeAdapter(this, commentBeanList);
        gradeAdapter.setActiveListener(this);
        rvGrade.setAdapter(gradeAdapter);
        // Vertical scrolling is turned off so the list does not scroll on its own inside the page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvGrade.setLayoutManager(layoutManager);
    }

    /**
     * A switch status of "1" turns commenting on and shows the "comment now" button; any other
     * value hides it. The error callback is empty, so a failed request leaves the button as it
     * was.
     */
    private void getInnerMacCommentStatus() {
        RetrofitManager.getApiService()
                .getInnerMacCommentStatus(innerId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (bean.ok()) {
                        isCanComment = TextUtils.equals(bean.getData().getSwitchStatus(), "1");
                        tvComtNow.setVisibility(isCanComment ? View.VISIBLE : View.GONE);
                    } else {
                        showError(bean.getRetInfo());
                    }
                }, e -> {
                });
    }

    /**
     * Written only by getInnerMacCommentStatus.
     */
    private boolean isCanComment;

    /**
     * 点击评论
     */
    @Override
    public void onClickComment(CommentBean bean) {
        CommentDetailActivity_.intent(this)
                .commentBean(bean)
                .deviceId(deviceId)
                .start();
    }

    /**
     * Only the comment's author may delete it: the stored user id must equal the comment's user
     * id. The author then goes through the action sheet, a confirm dialog, and deleteComment.
     */
    @Override
    public void deleteItem(CommentBean bean) {
        if (prefBase.userId().get().equals(bean.getUserId())) {
            deleteCommentBean = bean;
            showActionSheet();
        } else {
            ToastUtils.showShort(R.string.string_cant_del_comt);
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
                .setOnItemClickListener((object, position) -> {
                    // Position 0 is the single destructive entry; only it leads to the confirm
                    // dialog.
                    if (position == 0) {
                        showConfirmDialog();
                    }
                })
                .build();
        alertView.setCancelable(true);
        alertView.show();
    }

    private void showConfirmDialog() {
        new DialogUtils.Builder(this)
                .setMessage(getString(R.string.string_delete_warn))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", v -> deleteComment())
                .createDialogWithTwoBtn()
                .show();
    }

    /**
     * Removes the comment held in deleteCommentBean, then reloads the list so both the rows and
     * the total count update.
     */
    private void deleteComment() {
        showLoading("删除中...");
        RetrofitManager.getApiService().removeComment("" + deleteCommentBean.getId())
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(this) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        showWarnMsg(R.string.string_delete_comt_ok);
                        loadComments();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });
    }

    /**
     * The like flag is toggled locally only after the server confirms. The like count is taken
     * from the response instead of being counted locally. The whole adapter is then refreshed.
     */
    @Override
    public void clickLike(CommentBean bean) {
        RetrofitManager.getApiService()
                .likeComment("" + bean.getId())
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<CommentResultBean>(this) {
                    @Override
                    public void onSuccess(CommentResultBean bean1) {
                        bean.setLike(!bean.isLike());
                        bean.setLikeNum(bean1.getData().getLikeNum());
                        gradeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });
    }

    @Override
    public void clickReply(ReplyBean replyBean) {

    }

    @Override
    public void deleteItem(ReplyBean replyBean) {

    }

    @Override
    public void clickLike(ReplyBean replyBean) {

    }

    @Override
    public void getAdaptionSuccess(DeviceAdaptionStatus bean) {

    }

    /**
     * A total score of 0 is shown as five stars, while any other total is shown as is; for
     * example, 4 shows four stars. The panel is hidden when the server says scoring is not
     * allowed.
     */
    @Override
    public void getScoreSucc(InnerMacScoreBean macScoreBean) {
        starBarSum.setStarMark(macScoreBean.getData().getTotalScore() == 0 ? 5f
                : macScoreBean.getData().getTotalScore());
        layoutScore.setVisibility(macScoreBean.getData().isCanScore() ? View.VISIBLE : View.GONE);
    }

    /**
     * On failure five stars are shown, and the panel keeps its current visibility.
     */
    @Override
    public void getScoreFail() {
        starBarSum.setStarMark(5f);
    }

    /**
     * The engineer's IM user id goes into the static ImActivity.ENGINEER_ID, which onClickKefu,
     * setUnreadPoint and the chat screen read. The engineer's name and portrait are registered in
     * the user info cache so the chat can show them. Up to 60 remote history messages are then
     * fetched with a start time of 0 and copied into local storage.
     */
    @Override
    public void getRcEngineerInfoSucc(ServiceEngineerBean bean) {
        engineerBean = bean;
        ImActivity.ENGINEER_ID = engineerBean.getRongUserId();
        Logger.e(ImActivity.ENGINEER_ID);
        Log.e("ENGINEER_ID", ImActivity.ENGINEER_ID);
        RongUserInfoManager.getInstance().setUserInfo(new UserInfo(engineerBean.getRongUserId(),
                engineerBean.getNickName(), Uri.parse(engineerBean.getPortraitUri())));
        //拉取历史聊天记录
        RongIM.getInstance().getRemoteHistoryMessages(Conversation.ConversationType.PRIVATE,
                ImActivity.ENGINEER_ID,
                0L,
                60, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // The flag is checked inside the callback, so later resumes that fetch
                        // again do not insert the history a second time.
                        if (isHistoryLoaded) return;
                        isHistoryLoaded = true;
                        if (messages != null && messages.size() > 0) {
                            GsonUtils.toJson(messages);
                            for (int i = 0; i < messages.size(); i++) {
                                Message message = messages.get(i);
                                // Messages not sent by the engineer are stored as outgoing, in
                                // their target's conversation. The engineer's own messages are
                                // stored as incoming.
                                if (!ImActivity.ENGINEER_ID.equals(message.getSenderUserId())) {//表示本地发出信息，接收到即为已成功
                                    RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getSentStatus(),
                                            message.getContent(), message.getSentTime(), null);
                                } else {
                                    RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getSenderUserId(), message.getReceivedStatus(),
                                            message.getContent(), message.getSentTime(), null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        logger.Logger.e(String.valueOf(errorCode.getValue()));
                    }
                });
        // This runs right away without waiting for the history import, so the count reflects local
        // state at this moment.
        setUnreadPoint();
    }

    /**
     * Shows the red dot when the private chat with the engineer has any unread message. INVISIBLE
     * keeps the dot's layout space when there are none.
     */
    private void setUnreadPoint() {
        RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, ImActivity.ENGINEER_ID, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                tvRcPoint.setVisibility(integer > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Logger.e(e.getMessage());
            }
        });
    }

    @Override
    public void getAIModeSuccess(ResultStringBean bean) {
    }

    @Override
    public void getAIModeFail(String msg) {

    }

    @Override
    public void setDevNameSucc(String devName) {

    }

    /**
     * 去评分
     */
    @Click(R.id.layout_action_score)
    void onScoreBtn() {
        // Opens the scoring screen for the same device id.
        ScoreActivity_.intent(this)
                .deviceId(deviceId).start();
    }


    /**
     * 去评论列表
     */
    @Click(R.id.tv_more_comment)
    void onClickMoreComment() {
        CommentListActivity_.intent(this)
                .deviceId(deviceId)
                .start();
    }

    @Click(R.id.layout_bt_kefu)
    void onClickKefu() {
        // Opens a private chat with the engineer, with the device id as the title. ENGINEER_ID
        // must already be set by getRcEngineerInfoSucc.
        RongIM.getInstance().startPrivateChat(this, ImActivity.ENGINEER_ID,
                String.valueOf(deviceId));
    }

    @Click(R.id.tv_comt_now)
    void onClickComtNow() {
        showComment();
    }

    /**
     * Handles the device edit result. Only RESULT_OK with a non-empty "DEVICE_NAME" extra changes
     * the title; any other result is ignored.
     */
    @OnActivityResult(NUM_OPEN_DEVICE_EDIT)
    protected void closeDeviceEdit(int result, Intent data) {
        if (result != RESULT_OK)
            return;
        String devName = data.getStringExtra("DEVICE_NAME");
        if (!StringUtils.isEmpty(devName))
            setTitle(devName);
    }

    /**
     * State of the comment input panel; isShowing is set true in onAttached and false in
     * dismissImmediately.
     */
    private Animation inAnim;
    private Animation outAnim;
    ViewGroup rootView;
    ViewGroup decorView;
    ViewGroup contentContainer;
    boolean isShowing;

    /**
     * Each call loads a fresh bottom slide animation from the AlertView helper; getOutAnimation is
     * the reverse.
     */
    public Animation getInAnimation() {
        return AnimationUtils.loadAnimation(this, AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
    }


    public Animation getOutAnimation() {
        return AnimationUtils.loadAnimation(this, AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
    }

    /**
     * Each call inflates a new panel that fills the content view; it is inflated with attach set
     * to false and added later in onAttached. Tapping the outer area dismisses it. The IME send
     * action and the send button both reject text that is blank after trimming, with a toast, and
     * otherwise post it. Finally the panel is attached and the soft keyboard requested.
     */
    private void showComment() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
        decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_comment_input, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup outmost = rootView.findViewById(R.id.outmost_container);
        outmost.setOnClickListener(v -> {
            dismiss();
        });
        outmost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer = rootView.findViewById(R.id.content_container);
        edtComt = rootView.findViewById(R.id.edt_comt_content);
        // Only IME_ACTION_SEND is reported as handled; other editor actions fall through to
        // default handling.
        edtComt.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;

            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    ToastUtils.showShort(R.string.string_blank_comt);
                } else {
                    sendComt();
                }
                handled = true;
            }
            return handled;
        });
        Button btnSend = rootView.findViewById(R.id.btn_send_comt);
        btnSend.setOnClickListener(v -> {
            if (TextUtils.isEmpty(edtComt.getText().toString().trim())) {
                ToastUtils.showShort(R.string.string_blank_comt);
            } else {
                sendComt();
            }
        });
        onAttached(rootView);
        KeyboardUtils.showSoftInput(edtComt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The panel is added to the content view first, then only the inner container is animated, so
     * the outer area covers the screen while the content slides in.
     */
    private void onAttached(View view) {
        isShowing = true;
        decorView.addView(view);
        contentContainer.startAnimation(inAnim);
    }

    /**
     * Sends the untrimmed text with the "AIRKEEPER" label and innerId. The panel is dismissed at
     * once, without waiting for the response. On success the page is set back to 1, the list
     * reloaded and the field cleared.
     */
    private void sendComt() {
        showLoading(getString(R.string.string_sending));
        RetrofitManager.getApiService()
                .saveComment(edtComt.getText().toString(), "AIRKEEPER", innerId)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<SaveCommentBean>(this) {
                    @Override
                    public void onSuccess(SaveCommentBean bean) {
                        pageNum = 1;
                        loadComments();
                        edtComt.setText("");
                        showWarnMsg(R.string.string_comt_success);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showWarnMsg(message);
                    }
                });
        dismiss();
    }

    /**
     * Only starts the exit animation and hides the keyboard. The view is removed later, when
     * outAnimListener reaches onAnimationEnd and calls dismissImmediately, so the panel stays
     * attached while it animates out.
     */
    public void dismiss() {
        outAnim.setAnimationListener(outAnimListener);
        contentContainer.startAnimation(outAnim);
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Removes the current panel from the content view without animation.
     */
    public void dismissImmediately() {
        decorView.removeView(rootView);
        isShowing = false;
    }

    private Animation.AnimationListener outAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            dismissImmediately();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Sets the given view's height to the status bar height. Its layout params must be
     * MarginLayoutParams, or the cast throws ClassCastException.
     */
    public void setHeaderHeight(View topLayout) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                topLayout.getLayoutParams();
        params.height = getStatusBarHeight(this);
        topLayout.setLayoutParams(params);
    }
}
