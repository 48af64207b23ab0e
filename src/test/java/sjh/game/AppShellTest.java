/*
 * Robolectric tests of the app shell around the game engine, driven through the static bridge
 * calls the game makes. They cover the splash progress bar, a restart of MainActivity after a
 * controller result, engine path values from laya_get_value, the JUMP_SHOP and checkIsExit
 * platform messages, and base64 image decoding. launch builds MainActivity and throws away the
 * pages it opened at start-up, so each test sees only the intents it causes. Answers to the game
 * are read back from lines the engine logs under the tag "LayaEngine", through lastEngineLog,
 * which AppUpgradeTest also uses.
 */
package sjh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.gd.sdk.util.GDController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import sjh.game.utils.ImageUtil;

/** The shell around the engine: splash and loading, JUMP_SHOP and checkIsExit, session expiry, engine values. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the queue of started intents so later getNextStartedActivity calls return only
        // what the test itself triggers.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // 丢掉启动时打开的页面
        }
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * First ProgressBar found depth-first under the view, or null.
     */
    private static ProgressBar bar(View v) {
        if (v instanceof ProgressBar) {
            return (ProgressBar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ProgressBar b = bar(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the last "LayaEngine" message starting with the prefix, minus the prefix;
     * "CallBackToJS X" with prefix "CallBackToJS " gives "X". Returns null if none matches.
     */
    static String lastEngineLog(String prefix) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LayaEngine")) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        return found;
    }

    @Test
    public void splashShowsLoadingUntilTheGameHidesOrCompletesIt() {
        SplashDialog splash = launch().getSplashDialog();
        ProgressBar bar = bar(splash.getWindow().getDecorView());
        assertTrue(splash.isShowing());

        // Loading values add up: 30 + 12.5 + 0.5 = 43, which the bar shows; adding 80 would make
        // 123, which is held at 100.
        JSBridge.loading(30);
        JSBridge.loading(12.5);
        JSBridge.loading(0.5);
        // The main looper is run before each read so the posted updates reach the bar.
        idle();
        assertEquals(43, bar.getProgress());
        JSBridge.loading(80);
        idle();
        assertEquals("clamped at 100", 100, bar.getProgress());
        JSBridge.bgColor(0xFF000000);
        idle();
        assertEquals("negative clamps to 0", 0, bar.getProgress());

        JSBridge.hideSplash();
        idle();
        assertFalse(splash.isShowing());

        // Shown again, the splash is hidden by gameInitComplete, which also leaves the bar at 100.
        splash.showSplash();
        JSBridge.gameInitComplete();
        idle();
        assertFalse(splash.isShowing());
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void sessionBroadcastRestartsMainActivityOtherActionsDoNot() {
        Application app = RuntimeEnvironment.getApplication();
        // The controller needs a current context; after handlerResult(11, "") the application
        // starts MainActivity with FLAG_ACTIVITY_NEW_TASK.
        GDController.getInstance().setCurrentContext(launch());
        GDController.getInstance().handlerResult(11, "");
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A broadcast with any other action starts nothing.
        new GameReceiver().onReceive(app, new Intent("com.gd.other.action"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void layaGetValueAnswersKnownKeysCaseInsensitively() {
        MainActivity activity = launch();
        // "cachedir" in lower case still matches and gives the parent of the cache dir plus "/";
        // both expansion paths give "", and an unknown key gives null.
        assertEquals(activity.getCacheDir().getParent() + "/", MainActivity.mProxy.laya_get_value("cachedir"));
        assertEquals("", MainActivity.mProxy.laya_get_value("ExpansionMainPath"));
        assertEquals("", MainActivity.mProxy.laya_get_value("EXPANSIONPATCHPATH"));
        assertNull(MainActivity.mProxy.laya_get_value("SomethingElse"));
    }

    @Test
    public void jumpShopOpensTheMarketPageDefaultOrGiven() {
        MainActivity activity = launch();
        // With no packages given, the market link targets com.lanrerix.jc through
        // com.android.vending; appPkg and marketPkg replace both.
        GameJSBridge.sendMessageToPlatform("{\"type\":\"JUMP_SHOP\"}");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.lanrerix.jc", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());

        GameJSBridge.sendMessageToPlatform("{\"type\":\"JUMP_SHOP\",\"appPkg\":\"a.b\",\"marketPkg\":\"m.s\"}");
        idle();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=a.b", intent.getDataString());
        assertEquals("m.s", intent.getPackage());
    }

    @Test
    public void checkIsExitAnswersZero() {
        launch();
        GameJSBridge.sendMessageToPlatform("{\"type\":\"checkIsExit\"}");
        idle();
        // The answer reaches the game as a CallBackToJS line carrying {"isExit":0}.
        assertEquals("GameJSBridge.sendMessageToPlatform {\"isExit\":0}", lastEngineLog("CallBackToJS "));
    }

    @Test
    public void imageUtilDecodesImagesAndRejectsOtherText() {
        // 与真机一样：不是图片的数据解不出来
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
        // base64ToBitmap accepts the data bare and behind a "data:image/png;base64," prefix.
        Bitmap bitmap = ImageUtil.base64ToBitmap(png);
        assertEquals(1, bitmap.getWidth());
        assertNotNull(ImageUtil.base64ToBitmap("data:image/png;base64," + png));

        // Valid base64 that is not an image, text that is not base64, an empty string and null all
        // give null.
        assertNull(ImageUtil.base64ToBitmap("aGVsbG8gd29ybGQ="));
        assertNull(ImageUtil.base64ToBitmap("@@ not base64 @@"));
        assertNull(ImageUtil.base64ToBitmap(""));
        assertNull(ImageUtil.base64ToBitmap(null));
    }
}
