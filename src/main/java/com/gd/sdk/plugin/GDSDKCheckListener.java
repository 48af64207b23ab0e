/*
 * Single callback the plugin check calls once the SDK is ready.
 */
package com.gd.sdk.plugin;

/**
 * 插件检查通过（已加载、已初始化、公告已关闭）后回调。
 */
public interface GDSDKCheckListener {
    void onSDKCheck();
}
