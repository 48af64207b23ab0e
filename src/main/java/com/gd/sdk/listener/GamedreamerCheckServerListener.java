/*
 * Single callback passing the Server chosen by a server check.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

/**
 * 检查区服
 */
public interface GamedreamerCheckServerListener {
    void onCheckServer(Server server);
}
