/*
 * STAND-IN for the game engine's Java-to-JS callback (layaair.game.browser.ExportJavaFunction), not
 * the real engine. It logs the answer it is handed (tag "LayaEngine") instead of passing it to JS.
 */
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("LayaEngine", "CallBackToJS " + cls.getSimpleName() + "." + method + " " + value);
    }
}
