/*
 * Callback passing data from a plugin page to the game as a JSON string.
 */
package com.gd.sdk.listener;

/**
 * 插件页面返回给游戏的数据
 */
public interface GamedreamerObjectListener {
    void onObject(String json);
}
