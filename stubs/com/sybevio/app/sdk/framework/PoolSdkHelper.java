/*
 * STAND-IN for the channel SDK framework's entry point (com.sybevio.app.sdk.framework), not the
 * real thing: written from its callers only. Its channel is PoolProxyChannel.getInstance().
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import com.sybevio.app.sdk.PoolProxyChannel;

/**
 * Starts the channel with the game's activity and carries the game's exit and logout listeners
 * to it. The channel answers the framework through the listener fields of PoolProxy:
 * - loginListener: a checked login gives the channel its sdkUserId (used for orders);
 * - payListenter: a refused order is logged;
 * - callBackListener: every code goes on to the channel's PoolSdkAntiAddiction listener; code
 *   1008 (play-time or login-hour limit: the player may not go on) also logs the player out, which
 *   the game's logout listener hears.
 */
public class PoolSdkHelper {
    /** true once the channel's onCreate has returned */
    public static boolean hasInit;

    private static Activity mActivity;
    private static PoolLogoutListener logoutListener;

    public static void init(Activity activity) {
        mActivity = activity;
        final PoolProxy channel = PoolProxyChannel.getInstance();
        channel.loginListener = new PoolLoginListener() {
            @Override
            public void onLoginSuccess(String userId) {
                PoolSdkLog.logInfo("login success userId=" + userId);
                channel.sdkUserId = userId;
            }

            @Override
            public void onLoginFailed(String msg) {
                PoolSdkLog.logError("login failed: " + msg);
            }
        };
        channel.payListenter = new PoolPayListener() {
            @Override
            public void onPayFailed(String custom, String msg) {
                PoolSdkLog.logError("pay failed custom=" + custom + " msg=" + msg);
            }
        };
        channel.callBackListener = new PoolSdkCallBackListener() {
            @Override
            public void poolSdkCallBack(int code, String msg) {
                PoolSdkAntiAddiction.callback(code, msg);
                if (code == PoolSdkAntiAddiction.CODE_PLAY_LIMIT && logoutListener != null) {
                    logoutListener.onLogoutSuccess();
                }
            }
        };
        channel.onCreate(activity);
        hasInit = true;
    }

    public static void setLogoutCallback(PoolLogoutListener listener) {
        logoutListener = listener;
    }

    /**
     * false before init: the channel has no activity to show a dialog on yet.
     */
    public static boolean hasExitDialog() {
        return hasInit && PoolProxyChannel.getInstance().hasExitDialog();
    }

    public static void showExitDialog(PoolExitDialogListener listener) {
        PoolProxy channel = PoolProxyChannel.getInstance();
        channel.exitDialogListener = listener;
        channel.showExitDialog(mActivity);
    }
}
