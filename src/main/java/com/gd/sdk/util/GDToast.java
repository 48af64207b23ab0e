/*
 * Shows short toasts. Debug toasts appear only after openDebug has set a static flag, and nothing
 * here clears that flag again. The three-argument debugToast writes the method name and then one
 * "key: value" line for each map entry.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

/**
 * Toast：showToast 总是显示；debugToast 只在 openDebug 之后显示。
 */
public class GDToast {
    /**
     * Shared by every caller in the process; false until openDebug runs.
     */
    private static boolean sIsDebug;

    public static void openDebug(Context context) {
        sIsDebug = true;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void debugToast(Context context, String method) {
        if (sIsDebug) {
            showToast(context, method);
        }
    }

    /**
     * Example: method "pay" with {id=3} shows "pay\nid: 3". A null or empty map shows only the
     * method name.
     */
    public static void debugToast(Context context, String method, Map<String, ? extends Object> params) {
        if (!sIsDebug) {
            return;
        }
        StringBuilder sb = new StringBuilder(method);
        if (params != null) {
            for (Map.Entry<String, ? extends Object> entry : params.entrySet()) {
                sb.append("\n").append(entry.getKey()).append(": ").append(entry.getValue());
            }
        }
        showToast(context, sb.toString());
    }
}
