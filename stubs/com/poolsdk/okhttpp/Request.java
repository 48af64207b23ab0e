/*
 * STAND-IN for the channel SDK framework's HTTP request type (com.poolsdk.okhttpp), not the real
 * thing: written from its callers only, it names the request a failed post was for.
 */
package com.poolsdk.okhttpp;

public class Request {
    private final String url;
    private final String body;

    public Request(String url, String body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public String toString() {
        return "POST " + url + " " + body;
    }
}
