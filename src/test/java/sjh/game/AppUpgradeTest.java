/*
 * Robolectric tests of the checkUpdate platform message: the app compares the full-package version
 * code it gets with its own, asks the player and, on confirm, downloads the APK from a
 * GameServerStub into filesDir/upgrade. The finished download is handed to the system installer
 * through a FileProvider URI. The answer to the game arrives from the download thread as a JSON
 * CallBackToJS line under "LayaEngine", so answer() polls the log while running the main looper.
 * Each test starts its own stub and a fresh MainActivity, clearing FileProvider's static cache
 * first.
 */
package sjh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import gameserver.GameServerStub;

/** checkUpdate: version check, confirm, download from the game server, system installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {
    private GameServerStub server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots per authority, and each Robolectric test has new app folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The stub serves files put into it under /apk/ and records every request.
        server = GameServerStub.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the pages opened at start-up so the installer intent is the next one seen.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // 丢掉启动时打开的页面
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The message carries the new version code, a download URL under the stub's /apk/ path and
     * apkName, which appears in the confirm text; the looper is run so the dialog shows.
     */
    private void checkUpdate(int fullVerCode, String apk) {
        GameJSBridge.sendMessageToPlatform("{\"type\":\"checkUpdate\",\"lastFullPackageVerCode\":" + fullVerCode
                + ",\"lastResVerCode\":1,\"url\":\"" + server.url() + "/apk/" + apk + "\",\"apkName\":\"4.6.0\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the download thread's answer to reach the game. */
    private JSONObject answer() throws Exception {
        // Polls for up to 30 s, every 20 ms, running the main looper each time; on timeout the
        // assertNotNull fails and the rest of the test is skipped.
        long end = System.currentTimeMillis() + 30000;
        String log;
        while ((log = AppShellTest.lastEngineLog("CallBackToJS GameJSBridge.sendMessageToPlatform ")) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("answer reached the game", log);
        return new JSONObject(log);
    }

    @Test
    public void newerFullPackageIsDownloadedAndHandedToTheInstaller() throws Exception {
        // 20000 zero bytes: the size must come back as downloadSize and as the saved file's
        // length.
        byte[] apk = new byte[20000];
        server.putFile("jc-4.6.0.apk", apk);
        // 30006 is newer than the installed build, for which 30005 asks nothing in the last test.
        checkUpdate(30006, "jc-4.6.0.apk");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否更新新版本：4.6.0", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JSONObject answer = answer();
        assertTrue(answer.getBoolean("result"));
        assertEquals(apk.length, answer.getInt("downloadSize"));
        assertTrue(answer.has("msg") && answer.getInt("downloadTime") >= 0);
        assertEquals(apk.length, new File(activity.getFilesDir(), "upgrade/jc-4.6.0.apk").length());

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared under the app's fileprovider authority and the "upgrade" path, with a
        // read grant so the installer can open it.
        assertEquals("content://com.lanrerix.jc.fileprovider/upgrade/jc-4.6.0.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void failedDownloadAnswersFalseAndInstallsNothing() throws Exception {
        // Nothing was put under missing.apk, so the download fails: result false, size 0 and no
        // installer intent.
        checkUpdate(30006, "missing.apk");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject answer = answer();
        assertFalse(answer.getBoolean("result"));
        assertEquals(0, answer.getInt("downloadSize"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelAnswersFalseWithoutDownloading() throws Exception {
        checkUpdate(30006, "jc.apk");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel answers false at once and the stub receives no request.
        assertFalse(answer().getBoolean("result"));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void sameOrOlderFullPackageAsksNothing() {
        // 30005 is not newer: no new dialog appears and nothing is sent to the game.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        checkUpdate(30005, "jc.apk");
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(AppShellTest.lastEngineLog("CallBackToJS "));
    }
}
