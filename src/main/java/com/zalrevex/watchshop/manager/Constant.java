/*
 * Holds preference key names; USER_INFO_PRE is the key for the stored user JSON.
 */
package com.zalrevex.watchshop.manager;

public class Constant {

    public static class Preferences {
        public static String USER_INFO_PRE="userInfoPre";//用户信息
    }
}
