/*
 * STAND-IN for the game engine's script runner (layaair.game.browser.ConchJNI), not the real engine.
 * It logs the script it is handed (tag "LayaEngine") instead of running it.
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("LayaEngine", "RunJS " + script);
    }
}
