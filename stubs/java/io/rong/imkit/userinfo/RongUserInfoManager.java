// Stand-in for RongIM (io.rong.imkit.userinfo): an in-memory cache of user info by user id.
package io.rong.imkit.userinfo;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

/** Knows only the users put in with refreshUserInfoCache; there is no server to ask. */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new HashMap<>();

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The cached info of userId, or null when it is not known. */
    public synchronized UserInfo getUserInfo(String userId) {
        return cache.get(userId);
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            cache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** Forgets every user; called when the connection ends. */
    public synchronized void clear() {
        cache.clear();
    }
}
