/*
 * Holds the user returned by a plugin login: user id, token and session id, all strings that start
 * null. Unlike the stored current-user record, it carries no login type.
 */
package com.gd.sdk.dto;

/**
 * 插件登录返回的用户
 */
public class User {
    private String userId;
    private String token;
    private String sessionId;

    public User() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
