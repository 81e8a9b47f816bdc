package com.zalbelix.biz.airkeeper.net.entity;

import com.zalbelix.biz.airkeeper.pojo.UserInfo;

/**
 * Answer to login, register and password change: the signed-in user.
 */
public class LoginResultBean extends HaierBaseResultBean {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
