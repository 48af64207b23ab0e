/*
 * STAND-IN for the channel SDK framework's order listener (com.sybevio.app.sdk.framework), not the
 * real thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

public interface PoolPayOrderListener {
    void onCreateOrderSuccess(PoolPayOrderInfo orderInfo);

    void onCreateOrderFailed(String msg);
}
