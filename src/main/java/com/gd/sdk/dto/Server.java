/*
 * Holds a server's code and display name as two strings set and read through accessors; both are
 * null until set.
 */
package com.gd.sdk.dto;

/**
 * 区服
 */
public class Server {
    private String servercode;
    private String servername;

    public Server() {
    }

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }
}
