/*
 * STAND-IN for the platform plug-in's application entry (the sign-in/billing/server-list service
 * loaded from gdmini.apk), not the real thing. It stores the service config the plug-in would
 * fetch, and drops the signed-in user on logout.
 */
package com.gd.platform.app;

import android.content.Context;

import com.gd.sdk.GDLib;
import com.gd.sdk.sp.GDConfigSharedPreferences;

public class GDApp {
    /** Test hooks: set them before the first plug-in check of the process. */
    public static String loginTypes = "account,fb,google,line";
    public static String noticeUrl = null;
    public static String language = null;
    public static RuntimeException initError = null;

    public static void init(Context context) {
        if (initError != null) {
            throw initError;
        }
        GDConfigSharedPreferences sp = GDLib.getInstance().getConfigSP(context);
        sp.setLoginType(loginTypes);
        sp.setNoticeUrl(noticeUrl);
        sp.setLanguage(language);
    }

    public static void logoutSdk(Context context) {
        GDLib.getInstance().clearUserInfo(context);
    }
}
