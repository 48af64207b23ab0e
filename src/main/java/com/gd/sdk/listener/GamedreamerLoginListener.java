/*
 * Login callback passing the logged-in User and the chosen Server.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

/**
 * 登录结果：用户与区服
 */
public interface GamedreamerLoginListener {
    void onLogin(User user, Server server);
}
