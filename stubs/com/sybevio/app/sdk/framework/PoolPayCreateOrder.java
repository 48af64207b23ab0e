/*
 * STAND-IN for the channel SDK framework's order creation (com.sybevio.app.sdk.framework), not the
 * real thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts {userId, amount, productId, gameOrderId, custom} to the order address and answers the
 * listener on the main thread: the order when the server answers code 0, its message otherwise.
 */
public class PoolPayCreateOrder {
    private final PoolPayInfo info;
    private final String userId;
    private final String url;

    public PoolPayCreateOrder(PoolPayInfo info, String userId, String url) {
        this.info = info;
        this.userId = userId;
        this.url = url;
    }

    public void createOrder(Activity activity, final PoolPayOrderListener listener) {
        String body;
        try {
            JSONObject obj = new JSONObject();
            obj.put("userId", userId == null ? "" : userId);
            obj.put("amount", info.amount);
            obj.put("productId", info.productId);
            obj.put("gameOrderId", info.gameOrderId);
            obj.put("custom", info.custom);
            body = obj.toString();
        } catch (JSONException e) {
            listener.onCreateOrderFailed("订单参数错误：" + e);
            return;
        }
        OkHttpClientManager.getInstance().post(url, body, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onCreateOrderFailed("创建订单出错：" + e);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optInt("code", -1) != 0) {
                        listener.onCreateOrderFailed(obj.optString("msg"));
                        return;
                    }
                    listener.onCreateOrderSuccess(new PoolPayOrderInfo(obj.getString("queryId"), obj.getInt("amount")));
                } catch (JSONException e) {
                    listener.onCreateOrderFailed("订单结果无法解析：" + response);
                }
            }
        });
    }
}
