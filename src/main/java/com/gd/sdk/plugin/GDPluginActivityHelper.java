/*
 * Starts a plugin activity by class name, optionally passing one extra under the EXTRA key as a
 * String array, a string map or a JSON string. Every overload builds its Intent through newIntent,
 * so all of them share the same target and task-flag rule.
 */
package com.gd.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类名打开插件页面；参数都放在同一个 extra（EXTRA）里，插件页面从这里读取。
 */
public class GDPluginActivityHelper {
    public static final String EXTRA = "gd_plugin_extra";

    public static void startActivity(Context context, String className) {
        context.startActivity(newIntent(context, className));
    }

    public static void startActivity(Context context, String className, String[] extra) {
        Intent intent = newIntent(context, className);
        intent.putExtra(EXTRA, extra);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String className, Map<String, String> extra) {
        Intent intent = newIntent(context, className);
        if (extra != null) {
            // The map is copied into a HashMap because putExtra needs a Serializable and the Map
            // interface is not one; a null map adds no extra at all.
            intent.putExtra(EXTRA, new HashMap<String, String>(extra));
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String className, String jsonExtra) {
        Intent intent = newIntent(context, className);
        intent.putExtra(EXTRA, jsonExtra);
        context.startActivity(intent);
    }

    private static Intent newIntent(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        // Starting an activity from a non-Activity context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK or the start fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
