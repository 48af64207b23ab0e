package com.gd.sdk.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AttributionSdk;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.util.GDUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 归因统计（AF）与 Firebase 的初始化、事件上报和邀请链接生成。
 */
public class GDAppsFyler {
    private static final String TAG = "GDSDK_AppsFlyer";
    private static boolean sIsInit;

    public interface BuildInviteLinkListener {
        void onResult(boolean isSuccess, String result, String message);
    }

    /**
     * Runs once per process: starts attribution, then Firebase, then sends the first-open event
     * once per install.
     */
    public static synchronized void init(Context context) {
        if (sIsInit) {
            return;
        }
        sIsInit = true;
        AttributionSdk.start(context);
        GDFirebaseAnalytics.getInstance().init(context);
        if (GDUtil.isFirstInstall(context)) {
            GDFirebaseAnalytics.getInstance().firstOpenEvent();
            GDUtil.setInstalledState(context);
        }
    }

    /**
     * 发送归因事件，values 可为 null
     */
    public static void trackEvent(Context context, String eventName, Map<String, Object> values) {
        AttributionSdk.logEvent(context, eventName, values);
    }

    /**
     * The link carries member, server, role, the event key with its value, channel and device id.
     * The listener hears the link on success, or the service's message on failure.
     */
    public static void buildInviteLink(Context context, String memberId, String serverCode, String roleId, String roleName,
                                       String eventKey, String eventValue, String channel, String deviceId,
                                       final BuildInviteLinkListener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", memberId);
        params.put("servercode", serverCode);
        params.put("roleid", roleId);
        params.put("rolename", roleName);
        params.put(eventKey, eventValue);
        params.put("channel", channel);
        params.put("deviceid", deviceId);
        AttributionSdk.generateInviteLink(context, params, new AttributionSdk.InviteLinkListener() {
            @Override
            public void onLinkCreated(String link) {
                listener.onResult(true, link, "success");
            }

            @Override
            public void onLinkFailed(String message) {
                Log.e(TAG, "buildInviteLink failed: " + message);
                listener.onResult(false, null, message);
            }
        });
    }
}
