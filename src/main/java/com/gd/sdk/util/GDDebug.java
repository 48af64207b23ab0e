/*
 * Process-wide debug logging guarded by one static flag; nothing in this class turns it off again.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.util.Log;

/**
 * SDK 调试日志：openDebug 之后才输出（tag GDSDK_Debug），状态在进程内保持。
 */
public class GDDebug {
    private static final String TAG = "GDSDK_Debug";
    private static boolean sIsDebug;

    public static void openDebug(Context context) {
        sIsDebug = true;
        Log.d(TAG, "debug opened");
    }

    public static void debug(Context context, String msg) {
        if (sIsDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 记录接口调用；每个参数是 {名称, 值}，例如 debugs(ctx, "gamedreamerPay", new Object[]{"paramsMap", map})。
     */
    public static void debugs(Context context, String method, Object[]... params) {
        // Returns before building the string, so calls cost little when debug is off.
        if (!sIsDebug) {
            return;
        }
        StringBuilder sb = new StringBuilder("call ").append(method);
        if (params != null) {
            for (Object[] param : params) {
                // Null or empty pairs are skipped, and a one-element pair logs its name only.
                // Example: method m with params {"a",1} and {"b"} logs "call m, a=1, b".
                if (param == null || param.length == 0) {
                    continue;
                }
                sb.append(", ").append(param[0]);
                if (param.length > 1) {
                    sb.append("=").append(param[1]);
                }
            }
        }
        Log.d(TAG, sb.toString());
    }
}
