/*
 * Member center callbacks: close, switch account through onLogout, or bind with a data map.
 */
package com.gd.sdk.listener;

import java.util.HashMap;

/**
 * 会员中心：关闭、切换帐号、绑定（action, bindType）
 */
public interface GamedreamerMemberBindListener {
    void onClose();

    void onLogout();

    void onBind(HashMap<String, Object> bindMap);
}
