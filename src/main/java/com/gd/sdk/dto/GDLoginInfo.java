/*
 * Pairs the User and the Server from a plugin login result, matching the user and server keys of
 * its JSON; both stay null until set.
 */
package com.gd.sdk.dto;

/**
 * 插件登录结果：{"user":{...},"server":{...}}
 */
public class GDLoginInfo {
    private User user;
    private Server server;

    public GDLoginInfo() {
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }
}
