/*
 * Callback passing the Server selected from the server list.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

/**
 * 区服列表选中的区服
 */
public interface GamedreamerServerListListener {
    void onServerList(Server server);
}
