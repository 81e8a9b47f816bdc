// Stand-in for Rong IM's user-info cache (io.rong.imkit.userInfoCache.RongUserInfoManager): the chat
// users' names and portraits by user id.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            users.put(userInfo.getUserId(), userInfo);
        }
    }

    /**
     * Null for a user whose info was never set.
     */
    public synchronized UserInfo getUserInfo(String userId) {
        return users.get(userId);
    }
}
