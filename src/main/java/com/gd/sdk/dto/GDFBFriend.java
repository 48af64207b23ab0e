/*
 * Holds one Facebook friend as three strings (id, name and picture), set through setters and read
 * through getters; a new instance has all three null.
 */
package com.gd.sdk.dto;

/**
 * Facebook 好友
 */
public class GDFBFriend {
    private String id;
    private String name;
    private String picture;

    public GDFBFriend() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
