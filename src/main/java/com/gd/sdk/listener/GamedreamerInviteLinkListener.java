/*
 * Invite link callback: a success flag, the link or result text, and a message.
 */
package com.gd.sdk.listener;

/**
 * 邀请链接：是否成功、链接、说明
 */
public interface GamedreamerInviteLinkListener {
    void onResult(boolean isSuccess, String result, String message);
}
