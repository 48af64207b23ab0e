/*
 * Member center callback fired when the player switches account.
 */
package com.gd.sdk.listener;

/**
 * 会员中心：切换帐号
 */
public interface GamedreamerMemberListener {
    void onLogout();
}
