/*
 * Names the two ways to fetch Facebook friends; toString returns the lowercase mode string, not
 * the constant name.
 */
package com.gd.sdk.invite;

/**
 * 获取 Facebook 好友的方式；toString 给出插件页面认得的小写名字
 */
public enum GDGetFBFriendsMode {
    INVITABLE("invitable"),
    PLAYING("playing");

    private final String mode;

    GDGetFBFriendsMode(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return mode;
    }
}
