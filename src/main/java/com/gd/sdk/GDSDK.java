/*
 * Exposes the SDK's public static entry points for a game: startup, login, binding, server checks,
 * member center, payment, sharing, invites, event tracking and forwarding of Activity lifecycle
 * calls. Most entry points follow one pattern. They register the caller's listener and the current
 * context on the GDController singleton. They then build a GDPluginCheck whose onSDKCheck callback
 * opens a platform activity by class name through GDPluginActivityHelper, passing the caller's map
 * or a JSON extra, and show() starts that check. Static fields hold state shared across calls:
 * sIsADInit makes GDAppsFyler.init run once, and sServerCode, set by gamedreamerCheckServer, must
 * exist before the invite methods run, or they throw.
 */
package com.gd.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.activity.GdFacebookImageShareActivity;
import com.gd.sdk.activity.GdMediaPlayerActivity;
import com.gd.sdk.activity.GdWebPayActivity;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.appsflyer.GDAppsFyler;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.invite.GDFacebookInviteFrisContent;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.listener.GamedreamerBindListener;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerFacebookInviteFriendsListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerInvitationRewardsListener;
import com.gd.sdk.listener.GamedreamerInviteLinkListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberBindListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerObjectListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.plugin.GDPluginActivityHelper;
import com.gd.sdk.plugin.GDPluginCheck;
import com.gd.sdk.plugin.GDSDKCheckListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.sp.GDIsPermissionSharedPreferences;
import com.gd.sdk.util.GDCSUitl;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDToast;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.ResLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members, so every entry point is called on the class and shares the static state
 * declared below.
 */
public class GDSDK {
    private static final String TAG = "GDSDK";
    /**
     * Set to true after the first GDAppsFyler.init call made by gamedreamerADInit or
     * gamedreamerStart, so a later call to either one skips the init; nothing in this class resets
     * it.
     */
    private static boolean sIsADInit;
    /**
     * Server code taken from the "serverCode" entry of the map given to either
     * gamedreamerCheckServer overload. It stays null until then, and gamedreamerInvitationRewards
     * and gamedreamerInviteLink throw NullPointerException while it is null. It is also sent with
     * the start-game event.
     */
    public static String sServerCode;
    /**
     * Listener for invitation rewards, kept in this static field rather than on GDController; each
     * gamedreamerInvitationRewards call replaces it.
     */
    public static GamedreamerInvitationRewardsListener sInvitationRewardsListener;
    /**
     * Bitmap handed to GdFacebookImageShareActivity through this static field instead of an Intent
     * extra; each gamedreamerFacebookShareImage call overwrites it.
     */
    public static Bitmap sFacebookShareBitmap;

    public static final String SESSION_ID_ACTION = "com.gd.session.action";
    public static String sServerName;

    /**
     * Lets the game run the GDAppsFyler init early; after the first run, the flag check makes
     * repeated calls here, and the same check in gamedreamerStart, skip it.
     */
    public static void gamedreamerADInit(Context context) {
        GDDebug.debugs(context, "gamedreamerADInit");
        if (!sIsADInit) {
            GDAppsFyler.init(context);
            sIsADInit = true;
        }
    }

    /**
     * Runs the one-time init if it has not run yet, then registers the start listener and context
     * on GDController before the start page opens.
     */
    public static void gamedreamerStart(Context context, GamedreamerStartListener gamedreamerstartlistener) {
        if (!sIsADInit) {
            GDAppsFyler.init(context);
            sIsADInit = true;
        }
        GDController.getInstance().setGamedreamerStartListener(gamedreamerstartlistener);
        GDController.getInstance().setCurrentContext(context);
        // The start page opens directly, with no GDPluginCheck. The context must be an Activity,
        // because it is cast below for overridePendingTransition(0, 0), which removes the opening
        // animation; any other Context throws ClassCastException there.
        Intent intent = new Intent(context, GdMediaPlayerActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Stores the permission flag in GDIsPermissionSharedPreferences first, so the flag is saved
     * before the start page opens.
     */
    public static void gamedreamerStart(Context context, boolean isPermission, GamedreamerStartListener listener) {
        new GDIsPermissionSharedPreferences(context).setIsPermission(isPermission);
        gamedreamerStart(context, listener);
    }

    /**
     * Registers the login listener and context, then opens the login activity by class name from
     * the onSDKCheck callback; context is final so the anonymous callback can use it.
     */
    public static void gamedreamerLogin(final Context context, GamedreamerLoginListener gamedreamerloginlistener) {
        GDController.getInstance().setGamedreamerLoginListener(gamedreamerloginlistener);
        GDController.getInstance().setCurrentContext(context);

        // GDPluginCheck is created with a callback and started by show(); in this method the login
        // page is opened only from inside onSDKCheck.
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdSdkLoginActivity");
            }
        });
        gdPluginCheck.show();

    }

    /**
     * bindString lists the requested bind types, such as "phone" or "fb". The listener and context
     * are registered before the support check, so the listener is in place for both outcomes
     * below; on success the array itself is passed to the bind page as the extra.
     */
    public static void gamedreamerBind(final Context context, final String[] bindString, GamedreamerBindListener gamedreamerbindlistener) {
        GDController.getInstance().setGamedreamerBindListener(gamedreamerbindlistener);
        GDController.getInstance().setCurrentContext(context);

        // The failure payload keeps the bindString array itself under "bindType", and fastjson
        // writes it out as a JSON array, for example ["google"].
        Map<String, Object> map = new HashMap<>();
        map.put("bindResult", "fail");
        map.put("bindType", bindString);
        map.put("bindInfo", "不支持的綁定方式");
        // The bind page opens only when isBindSupported returns true. Otherwise the bind listener
        // gets result code 22 with the "fail" map built above.
        if (isBindSupported(context, bindString)) {
            GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
                @Override
                public void onSDKCheck() {
                    GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdNewBindActivity", bindString);

                }
            });
            gdPluginCheck.show();
        } else {
            // Shows the rejection to the player as a toast and writes the same text to the debug
            // log; Arrays.toString renders the request, for example [google].
            GDToast.showToast(context, "不支持" + Arrays.toString(bindString) + "綁定方式");
            GDDebug.debug(context, "不支持" + Arrays.toString(bindString) + "綁定方式");
            GDController.getInstance().handlerResult(22, JSON.toJSONString(map));
        }
    }

    /**
     * 判断请求的绑定方式能否交给绑定页处理，返回 false 时按不支持处理。
     */
    private static boolean isBindSupported(Context context, String[] bindString) {
        // loginType is the current user's login type, and types is the configured comma-separated
        // list of login methods. Phone and email binding depend on "account" being in that list,
        // while each third-party type must itself appear in it.
        int loginType = GDLib.getInstance().getUserInfo(context).getLoginType();
        String types = GDLib.getInstance().getConfigSP(context).getLoginType();

        // Splits on commas without trimming, so a config of "account, fb" yields the entry " fb",
        // which does not match "fb".
        List<String> loginTypes = new ArrayList<>(Arrays.asList(types.split(",")));
        boolean hasAccount = loginTypes.contains("account");
        boolean phone = Arrays.asList(bindString).contains("phone");
        boolean email = Arrays.asList(bindString).contains("email");

        boolean haveLine = Arrays.asList(bindString).contains("line") && loginTypes.contains("line");
        boolean haveFB = Arrays.asList(bindString).contains("fb") && loginTypes.contains("fb");
        boolean haveGoogle = Arrays.asList(bindString).contains("google") && loginTypes.contains("google");
        boolean haveTwitter = Arrays.asList(bindString).contains("twitter") && loginTypes.contains("twitter");
        boolean haveApple = Arrays.asList(bindString).contains("apple") && loginTypes.contains("apple");

        boolean havePhone = Arrays.asList(bindString).contains("phone")
                && loginTypes.contains("account");
        boolean haveEmail = Arrays.asList(bindString).contains("email")
                && loginTypes.contains("account");

        // Worked cases with config "account,fb": for loginType 1, a request of [google] fails
        // because "account" is configured and neither phone nor email is asked for, while [email]
        // passes; with config "fb" alone, any non-empty request passes for loginType 1. For
        // loginType 2, [fb] passes, [google] fails because it is not configured, and [phone]
        // passes because "account" is. An empty request passes in both branches.
        if (loginType != 2) {
            if (bindString.length > 0) {
                if (!hasAccount) return true;
                if (phone || email) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else if (loginType == 2) {
            if (bindString.length > 0) {
                if (havePhone || haveEmail || haveLine || haveFB || haveApple || haveGoogle || haveTwitter) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Saves the server code for later calls, then opens the server check page with the caller's
     * map as extras from onSDKCheck.
     */
    public static void gamedreamerCheckServer(final Context context, final HashMap<String, String> map, GamedreamerCheckServerListener gamedreamercheckserverlistener) {
        GDDebug.debugs(context, "gamedreamerCheckServer", new Object[][]{{"paramsMap", map}});
        GDToast.debugToast(context, "gamedreamerCheckServer", map);
        // Reads "serverCode" from the map without a check; a map lacking that key sets sServerCode
        // to null, which the invite methods later reject.
        GDSDK.sServerCode = map.get("serverCode");

        GDController.getInstance().setGamedreamerCheckServerListener(gamedreamercheckserverlistener);
        GDController.getInstance().setCurrentContext(context);

        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdCheckUserServerActivity", map);
            }
        });
        gdPluginCheck.show();
    }

    /**
     * Same flow as the overload above, but it registers the control-by-game listener instead of
     * the check-server listener.
     */
    public static void gamedreamerCheckServer(final Context context, final HashMap<String, String> map, GamedreamerCheckServerControlByGameListener listener) {
        GDDebug.debugs(context, "gamedreamerCheckServer,ControlByGameListener", new Object[][]{{"paramsMap", map}});
        GDToast.debugToast(context, "gamedreamerCheckServer,ControlByGameListener", map);
        GDSDK.sServerCode = map.get("serverCode");

        GDController.getInstance().setGamedreamerCheckServerControByGameListener(listener);
        GDController.getInstance().setCurrentContext(context);

        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                // Adds "isControlByGame" = "true" to the caller's own map, so the map changes only
                // once onSDKCheck runs and keeps that entry afterwards; the page receives it along
                // with the caller's entries.
                map.put("isControlByGame", "true");
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdCheckUserServerActivity", map);
            }
        });
        gdPluginCheck.show();

    }

    /**
     * Opens the server list page with no extras; the deprecated overload below also passes the
     * caller's map as extras.
     */
    public static void gamedreamerServerList(final Context context, GamedreamerServerListListener gamedreamerserverlistlistener) {

        GDDebug.debugs(context, "gamedreamerServerList");
        GDToast.debugToast(context, "gamedreamerServerList");

        GDController.getInstance().setGamedreamerServerListListener(gamedreamerserverlistlistener);
        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdServerActivity");
            }
        });
        gdPluginCheck.show();
    }

    @Deprecated
    public static void gamedreamerServerList(final Context context, final HashMap<String, String> map, GamedreamerServerListListener listener) {
        GDDebug.debugs(context, "gamedreamerServerList", new Object[][]{{"paramsMap", map}});
        GDToast.debugToast(context, "gamedreamerServerList", map);

        GDController.getInstance().setGamedreamerServerListListener(listener);
        GDController.getInstance().setCurrentContext(context);

        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdServerActivity", map);
            }
        });
        gdPluginCheck.show();
    }

    /**
     * Only records the context and returns a new GDCSUitl on each call; nothing is cached here.
     */
    public static GDCSUitl gamedreamerCs(final Context context) {
        GDController.getInstance().setCurrentContext(context);
        return new GDCSUitl(context);
    }

    /**
     * Registers a GamedreamerMemberListener and opens the member center. The overload below opens
     * the same page but registers a GamedreamerMemberBindListener; apart from the debug labels,
     * that is the only difference.
     */
    public static void gamedreamerMemberCenter(final Context context, GamedreamerMemberListener gamedreamermemberlistener) {
        GDDebug.debugs(context, "gamedreamerMemberCenter");
        GDToast.debugToast(context, "gamedreamerMemberCenter");

        GDController.getInstance().setGamedreamerMemberListener(gamedreamermemberlistener);
        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdMemberCenterActivity");
            }
        });
        gdPluginCheck.show();
    }
    public static void gamedreamerMemberCenter(final Context context, GamedreamerMemberBindListener gamedreamermemberbindlistener) {
        GDDebug.debugs(context, "gamedreamerMemberBindListener");
        GDToast.debugToast(context, "gamedreamerMemberBindListener");

        GDController.getInstance().setGamedreamerMemberBindListener(gamedreamermemberbindlistener);
        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdMemberCenterActivity");
            }
        });
        gdPluginCheck.show();
    }

    /**
     * Deprecated variant that also forwards the caller's map to the member center as extras.
     */
    @Deprecated
    public static void gamedreamerMemberCenter(final Context context, final HashMap<String, String> map, GamedreamerMemberListener listener) {
        GDDebug.debugs(context, "gamedreamerMemberCenter", new Object[][]{{"paramsMap", map}});
        GDToast.debugToast(context, "gamedreamerMemberCenter", map);

        GDController.getInstance().setGamedreamerMemberListener(listener);
        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdMemberCenterActivity", map);
            }
        });
        gdPluginCheck.show();
    }

    /**
     * Reports entering payment through GDAD.adEnterPayment before the plugin check is even
     * created, then opens GdPayActivity with the map as extras from onSDKCheck.
     */
    public static void gamedreamerPay(final Context context, final HashMap<String, String> map, GamedreamerPayListener gamedreamerpaylistener) {
        GDDebug.debugs(context, "gamedreamerPay", new Object[][]{{"paramsMap", map}});
        GDToast.debugToast(context, "gamedreamerPay", map);

        GDAD.adEnterPayment(context);
        GDController.getInstance().setGamedreamerPayListener(gamedreamerpaylistener);
        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdPayActivity", map);
            }
        });
        gdPluginCheck.show();

    }

    /**
     * Same listener setup as gamedreamerPay but without the GDAD payment report; the map is passed
     * as extras to the class named below.
     */
    public static void gamedreamerSinglePay(final Context context, final HashMap<String, String> map, GamedreamerPayListener gamedreamerpaylistener) {
        GDDebug.debugs(context, "gamedreamerSinglePay", new Object[][]{{"paramsMap", map}});
        GDToast.debugToast(context, "gamedreamerSinglePay", map);

        GDController.getInstance().setGamedreamerPayListener(gamedreamerpaylistener);
        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.pay.billingv3.service.BillingServices", map);
            }
        });
        gdPluginCheck.show();
    }

    /**
     * Opens web payment directly, without a GDPluginCheck. It requires a non-empty "proItemid" in
     * the map; "level" may be absent, in which case it reaches GDUtil.getWebPayUrl as null.
     */
    public static void gamedreamerWebPay(final Context context, final HashMap<String, String> map, final GamedreamerPayListener gamedreamerpaylistener) {
        GDDebug.debugs(context, "gamedreamerWebPay", new Object[][]{{"paramsMap", map}});
        GDToast.debugToast(context, "gamedreamerWebPay", map);


        GDController.getInstance().setGamedreamerPayListener(gamedreamerpaylistener);
        GDController.getInstance().setCurrentContext(context);

        final String proItemid = map.get("proItemid");
        final String level = map.get("level");

        // A missing or empty item id shows a toast and returns; the pay listener registered above
        // is not called in this case.
        if (proItemid == null || proItemid.isEmpty()) {
            GDToast.showToast(context, "ProItemId 不能為null。");
            return;
        }

        Intent intent = new Intent(context, GdWebPayActivity.class);
        // Only the built URL is passed, in the "URL" extra; no other map entries are forwarded to
        // the page.
        intent.putExtra("URL", GDUtil.getWebPayUrl(context, proItemid, level));
        context.startActivity(intent);
    }

    /**
     * Registers no listener; only the context is recorded before the purchase check page opens.
     */
    public static void gamedreamerCheckPurchase(final Context context) {
        GDDebug.debugs(context, "gamedreamerCheckPurchase");
        GDToast.debugToast(context, "gamedreamerCheckPurchase");

        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdCheckPurchaseActivity");
            }
        });
        gdPluginCheck.show();
    }

    /**
     * content must be non-null, because content.toString() is called for the debug map. The page
     * receives the content as a JSON extra from GDUtil.toExtraJson rather than as the object.
     */
    public static void gamedreamerFacebookShare(final Context context, final GDShareFacebookContent content, GamedreamerFacebookShareListener listener) {
        GDDebug.debugs(context, "gamedreamerFacebookShare", new Object[][]{{"GDShareFacebookContent", content}});
        Map<String, String> map = new HashMap<>();
        map.put("GDShareFacebookContent", content.toString());
        GDToast.debugToast(context, "gamedreamerFacebookShare", map);

        GDController.getInstance().setGamedreamerFacebookShareListener(listener);
        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdFacebookShareActivity", GDUtil.toExtraJson(content));

            }
        });
        gdPluginCheck.show();
    }


    /**
     * Deprecated; opens the invitable-friends page with no extras, while facebookGetFriList below
     * also passes a GDGetFBFriendsMode.
     */
    @Deprecated
    public static void gamedreamerFacebookInvitableFriendList(final Context context, GamedreamerFacebookGetInvitableFriListener listener) {
        GDController.getInstance().setGamedreamerFacebookGetInvitableFriListener(listener);
        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdFacebookGetInvitableFriActivity");
            }
        });
        gdPluginCheck.show();
    }


    /**
     * Passes the friends mode as a JSON extra built by GDUtil.toExtraJsonWithEnumToString; it
     * registers the same listener type as gamedreamerFacebookInvitableFriendList.
     */
    @Deprecated
    public static void facebookGetFriList(final Context context, final GDGetFBFriendsMode getFriendMode, GamedreamerFacebookGetInvitableFriListener listener) {
        GDDebug.debugs(context, "gamedreamerFBGetFriList", new Object[][]{{"GetFBFriendsMode", getFriendMode}});
        GDController.getInstance().setCurrentContext(context);
        GDController.getInstance().setGamedreamerFacebookGetInvitableFriListener(listener);

        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdFacebookGetInvitableFriActivity", GDUtil.toExtraJsonWithEnumToString(getFriendMode));
            }
        });
        gdPluginCheck.show();
    }

    /**
     * Passes the invite content as a JSON extra from GDUtil.toExtraJson, opening the invite page
     * from onSDKCheck.
     */
    public static void gamedreamerFacebookInviteWithFriends(final Context context, final GDFacebookInviteFrisContent content, GamedreamerFacebookInviteFriendsListener listener) {
        GDDebug.debugs(context, "gamedreamerFacebookInviteWithFriends", new Object[][]{{"GDFacebookInviteFrisContent", content}});
        GDToast.debugToast(context, "gamedreamerFacebookInviteWithFriends");


        GDController.getInstance().setGamedreamerFacebookInviteFriendsListener(listener);
        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdFacebookInviteFriendsActivity", GDUtil.toExtraJson(content));
            }
        });
        gdPluginCheck.show();
    }

    /**
     * Generic launcher: className is whatever activity class name the caller supplies, and it is
     * started with the map as extras from onSDKCheck; the object listener is registered on
     * GDController beforehand.
     */
    public static void gamedreamerObject(final Context context, final String className, final HashMap<String, String> map, GamedreamerObjectListener gamedreamerobjectlistener) {
        GDDebug.debugs(context, "gamedreamerObject", new Object[]{"className", className}, new Object[]{"paramsMap", map});

        GDController.getInstance().setGamedreamerObjectListener(gamedreamerobjectlistener);
        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, className, map);
            }
        });
        gdPluginCheck.show();
    }

    /**
     * Takes no listener; GDController.Logout runs only inside onSDKCheck, so logout waits for the
     * plugin check.
     */
    public static void gamedreamerLogout(final Context context) {
        GDDebug.debug(context, "gamedreamerLogout");
        GDToast.debugToast(context, "gamedreamerLogout");

        GDController.getInstance().setCurrentContext(context);
        GDPluginCheck gdPluginCheck = new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDController.getInstance().Logout(context);
            }
        });
        gdPluginCheck.show();
    }

    /**
     * 記錄新角色建立事件：roleid Rolename RoleLevel
     *
     * @param activity
     * @param roleid
     * @param rolename
     */
    public static void gamedreamerNewRoleName(Activity activity, String roleid, String rolename) {
        GDDebug.debug(activity, "gamedreamerNewRoleName");
        Map<String, String> mapOfToast = new HashMap<>();
        mapOfToast.put("roleId", roleid);
        mapOfToast.put("roleName", rolename);

        GDToast.debugToast(activity, "gamedreamerNewRoleName", mapOfToast);
        // A new role always starts at level 1, passed on as the string "1". This path passes code
        // 7 to gamedreamerSaveRoleInfo, while gamedreamerSaveRoleName passes 8.
        int level = 1;
        // Records this call in GDDebugSharedPreferences under GD_NEW_ROLE with the role id and
        // name, formatted like {roleId:1001, roleName:Hero}.
        new GDDebugSharedPreferences(activity).addRequiredMethod(GDDebugSharedPreferences.GD_NEW_ROLE, GDDebugSharedPreferences.GD_NEW_ROLE_EXPLAIN
                , "{roleId:" + roleid + ", roleName:" + rolename + "}");
        GDController.getInstance().gamedreamerSaveRoleInfo(activity, roleid, rolename, level + "", 7);

        // Reports role creation through GDAD after the role info has been saved.
        GDAD.adCreateRole(activity, roleid, rolename);
    }

    /**
     * 记录角色信息：roleid Rolename RoleLevel
     *
     * @param activity
     * @param roleid
     * @param rolename
     * @param rolelevel
     */
    public static void gamedreamerSaveRoleName(Activity activity, String roleid, String rolename, String rolelevel) {
        GDDebug.debug(activity, "gamedreamerSaveRoleName");
        Map<String, String> mapOfToast = new HashMap<>();
        mapOfToast.put("roleId", roleid);
        mapOfToast.put("roleName", rolename);
        mapOfToast.put("roleLevel", rolelevel);

        GDToast.debugToast(activity, "gamedreamerSaveRoleName", mapOfToast);
        // Saves the role with the caller's level string unchanged, then reports the save to GDAD;
        // unlike gamedreamerNewRoleName, no debug-preferences entry is written.
        GDController.getInstance().gamedreamerSaveRoleInfo(activity, roleid, rolename, rolelevel, 8);
        GDAD.adSaveRole(activity, roleid, rolename, rolelevel);
    }

    /**
     * 记录游戏自定义事件
     *
     * @param activity
     * @param eventName
     */
    public static void gamedreamerEvent(Activity activity, String eventName, Map<String, Object> mapEvent) {
        GDDebug.debug(activity, "gamedreamerEvent,eventType={" + eventName + "}");

        Map<String, String> mapOfToast = new HashMap<>();
        mapOfToast.put("eventType", eventName);
        if (mapEvent != null) {
            mapOfToast.put("mapEvent", mapEvent.toString());
        }

        GDToast.debugToast(activity, "gamedreamerEvent", mapOfToast);

        // The name must consist only of ASCII letters, digits and underscores, and it must not be
        // underscores alone. For example, "level_up" passes, "___" fails the second test, and
        // "level-up" or "level up" fail the first. A name that fails is only logged as an error
        // and is sent nowhere.
        String regex = "^[a-zA-Z0-9_]+$";
        boolean isMatches = GDUtil.patternMatches(regex, eventName);
        boolean isOnly = GDUtil.patternMatches("^[_]+$", eventName);
        if (isMatches && !isOnly) {
            // A name over 40 characters only logs a warning; a 41-character name, for example, is
            // still sent to all three trackers below.
            if (eventName.length() > 40) {
                String format = "警告，調用gamedreamerEvent接口，eventType值：\n{%s}\n過長。";
                String warn = String.format(format, eventName);
                Log.w(TAG, warn);
            }

            // The map for handlerAD code 6 carries the activity itself plus the name, and it adds
            // the caller's mapEvent only when that is non-null. GDAD and GDFirebaseAnalytics
            // receive the same name and the mapEvent as passed, which may be null.
            Map<String, Object> map = new HashMap<>();
            map.put("activity", activity);
            map.put("event", eventName);
            if (mapEvent != null) {
                map.put("mapEvent", mapEvent);
            }
            GDController.getInstance().handlerAD(activity, 6, map);
            GDAD.adGameEvent(activity, eventName, mapEvent);
            GDFirebaseAnalytics.getInstance().sendEvent(eventName, mapEvent);
        } else {
            String format = "錯誤，調用gamedreamerEvent接口，eventType值：\n{%s}\n不符合規則要求。";
            String error = String.format(format, eventName);
            Log.e(TAG, error);
        }
    }

    public static void gamedreamerLineShare(Activity activity, String msg) {
        GDDebug.debug(activity, "gamedreamerLineShare");
        Map<String, String> mapOfToast = new HashMap<>();
        mapOfToast.put("message", msg);

        GDToast.debugToast(activity, "gamedreamerLineShare", mapOfToast);

        // The message is URL-encoded as UTF-8 so that non-ASCII text survives in the query string;
        // URLEncoder turns spaces into "+", so "hi there" becomes "hi+there".
        String encodeMSG = "";
        try {
            //防止文字乱码
            encodeMSG = URLEncoder.encode(msg, "UTF-8");
            Log.e("GDSDK", "line encodeMSG:" + encodeMSG);
        } catch (UnsupportedEncodingException e) {
            Log.e("GDSDK", "line share", e);
        }
        // The encoded text is appended right after the "?" of LINE's message URL, and the result
        // is opened with ACTION_VIEW.
        Uri uri = Uri.parse("https://line.me/R/msg/text/?" + encodeMSG);
        Log.e("GDSDK", "line Url:" + uri);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * bitmap must be non-null, because its byte count is read for the debug toast. The bitmap
     * travels through the static sFacebookShareBitmap rather than the Intent, and the page opens
     * directly, without a GDPluginCheck or a context update on GDController.
     */
    public static void gamedreamerFacebookShareImage(Context context, Bitmap bitmap, GamedreamerFacebookShareListener listener) {
        GDDebug.debug(context, "gamedreamerFacebookShareImage");
        Map<String, String> mapOfToast = new HashMap<>();
        mapOfToast.put("bitmap大小", "" + bitmap.getByteCount());
        GDToast.debugToast(context, "gamedreamerFacebookShareImage", mapOfToast);


        GDController.getInstance().setGamedreamerFacebookShareListener(listener);
        sFacebookShareBitmap = bitmap;
        Intent intent = new Intent(context, GdFacebookImageShareActivity.class);
        context.startActivity(intent);
    }

    /**
     * 開啟Debug模式
     *
     * @param context
     */
    public static void gamedreamerDebug(Context context) {
        // Enables debug output in both GDToast and GDDebug, the two helpers that most entry points
        // here write to.
        GDToast.openDebug(context);
        GDDebug.openDebug(context);
    }

    public static void gamedreamerStartGameForEventRecorded(Activity activity) {
        // Looks up the saved role for the current user id and reports a game start with that role,
        // the user id and sServerCode. sServerCode is still null if gamedreamerCheckServer has not
        // been called, and unlike the invite methods this method does not throw in that case.
        GDDebug.debug(activity, "gamedreamerStartGameForEventRecorded");
        Map<String, Object> map = new HashMap<>();
        String userid = GDLib.getInstance().getUserInfo(activity).getUserid();
        GDRoleIdInfo roleInfo = GDLib.getInstance().getRoleInfo(activity, userid);
        String roleId = roleInfo.getRoleId();
        String roleName = roleInfo.getRoleName();
        GDDebug.debug(activity, "Params: roleId=" + roleId + " roleName=" + roleName + " serverCode=" + sServerCode);

        map.put("activity", activity);
        map.put("roleid", roleId);
        map.put("rolename", roleName);
        map.put("servercode", sServerCode);
        map.put("userid", userid);

        // The activity and the four values go to handlerAD under code 9, and the same four values
        // go to GDAD.adStartGame.
        GDController.getInstance().handlerAD(activity, 9, map);
        GDAD.adStartGame(activity, roleId, roleName, sServerCode, userid);
    }


    public static void gamedreamerInvitationRewards(Context activity, GamedreamerInvitationRewardsListener listener) {
        // Requires an earlier gamedreamerCheckServer call; otherwise it throws
        // NullPointerException with a message naming that method. It then stores the listener
        // statically and starts the reward request in GDActiveInviteService with the saved server
        // code.
        if (GDSDK.sServerCode == null) {
            throw new NullPointerException("請確認是否調用了GDSDK.gamedreamerCheckServer接口！");
        }
        GDSDK.sInvitationRewardsListener = listener;
        GDActiveInviteService.startActionReward(activity, GDSDK.sServerCode);
    }

    /**
     * @param activity
     * @param inviteEventKey  自定义事件名
     * @param inviteEventName 自定义事件值
     * @param inviteChannel   渠道
     * @param listener        回调函数
     */
    public static void gamedreamerInviteLink(final Context activity, String inviteEventKey, String inviteEventName, String inviteChannel, final GamedreamerInviteLinkListener listener) {
        // Same server-code precondition as gamedreamerInvitationRewards.
        if (GDSDK.sServerCode == null) {
            throw new NullPointerException("請確認是否調用了GDSDK.gamedreamerCheckServer接口！");
        }
        // The debug map holds the key as passed, before the "&" replacement below, and shows a
        // null event value as an empty string. inviteEventKey itself must be non-null, because
        // contains is called on it.
        Map<String, String> map = new HashMap<>();
        map.put("event key", inviteEventKey);
        // Each "&" in the key is escaped as "%26", so "a&b" reaches buildInviteLink as "a%26b";
        // the event name and channel are passed on unescaped.
        if (inviteEventKey.contains("&")) {
            inviteEventKey = inviteEventKey.replace("&", "%26");
        }
        map.put("event value", inviteEventName != null ? inviteEventName : "");
        map.put("channel", inviteChannel);

        GDDebug.debugs(activity, "gamedreamerInviteLink", new Object[][]{{"paramsMap", map}});
        GDToast.debugToast(activity, "gamedreamerInviteLink", map);

        // An empty key or channel is rejected with NullPointerException only after the debug
        // output, so the rejected values still appear in the log; a null channel fails at the
        // isEmpty call itself.
        if (inviteEventKey.isEmpty()) {
            throw new NullPointerException("inviteEventKey不能為空！");
        }
        if (inviteChannel.isEmpty()) {
            throw new NullPointerException("inviteChannel不能為空！");
        }

        // The link is built from the current user id, that user's saved role, the server code and
        // the device id from GDUtil.getMachineID.
        final String memberId = GDLib.getInstance().getUserInfo(activity).getUserid();
        GDRoleIdInfo roleInfo = GDLib.getInstance().getRoleInfo(activity, memberId);
        String roleId = roleInfo.getRoleId();
        String roleName = roleInfo.getRoleName();
        String deviceID = GDUtil.getMachineID(activity);
        GDAppsFyler.buildInviteLink(activity, memberId, sServerCode, roleId, roleName, inviteEventKey, inviteEventName
                , inviteChannel, deviceID, new GDAppsFyler.BuildInviteLinkListener() {
                    @Override
                    public void onResult(boolean isSuccess, String result, String message) {
                        Log.d(TAG, "gamedreamerInviteLink, onResult() called with: isSuccess = [" + isSuccess + "], message = [" + message + "]");
                        if (isSuccess) {
                            String format = "生成AF邀請鏈接成功：{%s}";
                            String debug = String.format(format, result);
                            GDDebug.debug(activity, debug);
                        } else {
                            String format = "生成AF邀請鏈接失敗：{%s}";
                            String error = String.format(format, message);
                            GDDebug.debug(activity, error);
                        }
                        listener.onResult(isSuccess, result, message);
                    }
                });
    }

    public static void gamedreamerWhatsAppShare(Context context, String msg) {
        // Sends plain text through an ACTION_SEND intent restricted to the com.whatsapp package.
        // If no activity handles it, ActivityNotFoundException is caught and the localized string
        // gd_not_found_whats_app is shown as a toast.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            GDToast.showToast(context, ResLoader.getString(context, "gd_not_found_whats_app"));
        }
    }

    public static void onStart(Activity activity) {
        // The five lifecycle hooks forward to handlerAD with codes 1 through 5, in the order
        // onStart, onResume, onPause, onStop, onDestroy, with no extra map; call each one from the
        // Activity callback of the same name.
        GDController.getInstance().handlerAD(activity, 1, null);
    }

    public static void onResume(Activity activity) {
        GDController.getInstance().handlerAD(activity, 2, null);
    }

    public static void onPause(Activity activity) {
        GDController.getInstance().handlerAD(activity, 3, null);
    }

    public static void onStop(Activity activity) {
        GDController.getInstance().handlerAD(activity, 4, null);
    }

    public static void onDestroy(Activity activity) {
        GDController.getInstance().handlerAD(activity, 5, null);
    }

    public static boolean onBackPressed() {
        // Returns the result of GDController.onBackPressed unchanged and touches no state in this
        // class.
        return GDController.getInstance().onBackPressed();
    }

}
