/*
 * Reads a string from the preference file "<package>_preferences", the file Android's default
 * shared preferences use, and returns "" when the key is absent.
 */
package sjh.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GameUtil {

    /**
     * 从应用默认的 SharedPreferences 读取字符串，没有时返回空串
     */
    public static String getStringValueFromSharedPrefs(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}
