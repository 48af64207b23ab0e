/*
 * Stores one boolean in its own preferences file, written with apply and read with a default of
 * false, so it reads false until setIsPermission(true) is called.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 游戏启动 SDK 时是否要求申请权限
 */
public class GDIsPermissionSharedPreferences {
    private static final String SP_NAME = "com.gd.sdk.sp.permission";
    private static final String KEY_IS_PERMISSION = "is_permission";

    private SharedPreferences sp;

    public GDIsPermissionSharedPreferences(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setIsPermission(boolean isPermission) {
        sp.edit().putBoolean(KEY_IS_PERMISSION, isPermission).apply();
    }

    public boolean getIsPermission() {
        return sp.getBoolean(KEY_IS_PERMISSION, false);
    }
}
