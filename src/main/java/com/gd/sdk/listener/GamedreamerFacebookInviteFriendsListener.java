/*
 * Callback passing the invite result, with request id and invited ids.
 */
package com.gd.sdk.listener;

import com.gd.sdk.invite.GDFaceBookInviteFrisResult;

/**
 * Facebook 邀请好友结果
 */
public interface GamedreamerFacebookInviteFriendsListener {
    void onFaceBookInviteFriendResult(GDFaceBookInviteFrisResult result);
}
