/*
 * STAND-IN for the channel SDK framework's login request (com.sybevio.app.sdk.framework), not the
 * real thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the channel got from its login, posted to the login check address as JSON.
 */
public class PoolLoginInfo {
    final String checkUrl;
    private String openId;
    private String token;
    private String timestamp;
    private String custom;

    PoolLoginInfo(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            // put with a null value leaves the key out
            obj.put("openId", openId);
            obj.put("token", token);
            obj.put("timestamp", timestamp);
            obj.put("custom", custom);
        } catch (JSONException e) {
            PoolSdkLog.logError("login info: " + e);
        }
        return obj.toString();
    }
}
