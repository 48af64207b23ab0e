/*
 * Keeps the SDK's local state: the logged-in user's id, login type, session id and token in a
 * private SharedPreferences file, and one role per user in an SQLite table reached through
 * GDSQLiteHelper. Each role call builds a new helper, opens the writable database and closes it
 * before returning, so no connection outlives a call. A null userId is stored and looked up as the
 * empty string through roleKey, so a role saved before login is found the same way. getResInfo
 * gathers named string resources into one object for request building.
 */
package com.gd.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.sdk.db.GDSQLiteHelper;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.util.dto.GDResInfo;

/**
 * SDK 本地数据：当前用户与服务配置放在 SharedPreferences，角色放在 GDSQLiteHelper 数据库
 * （外部文件目录下的缓存文件，每个 userId 一条）。
 */
public class GDLib {
    private static final String USER_SP_NAME = "com.gd.sdk.sp.user";
    private static final String KEY_USERID = "userid";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_SESSIONID = "sessionid";
    private static final String KEY_TOKEN = "token";

    private static final String ROLE_DB_NAME = "gd_role.db";
    private static final int ROLE_DB_VERSION = 1;
    private static final String ROLE_TABLE = "gd_role";
    /**
     * The UNIQUE constraint on userId is what makes INSERT OR REPLACE in saveRoleInfo drop an
     * older row of the same user, so the table holds at most one row per userId.
     */
    private static final String ROLE_TABLE_SQL = "CREATE TABLE " + ROLE_TABLE + " ("
            + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userId TEXT NOT NULL UNIQUE, roleId TEXT, roleName TEXT, level TEXT)";

    private static GDLib instance;

    /**
     * Lazy singleton: the first call creates the instance and every later call returns that same
     * object.
     */
    public static GDLib getInstance() {
        if (instance == null) {
            instance = new GDLib();
        }
        return instance;
    }

    private GDLib() {
    }

    /**
     * 当前用户；没有登录过时返回空对象（字符串为 null，loginType 为 0）
     */
    public GDInfoUser getUserInfo(Context context) {
        // A key missing from the file falls back to its default here, so after clearUserInfo every
        // string of the returned user is null and loginType is 0.
        SharedPreferences sp = context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE);
        GDInfoUser user = new GDInfoUser();
        user.setUserid(sp.getString(KEY_USERID, null));
        user.setLoginType(sp.getInt(KEY_LOGIN_TYPE, 0));
        user.setSessionid(sp.getString(KEY_SESSIONID, null));
        user.setToken(sp.getString(KEY_TOKEN, null));
        return user;
    }

    public void saveUserInfo(Context context, GDInfoUser user) {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a following getUserInfo in the same process already sees these values.
        context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_USERID, user.getUserid())
                .putInt(KEY_LOGIN_TYPE, user.getLoginType())
                .putString(KEY_SESSIONID, user.getSessionid())
                .putString(KEY_TOKEN, user.getToken())
                .apply();
    }

    public void clearUserInfo(Context context) {
        // Removes every key of the user file, not only the session, so the next getUserInfo
        // returns the empty user.
        context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public GDConfigSharedPreferences getConfigSP(Context context) {
        return new GDConfigSharedPreferences(context);
    }

    private GDSQLiteHelper getRoleHelper(Context context) {
        // A new helper on each call; the callers open and close the database themselves.
        return new GDSQLiteHelper(context, ROLE_DB_VERSION, ROLE_DB_NAME, ROLE_TABLE, ROLE_TABLE_SQL, true);
    }

    /**
     * 角色未登录用户时 userId 为 null，按 "" 保存和查询
     */
    private static String roleKey(String userId) {
        // Example: roleKey(null) gives "" and roleKey("123") gives "123", for both saving and
        // querying.
        return userId == null ? "" : userId;
    }

    /**
     * 用户的角色；没有保存过时返回 null（调用方按“没有角色”处理，例如注册事件里的 "unknown"）
     */
    public GDRoleIdInfo getRoleInfo(Context context, String userId) {
        GDRoleIdInfo info = null;
        GDSQLiteHelper helper = getRoleHelper(context);
        // 缓存文件只由 getWritableDatabase 打开（getReadableDatabase 不走缓存路径）
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT userId, roleId, roleName, level FROM " + ROLE_TABLE + " WHERE userId = ?",
                    new String[]{roleKey(userId)});
            // Only the first row is read; with the UNIQUE userId there is at most one match.
            if (cursor.moveToFirst()) {
                info = new GDRoleIdInfo();
                info.setUserId(cursor.getString(0));
                info.setRoleId(cursor.getString(1));
                info.setRoleName(cursor.getString(2));
                info.setLevel(cursor.getString(3));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs in finally after the cursor is closed, so the database is closed even when the
            // query throws.
            db.close();
        }
        return info;
    }

    /**
     * 保存角色，同一 userId 的旧记录被替换
     */
    public void saveRoleInfo(Context context, GDRoleIdInfo info) {
        GDSQLiteHelper helper = getRoleHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Example: saving userId "123" twice leaves one row with the second call's values;
            // REPLACE deletes the old row and inserts a new one, so its AUTOINCREMENT id changes.
            db.execSQL("INSERT OR REPLACE INTO " + ROLE_TABLE + " (userId, roleId, roleName, level) VALUES (?, ?, ?, ?)",
                    new Object[]{roleKey(info.getUserId()), info.getRoleId(), info.getRoleName(), info.getLevel()});
        } finally {
            db.close();
        }
    }

    /**
     * SDK 提示用的字符串资源
     */
    public GDResInfo getResInfo(Context context) {
        // Each field is looked up by resource name; the invite reward service reads the game code
        // and platform from this object.
        GDResInfo resInfo = new GDResInfo();
        resInfo.setGdSdkError(ResLoader.getString(context, "gd_sdk_error"));
        resInfo.setGdOk(ResLoader.getString(context, "gd_ok"));
        resInfo.setGameCode(ResLoader.getString(context, "gd_game_code"));
        resInfo.setPlatform(ResLoader.getString(context, "gd_platform"));
        return resInfo;
    }
}
