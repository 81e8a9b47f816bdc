/*
 * Holds a chat token string next to a nested object with a nick name and a portrait URI. It
 * extends no base type, so it carries only these two fields.
 */
package com.zalbelix.biz.airkeeper.net.entity;

/**
 * Chat token of the user and the name and portrait shown in chat.
 */
public class RongCloudTokenBean {

    private String chatToken;
    /**
     * Null until set, so reading the nick name or portrait means checking this object before
     * calling its getters.
     */
    private ChatBaseUserInfoModelBean chatBaseUserInfoModel;

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public ChatBaseUserInfoModelBean getChatBaseUserInfoModel() {
        return chatBaseUserInfoModel;
    }

    public void setChatBaseUserInfoModel(ChatBaseUserInfoModelBean chatBaseUserInfoModel) {
        this.chatBaseUserInfoModel = chatBaseUserInfoModel;
    }

    public static class ChatBaseUserInfoModelBean {

        private String nickName;
        private String portraitUri;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }
    }
}
