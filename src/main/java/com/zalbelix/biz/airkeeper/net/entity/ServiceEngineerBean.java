/*
 * Plain model with no base type holding three strings, a chat user id, a nick name and a portrait
 * URI, each null until set and stored without checks.
 */
package com.zalbelix.biz.airkeeper.net.entity;

/**
 * The after-sales engineer the user can chat with.
 */
public class ServiceEngineerBean {

    private String rongUserId;
    private String nickName;
    private String portraitUri;

    public String getRongUserId() {
        return rongUserId;
    }

    public void setRongUserId(String rongUserId) {
        this.rongUserId = rongUserId;
    }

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
