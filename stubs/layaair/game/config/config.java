/*
 * STAND-IN for the game engine's settings (layaair.game.config.config), not the real engine.
 */
package layaair.game.config;

public class config {
    private static config sInstance;

    /** 启动前是否检查网络 */
    public boolean m_bCheckNetwork = true;

    public static synchronized config GetInstance() {
        if (sInstance == null) {
            sInstance = new config();
        }
        return sInstance;
    }
}
