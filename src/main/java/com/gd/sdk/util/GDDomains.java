/*
 * Builds every service endpoint from one base URL read from a system property, with trailing
 * slashes removed, and stores them in GDConstants static fields. setUrl must run before those
 * fields are read.
 */
package com.gd.sdk.util;

/**
 * 服务器地址：所有服务器类型都使用设置 game.server.url 给出的同一个地址。
 */
public class GDDomains {
    private static final String URL_PROPERTY = "game.server.url";
    private static final String DEFAULT_URL = "http://127.0.0.1:8080";

    /**
     * 储值网页的域名
     */
    public static String FULL_DOMAIN_GAME_POINT;

    public static void setUrl(int urlType) {
        String base = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        GDConstants.GD_CONFIG_INFO = base + "/config/info";
        GDConstants.GD_INVITE_ACTIVE_CALLBACK = base + "/invite/callback";
        GDConstants.GD_INVITE_ACTIVE_REWARD = base + "/invite/reward";
        GDConstants.ERR_LOG_URL = base + "/err/log";
        FULL_DOMAIN_GAME_POINT = base;
    }
}
