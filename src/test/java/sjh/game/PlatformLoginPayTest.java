/*
 * Robolectric tests of the game's calls through GameJSBridge to the com.gd plug-in pages. Each
 * call makes the app start a page; drive finds that page's intent among those started, builds it
 * and lets the test click its views, found by tag. Answers to the game are read from CallBackToJS
 * and RunJS lines under "LayaEngine" through engine, and plug-in messages from the "RuntimeProxy"
 * tag through lastLog. State shared across steps and tests lives in GDLib's stored user,
 * GdBasePage's pay switch and GDController's member listener; the pay test resets the switch in
 * finally.
 */
package sjh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.platform.activity.*;
import com.gd.platform.pay.billingv3.service.BillingServices;
import com.gd.sdk.GDLib;
import com.gd.sdk.activity.GdMediaPlayerActivity;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.util.GDController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Login, pay, logout, enter server, platform messages: the game's calls through RuntimeProxy to the plug-in pages. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginPayTest {
    private MainActivity main;

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the page of that class the app started, as the plug-in would. */
    public static <T extends Activity> T drive(Class<T> cls) {
        // Runs the main looper first so queued page starts happen. Intents for other classes, or
        // with no component, are consumed and dropped on the way. The page found is built from its
        // own intent and brought up to resumed.
        idle();
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(cls.getName())));
        assertNotNull(cls.getSimpleName() + " started", i);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    public static View tag(Activity page, String tag) {
        // Views are looked up by tag, such as "gd_account", under the page's decor view.
        return page.getWindow().getDecorView().findViewWithTag(tag);
    }

    /** The last line the engine logged that starts with the prefix, without it. */
    static String engine(String prefix) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LayaEngine")) {
            if (item.msg.startsWith(prefix)) {
                last = item.msg.substring(prefix.length());
            }
        }
        return last;
    }

    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Throws IndexOutOfBoundsException if nothing was logged under the tag.
        return logs.get(logs.size() - 1).msg;
    }

    private void launchAndLogin(String account) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameJSBridge.login("{}"); // before init: replayed once init succeeds
        GameJSBridge.init("");
        // After init the media player page opens first, then the login page.
        drive(GdMediaPlayerActivity.class);
        GdSdkLoginActivity page = drive(GdSdkLoginActivity.class);
        ((EditText) tag(page, "gd_account")).setText(account);
        tag(page, "gd_login").performClick();
        // The looper is run so the login answer, including the deferred one, reaches the engine.
        idle();
    }

    @Test
    public void deferredLoginAnswersTheGameAndReconnectSkipsThePage() throws Exception {
        launchAndLogin("alice");
        JSONObject login = new JSONObject(engine("CallBackToJS GameJSBridge.login "));
        // 16 fields: the 13 listed here plus openId, token and sessionid, checked below.
        assertEquals(16, login.length());
        for (String key : ("userType timestamp serverSign other userId channelId appChannelId channelName deviceId "
                + "netType phoneType limei ip").split(" ")) {
            assertTrue(key, login.has(key));
        }
        // The stored user has login type 1, the same token and session id the game got, and the
        // two differ.
        GDInfoUser stored = GDLib.getInstance().getUserInfo(main);
        assertEquals("alice", login.getString("openId"));
        assertEquals(1, stored.getLoginType());
        assertEquals(stored.getToken(), login.getString("token"));
        assertEquals(stored.getSessionid(), login.getString("sessionid"));
        assertFalse(stored.getToken().equals(stored.getSessionid()));

        // A reconnect is answered directly with {"reconnect":"1"} and no page is started.
        GameJSBridge.login("{\"reconnect\":true}");
        idle();
        assertEquals("{\"reconnect\":\"1\"}", engine("CallBackToJS GameJSBridge.login "));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void payAnswersUnpaidUnlessTheStandInIsSetToPay() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unpaid by default: the answer echoes gameOrderId o-1 with result "0".
        GameJSBridge.pay("{\"proItemId\":\"gem_60\",\"gameOrderId\":\"o-1\"}");
        drive(BillingServices.class);
        assertEquals("{\"gameOrderId\":\"o-1\",\"result\":\"0\"}", engine("CallBackToJS GameJSBridge.pay "));

        // With the pay switch on, the answer is result "1"; given productId and custom, custom c-2
        // comes back as gameOrderId.
        GdBasePage.setPayForTest(true);
        try {
            GameJSBridge.pay("{\"productId\":\"gem_60\",\"custom\":\"c-2\"}");
            drive(BillingServices.class);
            assertEquals("{\"gameOrderId\":\"c-2\",\"result\":\"1\"}", engine("CallBackToJS GameJSBridge.pay "));
            // gamedreamerPay opens GdPayActivity, which logs the level as pay points.
            GameJSBridge.sendMessageToPlatform("{\"type\":\"gamedreamerPay\",\"level\":3}");
            drive(GdPayActivity.class);
            assertEquals("支付点数：3", lastLog("RuntimeProxy"));
        } finally {
            GdBasePage.setPayForTest(false);
        }
    }

    @Test
    public void enterServerPassesWithAServerIdAndFailsWithout() {
        launchAndLogin("carol");
        // With serverId "7" the answer is empty and GDSDK.sServerCode becomes "7"; without one it
        // is {"success":false}.
        GameJSBridge.enterServer("{\"serverId\":\"7\"}");
        drive(GdCheckUserServerActivity.class);
        assertEquals("", engine("CallBackToJS GameJSBridge.enterServer "));
        assertEquals("7", com.gd.sdk.GDSDK.sServerCode);

        GameJSBridge.enterServer("{}");
        drive(GdCheckUserServerActivity.class);
        assertEquals("{\"success\":false}", engine("CallBackToJS GameJSBridge.enterServer "));
    }

    @Test
    public void userCenterCustomerServiceAndLogoutReachTheGame() {
        launchAndLogin("dave");
        // exitServer calls the logout callback with true, and the user stays stored.
        GameJSBridge.exitServer("");
        idle();
        assertTrue(engine("RunJS ").endsWith("window.onNativeSendLogoutCallback(true)"));
        assertEquals("dave", GDLib.getInstance().getUserInfo(main).getUserid());

        GameJSBridge.sendMessageToPlatform("{\"type\":\"OPEN_KE_FU\"}");
        // The customer-service text ends with the stored user id.
        assertTrue(((TextView) tag(drive(GdCsCenterActivity.class), "gd_cs_text")).getText().toString().endsWith("dave"));

        GameJSBridge.sendMessageToPlatform("{\"type\":\"OPEN_USER_CENTER\"}");
        // Binding Facebook in the member center sends the bind action back to the game.
        tag(drive(GdMemberCenterActivity.class), "gd_member_bind_fb").performClick();
        assertEquals("{\"action\":\"bind\",\"bindType\":\"fb\"}", engine("CallBackToJS GameJSBridge.sendMessageToPlatform "));

        GameJSBridge.sendMessageToPlatform("{\"type\":\"OPEN_USER_CENTER\"}");
        tag(drive(GdMemberCenterActivity.class), "gd_member_close").performClick();
        assertEquals("用户中心关闭", lastLog("RuntimeProxy"));

        // switch account: logoutSdk drops the user (a member listener left by another test would take "logout")
        GDController.getInstance().setGamedreamerMemberListener(null);
        GameJSBridge.sendMessageToPlatform("{\"type\":\"OPEN_USER_CENTER\"}");
        // Logout from the member center calls the callback with false and clears the stored user
        // id.
        tag(drive(GdMemberCenterActivity.class), "gd_member_logout").performClick();
        idle();
        assertTrue(engine("RunJS ").endsWith("window.onNativeSendLogoutCallback(false)"));
        assertNull(GDLib.getInstance().getUserInfo(main).getUserid());
    }
}
