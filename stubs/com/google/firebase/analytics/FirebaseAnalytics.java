package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the Firebase analytics service, not the real thing: it sends nothing anywhere and
 * only logs each event as "<event> <bundle contents>" (keys sorted) with the tag "FirebaseStandIn".
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private static Context sAppContext;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        // The application context is also where the remote config stand-in reads its defaults
        // resource from (the real service takes it from the Firebase app set up at start).
        sAppContext = context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /** Stand-in only: the application context last given to getInstance, or null. */
    public static Context appContext() {
        return sAppContext;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.i("FirebaseStandIn", name + " " + values);
    }
}
