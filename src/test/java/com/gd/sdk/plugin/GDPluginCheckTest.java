/*
 * Robolectric tests that drive GDSDK page calls from a plain activity and watch started intents
 * and shown dialogs to see when the plug-in check lets a page open. GDApp.noticeUrl and
 * GDApp.initError are static switches that the tests set to make the plug-in show a notice or fail
 * its init; restorePlugin clears both after each test so they do not carry into the next one. The
 * start listener installed in setUp counts onExit calls, which the failing-init test expects once,
 * from the tip's button.
 */
package com.gd.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gd.platform.app.GDApp;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.ResLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The plug-in check behind every GDSDK page call: first call of the process copies the plug-in file, inits the
 * plug-in once and shows the notice before going on; later calls go straight on; a failing init shows the SDK tip.
 */
@RunWith(RobolectricTestRunner.class)
public class GDPluginCheckTest {
    private Activity activity;
    /**
     * Counts onExit calls from the start listener; reset in setUp for each test.
     */
    private int exits;

    /**
     * Does nothing, because the tests check only which page starts.
     */
    private final GamedreamerServerListListener serverList = new GamedreamerServerListListener() {
        @Override
        public void onServerList(Server server) {
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        exits = 0;
        GDController.getInstance().setGamedreamerStartListener(new GamedreamerStartListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onExit() {
                exits++;
            }
        });
    }

    @After
    public void restorePlugin() {
        GDApp.noticeUrl = null;
        GDApp.initError = null;
    }

    /**
     * Returns null when nothing was started, so assertNull shows that a page is still waiting.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstCallCopiesInitsAndShowsNoticeLaterCallsGoStraightOn() throws Exception {
        // a stale plug-in file from an older install is replaced by the asset (empty placeholder)
        File plugin = new File(activity.getFilesDir(), GDConstants.GD_PLUGIN_NAME);
        FileOutputStream out = new FileOutputStream(plugin);
        out.write("old plug-in".getBytes("UTF-8"));
        out.close();
        // Setting noticeUrl makes the first check show the notice dialog before the page opens.
        GDApp.noticeUrl = "about:blank";

        GDSDK.gamedreamerServerList(activity, serverList);

        assertNull("page waits for the notice", nextStarted());
        // The file's length now equals the asset's size, so the old content was overwritten by the
        // asset copy.
        assertEquals(activity.getAssets().open(GDConstants.GD_PLUGIN_NAME).available(), plugin.length());
        // The init stores GDApp.loginTypes as the config's login type; the later checks rely on
        // this.
        assertEquals(GDApp.loginTypes, GDLib.getInstance().getConfigSP(activity).getLoginType());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Notice", ((TextView) notice.findViewById(ResLoader.getId(activity, "gd_header_title"))).getText());

        // Only closing the notice lets the server list page start.
        notice.findViewById(ResLoader.getId(activity, "gd_header_close")).performClick();
        Intent page = nextStarted();
        assertFalse(notice.isShowing());
        assertEquals(GDConstants.GD_SERVER_LIST_CLASS, page.getComponent().getClassName());

        // later calls: no second init (the config keeps what was stored since), no notice, page at once
        GDLib.getInstance().getConfigSP(activity).setLoginType("account");
        GDSDK.gamedreamerMemberCenter(activity, new GamedreamerMemberListener() {
            @Override
            public void onLogout() {
            }
        });
        assertEquals(GDConstants.GD_MEMBER_CLASS, nextStarted().getComponent().getClassName());
        assertEquals("account", GDLib.getInstance().getConfigSP(activity).getLoginType());
        // The latest dialog is still the first notice, so no new notice was shown.
        assertEquals(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failingInitShowsTipWhoseButtonExitsAndTheNextCallRetries() {
        // Makes the plug-in init throw, which is the path that shows the SDK tip.
        GDApp.initError = new RuntimeException("plug-in broken");

        GDSDK.gamedreamerServerList(activity, serverList);

        assertNull(nextStarted());
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        // The tip text is the gd_sdk_error string with code 305 appended.
        assertEquals(ResLoader.getString(activity, "gd_sdk_error") + 305, shadowOf(tip).getMessage().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so that the exit callback and finish posted by the button run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exits);
        assertTrue(activity.isFinishing());

        // the failed init is not remembered: the next call inits again and goes on
        GDApp.initError = null;
        GDSDK.gamedreamerServerList(activity, serverList);
        assertEquals(GDConstants.GD_SERVER_LIST_CLASS, nextStarted().getComponent().getClassName());
        // loginTypes is stored again, which shows the init ran on this call.
        assertEquals(GDApp.loginTypes, GDLib.getInstance().getConfigSP(activity).getLoginType());
    }
}
