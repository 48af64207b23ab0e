/*
 * Static entry points the game script calls to reach the platform layer. Each one queues its work
 * on the main-thread handler, so proxy calls from here run on the UI thread, and forwards the raw
 * parameter string to the same-named method on MainActivity.mProxy. Replies come back through a
 * ValueCallback that hands a string to ExportJavaFunction.CallBackToJS under this class and the
 * method's own name, which is how the script matches a reply to its request. MainActivity.mProxy
 * is static shared state created in MainActivity.initEngine, so these methods depend on that
 * having run first.
 */
package sjh.game;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;

/**
 * Holds no instance state. Every method returns as soon as its Runnable is queued, even when
 * called on the main thread, so the proxy call and any reply happen later.
 */
public class GameJSBridge {
    /**
     * Java与js代码传递数据的桥梁，只允许public static修饰
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * The reply is value.toString(), so the script receives the proxy's JSON result as text under
     * the name init.
     */
    public static void init(final String params) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.init(params, new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        ExportJavaFunction.CallBackToJS(GameJSBridge.class, "init", value.toString());
                    }
                });
            }
        });
    }

    public static void login(final String params) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.login(params, new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        // The name string must equal the name the script listens on; changing it
                        // breaks the pairing of reply and request.
                        ExportJavaFunction.CallBackToJS(GameJSBridge.class, "login", value.toString());
                    }
                });
            }
        });
    }

    public static void pay(final String params) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.pay(params, new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        ExportJavaFunction.CallBackToJS(GameJSBridge.class, "pay", value.toString());
                    }
                });
            }
        });
    }

    /**
     * A null callback is passed, so the proxy has nothing to answer through and no reply reaches
     * the script for statistics.
     */
    public static void sendGameStatics(final String params) {
        /**
         * 统计数据，发送到 CP SDK 平台
         */
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.sendGameStatics(params, null);
            }
        });
    }

    public static void logout(final String params) {
        /**
         * 注销
         */
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.logout(params, new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        // The reply is always an empty string whatever the proxy passes, null
                        // included, so the script only learns that logout finished.
                        ExportJavaFunction.CallBackToJS(GameJSBridge.class, "logout", "");
                    }
                });
            }
        });
    }

    public static void setLogoutCallback(final String params) {
        /**
         * 注销回掉
         */
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.setLogoutCallback(params, new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        String data = "";
                        // A null result becomes an empty string, so the script still gets a reply:
                        // value == null sends "", while {"a":1} sends that text.
                        if (value != null) {
                            data = value.toString();
                        }
                        ExportJavaFunction.CallBackToJS(GameJSBridge.class, "setLogoutCallback", data);
                    }
                });
            }
        });
    }

    public static void exitGame(final String params) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.exitGame(params, new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        // Like logout, this only signals completion; the payload is always empty.
                        ExportJavaFunction.CallBackToJS(GameJSBridge.class, "exitGame", "");
                    }
                });
            }
        });
    }

    public static void downloadApp(final String params) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.downloadApp(params, new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        // Payload is always empty here too, so any proxy result is dropped.
                        ExportJavaFunction.CallBackToJS(GameJSBridge.class, "downloadApp", "");
                    }
                });
            }
        });
    }

    public static void switchUser(final String params) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.switchUser(params, new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        // Only completion is reported; the proxy's value is ignored.
                        ExportJavaFunction.CallBackToJS(GameJSBridge.class, "switchUser", "");
                    }
                });
            }
        });
    }

    public static void enterServer(final String params) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.enterServer(params, new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        String data = "";
                        if (value != null) {
                            data = value.toString();
                        }
                        // Same null handling as setLogoutCallback: null becomes "".
                        ExportJavaFunction.CallBackToJS(GameJSBridge.class, "enterServer", data);
                    }
                });
            }
        });
    }

    public static void exitServer(final String params) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.exitServer(params, new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        // Completion only; the reply is always an empty string.
                        ExportJavaFunction.CallBackToJS(GameJSBridge.class, "exitServer", "");
                    }
                });
            }
        });
    }

    public static void sendMessageToPlatform(final String params) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mProxy.sendMessageToPlatform(params, new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        String data = "";
                        if (value != null) {
                            data = value.toString();
                        }
                        // A null result is sent as "", so the script always gets a reply.
                        ExportJavaFunction.CallBackToJS(GameJSBridge.class, "sendMessageToPlatform", data);
                    }
                });
            }
        });
    }

}
