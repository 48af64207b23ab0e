/*
 * Callback passing a list of Facebook friends to the game.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.GDFBFriend;

import java.util.List;

/**
 * Facebook 好友列表
 */
public interface GamedreamerFacebookGetInvitableFriListener {
    void onResult(List<GDFBFriend> friends);
}
