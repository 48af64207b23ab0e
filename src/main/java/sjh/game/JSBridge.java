/*
 * Second group of static methods the game script calls, all driving the startup splash. Each
 * queues its work on the main-thread handler and reaches the splash through MainActivity.instance,
 * so it needs MainActivity.onCreate to have run. Progress arrives as an int or a double through
 * the two loading overloads, and hideSplash dismisses the splash.
 */
package sjh.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JSBridge {
    /**
     * Java与js代码传递数据的桥梁，只允许public static修饰
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * 当前主Activity 上下文
     */
    public static Activity mMainActivity = null;

    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.instance.getSplashDialog().dismissSplash();
            }
        });
    }

    /**
     * Passes the colour argument unchanged to setPercent on the splash.
     */
    public static void bgColor(final int color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.instance.getSplashDialog().setPercent(color);
            }
        });
    }

    public static void layaInitError(final String error) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The error is only written to the log; the splash is left as it is.
                Log.i("LayaBox", "layaInitError: " + error);
            }
        });
    }

    /**
     * 加载进度
     */
    public static void loading(final int percent) {
        // Printed on the calling thread, before the update is queued.
        System.out.println("JSBridge>>percent>>" + percent);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.instance.getSplashDialog().addPercent(percent);
            }
        });
    }


    /**
     * Overload for fractional progress; the value is passed on as a double.
     */
    public static void loading(final double percent) {
        System.out.println("JSBridge>>percent>>" + percent);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.instance.getSplashDialog().addPercent(percent);
            }
        });
    }

    /**
     * 游戏初始化完成
     */
    public static void gameInitComplete() {
        System.out.println("JSBridge>>gameInitComplete>>");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.instance.getSplashDialog().gameInitComplete();
            }
        });
    }

}
