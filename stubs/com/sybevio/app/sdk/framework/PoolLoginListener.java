/*
 * STAND-IN for the channel SDK framework's login listener (com.sybevio.app.sdk.framework), not the
 * real thing: written from its callers only. PoolLoginChecker answers it.
 */
package com.sybevio.app.sdk.framework;

public interface PoolLoginListener {
    /**
     * @param userId the user id the server gave the checked account
     */
    void onLoginSuccess(String userId);

    void onLoginFailed(String msg);
}
