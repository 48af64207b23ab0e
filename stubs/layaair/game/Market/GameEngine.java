/*
 * STAND-IN for the game engine (layaair.game.Market.GameEngine), not the real engine. It keeps the
 * options and the runtime proxy it is given, asks the proxy for CacheDir on init as an engine does,
 * gives a plain view, and logs through android.util.Log with tag "LayaEngine".
 */
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "LayaEngine";

    private Context mContext;
    private IPluginRuntimeProxy mProxy;
    private Map<String, String> mOptions = new HashMap<>();
    private View mView;

    public GameEngine(Context context) {
        this.mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
        Log.i(TAG, "option " + key + "=" + value);
    }

    @Override
    public void game_plugin_init(int downloadThreadNum) {
        // 引擎启动时向宿主取缓存目录
        Object cacheDir = mProxy == null ? null : mProxy.laya_get_value("CacheDir");
        Log.i(TAG, "init CacheDir=" + cacheDir + " gameUrl=" + mOptions.get("gameUrl"));
    }

    @Override
    public View game_plugin_get_view() {
        if (mView == null) {
            mView = new EngineView(mContext);
        }
        return mView;
    }

    /**
     * 引擎的画面：这里只是一个空的 FrameLayout
     */
    public static class EngineView extends FrameLayout {
        public EngineView(Context context) {
            super(context);
        }
    }

    @Override
    public void game_plugin_onPause() {
    }

    @Override
    public void game_plugin_onResume() {
    }

    @Override
    public void game_plugin_onDestory() {
        mView = null;
    }
}
