/*
 * STAND-IN for the channel SDK framework's exit dialog listener (com.sybevio.app.sdk.framework),
 * not the real thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

public interface PoolExitDialogListener {
    /**
     * @param status 1 when the player confirmed the exit
     */
    void onDialogResult(int status, String extension);
}
