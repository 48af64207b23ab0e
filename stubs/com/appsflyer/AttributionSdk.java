package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the install-attribution / ad-tracking SDK behind GDAppsFyler, not the real thing.
 * It sends nothing anywhere: it logs what it is sent with the tag "AttributionStandIn" and builds
 * invite links locally, answering on the main looper as a link service would.
 */
public class AttributionSdk {
    private static final String TAG = "AttributionStandIn";
    private static final String LINK_BASE = "https://invite.attribution.example/";
    private static Context sAppContext;

    public interface InviteLinkListener {
        void onLinkCreated(String link);

        void onLinkFailed(String message);
    }

    public static synchronized void start(Context context) {
        sAppContext = context.getApplicationContext();
        Log.i(TAG, "start " + sAppContext.getPackageName());
    }

    public static synchronized void logEvent(Context context, String name, Map<String, Object> values) {
        if (sAppContext == null) {
            Log.w(TAG, "event " + name + " dropped: not started");
            return;
        }
        Log.i(TAG, "event " + name + " " + (values == null ? "{}" : new TreeMap<>(values)));
    }

    /**
     * The link is LINK_BASE + package + "?" + the parameters in the given order. Keys are used as
     * given (the caller escapes them); values are URL-encoded; null values are left out.
     */
    public static void generateInviteLink(Context context, Map<String, String> params, final InviteLinkListener listener) {
        final String link;
        final String error;
        synchronized (AttributionSdk.class) {
            if (sAppContext == null) {
                link = null;
                error = "not started";
            } else {
                StringBuilder sb = new StringBuilder(LINK_BASE).append(sAppContext.getPackageName());
                char sep = '?';
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getValue() != null) {
                            sb.append(sep).append(entry.getKey()).append('=')
                                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                            sep = '&';
                        }
                    }
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                link = sb.toString();
                error = null;
            }
        }
        Log.i(TAG, "invite link " + (link != null ? link : "failed: " + error));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (link != null) {
                    listener.onLinkCreated(link);
                } else {
                    listener.onLinkFailed(error);
                }
            }
        });
    }
}
