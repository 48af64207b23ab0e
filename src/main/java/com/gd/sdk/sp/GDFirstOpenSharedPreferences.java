/*
 * Keeps one boolean flag in its own preferences file. The default true covers a fresh install, and
 * save flips it to false; nothing in this class sets it back.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 是否第一次打开：save() 之前为 true，之后为 false
 */
public class GDFirstOpenSharedPreferences {
    private static final String SP_NAME = "com.gd.sdk.sp.first_open";
    private static final String KEY_IS_FIRST_OPEN = "is_first_open";

    private SharedPreferences sp;

    public GDFirstOpenSharedPreferences(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIsFirstOpen() {
        return sp.getBoolean(KEY_IS_FIRST_OPEN, true);
    }

    public void save() {
        sp.edit().putBoolean(KEY_IS_FIRST_OPEN, false).apply();
    }
}
