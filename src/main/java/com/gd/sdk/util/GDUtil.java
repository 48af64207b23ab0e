/*
 * Static helpers for an Android game SDK: screen orientation, file and APK signature MD5 digests,
 * language and locale selection, JSON conversion, network classification, a first-install flag,
 * server-type setup and building the web payment URL. Most methods read shared SDK state through
 * GDLib's config and user stores, or write GDConstants and GDDomains globals that other code reads
 * later. setUrlType stores the server type that setLogo later reads, so setUrlType must run first.
 * isFirstInstall and setInstalledState share one cached preferences object, and getWebPayUrl calls
 * getLanguage to fill its language parameter.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.sp.GDFirstOpenSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * SDK 方法集
 */
public class GDUtil {

    /**
     * Set by isFirstInstall and used once by setInstalledState, which then clears it; null
     * whenever isFirstInstall has not run since the last save.
     */
    private static GDFirstOpenSharedPreferences sSharePreferences;

    /**
     * Returns true only for landscape; portrait and any other orientation value, such as
     * undefined, give false.
     */
    public static boolean isScreenChange(Context context) {
        Configuration mConfiguration = context.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            /**横向**/
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            /**纵向**/
            return false;
        }
        return false;
    }

    /**
     * Maps the whole file read-only and digests it in one pass, returning 32 uppercase hex
     * characters; any failure, such as a missing file, is printed and gives null.
     */
    public static String getFileMD5(File file) {
        String value = null;
        try (FileInputStream in = new FileInputStream(file)) {
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            byte[] digested = md5.digest();
            value = byteArrayToHex(digested);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. For byte 0xA7 (-89), b >>> 4
     * widens to int 0xFFFFFFA7 and shifts to 0x0FFFFFFA; masking with 0xf keeps 0xA, giving 'A',
     * and b & 0xf gives 7, so the output is "A7". An empty array gives an empty string.
     */
    public static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] resultCharArray = new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }

    /**
     * Reads the signing certificates of an APK file that need not be installed, by reflecting on
     * PackageParser: it builds a parser, parses the archive, asks it to collect certificates, then
     * reads the package's mSignatures field. Only the first signature is digested, through
     * MD5.getMD5. Returns null when there is no signature or when any reflective step throws.
     */
    public static String getApkSignatureMD5(Context context, String apkPath) {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser");
            Object packageParser = getParserObject(aClass);
            Object pkg = getPackage(context, aClass, packageParser, apkPath);
            Method collectCertificatesMethod = aClass.getMethod("collectCertificates", Class.forName("android.content.pm.PackageParser$Package"), int.class);
            collectCertificatesMethod.invoke(packageParser, pkg, PackageManager.GET_SIGNATURES);
            Field mSignaturesField = pkg.getClass().getField("mSignatures");
            Signature[] signs = (Signature[]) mSignaturesField.get(pkg);
            System.out.println("size:" + signs.length);
            Signature sign = null;
            // An APK with no signatures leaves sign null, so the method returns null rather than
            // indexing an empty array.
            if (signs.length > 0) {
                sign = signs[0];
            }
            String signMD5 = null;
            if (sign != null) {
                byte[] signature = sign.toByteArray();
                signMD5 = MD5.getMD5(signature);
            }
            System.out.println("sign:" + signMD5);
            return signMD5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * PackageParser's constructor differs by platform level: from Lollipop on it takes no
     * arguments, while older levels take one String, which is passed as "".
     */
    private static Object getParserObject(Class<?> aClass) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        Object packageParser;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Constructor<?> constructor = aClass.getConstructor();
            packageParser = constructor.newInstance();
        } else {
            Constructor<?> constructor = aClass.getConstructor(String.class);
            packageParser = constructor.newInstance("");
        }
        return packageParser;
    }

    /**
     * parsePackage also differs by level: from Lollipop on it takes the file and flags, while
     * older levels also take a String, passed as null, and the display metrics of the given
     * context.
     */
    private static Object getPackage(Context context, Class<?> aClass, Object packageParser, String apkPath) throws Exception {
        Object pkg;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Method method = aClass.getMethod("parsePackage", File.class, int.class);
            pkg = method.invoke(packageParser, new File(apkPath), 4);
        } else {
            Method method = aClass.getMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
            pkg = method.invoke(packageParser, new File(apkPath), null, context.getResources().getDisplayMetrics(), 4);
        }
        return pkg;
    }

    /**
     * Creates a new preferences object each time and caches it in the static field, so a later
     * setInstalledState saves through the same instance.
     */
    public static boolean isFirstInstall(Context context) {
        sSharePreferences = new GDFirstOpenSharedPreferences(context);
        return sSharePreferences.getIsFirstOpen();
    }

    /**
     * Saves the installed state through the cached instance and clears it, so a second call goes
     * to the else branch and saves through a fresh instance.
     */
    public static void setInstalledState(Context context) {
        if (sSharePreferences != null) {
            sSharePreferences.save();
            sSharePreferences = null;
        } else {
            new GDFirstOpenSharedPreferences(context).save();
        }
    }

    /**
     * Picks the UI locale and applies it to the given Resources. A language already saved in the
     * SDK config is used as is; otherwise the device locale is reduced to a supported
     * language_COUNTRY tag, with en_US as the fallback.
     */
    public static void setLanguage(Context context, Resources resources) {
        String language = GDLib.getInstance().getConfigSP(context).getLanguage();
        String language1 = null;
        //没选语言就根据设备设置语言
        if (language == null) {
            // Locale.toString can yield one part ("ko"), two parts ("zh_CN") or more
            // ("zh_CN_#Hans"). Only the first two parts are kept, so "zh_CN_#Hans" becomes
            // "zh_CN".
            String deviceLanguage = Locale.getDefault().toString();
            String[] s1 = deviceLanguage.split("_");
            if (s1.length > 1) {
                language1 = s1[0] + "_" + s1[1];
                // Hong Kong is served the zh_TW resources. For example, "zh_HK" becomes "zh_TW"
                // and passes the check below, while "fr_FR" is not listed and becomes "en_US".
                if (language1.equalsIgnoreCase("zh_HK")) {
                    language1 = "zh_TW";
                }
                if (!(language1.equalsIgnoreCase("zh_CN") || language1.equalsIgnoreCase("zh_TW")
                        || language1.equalsIgnoreCase("en_US") || language1.equalsIgnoreCase("ko_KR")
                        || language1.equalsIgnoreCase("th_TH") || language1.equalsIgnoreCase("id_ID")
                        || language1.equalsIgnoreCase("ja_JP"))) {
                    language1 = "en_US";
                }
            } else {
                // With a language but no country, the language is matched against the first part
                // of each supported tag, so "ko" gives "ko_KR" and "de" gives "en_US".
                if (s1[0].equalsIgnoreCase("en_US".split("_")[0])) {
                    language1 = "en_US";
                } else if (s1[0].equalsIgnoreCase("ko_KR".split("_")[0])) {
                    language1 = "ko_KR";
                } else if (s1[0].equalsIgnoreCase("th_TH".split("_")[0])) {
                    language1 = "th_TH";
                } else if (s1[0].equalsIgnoreCase("id_ID".split("_")[0])) {
                    language1 = "id_ID";
                } else if (s1[0].equalsIgnoreCase("zh_CN".split("_")[0])) {
                    language1 = "zh_CN";
                } else if (s1[0].equalsIgnoreCase("ja_JP".split("_")[0])) {
                    language1 = "ja_JP";
                } else {
                    language1 = "en_US";
                }
            }
        } else {
            language1 = language;
        }

        // The chosen tag is split again so that a saved value without a country, such as "ko",
        // still builds a valid Locale from the language alone.
        String[] s = language1.split("_");
        Locale locale;
        if (s.length > 1) {
            locale = new Locale(s[0], s[1]);
        } else {
            locale = new Locale(s[0]);
        }
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The locale is written into the Configuration that the Resources return, and the change
        // takes effect only once updateConfiguration is called with it.
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /**
     * Returns the saved language unchanged if one exists; otherwise it normalizes the device
     * locale the way setLanguage does. Its supported list here is zh_CN, zh_TW, en_US, ko_KR,
     * th_TH and id_ID, and anything else, such as "ja_JP" or a bare "ja", returns "en_US".
     */
    public static String getLanguage(Context context) {
        String language = GDLib.getInstance().getConfigSP(context).getLanguage();
        if (language != null) {
            return language;
        }
        String deviceLanguage = Locale.getDefault().toString();
        String[] s1 = deviceLanguage.split("_");
        String language1;
        if (s1.length > 1) {
            language1 = s1[0] + "_" + s1[1];
            if (language1.equalsIgnoreCase("zh_HK")) {
                language1 = "zh_TW";
            }
            if (language1.equalsIgnoreCase("zh_CN") || language1.equalsIgnoreCase("zh_TW")
                    || language1.equalsIgnoreCase("en_US") || language1.equalsIgnoreCase("ko_KR")
                    || language1.equalsIgnoreCase("th_TH") || language1.equalsIgnoreCase("id_ID")) {
                return language1;
            } else {
                return "en_US";
            }
        } else {
            if (s1[0].equalsIgnoreCase("en_US".split("_")[0])) {
                return "en_US";
            } else if (s1[0].equalsIgnoreCase("ko_KR".split("_")[0])) {
                return "ko_KR";
            } else if (s1[0].equalsIgnoreCase("th_TH".split("_")[0])) {
                return "th_TH";
            } else if (s1[0].equalsIgnoreCase("id_ID".split("_")[0])) {
                return "id_ID";
            } else if (s1[0].equalsIgnoreCase("zh_CN".split("_")[0])) {
                return "zh_CN";
            } else {
                return "en_US";
            }
        }
    }

    /**
     * Converts the object to fastjson's JSON tree and renders it as text; toJSON of null returns
     * null, so null input throws on toString.
     */
    public static String toExtraJson(Object object) {
        return JSON.toJSON(object).toString();
    }

    /**
     * Wraps a single key and value in a map, so ("id", 5) gives {"id":5}.
     */
    public static String toExtraJson(String key, Object value) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put(key, value);
        return JSON.toJSON(mapData).toString();
    }

    /**
     * Unlike toExtraJson, enums are written using their toString() rather than their name.
     */
    public static String toExtraJsonWithEnumToString(Object object) {
        return JSON.toJSONString(object, SerializerFeature.WriteEnumUsingToString);
    }

    /**
     * Reads an APK archive without installing it and returns its versionCode plus a lastUpdateTime
     * string. The archive's application meta-data must be present; a missing releaseTime gives
     * "0".
     */
    public static Map<String, Object> loadPackageInfo(Context context, String srcPath) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageArchiveInfo(srcPath, PackageManager.GET_META_DATA);
        Map<String, Object> map = new HashMap<>();
        map.put("versionCode", info.versionCode);
        String releaseTime = info.applicationInfo.metaData.getString("releaseTime", null);
        if (releaseTime != null) {
            // The release time is taken as the text after the first "time" marker, so "time12345"
            // stores "12345"; a value without the marker has no second part and makes the index
            // throw.
            String lastUpdateTime = releaseTime.split("time")[1];
            map.put("lastUpdateTime", lastUpdateTime);
        } else {
            map.put("lastUpdateTime", "0");
        }
        return map;
    }

    /**
     * Returns -1 when no network is active or available. Otherwise it returns GDConstants codes:
     * mobile subtypes map one to one, and Wi-Fi, Ethernet and WiMAX all report the Wi-Fi code.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return -1;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int networkClass = networkInfo.getSubtype();
            // A mobile subtype not listed here leaves the switch without returning and falls
            // through to the unknown code at the end.
            switch (networkClass) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return GDConstants.NETWORK_TYPE_UNKNOWN;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return GDConstants.NETWORK_TYPE_GPRS;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return GDConstants.NETWORK_TYPE_EDGE;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return GDConstants.NETWORK_TYPE_UMTS;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return GDConstants.NETWORK_TYPE_CDMA;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return GDConstants.NETWORK_TYPE_EVDO_0;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return GDConstants.NETWORK_TYPE_EVDO_A;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return GDConstants.NETWORK_TYPE_1xRTT;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return GDConstants.NETWORK_TYPE_HSDPA;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return GDConstants.NETWORK_TYPE_HSUPA;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return GDConstants.NETWORK_TYPE_HSPA;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return GDConstants.NETWORK_TYPE_IDEN;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return GDConstants.NETWORK_TYPE_EVDO_B;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return GDConstants.NETWORK_TYPE_LTE;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return GDConstants.NETWORK_TYPE_EHRPD;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return GDConstants.NETWORK_TYPE_HSPAP;
            }
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return GDConstants.EFUNFUN_TYPE_WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_DUMMY) {
            return GDConstants.NETWORK_TYPE_UNKNOWN;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return GDConstants.EFUNFUN_TYPE_WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
            return GDConstants.EFUNFUN_TYPE_WIFI;
        }
        return GDConstants.NETWORK_TYPE_UNKNOWN;
    }

    /**
     * Reads an id previously written to machine_code.file in the app's private files directory;
     * returns "" when the file is missing or reading it throws.
     */
    public static String getMachineID(Context context) {
        String id = "";
        try {
            String sPath = context.getFilesDir().getAbsolutePath();
            File file = new File(sPath + File.separator + "machine_code.file");
            if (file.exists()) {
                id = GDFile.readFile(sPath, "machine_code.file");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 从资源读取服务器类型并设置域名
     *
     * @param context
     */
    public static void setUrlType(Context context) {
        // The resource must hold an integer string; a non-numeric value throws
        // NumberFormatException, which is not caught here. The parsed type is saved to the config
        // before GDDomains switches its URLs, so setLogo can read it later.
        int urlType = Integer.parseInt(ResLoader.getString(context, "gd_url_type"));
        GDLib.getInstance().getConfigSP(context).setGDUrlType(urlType);
        GDDomains.setUrl(urlType);
        System.out.println("GDConstants.GD_CONFIG_INFO:" + GDConstants.GD_CONFIG_INFO);
    }

    /**
     * 根据服务器类型显示不同的logo
     *
     * @param context
     */
    public static void setLogo(Context context) {
        // Reads the type that setUrlType saved; any type not listed, including 1, 7 and 9, leaves
        // the current logo constants unchanged.
        int urlType = GDLib.getInstance().getConfigSP(context).getGDUrlType();
        if (urlType == 2) {
            GDConstants.GD_LOGO_LANDSCAPE = GDConstants.PG_LOGO_LANDSCAPE;
            GDConstants.GD_LOGO_PORTRAIT = GDConstants.PG_LOGO_PORTRAIT;
        } else if (urlType == 3) {
            GDConstants.GD_LOGO_LANDSCAPE = GDConstants.OM_LOGO_LANDSCAPE;
            GDConstants.GD_LOGO_PORTRAIT = GDConstants.OM_LOGO_PORTRAIT;
        } else if (urlType == 4) {
            GDConstants.GD_LOGO_LANDSCAPE = GDConstants.LU_LOGO_LANDSCAPE;
            GDConstants.GD_LOGO_PORTRAIT = GDConstants.LU_LOGO_PORTRAIT;
        } else if (urlType == 5) {
            GDConstants.GD_LOGO_LANDSCAPE = GDConstants.MN_LOGO_LANDSCAPE;
            GDConstants.GD_LOGO_PORTRAIT = GDConstants.MN_LOGO_PORTRAIT;
        } else if (urlType == 6) {
            GDConstants.GD_LOGO_LANDSCAPE = GDConstants.YL_LOGO_LANDSCAPE;
            GDConstants.GD_LOGO_PORTRAIT = GDConstants.YL_LOGO_PORTRAIT;
        } else if (urlType == 8) {
            GDConstants.GD_LOGO_LANDSCAPE = GDConstants.EX_LOGO_LANDSCAPE;
            GDConstants.GD_LOGO_PORTRAIT = GDConstants.EX_LOGO_PORTRAIT;
        } else if (urlType == 10) {
            GDConstants.GD_LOGO_LANDSCAPE = GDConstants.LP_LOGO_LANDSCAPE;
            GDConstants.GD_LOGO_PORTRAIT = GDConstants.LP_LOGO_PORTRAIT;
        } else if (urlType == 11) {
            GDConstants.GD_LOGO_LANDSCAPE = GDConstants.UP_LOGO_LANDSCAPE;
            GDConstants.GD_LOGO_PORTRAIT = GDConstants.UP_LOGO_PORTRAIT;
        }
    }

    /**
     * 正则匹配
     *
     * @param regex 正则
     * @param input 需要校验的字符串
     */
    public static boolean patternMatches(String regex, String input) {
        // Pattern.matches requires the whole input to match, not just a part of it, so "\\d+"
        // rejects "12a".
        return Pattern.matches(regex, input);
    }

    /**
     * @param context
     * @param itemcode 商品代码
     * @param level    等级，为空字符串时使用0
     */
    public static String getWebPayUrl(Context context, String itemcode, String level) {
        // Builds a plain key=value query from the current user session, resource info, the role of
        // the current user, the global server fields and a timestamp, then encodes it into a
        // single upcode parameter.
        StringBuilder sb = new StringBuilder();

        GDLib gdLib = GDLib.getInstance();
        GDInfoUser userInfo = gdLib.getUserInfo(context);
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();

        GDResInfo resInfo = gdLib.getResInfo(context);
        String gameCode = resInfo.getGameCode();
        String platform = resInfo.getPlatform();

        // The role is looked up by the current user's id, so the user info must be loaded before
        // this call.
        GDRoleIdInfo roleInfo = gdLib.getRoleInfo(context, userInfo.getUserid());
        String roleName = roleInfo.getRoleName();
        String roleId = roleInfo.getRoleId();
        // Only an empty string becomes "0"; a non-empty level is passed through unchanged.
        if (level != null && level.isEmpty()) {
            level = "0";
        }
        sb.append("itemcode=").append(itemcode).append("&")
                .append("servercode=").append(GDSDK.sServerCode).append("&")
                .append("servername=").append(Uri.encode(GDSDK.sServerName)).append("&")
                .append("rolename=").append(Uri.encode(roleName)).append("&")
                .append("roleid=").append(roleId).append("&")
                .append("level=").append(level).append("&")
                .append("sessionid=").append(sessionid).append("&")
                .append("token=").append(token).append("&")
                .append("gamecode=").append(gameCode).append("&")
                .append("platform=").append(platform).append("&")
                .append("comefrom=").append("android").append("&")
                .append("language=").append(getLanguage(context)).append("&")
                .append("timestamp=").append(GDTimeUtil.getTimestamp());

        // The whole query is Base64-encoded with NO_WRAP, so no line breaks end up in the URL. The
        // server and role names are URL-encoded before this step, and the Base64 text after it.
        String enString = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);

        // Base64 output can contain '+', '/' and '=', which Uri.encode escapes so the upcode value
        // survives as a single query parameter.
        return GDDomains.FULL_DOMAIN_GAME_POINT + "/Google.android/index.jsp?m=game-app-item&upcode=" + Uri.encode(enString);
    }

}
