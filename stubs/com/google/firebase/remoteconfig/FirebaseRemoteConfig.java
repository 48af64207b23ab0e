/*
 * Imitates Firebase remote config with no server: defaults come from an XML resource and every
 * fetch fails, unlike the real service, which fetches and activates server values.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the Firebase remote config service, not the real thing. It has no server:
 * fetchAndActivate() always fails as offline, so getBoolean answers from the defaults read from the
 * XML resource (<defaultsMap><entry><key>K</key><value>V</value></entry>...). The resource is read through the
 * application context that FirebaseAnalytics.getInstance(Context) was given. Logs with the tag
 * "FirebaseStandIn".
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseStandIn";
    private static FirebaseRemoteConfig sInstance;
    private final Map<String, String> mDefaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = FirebaseAnalytics.appContext();
        if (context == null) {
            return Tasks.forException(new IllegalStateException("no application context"));
        }
        Map<String, String> defaults = new HashMap<>();
        try {
            XmlResourceParser parser = context.getResources().getXml(resourceId);
            String tag = null;
            String key = null;
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (type == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (type == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (type == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                }
            }
            parser.close();
        } catch (Exception e) {
            Log.e(TAG, "remote config defaults not read", e);
            return Tasks.forException(e);
        }
        synchronized (mDefaults) {
            mDefaults.clear();
            mDefaults.putAll(defaults);
        }
        Log.i(TAG, "remote config defaults " + defaults);
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        Log.i(TAG, "remote config fetchAndActivate failed: offline");
        return Tasks.forException(new IOException("offline"));
    }

    public boolean getBoolean(String key) {
        String value;
        synchronized (mDefaults) {
            value = mDefaults.get(key);
        }
        // Only "true" in any letter case counts as true here, whereas real Firebase also accepts
        // values such as "1", "yes" and "on".
        return "true".equalsIgnoreCase(value);
    }
}
