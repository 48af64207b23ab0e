/*
 * Reads and writes service config in one private preferences file, one key per setting. Each
 * setter uses apply, which updates memory at once and writes to disk in the background, so a
 * getter right after a setter sees the new value.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 服务配置：插件初始化时写入的登录方式、公告地址、语言，以及资源里的服务器类型
 */
public class GDConfigSharedPreferences {
    private static final String SP_NAME = "com.gd.sdk.sp.config";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_NOTICE_URL = "notice_url";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_URL_TYPE = "gd_url_type";

    private SharedPreferences sp;

    public GDConfigSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 逗号分隔的登录方式，如 "account,fb,google,line"；未保存时为 ""
     */
    public String getLoginType() {
        return sp.getString(KEY_LOGIN_TYPE, "");
    }

    public void setLoginType(String loginType) {
        // The whole comma-separated string is stored as one value; nothing here splits or checks
        // it.
        sp.edit().putString(KEY_LOGIN_TYPE, loginType).apply();
    }

    /**
     * 公告地址；为空时不显示公告
     */
    public String getNoticeUrl() {
        return sp.getString(KEY_NOTICE_URL, null);
    }

    public void setNoticeUrl(String noticeUrl) {
        // Storing null removes the key, so getNoticeUrl then returns null again.
        sp.edit().putString(KEY_NOTICE_URL, noticeUrl).apply();
    }

    /**
     * 玩家选的语言，如 "zh_TW"；null 表示跟随设备
     */
    public String getLanguage() {
        return sp.getString(KEY_LANGUAGE, null);
    }

    public void setLanguage(String language) {
        sp.edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * 服务器类型（资源 gd_url_type），未保存时为 1
     */
    public int getGDUrlType() {
        return sp.getInt(KEY_URL_TYPE, 1);
    }

    public void setGDUrlType(int urlType) {
        sp.edit().putInt(KEY_URL_TYPE, urlType).apply();
    }
}
