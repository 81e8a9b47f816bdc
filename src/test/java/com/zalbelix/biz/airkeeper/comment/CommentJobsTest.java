/*
 * Robolectric tests driving comments, replies and the after-sales chat through the real screens.
 * CommentRig signs accounts in, binds and shares units and opens them, and its driver taps, types
 * and waits on the UI. Setup data goes straight through the app's Retrofit API or into CloudStore.
 * Checks read both the screen and the store, and the store() helper always reads under the store's
 * own monitor. The tall screen qualifier gives the lists room to lay out rows that are found by
 * text or by child position.
 */
package com.zalbelix.biz.airkeeper.comment;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.Host;
import com.zalbelix.biz.airkeeper.backend.CloudStore;
import com.zalbelix.biz.airkeeper.module.chat.ImActivity;
import com.zalbelix.biz.airkeeper.module.comment.CommentDetailActivity_;
import com.zalbelix.biz.airkeeper.module.comment.CommentListActivity_;
import com.zalbelix.biz.airkeeper.module.control.DeviceAmActivity_;
import com.zalbelix.biz.airkeeper.module.user.messageCenter.MsgCenterActivity_;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Comments, replies and the after-sales chat, from the device card on the home
 * screen, against the backend stand-in and the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommentJobsTest {
    /**
     * A and B are the two accounts. AC is a 15-digit unit code and is the unit bound in most tests
     * here.
     */
    static final String A = "13800000031";
    static final String B = "13800000032";
    static final String AC = "860000000000031";
    /** An air guard: its screen is one of those built on DeviceControlBaseActivity. */
    static final String GUARD = "AM000131";

    CommentRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new CommentRig().start();
        // a static of the app: the engineer of an earlier test must not carry over
        ImActivity.ENGINEER_ID = "";
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    // ------------------------------------------------------------------ comments

    @Test
    public void ownCommentPostedOnControlScreenIsLikedAndDeleted() {
        UserInfo a = rig.signIn(A);
        // Comments are keyed by the bound unit's inner id, not by the device id bind returns; the
        // check on saved.innerId below rests on this.
        String inner = rig.innerId(rig.bind(AC));
        rig.openFirstDevice();
        assertTrue(rig.shows("暂无评论"));

        rig.driver.click("tv_comt_now").type("edt_comt_content", "制冷很快").click("btn_send_comt");
        assertTrue(rig.shows("制冷很快"));
        // Exactly one comment exists at this point, so the first value is the one just posted.
        CloudStore.Comment saved = store(s -> s.comments.values().iterator().next());
        assertEquals(inner, saved.innerId);
        assertEquals(a.getId(), saved.userId);

        rig.in(rig.row("制冷很快"), "iv_like").performClick();
        // The like count is redrawn after the server answers, so it is polled for up to 10 s.
        // likes() gives "" for a missing row, which keeps the poll waiting instead of throwing.
        assertTrue(rig.driver.waitFor(() -> "1".contentEquals(likes(rig.row("制冷很快"))), 10000));
        assertTrue(store(s -> s.comments.get(saved.id).likes.contains(a.getId())));

        // A long press opens the menu; after a short settle "删除" is tapped and then confirmed with
        // dialog_right.
        rig.row("制冷很快").performLongClick();
        rig.driver.settle(300);
        rig.tapText("删除");
        rig.driver.click("dialog_right");
        assertTrue(rig.shows("暂无评论"));
        assertTrue(store(s -> s.comments.isEmpty()));
    }

    @Test
    public void commentListShowsAllNewestFirstWithReplyCountsAndPostsAtTop() {
        rig.signIn(A);
        String inner = rig.innerId(rig.bind(AC));
        // The four comments go in through the API, not the screen, oldest first.
        for (String text : new String[]{"噪音小", "制热快", "很省电", "外观好"}) {
            assertTrue(RetrofitManager.getApiService().saveComment(text, "AIRKEEPER", inner).blockingFirst().ok());
        }
        // Takes the fourth key as the id of 外观好, the last comment saved. The reply count of 1
        // later shown on that row confirms it.
        int last = store(s -> new java.util.ArrayList<>(s.comments.keySet()).get(3));
        assertTrue(RetrofitManager.getApiService().saveReply("确实好看", "" + last, "").blockingFirst().ok());
        rig.openFirstDevice();
        assertTrue(rig.shows("外观好"));
        // With four comments shown newest first, 外观好 is on the control screen while the oldest,
        // 噪音小, is outside its preview.
        assertFalse("the control screen previews three", rig.driver.texts().contains("噪音小"));

        rig.driver.click("tv_more_comment");
        assertTrue(rig.driver.top() instanceof CommentListActivity_);
        assertTrue(rig.shows("评论(4)"));
        assertEquals("外观好", content(0));
        assertEquals("1", ((TextView) rig.in(rig.row("外观好"), "tv_msg_num")).getText().toString());

        rig.driver.type("edt_send_content", "遥控好用");
        // Posting from the list's own input puts the new comment at position 0 and raises the
        // header count from 4 to 5.
        send("edt_send_content");
        assertTrue(rig.shows("评论(5)"));
        assertEquals("遥控好用", content(0));

        // deleted in its detail screen, the comment leaves the list it was opened from
        rig.row("遥控好用").performClick();
        rig.driver.settle(500);
        assertTrue(rig.driver.top() instanceof CommentDetailActivity_);
        rig.row("遥控好用").performLongClick();
        rig.tapText("删除");
        rig.driver.click("dialog_right");
        // Deleting in the detail screen finishes it, so the test waits until the list is on top
        // again.
        assertTrue(rig.driver.waitFor(() -> rig.driver.top() instanceof CommentListActivity_, 10000));
        assertTrue(rig.shows("评论(4)"));
        assertEquals("外观好", content(0));
    }

    @Test
    public void commentInputFollowsTheDeviceSwitch() {
        rig.signIn(A);
        String deviceId = rig.bind(AC);
        String inner = rig.innerId(deviceId);
        // commentsClosed holds inner ids whose comments are switched off; the boolean add returns
        // is discarded.
        store(s -> s.commentsClosed.add(inner));
        rig.openFirstDevice();
        assertTrue(rig.driver.waitFor(() -> !rig.driver.find("tv_comt_now").isShown(), 10000));

        // The list screen is opened by device id, and it also hides its input for the closed unit.
        rig.driver.open(CommentListActivity_.intent(rig.app).deviceId(deviceId).get());
        assertTrue(rig.driver.waitFor(() -> !rig.driver.find("edt_send_content").isShown(), 10000));

        store(s -> s.commentsClosed.remove(inner));
        // Going back to the control screen after the store has reopened comments shows the input
        // again, so the switch is read again on return.
        rig.driver.back();
        assertTrue(rig.driver.waitFor(() -> rig.driver.find("tv_comt_now").isShown(), 10000));
    }

    @Test
    public void blankCommentAndOthersCommentsAreRefused() {
        UserInfo b = rig.signIn(B);
        // B is signed in first so that A, signed in last, binds the unit; share lets B reach it,
        // and use() picks which account later calls run as.
        UserInfo a = rig.signIn(A);
        String inner = rig.innerId(rig.bind(AC));
        rig.share(a, b);
        rig.use(b);
        assertTrue(RetrofitManager.getApiService().saveComment("不错", "AIRKEEPER", inner).blockingFirst().ok());
        rig.use(a);
        rig.openFirstDevice();
        assertTrue(rig.shows("不错"));

        rig.row("不错").performLongClick();
        // A long press on another user's comment gives a toast and no menu, so no "删除" item
        // appears.
        assertTrue(toast("只能删除自己的评论"));
        assertFalse(rig.driver.texts().contains("删除"));

        // the keyboard's send checks the text itself and keeps the sheet open
        rig.driver.click("tv_comt_now").type("edt_comt_content", "   ");
        // Three spaces count as blank. The keyboard's send refuses them, and the sheet stays open.
        send("edt_comt_content");
        assertTrue(toast("评论内容不能为空"));
        assertTrue(rig.driver.find("btn_send_comt").isShown());
        // the send button refuses it too
        ShadowToast.reset();
        rig.driver.click("btn_send_comt");
        assertTrue(toast("评论内容不能为空"));
        // The store still holds only B's comment, so neither path saved the blank one.
        assertEquals(1, (int) store(s -> s.comments.size()));
    }

    // ------------------------------------------------------------------ replies

    @Test
    public void replyToCommentReachesTheCommentersMessageCentre() {
        UserInfo b = rig.signIn(B);
        UserInfo a = rig.signIn(A);
        String deviceId = rig.bind(AC);
        String inner = rig.innerId(deviceId);
        rig.share(a, b);
        assertTrue(RetrofitManager.getApiService().saveComment("制冷很快", "AIRKEEPER", inner).blockingFirst().ok());

        rig.use(b);
        rig.openDevice(deviceId);
        assertTrue(rig.shows("制冷很快"));
        rig.row("制冷很快").performClick();
        rig.driver.settle(500);
        assertTrue(rig.driver.top() instanceof CommentDetailActivity_);
        rig.driver.type("edt_send_content", "同感");
        send("edt_send_content");
        // A reply to a comment is shown as the nick, a colon and two spaces, then the text.
        assertTrue(rig.shows(b.getNick() + ":  同感"));
        // The reply becomes a message for the commenter A with title code "2".
        CloudStore.Message msg = store(s -> s.messagesOf(A).get(0));
        assertEquals("2", msg.titleCode);

        rig.use(a);
        rig.driver.open(MsgCenterActivity_.intent(rig.app).get());
        assertTrue(rig.shows("同感"));
        rig.driver.click("rv_msg_detail");
        // Tapping the message opens the comment's detail, and it also marks the message read in
        // the store.
        assertTrue(rig.driver.waitFor(() -> rig.driver.top() instanceof CommentDetailActivity_
                && rig.driver.texts().contains(b.getNick() + ":  同感"), 10000));
        assertTrue(store(s -> s.messages.get(msg.id).read));
    }

    @Test
    public void replyToAReplyLikesAndDeletesOnlyOwn() {
        UserInfo b = rig.signIn(B);
        UserInfo a = rig.signIn(A);
        String inner = rig.innerId(rig.bind(AC));
        rig.share(a, b);
        assertTrue(RetrofitManager.getApiService().saveComment("制冷很快", "AIRKEEPER", inner).blockingFirst().ok());
        int commentId = store(s -> s.comments.keySet().iterator().next());
        rig.use(b);
        assertTrue(RetrofitManager.getApiService().saveReply("同感", "" + commentId, "").blockingFirst().ok());
        rig.use(a);
        rig.openFirstDevice();
        assertTrue(rig.shows("制冷很快"));
        rig.row("制冷很快").performClick();
        assertTrue(rig.shows("同感"));

        // Replying to a reply sets the input hint to "回复 " plus that user's nick. The posted text
        // then reads as A回复B, and a message goes to B.
        rig.in(rig.row("同感"), "tv_to_reply").performClick();
        assertEquals("回复 " + b.getNick(), ((EditText) rig.driver.find("edt_send_content")).getHint().toString());
        rig.driver.type("edt_send_content", "谢谢");
        send("edt_send_content");
        assertTrue(rig.shows(a.getNick() + "回复" + b.getNick() + ":  谢谢"));
        assertTrue(store(s -> s.messagesOf(B).get(0).content.contains("谢谢")));

        rig.in(rig.row("同感"), "iv_like").performClick();
        assertTrue(rig.driver.waitFor(() -> "1".contentEquals(likes(rig.row("同感"))), 10000));

        rig.row("同感").performLongClick();
        // B's reply cannot be deleted by A, while A's own reply 谢谢 can.
        assertTrue(toast("只能删除自己的回复"));

        rig.row("谢谢").performLongClick();
        rig.driver.settle(300);
        rig.tapText("删除");
        rig.driver.click("dialog_right");
        assertTrue(toast("回复已删除"));
        assertTrue(rig.driver.waitFor(() -> !rig.driver.texts().contains("谢谢"), 10000));
        // Only B's reply 同感 is left in the store.
        assertEquals(1, (int) store(s -> s.replies.size()));
    }

    // ------------------------------------------------------------------ the after-sales chat

    @Test
    public void engineerChatOpensFromTheControlScreenAndClearsTheUnreadDot() {
        rig.signIn(A);
        rig.bind(GUARD);
        // store() needs a value to return, so this block that only writes ends with return null.
        store(s -> {
            s.engineerRongId = "engineer-7";
            s.engineerNick = "工程师小王";
            s.engineerPortrait = Host.cloud.baseUrl() + "files/engineer.png";
            return null;
        });
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "engineer-7", "engineer-7",
                new Message.ReceivedStatus(0), TextMessage.obtain("您好，请问有什么问题"), System.currentTimeMillis(), null);
        rig.openFirstDevice();
        assertTrue(rig.driver.top() instanceof DeviceAmActivity_);
        // The control screen writes the engineer's id into the static ImActivity.ENGINEER_ID; the
        // test waits for it before checking the dot.
        assertTrue(rig.driver.waitFor(() -> "engineer-7".equals(ImActivity.ENGINEER_ID), 10000));
        rig.driver.settle(300);
        assertEquals(View.VISIBLE, rig.driver.find("tv_rc_point").getVisibility());

        rig.driver.click("layout_kefu");
        assertTrue(rig.driver.top() instanceof ImActivity);
        assertTrue(rig.shows("工程师小王：您好，请问有什么问题"));
        rig.driver.type("edt_send_content", "空调不制冷").click("btn_submit");
        assertTrue(rig.shows("我：空调不制冷"));

        rig.driver.back();
        // Returning from the chat after reading it sets the dot to INVISIBLE, not GONE.
        assertTrue(rig.driver.waitFor(() -> rig.driver.find("tv_rc_point").getVisibility() == View.INVISIBLE, 10000));
    }

    @Test
    public void withoutEngineerTheChatCannotSend() {
        rig.signIn(A);
        rig.bind(AC);
        // With no engineer id in the store, the chat screen shows its notice and disables the send
        // button.
        store(s -> s.engineerRongId = null);
        rig.openFirstDevice();
        rig.driver.settle(500);
        rig.driver.click("layout_kefu");
        assertTrue(rig.shows("暂未获取到客服信息"));
        assertFalse(rig.driver.find("btn_submit").isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    private <T> T store(Function<CloudStore, T> read) {
        synchronized (Host.cloud.store()) {
            return read.apply(Host.cloud.store());
        }
    }

    private void send(String idName) {
        ((EditText) rig.driver.find(idName)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        rig.driver.settle(300);
    }

    /** Whether the latest toast says the text (the toast utility shows it in a view of its own). */
    private boolean toast(String text) {
        // Polls for up to 10 s. The text is taken from the toast's view when that view is itself a
        // TextView, else from its android.R.id.message child, else from ShadowToast's own record.
        return rig.driver.waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            View view = toast == null ? null : toast.getView();
            CharSequence shown = view instanceof TextView ? ((TextView) view).getText()
                    : view != null && view.findViewById(android.R.id.message) instanceof TextView
                    ? ((TextView) view.findViewById(android.R.id.message)).getText()
                    : ShadowToast.getTextOfLatestToast();
            // contentEquals compares the text with the CharSequence shown, which need not be a
            // String.
            return shown != null && text.contentEquals(shown);
        }, 10000);
    }

    private static CharSequence likes(View row) {
        // A row not found yet gives an empty string rather than a null dereference.
        return row == null ? "" : ((TextView) row.findViewById(com.zalbelix.biz.airkeeper.R.id.tv_like_num)).getText();
    }

    private String content(int position) {
        RecyclerView list = (RecyclerView) rig.driver.find("rv_grade_list");
        // getChildAt counts the children laid out, so position 0 is the top row only while the
        // list sits at its start.
        return ((TextView) rig.in(list.getChildAt(position), "tv_content")).getText().toString();
    }
}
