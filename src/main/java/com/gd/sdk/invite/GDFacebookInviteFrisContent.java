/*
 * Holds the message, title and friend id list of a Facebook invite as bean properties, which a
 * bean-based JSON mapper reads through these getters. The list is kept by reference and may be
 * null.
 */
package com.gd.sdk.invite;

import java.util.List;

/**
 * Facebook 邀请好友的内容（转成 JSON 交给插件页面）
 */
public class GDFacebookInviteFrisContent {
    private String message;
    private String title;
    private List<String> friendIds;

    public GDFacebookInviteFrisContent() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getFriendIds() {
        return friendIds;
    }

    public void setFriendIds(List<String> friendIds) {
        this.friendIds = friendIds;
    }
}
