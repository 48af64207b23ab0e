/*
 * Reports game events: each static method sends one event to Firebase through GDFirebaseAnalytics
 * and to attribution through GDAppsFyler.trackEvent, with role values built by role. adGameEvent
 * sends only attribution, and adWebPayEvent reuses adPurchaseEvent. An instance owns a main-looper
 * Handler whose messages are only traced: trace maps the code to a name in CODE_NAMES and logs the
 * payload through GDDebug.
 */
package com.gd.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gd.sdk.GDLib;
import com.gd.sdk.appsflyer.GDAppsFyler;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.util.GDDebug;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 广告与统计事件。静态方法把每个事件同时发给 Firebase 和归因（GDAppsFyler）；
 * 实例由 GDController.initAD 通过插件类加载器创建，其 Handler 接收 GDSDK 发来的代码：
 * 1-5 生命周期（onStart..onDestroy），6 自定义事件，7 新角色，8 保存角色，9 开始游戏。
 */
public class GDAD {
    /**
     * The index equals the message code; index 0 is empty and trace names code 0 "unknown".
     */
    private static final String[] CODE_NAMES = {"", "onStart", "onResume", "onPause", "onStop", "onDestroy",
            "event", "newRole", "saveRole", "startGame"};

    private final Activity mActivity;
    private final Handler mHandlerAD;

    public GDAD(Activity activity) {
        mActivity = activity;
        // Bound to the main looper, so messages are handled on the UI thread whichever thread
        // sends them.
        mHandlerAD = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                trace(msg);
            }
        };
    }

    public Handler getHandlerAD() {
        return mHandlerAD;
    }

    /**
     * 广告网络不在本项目中，返回键始终交给游戏处理。
     */
    public Boolean onBackPressed() {
        // false means the back key was not consumed here.
        return false;
    }

    /**
     * Codes 1-5 carry the activity; 6-9 carry a map holding the activity and the values, which
     * are traced without it.
     */
    @SuppressWarnings("unchecked")
    private void trace(Message msg) {
        // The constructor's activity is the fallback context when the message carries none.
        Context context = mActivity;
        String values = "";
        if (msg.obj instanceof Map) {
            // Copying into a TreeMap leaves the sender's map untouched when "activity" is removed
            // and prints the values in key order, e.g. " {servercode=1, userid=u1}".
            Map<String, Object> map = new TreeMap<>((Map<String, Object>) msg.obj);
            Object activity = map.remove("activity");
            if (activity instanceof Context) {
                context = (Context) activity;
            }
            values = " " + map;
        } else if (msg.obj instanceof Context) {
            context = (Context) msg.obj;
        }
        // Example: what 7 gives "newRole"; what 0 or 12 gives "unknown".
        String name = msg.what > 0 && msg.what < CODE_NAMES.length ? CODE_NAMES[msg.what] : "unknown";
        GDDebug.debug(context, "GDAD handlerAD code:" + msg.what + " " + name + values);
    }

    public static void adEnterPayment(Context context) {
        GDFirebaseAnalytics.getInstance().enterSDKPayCenterEvent();
        GDAppsFyler.trackEvent(context, "enter_payment", null);
    }

    public static void adCreateRole(Activity activity, String roleId, String roleName) {
        GDFirebaseAnalytics.getInstance().newRoleEvent(roleId, roleName);
        GDAppsFyler.trackEvent(activity, "create_role", role(roleId, roleName));
    }

    public static void adSaveRole(Activity activity, String roleId, String roleName, String level) {
        GDFirebaseAnalytics.getInstance().saveRoleEvent(roleId, roleName, level);
        Map<String, Object> values = role(roleId, roleName);
        // The save event is the role map plus the level under "rolelevel".
        values.put("rolelevel", level);
        GDAppsFyler.trackEvent(activity, "save_role", values);
    }

    /**
     * GDSDK.gamedreamerEvent sends the Firebase event itself, so only attribution is sent here.
     */
    public static void adGameEvent(Activity activity, String event, Map<String, Object> mapEvent) {
        GDAppsFyler.trackEvent(activity, event, mapEvent);
    }

    public static void adStartGame(Activity activity, String roleId, String roleName, String serverCode, String userId) {
        GDFirebaseAnalytics.getInstance().startGameEvent(roleId, roleName, serverCode);
        Map<String, Object> values = role(roleId, roleName);
        values.put("servercode", serverCode);
        values.put("userid", userId);
        GDAppsFyler.trackEvent(activity, "start_game", values);
    }

    public static void adLoginEvent(Context context, String userId, String loginType) {
        GDFirebaseAnalytics.getInstance().loginEvent(userId, loginType);
        Map<String, Object> values = new HashMap<>();
        values.put("userid", userId);
        values.put("login_type", loginType);
        GDAppsFyler.trackEvent(context, "login", values);
    }

    public static void adPurchaseEvent(Context context, int point) {
        GDFirebaseAnalytics.getInstance().purchaseEvent(point);
        Map<String, Object> values = new HashMap<>();
        // The point count is reported as revenue in TWD.
        values.put("af_revenue", point);
        values.put("af_currency", "TWD");
        GDAppsFyler.trackEvent(context, "af_purchase", values);
    }

    /**
     * 网页储值成功，与内购相同记为一次购买
     */
    public static void adWebPayEvent(Context context, int point) {
        adPurchaseEvent(context, point);
    }

    public static void adFacebookShareEvent(Context context, String roleId, String roleName) {
        GDFirebaseAnalytics.getInstance().shareSuccessEvent(roleId, roleName);
        GDAppsFyler.trackEvent(context, "share", role(roleId, roleName));
    }

    /**
     * The account is the stored user; the way is the login type the platform registered with.
     */
    public static void adRegNewAccountEvent(Context context, int loginType, String roleId, String roleName) {
        // Reads the stored user; with no one logged in the userid is null and is sent as null to
        // both services.
        String userId = GDLib.getInstance().getUserInfo(context).getUserid();
        GDFirebaseAnalytics.getInstance().regNewAccountEvent(userId, String.valueOf(loginType), roleId, roleName);
        Map<String, Object> values = role(roleId, roleName);
        values.put("userid", userId);
        // Attribution gets loginType as a number, while Firebase above gets it as a string.
        values.put("login_type", loginType);
        GDAppsFyler.trackEvent(context, "reg_new_account", values);
    }

    /**
     * Returns a new mutable HashMap on each call, so callers can add their own keys.
     */
    private static Map<String, Object> role(String roleId, String roleName) {
        Map<String, Object> values = new HashMap<>();
        values.put("roleid", roleId);
        values.put("rolename", roleName);
        return values;
    }
}
