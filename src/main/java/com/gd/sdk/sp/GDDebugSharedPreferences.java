/*
 * Records the latest call of each required SDK method in its own preferences file, keyed by the
 * method name constants here.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;

/**
 * 记录游戏调用过的必接接口：key 为接口，值为 {"explain":说明,"value":参数}，后一次覆盖前一次
 */
public class GDDebugSharedPreferences {
    /**
     * Key and explanation pairs for the two role calls; the explanation is stored next to the
     * passed value.
     */
    public static final String GD_NEW_ROLE = "gamedreamerNewRoleName";
    public static final String GD_NEW_ROLE_EXPLAIN = "建立新角色";
    public static final String GD_SELECT_ROLE = "gamedreamerSaveRoleName";
    public static final String GD_SELECT_ROLE_EXPLAIN = "记录角色信息";

    private static final String SP_NAME = "com.gd.sdk.sp.debug";

    private SharedPreferences sp;

    public GDDebugSharedPreferences(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * key picks the preference entry, usually one of the GD_ constants, passed with its matching
     * EXPLAIN text as explain.
     */
    public void addRequiredMethod(String key, String explain, String value) {
        JSONObject record = new JSONObject();
        record.put("explain", explain);
        record.put("value", value);
        sp.edit().putString(key, record.toJSONString()).apply();
    }
}
