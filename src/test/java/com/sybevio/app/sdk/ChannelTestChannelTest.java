/*
 * Robolectric tests that drive PoolProxyChannel as the framework calls it, against a
 * GameServerStub started fresh for each test. setUp clears the channel singleton, builds a plain
 * Activity, initialises PoolSdkHelper with it and only then fetches the channel, so every test
 * starts with no user, no role and no permission result. The tests work the channel's own dialogs
 * by clicking their views, then wait on the main looper until an expected log line appears. They
 * then check what the stub received, read back as strings of method, path and body in arrival
 * order. allText, logged, idleUntil and resetChannel are static so ChannelFrameworkTest can reuse
 * them.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;

import gameserver.GameServerStub;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The test channel as the framework calls it, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTestChannelTest {
    /**
     * Each test gets a new server, stopped in tearDown; requests() lists what it received as
     * "METHOD path body" strings, in order.
     */
    private GameServerStub server;
    private Activity activity;
    private PoolProxyChannel channel;

    @Before
    public void setUp() throws Exception {
        server = GameServerStub.start();
        // Runs before getInstance below so the channel built for this test is a new one; otherwise
        // a login, role flags or permission result from an earlier test would carry over.
        resetChannel();
        // The waits in these tests look for log messages, so logging is turned on before anything
        // is called.
        PoolSdkLog.setIsShowLog(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PoolSdkHelper.init(activity);
        channel = PoolProxyChannel.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The channel is a process-wide singleton: start each test from a fresh one. */
    public static void resetChannel() throws Exception {
        // Nulls the private static field "instance" through reflection, so the next getInstance
        // builds a new channel; renaming that field makes this throw NoSuchFieldException.
        Field f = PoolProxyChannel.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Every text shown under a view. */
    public static String allText(View v) {
        // Each TextView adds its text plus "\n", then the children follow depth-first in child
        // order; a title "A" above a button "B" gives "A\nB\n". The newlines let callers match
        // several lines that sit next to each other.
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s += allText(((ViewGroup) v).getChildAt(i));
            }
        }
        return s;
    }

    /**
     * The callable scans every captured log entry each time it is called, so it also matches
     * messages logged before it was made; entries with a null message are skipped.
     */
    public static Callable<Boolean> logged(final String part) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.msg != null && item.msg.contains(part)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** Runs the main looper until the HTTP answer has been handled. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds: run the main looper so callbacks posted from the HTTP thread are
        // handled, check, then sleep 20 ms; about 5 s of sleeping before the test fails with
        // "timed out".
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Pre-order search: returns the view itself if it matches, else the first match among its
     * children, else null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private EditText openLogin(String custom) {
        channel.login(activity, custom);
        // The channel shows its login dialog as the latest dialog; the first EditText in it is the
        // account field.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
    }

    private void login(String account) throws Exception {
        EditText edit = openLogin("cust");
        edit.setText(account);
        // The first Button under the dialog's root confirms the login; the wait ends on the
        // channel's success line, where the user id is the account prefixed by "pool_", e.g.
        // "tester" gives "pool_tester".
        find(edit.getRootView(), Button.class).performClick();
        idleUntil(logged("login success userId=pool_" + account));
    }

    private void role(String type) {
        PoolRoleInfo info = new PoolRoleInfo();
        // Call types as the pay and report tests use them: "1" is the enter-game call, "2" create
        // role, "3" role level-up.
        info.setCallType(type);
        channel.submitRoleData(activity, info);
    }

    @Test
    public void loginDialogChecksTheAccountRemembersItAndAsksForRealName() throws Exception {
        EditText edit = openLogin("cust");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("", edit.getText().toString());
        // Confirming with an empty account only shows a toast and keeps the dialog open; no
        // request is sent, which is why exactly one request is counted after the login below.
        find(edit.getRootView(), Button.class).performClick();
        assertEquals("账号为空，请输入", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        login("tester");
        assertEquals(1, server.requests().size());
        String sent = server.requests().get(0);
        assertTrue(sent, sent.startsWith("POST /pool/login/check ") && sent.contains("\"openId\":\"tester\"")
                && sent.contains("\"custom\":\"cust\""));

        // After a successful login the channel shows an item list for real-name checking;
        // verifyRealName answers "" until an item is picked, and picking item 3 makes it answer
        // "20100101".
        AlertDialog realName = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", channel.verifyRealName(activity));
        shadowOf(realName).clickOnItem(3);
        assertEquals("20100101", channel.verifyRealName(activity));
        // Reopening the login dialog pre-fills the last account that logged in.
        assertEquals("tester", openLogin("again").getText().toString());
    }

    @Test
    public void payWaitsForPermissionAndEnterGameThenOrdersAndPays() throws Exception {
        PoolPayInfo info = new PoolPayInfo("{\"productId\":\"p6\",\"gameOrderId\":\"g1\",\"amount\":600,\"custom\":\"c1\"}");
        // The pay is gated in steps, each shown as a toast without contacting the server: first a
        // permission result must be passed on, then an enter-game call is needed.
        channel.pay(activity, info);
        assertEquals("请调用 PoolSdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)",
                ShadowToast.getTextOfLatestToast());
        // Request code 100 with result 0, which is PackageManager.PERMISSION_GRANTED.
        channel.onRequestPermissionsResult(100, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        channel.pay(activity, info);
        assertEquals("请调用 PoolSdkHelper.submitRoleData Type_EnterGame 进入游戏", ShadowToast.getTextOfLatestToast());
        // Enter game followed by create role is not enough: after a create role the channel wants
        // another enter-game call before it will pay.
        role("1");
        role("2");
        channel.pay(activity, info);
        assertEquals("调用 PoolSdkHelper.submitRoleData Type_CreateRole 创建角色后，请再调用 Type_EnterGame 进入游戏一次",
                ShadowToast.getTextOfLatestToast());
        // None of the gated pays reached the stub.
        assertTrue(server.requests().isEmpty());

        role("1");
        channel.pay(activity, info); // nobody logged in: the server refuses the order
        // With the gates passed but no login, the order goes out and the server's refusal is
        // logged with the custom value c1; this refused order is request 0.
        idleUntil(logged("pay failed custom=c1 msg=amount and userId are required"));

        login("tester");
        // The pay page is a new dialog, so the wait ends once the latest dialog is a different
        // object from this one.
        final Dialog before = ShadowDialog.getLatestDialog();
        channel.pay(activity, info);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before;
            }
        });
        Button go = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class);
        assertEquals("支付测试GO", go.getText().toString());
        go.performClick();
        // Waits until the server's answer to the pay request is logged.
        idleUntil(logged("{\"code\":0,\"msg\":\"paid\"}"));
        assertEquals("充值提交成功,查看是否到账", ShadowToast.getTextOfLatestToast());
        // Requests in order: 0 the refused order, 1 the login check, 2 this order, now carrying
        // the logged-in user id, 3 the pay request.
        String order = server.requests().get(2);
        assertTrue(order, order.startsWith("POST /pool/pay/createOrder ") && order.contains("\"userId\":\"pool_tester\"")
                && order.contains("\"amount\":600"));
        // The pay request carries queryId Q1 and the same amount, 600, as the order.
        assertTrue(server.requests().get(3).matches("POST /pool/pay/request \\{\"queryId\":\"Q1\",\"amount\":600}"));
    }
}
