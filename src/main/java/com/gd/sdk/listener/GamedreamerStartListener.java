/*
 * SDK start callbacks: onSuccess once started, onExit on exit.
 */
package com.gd.sdk.listener;

/**
 * SDK 启动结果
 */
public interface GamedreamerStartListener {
    void onSuccess();

    void onExit();
}
