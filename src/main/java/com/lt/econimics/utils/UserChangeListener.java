/*
 * Keeps the current user in a static field; GUEST, whose access token is null, is the starting
 * value and the value logout restores.
 */
package com.lt.econimics.utils;

/**
 * 当前用户：未登录时为游客，没有 access_token。
 */
public class UserChangeListener {

    public static class User {
        private final String mAccessToken;

        public User(String accessToken) {
            mAccessToken = accessToken;
        }

        public String getAccessToken() {
            return mAccessToken;
        }
    }

    public static final User GUEST = new User(null);

    private static User sUser = GUEST;

    public static User getUser() {
        return sUser;
    }

    public static void setUser(User user) {
        sUser = user;
    }
}
