/*
 * Holds only the user id, kept under its snake_case key name.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * The smart box user.
 */
public class SmartBoxUserInfo {

    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
