/*
 * Looks up resource ids by type and name in the context's own package at runtime, so callers need
 * no generated R class. Every lookup returns 0 when nothing matches; getString turns that 0 into
 * null instead of asking for the text.
 */
package com.gd.sdk.util;

import android.content.Context;

/**
 * 按名字查找应用资源（不依赖 R 类）；找不到时 id 为 0。
 */
public class ResLoader {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getXmlIdByName(Context context, String name) {
        return getIdentifier(context, name, "xml");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * 字符串资源，不存在时返回 null。
     */
    public static String getString(Context context, String name) {
        int id = getIdentifier(context, name, "string");
        // Id 0 means no such string, and Context.getString(0) would throw
        // Resources.NotFoundException, so null is returned first.
        if (id == 0) {
            return null;
        }
        return context.getString(id);
    }
}
