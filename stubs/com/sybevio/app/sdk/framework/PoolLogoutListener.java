/*
 * STAND-IN for the channel SDK framework's logout listener (com.sybevio.app.sdk.framework), not
 * the real thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

public interface PoolLogoutListener {
    void onLogoutSuccess();
}
