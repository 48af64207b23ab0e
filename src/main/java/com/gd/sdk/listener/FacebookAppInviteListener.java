/*
 * Callback taking an int result code and a message for an app invite.
 */
package com.gd.sdk.listener;

/**
 * Facebook 应用邀请结果
 */
public interface FacebookAppInviteListener {
    void onResult(int code, String msg);
}
