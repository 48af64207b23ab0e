/*
 * Robolectric tests that check which events reach the logs under the FB and AF tags when the game
 * sends bridge messages or role statics, when the controller handles pay, login and new-account
 * codes, when Firebase analytics inits, when an invite link is built and when lifecycle calls go
 * to the ad handler. launch() starts the game with user u1 stored and clears the logs, so each
 * test sees only the events it caused. logs() picks a tag's messages by prefix, and the assertions
 * compare the exact message text. The final test resets the GDController singleton by reflection,
 * because its state otherwise lasts for the whole process.
 */
package com.gd.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.listener.GamedreamerInviteLinkListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sjh.game.GameJSBridge;
import sjh.game.MainActivity;

/** What the game and the SDK report reaching Firebase and attribution (stand-in logs). */
@RunWith(RobolectricTestRunner.class)
public class GDAnalyticsTest {
    /**
     * Log tags under which Firebase events and attribution events are written; the tests read them
     * back through ShadowLog.
     */
    private static final String FB = "FirebaseStandIn";
    private static final String AF = "AttributionStandIn";

    /** Messages of a tag starting with prefix. */
    private static List<String> logs(String tag, String prefix) {
        // An empty prefix matches every message, so logs(tag, "") returns all of the tag's
        // messages in the order they were logged.
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                out.add(item.msg);
            }
        }
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the game with user u1 stored; the logs start empty. */
    private static MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        GDInfoUser user = new GDInfoUser();
        user.setUserid("u1");
        GDLib.getInstance().saveUserInfo(a, user);
        // Cleared after the user is saved, so events from setup and from saving do not count.
        ShadowLog.clear();
        return a;
    }

    private static void assertEnds(String suffix, String msg) {
        assertTrue(msg, msg.endsWith(suffix));
    }

    @Test
    public void gameEventNameRulesDecideWhatIsSent() {
        launch();
        // LEVEL_ACHIEVED 20 gives a Firebase event "af_level_achieved_20", with the level in the
        // name, and an attribution event "af_level_achieved {af_key=20}". With only one Firebase
        // entry expected, the CUSTOM names "level-up" and "__" both send nothing.
        GameJSBridge.sendMessageToPlatform("{\"type\":\"LEVEL_ACHIEVED\",\"config\":20}");
        GameJSBridge.sendMessageToPlatform("{\"type\":\"CUSTOM\",\"logName\":\"level-up\",\"data\":{\"a\":1}}");
        GameJSBridge.sendMessageToPlatform("{\"type\":\"CUSTOM\",\"logName\":\"__\",\"data\":{}}");
        idle();
        List<String> fb = logs(FB, "");
        assertEquals(fb.toString(), 1, fb.size());
        assertTrue(fb.get(0), fb.get(0).startsWith("af_level_achieved_20 {"));
        // The Firebase event carries platform=Google as its last parameter.
        assertEnds("platform=Google}", fb.get(0));
        assertEquals(Arrays.asList("event af_level_achieved {af_key=20}"), logs(AF, ""));
    }

    @Test
    public void roleStaticsReportTheRoleAndEnterGameTheStoredOne() {
        launch();
        // This server code is what the EnterGame event reports as servercode.
        GDSDK.sServerCode = "s1";
        String role = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"5\",\"callType\":\"";
        GameJSBridge.sendGameStatics(role + "CreateRole\"}");
        GameJSBridge.sendGameStatics(role + "SelectRole\"}");
        // EnterGame passes x for every field, yet start_game reports r1 and Hero, so it uses the
        // role stored by the earlier calls and not its own fields.
        GameJSBridge.sendGameStatics("{\"roleId\":\"x\",\"roleName\":\"x\",\"roleLevel\":\"x\",\"callType\":\"EnterGame\"}");
        idle();
        List<String> fb = logs(FB, "");
        assertEquals(fb.toString(), 3, fb.size());
        // CreateRole maps to create_role without a level; SelectRole maps to save_role and adds
        // rolelevel=5.
        assertEnds("platform=Google, roleid=r1, rolename=Hero}", fb.get(0));
        assertTrue(fb.get(0), fb.get(0).startsWith("create_role {"));
        assertEnds("platform=Google, roleid=r1, rolelevel=5, rolename=Hero}", fb.get(1));
        assertTrue(fb.get(1), fb.get(1).startsWith("save_role {"));
        assertEnds("platform=Google, roleid=r1, rolename=Hero, servercode=s1}", fb.get(2));
        assertTrue(fb.get(2), fb.get(2).startsWith("start_game {"));
        // The third attribution entry is start_game, carrying userid u1 from launch().
        assertEquals("event start_game {roleid=r1, rolename=Hero, servercode=s1, userid=u1}", logs(AF, "").get(2));
    }

    @Test
    public void predictionEventOnlyForRemoteDefaultsSayingTrue() {
        // init logs SDK_AD_init and one fetchAndActivate; with the default remote config values it
        // logs no prediction event.
        GDFirebaseAnalytics.getInstance().init(RuntimeEnvironment.getApplication());
        idle();
        assertEquals(1, logs(FB, "SDK_AD_init").size());
        assertEquals(1, logs(FB, "remote config fetchAndActivate").size());
        assertTrue(logs(FB, "prediction_").isEmpty());
        // res/xml-mcc999 turns android_churn_highrisk on
        RuntimeEnvironment.setQualifiers("mcc999");
        GDFirebaseAnalytics.getInstance().init(RuntimeEnvironment.getApplication());
        idle();
        assertEquals(Arrays.asList("prediction_android_churn_highrisk {}"), logs(FB, "prediction_"));
    }

    @Test
    public void purchaseEventOnlyOnPaidResult() {
        GDController controller = GDController.getInstance();
        controller.setCurrentContext(launch());
        final List<String> results = new ArrayList<>();
        controller.setGamedreamerPayListener(new GamedreamerPayListener() {
            @Override
            public void onPayResult(boolean success, int point) {
                results.add(success + ":" + point);
            }
        });
        // Code 3 carries the pay result as JSON; state false reaches the listener but logs
        // nothing.
        controller.handlerResult(3, "{\"state\":false,\"point\":150}");
        assertTrue(logs(FB, "").isEmpty());
        controller.handlerResult(3, "{\"state\":true,\"point\":150}");
        assertEquals(Arrays.asList("false:150", "true:150"), results);
        // The paid result logs af_purchase with revenue 150 in TWD, once to each tag.
        assertEquals(1, logs(FB, "af_purchase {CurrencyCode=TWD, af_revenue=150, ").size());
        assertEquals(Arrays.asList("event af_purchase {af_currency=TWD, af_revenue=150}"), logs(AF, "event"));
    }

    @Test
    public void loginAndNewAccountCodesSendTheirEvents() {
        GDController controller = GDController.getInstance();
        controller.setCurrentContext(launch());
        // Code 20 is a login; its user_id and login_type come back as userid and login_type in the
        // Firebase login event.
        controller.handlerResult(20, "{\"user_id\":\"u1\",\"login_type\":\"2\"}");
        String login = logs(FB, "login {").get(0);
        assertTrue(login, login.contains("login_type=2") && login.contains("userid=u1"));
        // Code 18 with "2" is a new account: attribution gets login_type=2, and Firebase gets
        // regNewAccountWay=2.
        controller.handlerResult(18, "2");
        String account = logs(AF, "event reg_new_account").get(0);
        // no role saved for the new account: the event still goes, with "unknown"
        assertTrue(account, account.contains("login_type=2") && account.contains("roleid=unknown") && account.contains("userid=u1"));
        String fbAccount = logs(FB, "reg_new_account {").get(0);
        assertTrue(fbAccount, fbAccount.contains("regNewAccountWay=2") && fbAccount.contains("userid=u1"));
    }

    @Test
    public void inviteLinkBuiltFromItsInputsAndRefusedWithoutServerCodeKeyOrChannel() {
        MainActivity a = launch();
        // Stores r1 and Hero, which the built link carries as roleid and rolename.
        GDSDK.gamedreamerNewRoleName(a, "r1", "Hero");
        final List<String> got = new ArrayList<>();
        GamedreamerInviteLinkListener listener = new GamedreamerInviteLinkListener() {
            @Override
            public void onResult(boolean isSuccess, String result, String message) {
                got.add(isSuccess + " " + result + " " + message);
            }
        };
        // Each row is server code, key and channel, with exactly one of them null or empty; each
        // call is expected to throw NullPointerException, and fail() is reached only if it does
        // not.
        String[][] refused = {{null, "k", "fb"}, {"s1", "", "fb"}, {"s1", "k", ""}};
        for (String[] r : refused) {
            GDSDK.sServerCode = r[0];
            try {
                GDSDK.gamedreamerInviteLink(a, r[1], "v", r[2], listener);
                fail(Arrays.toString(r));
            } catch (NullPointerException expected) {
            }
        }
        // The key "a&b" and the value "v 1" are URL-encoded as a%26b=v+1 and placed after
        // rolename, followed by channel and then deviceid. The listener gets the link with the
        // message "success".
        GDSDK.gamedreamerInviteLink(a, "a&b", "v 1", "fb", listener);
        idle();
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("true https://invite.attribution.example/com.lanrerix.jc?"
                + "memberid=u1&servercode=s1&roleid=r1&rolename=Hero&a%26b=v+1&channel=fb&deviceid="));
        assertEnds(" success", got.get(0));
    }

    @Test
    public void lifecycleReachesTheAdHandlerOnlyAfterInitAD() throws Exception {
        // a fresh controller, as in a new process (its state lives as long as the process)
        Field instance = GDController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes getInstance build a new controller on which
        // initAD has not been called.
        instance.set(null, null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GDDebug.openDebug(controller.get()); // the handler traces through GDDebug
        controller.pause();
        idle();
        // Before initAD, the pause reaches no handler and nothing is traced.
        assertTrue(logs("GDSDK_Debug", "GDAD").isEmpty());
        GDController.getInstance().initAD(controller.get());
        // After initAD each step logs its code: stop 4, start 1 (the restart is followed by
        // onStart), resume 2, pause 3, stop 4, destroy 5; the restart itself logs nothing.
        controller.stop().restart().resume().pause().stop().destroy();
        idle();
        assertEquals(Arrays.asList("GDAD handlerAD code:4 onStop", "GDAD handlerAD code:1 onStart",
                "GDAD handlerAD code:2 onResume", "GDAD handlerAD code:3 onPause", "GDAD handlerAD code:4 onStop",
                "GDAD handlerAD code:5 onDestroy"), logs("GDSDK_Debug", "GDAD"));
        // The test expects back not to be consumed by the SDK.
        assertFalse(GDSDK.onBackPressed());
    }
}
