/*
 * Server check callbacks: success passes the Server, failure passes a message.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

/**
 * 检查区服（游戏控制）
 */
public interface GamedreamerCheckServerControlByGameListener {
    void onCheckServerSuccess(Server server);

    void onCheckServerFail(String failMsg);
}
