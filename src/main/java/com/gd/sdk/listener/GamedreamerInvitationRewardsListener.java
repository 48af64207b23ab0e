package com.gd.sdk.listener;

/**
 * 邀请奖励：服务器返回的 code 与 message
 */
public interface GamedreamerInvitationRewardsListener {
    void onResult(int code, String message);
}
