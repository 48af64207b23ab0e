/*
 * STAND-IN for the channel SDK framework's log (com.sybevio.app.sdk.framework), not the real
 * thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

import android.util.Log;

/**
 * Logs under the tag "PoolSdkLog", and only after setIsShowLog(true).
 */
public class PoolSdkLog {
    private static final String TAG = "PoolSdkLog";
    private static boolean isShowLog = false;

    public static void setIsShowLog(boolean isShow) {
        isShowLog = isShow;
    }

    public static void logInfo(String msg) {
        if (isShowLog) {
            Log.i(TAG, msg);
        }
    }

    public static void logError(String msg) {
        if (isShowLog) {
            Log.e(TAG, msg);
        }
    }
}
