/*
 * Callback that receives the caller-given error code when a plugin reflection call fails.
 */
package com.gd.sdk.plugin;

/**
 * 插件类或方法调用失败时回调，errCode 由调用方给出。
 */
public interface GDPluginLoadErrorCallback {
    void onPluginLoadError(int errCode);
}
