// Stand-in for Rong IM's message content base (io.rong.imlib.model.MessageContent): what a message
// carries (see io.rong.message.TextMessage), with the sender's user info when it is attached.
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
