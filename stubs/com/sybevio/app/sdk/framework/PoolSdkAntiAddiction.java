/*
 * STAND-IN for the channel SDK framework's anti-addiction part (com.sybevio.app.sdk.framework),
 * not the real thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

/**
 * Keeps the channel's listener; the codes the channel sends to the framework's callBackListener
 * are handed on to it.
 */
public class PoolSdkAntiAddiction {
    /** 游戏时长、登录时段限制：玩家不能继续游戏 */
    static final int CODE_PLAY_LIMIT = 1008;

    private static ChannelListener channelListener;

    public interface ChannelListener {
        void callback(int code, String msg);
    }

    public static void setChannelListener(ChannelListener listener) {
        channelListener = listener;
    }

    static void callback(int code, String msg) {
        if (channelListener != null) {
            channelListener.callback(code, msg);
        }
    }
}
