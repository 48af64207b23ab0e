/*
 * STAND-IN for the channel SDK framework's login check (com.sybevio.app.sdk.framework), not the
 * real thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the login info to the game server's login check and answers the listener on the main
 * thread: success with the server's user id when it answers code 0, failure otherwise.
 */
public class PoolLoginChecker {
    private final PoolLoginInfo info;
    private final PoolLoginListener listener;

    public PoolLoginChecker(PoolLoginInfo info, PoolLoginListener listener) {
        this.info = info;
        this.listener = listener;
    }

    public void startCheck() {
        OkHttpClientManager.getInstance().post(info.checkUrl, info.toJson(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                failed("登录校验出错：" + e);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optInt("code", -1) != 0) {
                        failed(obj.optString("msg"));
                        return;
                    }
                    String userId = obj.getString("userId");
                    if (listener != null) {
                        listener.onLoginSuccess(userId);
                    }
                } catch (JSONException e) {
                    failed("登录校验结果无法解析：" + response);
                }
            }
        });
    }

    private void failed(String msg) {
        PoolSdkLog.logError("login check failed: " + msg);
        if (listener != null) {
            listener.onLoginFailed(msg);
        }
    }
}
