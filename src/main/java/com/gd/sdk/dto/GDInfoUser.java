/*
 * Holds the logged-in user as plain fields: user id, session id, token and an int login type. A
 * new instance has the strings null and loginType 0, so 0 means the type was never set.
 */
package com.gd.sdk.dto;

/**
 * 当前登录用户（GDLib 保存在 SharedPreferences）；loginType 为登录方式，2 为第三方帐号登录
 */
public class GDInfoUser {
    private String userid;
    /**
     * Login method as an int; nothing here checks its range.
     */
    private int loginType;
    private String sessionid;
    private String token;

    public GDInfoUser() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
