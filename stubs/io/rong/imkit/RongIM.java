// Stand-in for Rong IM's kit entry point (io.rong.imkit.RongIM): init, connect with a token (the user
// id is the token's text before its first '@', or the whole token; an empty token is incorrect), the
// current user, and conversations kept in memory per target id: messages sent or inserted show in the
// conversation's history, incoming unread ones are counted until the chat screen opens or they are
// cleared. Callbacks run on the main thread; the receive listeners run on the client's own receive
// thread. onServerMessage is the stand-in's IM server side: it delivers what another account (e.g. the
// after-sales engineer) sends to the connected user.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    /**
     * The app's conversation screen, started by startPrivateChat with the extras "targetId" and
     * "title".
     */
    private static final String CONVERSATION_ACTIVITY = "com.zalbelix.biz.airkeeper.module.chat.ImActivity";

    private static final RongIM INSTANCE = new RongIM();

    private String currentUserId;
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;
    private final Map<String, List<Message>> conversations = new HashMap<>();
    private static final List<RongIMClient.OnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();
    private static final ExecutorService receiveThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rong-receive");
        t.setDaemon(true);
        return t;
    });

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the client of this process: no user connected, no messages, the default extension
     * module registered.
     */
    public static void init(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = null;
            INSTANCE.currentUserInfo = null;
            INSTANCE.messageAttachedUserInfo = false;
            INSTANCE.conversations.clear();
        }
        receiveListeners.clear();
        RongExtensionManager.getInstance().reset();
    }

    public static void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListeners.add(listener);
    }

    public static void removeOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(token)) {
            handler.post(callback::onTokenIncorrect);
            return;
        }
        int at = token.indexOf('@');
        String userId = at > 0 ? token.substring(0, at) : token;
        RongIMClient.onServerStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING);
        handler.post(() -> {
            synchronized (INSTANCE) {
                INSTANCE.currentUserId = userId;
            }
            RongIMClient.onServerStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onSuccess(userId);
        });
    }

    public synchronized void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    /**
     * When true, messages sent carry the current user's info in their content.
     */
    public synchronized void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    /**
     * Up to count messages of the conversation sent before dateTime (0: the latest), newest first.
     */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long dateTime,
                                         int count, RongIMClient.ResultCallback<List<Message>> callback) {
        if (targetId == null) {
            postError(callback);
            return;
        }
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> held = conversation(targetId);
            for (int i = held.size() - 1; i >= 0 && result.size() < count; i--) {
                Message message = held.get(i);
                if (dateTime <= 0 || message.getSentTime() < dateTime) {
                    result.add(message);
                }
            }
        }
        post(() -> callback.onSuccess(result));
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId,
                               RongIMClient.ResultCallback<Integer> callback) {
        if (targetId == null) {
            postError(callback);
            return;
        }
        int unread = 0;
        synchronized (this) {
            for (Message message : conversation(targetId)) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && !message.getReceivedStatus().isRead()) {
                    unread++;
                }
            }
        }
        int count = unread;
        post(() -> callback.onSuccess(count));
    }

    /**
     * Stores a message as sent by the current user. A message already held (same sender, time and
     * content) is not stored twice.
     */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        Message held;
        synchronized (this) {
            message.setSenderUserId(currentUserId);
            held = store(message);
        }
        if (callback != null) {
            post(() -> callback.onSuccess(held));
        }
    }

    /**
     * Stores a message received from senderId; it counts as unread until its status says read. A
     * message already held (same sender, time and content) is not stored twice.
     */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderId);
        message.setReceivedStatus(receivedStatus == null ? new Message.ReceivedStatus(0) : receivedStatus);
        message.setSentTime(sentTime);
        Message held;
        synchronized (this) {
            held = store(message);
        }
        if (callback != null) {
            post(() -> callback.onSuccess(held));
        }
    }

    /**
     * Marks the conversation's received messages read.
     */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Message message : conversation(targetId)) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    message.getReceivedStatus().setRead();
                }
            }
        }
        if (callback != null) {
            post(() -> callback.onSuccess(true));
        }
    }

    /**
     * The IM server delivers a private message from senderId to the connected user: it is held in
     * the conversation with senderId, unread, and the receive listeners are told. Returns false
     * (nothing delivered) while no user is connected.
     */
    public boolean onServerMessage(String senderId, MessageContent content) {
        Message message = Message.obtain(senderId, Conversation.ConversationType.PRIVATE, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderId);
        message.setReceivedStatus(new Message.ReceivedStatus(0));
        message.setSentTime(System.currentTimeMillis());
        synchronized (this) {
            if (currentUserId == null) {
                return false;
            }
            store(message);
        }
        receiveThread.execute(() -> {
            for (RongIMClient.OnReceiveMessageListener listener : receiveListeners) {
                listener.onReceived(message, 0);
            }
        });
        return true;
    }

    /**
     * Sends a message from the current user to its target: it is stored in the conversation
     * (onAttached), then marked sent (onSuccess).
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        if (message.getTargetId() == null) {
            post(() -> callback.onError(message, RongIMClient.ErrorCode.PARAMETER_ERROR));
            return;
        }
        synchronized (this) {
            message.setSenderUserId(currentUserId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(Message.SentStatus.SENDING);
            message.setSentTime(System.currentTimeMillis());
            if (messageAttachedUserInfo && message.getContent() != null) {
                message.getContent().setUserInfo(currentUserInfo);
            }
            store(message);
        }
        if (callback != null) {
            callback.onAttached(message);
        }
        post(() -> {
            message.setSentStatus(Message.SentStatus.SENT);
            if (callback != null) {
                callback.onSuccess(message);
            }
        });
    }

    /**
     * Opens the conversation screen; the conversation's received messages count as read from then on.
     */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        synchronized (this) {
            if (targetUserId != null) {
                for (Message message : conversation(targetUserId)) {
                    if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                        message.getReceivedStatus().setRead();
                    }
                }
            }
        }
        Intent intent = new Intent();
        intent.setClassName(context, CONVERSATION_ACTIVITY);
        intent.putExtra("targetId", targetUserId);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private List<Message> conversation(String targetId) {
        List<Message> messages = conversations.get(targetId);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(targetId, messages);
        }
        return messages;
    }

    /**
     * Adds the message in time order and returns it, or returns the equal message already held.
     */
    private Message store(Message message) {
        List<Message> messages = conversation(message.getTargetId());
        for (Message held : messages) {
            if (held.getMessageDirection() == message.getMessageDirection()
                    && held.getSentTime() == message.getSentTime()
                    && Objects.equals(held.getSenderUserId(), message.getSenderUserId())
                    && Objects.equals(held.getContent(), message.getContent())) {
                return held;
            }
        }
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getSentTime() > message.getSentTime()) {
            index--;
        }
        messages.add(index, message);
        return message;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void postError(RongIMClient.ResultCallback<?> callback) {
        post(() -> callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR));
    }
}
