/*
 * STAND-IN for the channel SDK framework's callback listener (com.sybevio.app.sdk.framework), not
 * the real thing: written from its callers only. The channel sends anti-addiction codes through it.
 */
package com.sybevio.app.sdk.framework;

public interface PoolSdkCallBackListener {
    void poolSdkCallBack(int code, String msg);
}
