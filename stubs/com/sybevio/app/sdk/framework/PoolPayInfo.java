/*
 * STAND-IN for the channel SDK framework's pay info (com.sybevio.app.sdk.framework), not the real
 * thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's pay JSON: proItemId (or productId when proItemId is absent or empty), gameOrderId,
 * custom and amount (or price when amount is absent). Text that is not JSON leaves every field
 * empty, so the order it makes is refused by the server.
 */
public class PoolPayInfo {
    String productId = "";
    String gameOrderId = "";
    String custom = "";
    int amount;

    public PoolPayInfo(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            productId = obj.optString("proItemId");
            if ("".equals(productId)) {
                productId = obj.optString("productId");
            }
            gameOrderId = obj.optString("gameOrderId");
            custom = obj.optString("custom");
            amount = obj.optInt("amount", obj.optInt("price"));
        } catch (JSONException e) {
            PoolSdkLog.logError("pay info is not JSON: " + json);
        }
    }

    public String getCustom() {
        return custom;
    }

    public String verboseInfo() {
        return "productId=" + productId + ", gameOrderId=" + gameOrderId + ", amount=" + amount + ", custom=" + custom;
    }
}
