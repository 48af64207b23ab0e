/*
 * Robolectric tests that call GDSDK entry points from a plain activity and check what the matching
 * listener receives after the plug-in page for each call has run. One Rec object implements every
 * listener interface; it appends "name=value" to got and keeps the raw value in last, so a test
 * checks either the whole sequence or only the latest answer. drive returns the page a call
 * started, and tag finds one of that page's views by name, as their use below shows. setUp saves
 * user u1 and clears both member listeners before each test.
 */
package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjh.game.PlatformLoginPayTest.drive;
import static sjh.game.PlatformLoginPayTest.idle;
import static sjh.game.PlatformLoginPayTest.tag;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.gd.platform.activity.*;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.Server;
import com.gd.sdk.invite.*;
import com.gd.sdk.listener.*;
import com.gd.sdk.plugin.GDPluginActivityHelper;
import com.gd.sdk.share.GDShareFacebookContent;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import sjh.game.MainActivity;

/** GDSDK calls from a game activity, answered by the plug-in pages they start. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkCallsTest {
    private Activity game;
    /**
     * Every callback, in order; several tests compare the whole list with Arrays.asList.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Raw value of the latest callback, for tests that check only the last answer.
     */
    private Object last;

    /** Every listener kind; records "callback=value". */
    private class Rec implements GamedreamerBindListener, GamedreamerCheckServerListener, GamedreamerServerListListener,
            GamedreamerMemberListener, GamedreamerMemberBindListener, GamedreamerFacebookShareListener,
            GamedreamerObjectListener, GamedreamerFacebookInviteFriendsListener, GamedreamerFacebookGetInvitableFriListener,
            GamedreamerStartListener, FacebookAppInviteListener, FacebookGetAppRequestsFromBeanListener {
        /**
         * got and last belong to the test instance, and JUnit makes a new instance per test, so
         * each test starts with an empty list and a null value.
         */
        void rec(String what, Object v) { got.add(what + "=" + v); last = v; }
        public void onClose() { rec("close", null); }
        /**
         * Bind results arrive as a map and are joined with spaces, e.g. ["fb"], fail and the
         * message.
         */
        public void onBindResult(HashMap<String, Object> m) { rec("bind", m.get("bindType") + " " + m.get("bindResult") + " " + m.get("bindInfo")); }
        public void onCheckServer(Server s) { rec("check", s.getServercode() + "/" + s.getServername()); }
        public void onServerList(Server s) { rec("list", s.getServercode()); }
        public void onLogout() { rec("logout", null); }
        public void onBind(HashMap<String, Object> m) { rec("memberBind", m.get("action") + "/" + m.get("bindType")); }
        public void onFacebookShare(int state) { rec("share", state); }
        public void onObject(String json) { rec("object", json); }
        /**
         * Records the recipients and whether a request id came back, not the id itself.
         */
        public void onFaceBookInviteFriendResult(GDFaceBookInviteFrisResult r) { rec("invite", r.getTo() + " " + (r.getRequestId() != null)); }
        /**
         * onResult is overloaded three ways, and the parameter type decides which listener
         * interface each call belongs to.
         */
        public void onResult(List<GDFBFriend> friends) { rec("friends", friends.size()); }
        public void onSuccess() { rec("start", null); }
        public void onExit() { rec("exit", null); }
        public void onResult(int code, String msg) { rec("appInvite", code + " " + msg); }
        public void onResult(GDFaceBookGetAppRequestsResult r) { rec("requests", r.getRequestIds() + " " + r.getData()); }
    }
    private final Rec rec = new Rec();

    /** A page the game itself owns, named to gamedreamerObject: echoes its request. */
    public static class EchoPage extends Activity {
        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            // Serializes the request map from the intent extra to JSON with fastjson and reports
            // it through handlerResult code 10; the test sees it arrive at onObject.
            GDController.getInstance().handlerResult(10, JSON.toJSONString(getIntent().getSerializableExtra(GDPluginActivityHelper.EXTRA)));
            // Finishes at once after answering, as the plug-in pages do.
            finish();
        }
    }

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GDInfoUser user = new GDInfoUser();
        user.setUserid("u1");
        user.setLoginType(1);
        GDLib.getInstance().saveUserInfo(game, user);
        // Removes member listeners an earlier test may have left registered, so only listeners
        // passed in this test answer.
        GDController.getInstance().setGamedreamerMemberListener(null);
        GDController.getInstance().setGamedreamerMemberBindListener(null);
    }

    private static HashMap<String, String> map(String k, String v) {
        HashMap<String, String> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    @Test
    public void debugModeToastsEachCall() throws Exception {
        // With debug mode off, the same call shows no toast.
        GDSDK.gamedreamerServerList(game, rec);
        assertNull(ShadowToast.getLatestToast());
        GDSDK.gamedreamerDebug(game);
        try {
            GDSDK.gamedreamerServerList(game, rec);
            assertEquals("gamedreamerServerList", ShadowToast.getTextOfLatestToast());
        } finally {
            // GDToast has no call that turns debug off, so the static flag is reset by reflection;
            // otherwise later tests in the same process would get debug toasts.
            java.lang.reflect.Field debug = GDToast.class.getDeclaredField("sIsDebug");
            debug.setAccessible(true);
            debug.set(null, false);
        }
    }

    @Test
    public void bindIsUnsupportedForAccountLoginElseTheBindPageAnswers() {
        // With this login type setting and a user of login type 1, binding fb is refused, and the
        // answer reaches the listener without a page to drive.
        GDLib.getInstance().getConfigSP(game).setLoginType("account,fb");
        GDSDK.gamedreamerBind(game, new String[]{"fb"}, rec);
        assertEquals("[\"fb\"] fail 不支持的綁定方式", last);

        // Phone binding starts the bind page; clicking its phone button reports success for u1.
        GDSDK.gamedreamerBind(game, new String[]{"phone"}, rec);
        tag(drive(GdNewBindActivity.class), "gd_bind_phone").performClick();
        assertEquals("phone success u1", last);
    }

    @Test
    public void serverCheckAndBothServerLists() {
        // The cast picks the overload that takes a check-server listener, since Rec implements
        // several.
        GDSDK.gamedreamerCheckServer(game, map("serverCode", "9"), (GamedreamerCheckServerListener) rec);
        drive(GdCheckUserServerActivity.class);
        // The check page answers with the code and name of server 9.
        assertEquals("9/S9", last);

        GDSDK.gamedreamerServerList(game, rec);
        GdServerActivity list = drive(GdServerActivity.class);
        // After the check above, the list page shows 9 in its code field.
        assertEquals("9", ((EditText) tag(list, "gd_server_code")).getText().toString());
        tag(list, "gd_server_enter").performClick();
        // The enter button reports the server with that code.
        assertEquals("list=9", got.get(got.size() - 1));

        // A parameter map with serverCode 12 sets the code that the page reports.
        GDSDK.gamedreamerServerList(game, map("serverCode", "12"), rec);
        tag(drive(GdServerActivity.class), "gd_server_enter").performClick();
        assertEquals("12", last);
    }

    @Test
    public void memberCenterAllThreeVariants() {
        // The cast decides which variant answers: the bind listener gets close and bind, the
        // member listener gets logout.
        GDSDK.gamedreamerMemberCenter(game, (GamedreamerMemberBindListener) rec);
        tag(drive(GdMemberCenterActivity.class), "gd_member_close").performClick();
        GDSDK.gamedreamerMemberCenter(game, (GamedreamerMemberBindListener) rec);
        tag(drive(GdMemberCenterActivity.class), "gd_member_bind_line").performClick();
        GDSDK.gamedreamerMemberCenter(game, (GamedreamerMemberListener) rec);
        tag(drive(GdMemberCenterActivity.class), "gd_member_logout").performClick();
        GDSDK.gamedreamerMemberCenter(game, map("k", "v"), (GamedreamerMemberListener) rec);
        tag(drive(GdMemberCenterActivity.class), "gd_member_logout").performClick();
        // Four page runs give four records in order; the variant with a map behaves like the plain
        // one.
        assertEquals(Arrays.asList("close=null", "memberBind=bind/line", "logout=null", "logout=null"), got);
    }

    @Test
    public void facebookShareFriendsInviteObjectPurchaseCheckAndLogout() {
        GDSDK.gamedreamerSaveRoleName(game, "r1", "Hero", "1"); // a shared link reports the saved role
        GDShareFacebookContent share = new GDShareFacebookContent();
        share.setContentUrl("https://game.example/s");
        GDSDK.gamedreamerFacebookShare(game, share, rec);
        drive(GdFacebookShareActivity.class);
        assertEquals(1, last);

        GDSDK.gamedreamerFacebookInvitableFriendList(game, rec);
        drive(GdFacebookGetInvitableFriActivity.class);
        // PLAYING mode reaches the page as the JSON string "playing" in the plug-in extra, which
        // is read after idle() and before the page runs.
        GDSDK.facebookGetFriList(game, GDGetFBFriendsMode.PLAYING, rec);
        idle();
        assertEquals("\"playing\"", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                .getStringExtra(GDPluginActivityHelper.EXTRA));
        drive(GdFacebookGetInvitableFriActivity.class);
        // Both friend list calls come back with empty lists.
        assertEquals(Arrays.asList("share=1", "friends=0", "friends=0"), got);

        GDFacebookInviteFrisContent invite = new GDFacebookInviteFrisContent();
        invite.setFriendIds(Arrays.asList("f1", "f2"));
        GDSDK.gamedreamerFacebookInviteWithFriends(game, invite, rec);
        drive(GdFacebookInviteFriendsActivity.class);
        // The recipients are f1 and f2, and a request id is present.
        assertEquals("[f1, f2] true", last);

        // gamedreamerObject starts the page named by its class name; EchoPage answers with its own
        // request.
        GDSDK.gamedreamerObject(game, EchoPage.class.getName(), map("ask", "gift"), rec);
        drive(EchoPage.class);
        assertEquals("{\"ask\":\"gift\"}", last);

        GDSDK.gamedreamerCheckPurchase(game);
        // The purchase check page finishes on its own and adds nothing to got.
        assertTrue(drive(GdCheckPurchaseActivity.class).isFinishing());

        GDSDK.gamedreamerLogout(game);
        // Logout clears the stored user id and adds no record; the count of 5 is share, two friend
        // lists, invite and object.
        assertNull(GDLib.getInstance().getUserInfo(game).getUserid());
        assertEquals(5, got.size());
    }

    @Test
    public void controllerCodesReachTheirListenersAndTheSessionBroadcastRestartsTheGame() {
        GDController c = GDController.getInstance();
        c.setGamedreamerStartListener(rec);
        c.setFacebookAppInviteListener(rec);
        c.setFacebookGetAppRequestsFromBeanListener(rec);
        // Each code reaches its listener: 12 calls onExit, and 15 and 16 parse their JSON into the
        // app invite and requests results.
        c.handlerResult(12, null);
        c.handlerResult(15, "{\"code\":1,\"msg\":\"sent\"}");
        c.handlerResult(16, "{\"requestIds\":[\"r1\"],\"data\":\"d\"}");
        assertEquals(Arrays.asList("exit=null", "appInvite=1 sent", "requests=[r1] d"), got);

        // Code 11 is sent with the current context set; the test then expects MainActivity to have
        // been started and runs it.
        c.setCurrentContext(game);
        c.handlerResult(11, null);
        drive(MainActivity.class); // GameReceiver heard the session broadcast
    }
}
