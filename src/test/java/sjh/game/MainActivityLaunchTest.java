/*
 * Robolectric tests of start-up from the manifest's launcher intent. launch asserts that intent
 * targets MainActivity and builds the activity with it. The engine's "init " line under the
 * "LayaEngine" tag is then read and its gameUrl URL-decoded to check the parameters. Two tests
 * remove the active network through the ConnectivityManager shadow to reach the settings dialog,
 * and one returns from settings with the network restored. MainActivity.instance is the static the
 * last test reads after the return.
 */
package sjh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;

/**
 * Launch: the launcher intent of the manifest starts MainActivity, which hands the engine its game URL and shows
 * the engine's view; with no network it offers the network settings instead. Run with -Dapp.print=true to see
 * what the app shows and logs (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLaunchTest {

    @Before
    public void printIfAsked() {
        // Boolean.getBoolean is true only when the system property is the string "true"; captured
        // logs then also go to stdout.
        if (Boolean.getBoolean("app.print")) {
            ShadowLog.stream = System.out;
        }
    }

    private ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher activity; null if the manifest declares none.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("manifest has a launcher", launcher);
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    @Test
    public void launchHandsEngineTheGameUrlAndShowsItsView() throws Exception {
        MainActivity activity = launch().get();

        String init = null;
        // Keeps the last "init " line, the one from this launch.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LayaEngine")) {
            if (item.msg.startsWith("init ")) {
                init = item.msg;
            }
        }
        assertNotNull("engine was initialised", init);
        // Everything after "gameUrl=" (8 characters) is decoded as UTF-8, so "%26" becomes "&"
        // before the checks.
        String url = URLDecoder.decode(init.substring(init.indexOf("gameUrl=") + 8), "UTF-8");
        assertTrue(url, url.startsWith("https://cdn.game.example/sdhk/channel/google/index.js?param=1&params=google"));
        assertTrue(url, url.contains("&versionName=4.5.0&versionCode=30005&from=sjh"));
        assertTrue(url, url.contains("&deviceParams={") && url.endsWith("&packageName=com.lanrerix.jc&native=3"));
        // The init line's CacheDir is the same value laya_get_value("cachedir") answers.
        assertTrue(init, init.contains("CacheDir=" + activity.getCacheDir().getParent() + "/"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view holds exactly one child, the engine's view from the layaair.game
        // package.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0).getClass().getName().startsWith("layaair.game"));
        if (Boolean.getBoolean("app.print")) {
            System.out.println("Shown: " + content.getChildAt(0) + ", splash showing: "
                    + activity.getSplashDialog() + "\nEngine log: " + init);
        }
    }

    @Test
    public void noNetworkOffersSettingsAndLivesThroughItsLifecycle() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the app sees no connection at start.
        shadowOf(cm).setActiveNetworkInfo(null);

        ActivityController<MainActivity> controller = launch();
        // With no network the latest dialog is the network-failure dialog instead of the game.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("連接失敗，請檢查網絡或與開發商聯系", shadowOf(dialog).getTitle().toString());

        // Runs the whole lifecycle with the dialog up; the test passes if nothing throws.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
    }

    @Test
    public void returningFromNetworkSettingsWithNetworkStartsTheGame() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before the return from settings.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = launch().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the wireless settings for a result.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.WIRELESS_SETTINGS", settings.getAction());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The result is CANCELED, yet the game loads: on return the network is what counts, not
        // the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // isLoad is set and the engine view is the only content child.
        assertTrue(MainActivity.instance.isLoad);
        assertEquals(1, ((ViewGroup) MainActivity.instance.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void literalAppLabelGoesIntoTheGameUrl() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // With labelRes 0 the label comes from nonLocalizedLabel, so the app name is the literal
        // string.
        info.labelRes = 0;
        info.nonLocalizedLabel = "Literal Game";
        launch();
        // Takes the last "LayaEngine" line as the init line of this launch.
        String init = ShadowLog.getLogsForTag("LayaEngine").get(ShadowLog.getLogsForTag("LayaEngine").size() - 1).msg;
        String url = URLDecoder.decode(init.substring(init.indexOf("gameUrl=") + 8), "UTF-8");
        // After decoding, the label appears as is, space included.
        assertTrue(url, url.contains("&appName=Literal Game&"));
    }
}
