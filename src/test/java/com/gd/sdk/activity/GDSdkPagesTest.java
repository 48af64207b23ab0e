/*
 * Robolectric tests that drive the SDK's start page, web pay page, Facebook image share page,
 * invitation reward service and the game's LINE and WhatsApp share messages, checking what each
 * one starts and what reaches the listeners. Each test builds a host activity and triggers a
 * GDSDK, GDController or GameJSBridge call. It then uses next() to idle the main looper and take
 * the started intent, and builds the target activity or service from that intent. Listener
 * callbacks write into the answers list, so one assertion on its text checks both the values and
 * their order. installActivity registers share targets in the shadow package manager, so a page
 * finds an installed app to send to.
 */
package com.gd.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.Server;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerInvitationRewardsListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.sp.GDIsPermissionSharedPreferences;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import gameserver.GameServerStub;
import sjh.game.GameJSBridge;
import sjh.game.MainActivity;

/**
 * The SDK's own pages and service: start page, web pay, Facebook image share, invitation rewards, and the
 * LINE / WhatsApp shares the game asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class GDSdkPagesTest {
    /**
     * Callbacks append here in call order; JUnit makes a new test instance per method, so the list
     * starts empty in every test.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Runs everything queued on the main looper, so posted starts and callbacks happen before the
     * assertions that follow.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first because the code under test may post the start. getNextStartedActivity consumes
     * the intent it returns, so two calls give two successive starts. The test fails if nothing
     * was started.
     */
    private static Intent next(Activity from) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    /**
     * Registers an activity named pkg + ".Share" with an ACTION_SEND filter for the given MIME
     * type, so a share aimed at that package resolves; for example installActivity("com.whatsapp",
     * "text/plain").
     */
    private static void installActivity(String pkg, String type) throws Exception {
        ComponentName app = new ComponentName(pkg, pkg + ".Share");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so a filter without it
        // would not match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        pm.addIntentFilterForActivity(app, filter);
    }

    @Test
    public void initStartsStartPageThenReplaysDeferredLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Login is called before init, so it has to wait; the second next() shows that the login
        // activity follows once the start page reports success.
        GameJSBridge.login("{}");
        GameJSBridge.init("");
        Intent start = next(main);
        assertEquals(GdMediaPlayerActivity.class.getName(), start.getComponent().getClassName());

        // No logo video ships: the page goes straight on to the plug-in check and reports success.
        Activity page = Robolectric.buildActivity(GdMediaPlayerActivity.class, start).setup().get();
        // Without a video, the page finishes during setup instead of waiting for playback.
        assertTrue(page.isFinishing());
        assertEquals("com.gd.platform.activity.GdSdkLoginActivity", next(main).getComponent().getClassName());
    }

    @Test
    public void startAsksManifestDangerousPermissionsFirstWhenFlagSet() {
        // With this flag set, the start page requests the manifest's dangerous permissions before
        // it goes on.
        new GDIsPermissionSharedPreferences(RuntimeEnvironment.getApplication()).setIsPermission(true);
        PermissionInfo phone = new PermissionInfo(); // the platform's table, unknown to Robolectric
        phone.name = "android.permission.READ_PHONE_STATE";
        phone.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        // Registering the info is what lets the page see READ_PHONE_STATE as dangerous and include
        // it in the request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(phone);
        GDController.getInstance().setGamedreamerStartListener(new GamedreamerStartListener() {
            @Override
            public void onSuccess() {
                answers.add("started");
            }

            @Override
            public void onExit() {
            }
        });
        Activity page = Robolectric.buildActivity(GdMediaPlayerActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals("[android.permission.READ_PHONE_STATE]", Arrays.toString(asked.requestedPermissions));
        // Nothing is reported while the permission request is pending.
        assertTrue(answers.isEmpty());
        // -1 is PERMISSION_DENIED; a refusal still lets the start go on, so success is reported
        // and the page finishes.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertEquals("[started]", answers.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPayResultReachesPayListenerAndOnlyPaidIsPurchase() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GDSDK.gamedreamerSaveRoleName(game, "r1", "Hero", "1"); // the pay page is for the saved role
        GamedreamerPayListener listener = new GamedreamerPayListener() {
            @Override
            public void onPayResult(boolean success, int point) {
                answers.add(success + ":" + point);
            }
        };
        HashMap<String, String> item = new HashMap<>();
        item.put("proItemid", "gem_60");
        // The first pass opens the pay page through gamedreamerWebPay and reports unpaid. The
        // second opens it through handlerResult code 23 with no listener argument, and the test
        // expects its paid result to reach the listener given in the first pass.
        for (boolean paid : new boolean[]{false, true}) {
            if (paid) { // the plug-in opens the web pay page itself with code 23
                GDController.getInstance().handlerResult(23, "http://127.0.0.1/pay?item=gem_60");
            } else {
                GDSDK.gamedreamerWebPay(game, item, listener);
            }
            Intent intent = next(game);
            GdWebPayActivity page = Robolectric.buildActivity(GdWebPayActivity.class, intent).setup().get();
            // The WebView is taken as the first child of the content frame, so the page must set
            // it as its content view directly.
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(intent.getStringExtra("URL"), shadowOf(web).getLastLoadedUrl());
            // "GDWebPay" is the name under which the page exposes its PayBridge to the page's
            // JavaScript.
            GdWebPayActivity.PayBridge bridge = (GdWebPayActivity.PayBridge) shadowOf(web).getJavascriptInterface("GDWebPay");
            bridge.payResult(paid, paid ? 60 : 0);
            // Only the first report per page counts; otherwise the final list would hold four
            // entries instead of two.
            bridge.payResult(true, 999); // a second report is ignored
            idle();
            assertTrue(page.isFinishing());
        }
        assertEquals("[false:0, true:60]", answers.toString());
        // Counts af_purchase entries under the AttributionStandIn tag; of the two passes, only the
        // paid one may log a purchase.
        int purchases = 0;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("AttributionStandIn")) {
            if (log.msg.contains("af_purchase")) {
                purchases++;
            }
        }
        assertEquals(1, purchases);
    }

    @Test
    public void imageShareAnswersNoAppThenDoneAndCancelled() throws Exception {
        // FileProvider caches its roots per authority, and each Robolectric test has new app folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, hence setAccessible and get(null); clearing it makes the
        // provider rebuild its roots from this test's folders.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GDSDK.gamedreamerSaveRoleName(game, "r1", "Hero", "1"); // a done share reports the saved role
        GDController.getInstance().setCurrentContext(game);
        // An 8x8 bitmap is enough for the page to write a non-empty PNG, which is checked below
        // through the file length.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        GamedreamerFacebookShareListener listener = new GamedreamerFacebookShareListener() {
            @Override
            public void onFacebookShare(int code) {
                answers.add(String.valueOf(code));
            }
        };

        // No Facebook app is installed yet, so the page finishes at once and reports -1, the first
        // entry of the final list.
        GDSDK.gamedreamerFacebookShareImage(game, bitmap, listener);
        Activity noApp = Robolectric.buildActivity(GdFacebookImageShareActivity.class, next(game)).setup().get();
        assertTrue(noApp.isFinishing());

        installActivity("com.facebook.katana", "image/png");
        // With the app installed, RESULT_OK is reported as 1 and RESULT_CANCELED as 2, which
        // together with the earlier -1 gives "[-1, 1, 2]".
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            GDSDK.gamedreamerFacebookShareImage(game, bitmap, listener);
            Activity page = Robolectric.buildActivity(GdFacebookImageShareActivity.class, next(game)).setup().get();
            // The share is started for a result, so it is read from the for-result queue, and
            // receiveResult feeds the chosen result back to the page.
            ShadowActivity.IntentForResult share = shadowOf(page).getNextStartedActivityForResult();
            assertEquals("com.facebook.katana", share.intent.getPackage());
            assertEquals("image/png", share.intent.getType());
            Uri uri = share.intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI path share/gd_share_image.png matches the file that the next line finds
            // under the cache folder, so the provider's share root points at cacheDir/share.
            assertEquals("content://com.lanrerix.jc.fileprovider/share/gd_share_image.png", uri.toString());
            assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "share/gd_share_image.png").length() > 0);
            shadowOf(page).receiveResult(share.intent, result, null);
            assertTrue(page.isFinishing());
        }
        assertEquals("[-1, 1, 2]", answers.toString());
    }

    @Test
    public void rewardsAnswerFromServerAndFailedRequestAndRefusalWithoutServerCode() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GamedreamerInvitationRewardsListener listener = new GamedreamerInvitationRewardsListener() {
            @Override
            public void onResult(int code, String message) {
                answers.add(code + " " + message);
            }
        };
        // With no server code, the call throws NullPointerException before any service is started.
        GDSDK.sServerCode = null;
        assertThrows(NullPointerException.class, new org.junit.function.ThrowingRunnable() {
            @Override
            public void run() {
                GDSDK.gamedreamerInvitationRewards(game, listener);
            }
        });

        // The stub answers the reward request; once it is stopped, the second request finds nobody
        // and fails.
        GameServerStub server = GameServerStub.start();
        GDConstants.GD_INVITE_ACTIVE_REWARD = null; // the service reads the server setting itself
        GDInfoUser user = new GDInfoUser();
        user.setUserid("u7");
        user.setSessionid("s7");
        user.setToken("t7");
        // The stored user id u7, together with server code 101 from the check-server call below,
        // makes up the expected answer "reward:u7@101".
        GDLib.getInstance().saveUserInfo(game, user);
        HashMap<String, String> check = new HashMap<>();
        check.put("serverCode", "101");
        // Only the side effect matters here: the server code 101 that the reward request sends;
        // the listener does nothing.
        GDSDK.gamedreamerCheckServer(game, check, new GamedreamerCheckServerListener() {
            @Override
            public void onCheckServer(Server s) {
            }
        });
        // finally stops the stub even if the first request's assertions fail, so it does not keep
        // running into later tests.
        try {
            askReward(game, listener);
        } finally {
            server.stop();
        }
        askReward(game, listener); // nobody answers now
        assertEquals("1000 reward:u7@101", answers.get(0));
        // A failed request answers with code -1; only that prefix is checked, because the message
        // text is not fixed.
        assertTrue(answers.get(1), answers.get(1).startsWith("-1 "));
    }

    /**
     * Starts the reward call, takes the service intent it started and runs the service by hand. It
     * then polls up to 500 times, sleeping 20 ms and idling each time (about 10 s), until one new
     * answer arrives, because the answer comes asynchronously.
     */
    private void askReward(Activity game, GamedreamerInvitationRewardsListener listener) throws Exception {
        int before = answers.size();
        GDSDK.gamedreamerInvitationRewards(game, listener);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<GDActiveInviteService> service =
                Robolectric.buildService(GDActiveInviteService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 500 && answers.size() == before; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(before + 1, answers.size());
        // The service must stop itself once it has answered.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void lineAndWhatsAppSharesFromGame() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // LINE_SHARE opens an ACTION_VIEW intent on LINE's text URL with the config URL-encoded,
        // so "join me" becomes "join+me".
        GameJSBridge.sendMessageToPlatform("{\"type\":\"LINE_SHARE\",\"config\":\"join me\"}");
        Intent line = next(main);
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertEquals("https://line.me/R/msg/text/?join+me", line.getDataString());

        // Makes starts that resolve to no activity fail as they would on a device, so a WhatsApp
        // share with no app installed takes the not-installed path and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GameJSBridge.sendMessageToPlatform("{\"type\":\"WHATSAPP_SHARE\",\"config\":\"hi\"}");
        idle();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());

        // Once com.whatsapp handles text/plain, the share is sent to that package with the config
        // text as EXTRA_TEXT.
        installActivity("com.whatsapp", "text/plain");
        GameJSBridge.sendMessageToPlatform("{\"type\":\"WHATSAPP_SHARE\",\"config\":\"hi\"}");
        Intent whatsApp = next(main);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("hi", whatsApp.getStringExtra(Intent.EXTRA_TEXT));
    }
}
