/*
 * Bind page callbacks: the page closed, or a map with the bind outcome.
 */
package com.gd.sdk.listener;

import java.util.HashMap;

/**
 * 绑定页：关闭或绑定结果（bindType, bindResult, bindInfo）
 */
public interface GamedreamerBindListener {
    void onClose();

    void onBindResult(HashMap<String, Object> bindMap);
}
