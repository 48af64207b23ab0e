/*
 * STAND-IN for the game engine's plug-in interfaces (layaair.game.IMarket), not the real engine.
 * Written from what MainActivity and RuntimeProxy call, so the app compiles and runs without it.
 */
package layaair.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import org.json.JSONObject;

public interface IMarket {

    /**
     * 引擎插件：宿主 Activity 通过它设置参数、初始化并取得引擎的 View
     */
    interface IPlugin {
        void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy);

        void game_plugin_set_option(String key, String value);

        void game_plugin_init(int downloadThreadNum);

        View game_plugin_get_view();

        void game_plugin_onPause();

        void game_plugin_onResume();

        void game_plugin_onDestory();
    }

    /**
     * 宿主实现的运行时代理：引擎向它取值，游戏经它调用平台
     */
    interface IPluginRuntimeProxy {
        Object laya_get_value(String key);

        boolean laya_set_value(String key, Object value);

        Object laya_invoke_Method(String methodName, Bundle bundle);

        void laya_stop_game_engine();

        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedInstanceState);

        void onPermissionsStatus(boolean isPass);

        void init(String params, ValueCallback<JSONObject> callback);

        void login(String params, ValueCallback<JSONObject> callback);

        void sendGameStatics(String params, ValueCallback<JSONObject> callback);

        void logout(String params, ValueCallback<JSONObject> callback);

        void pay(String params, ValueCallback<JSONObject> callback);

        void setLogoutCallback(String params, ValueCallback<JSONObject> callback);

        void exitGame(String params, ValueCallback<JSONObject> callback);

        void downloadApp(String params, ValueCallback<JSONObject> callback);

        void switchUser(String params, ValueCallback<JSONObject> callback);

        void enterServer(String params, ValueCallback<JSONObject> callback);

        void exitServer(String params, ValueCallback<JSONObject> callback);

        void sendMessageToPlatform(String params, ValueCallback<JSONObject> callback);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onConfigurationChanged(Configuration newConfig);

        void onWindowFocusChanged(boolean hasFocus);

        void onWindowAttributesChanged(WindowManager.LayoutParams params);

        void onStart();

        void onStop();

        void onDestroy();

        void onResume();

        void onPause();

        void onRestart();

        void onNewIntent(Intent intent);
    }
}
