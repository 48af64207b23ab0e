/*
 * STAND-IN for the channel SDK framework's created order (com.sybevio.app.sdk.framework), not the
 * real thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

/**
 * The order the game server created: its query id and the amount the pay request must post.
 */
public class PoolPayOrderInfo {
    private final String queryId;
    private final int postAmount;

    PoolPayOrderInfo(String queryId, int postAmount) {
        this.queryId = queryId;
        this.postAmount = postAmount;
    }

    public String getQueryId() {
        return queryId;
    }

    public int getPostAmount() {
        return postAmount;
    }
}
