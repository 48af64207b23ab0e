/*
 * Holds shared values for the SDK as static fields on one class: logo video and logo resource
 * names, server URL slots, network type codes, request type codes, request parameter keys, fully
 * qualified activity class names and layout design sizes. The final fields are compile-time
 * constants, so Java copies their values into any code that reads them when that code is compiled.
 * The non-final String fields are instead read at run time, and any code can reassign them. The
 * URL slots hold null until some code assigns them.
 */
package com.gd.sdk.util;

/**
 * Has only static members and declares no constructor, so Java supplies a public no-argument one.
 */
public class GDConstants {

	//********************** url **********************//
	/**
	 * logo video file names
	 */
	public static final String GD_MEDIA_NAME_H = "dynamic_logo_horizontal.mp4";
	/**
	 * Paired with the horizontal name above: there is one mp4 per screen orientation, and the two
	 * file names differ only in the horizontal/portrait part.
	 */
	public static final String GD_MEDIA_NAME_P = "dynamic_logo_portrait.mp4";

	/**
	 * invite callback url
	 */
	public static String GD_INVITE_ACTIVE_CALLBACK;

	/**
	 * get invite reward url
	 */
	public static String GD_INVITE_ACTIVE_REWARD;
	
	/**
	 * get gdsdk info
	 */
	public static String GD_CONFIG_INFO;
	
	/**
	 * error log url
	 */
	public static String ERR_LOG_URL; // 错误收集
	
	//********************** url **********************//
	
	
	//********************** link **********************//
	public static final String LINE_SHARE_URL = "https://line.me/R/msg/text/?";
	
	//********************** 网络 **********************//
	public static final int EFUNFUN_TYPE_MOBILE = 51;
	/**
	 * The two connection-kind codes, 50 and 51, sit just below the cellular codes that follow,
	 * which run from 0x34 (52) to 0x63 (99). Every value in this block is distinct, so one int can
	 * hold any of them without collision.
	 */
	public static final int EFUNFUN_TYPE_WIFI = 50;
	/**
	 * These hex codes are listed out of numeric order: CDMA is 0x36 = 54 while GPRS is 0x34 = 52.
	 * The range also has gaps, such as 0x44 and 0x45, so do not treat the codes as a contiguous
	 * index.
	 */
	public static final int NETWORK_TYPE_CDMA = 0x36;
	public static final int NETWORK_TYPE_EDGE = 0x35;
	public static final int NETWORK_TYPE_EVDO_0 = 0x3d;
	public static final int NETWORK_TYPE_EVDO_A = 0x3e;
	public static final int NETWORK_TYPE_EVDO_B = 0x3f;
	public static final int NETWORK_TYPE_GPRS = 0x34;
	public static final int NETWORK_TYPE_HSDPA = 0x40;
	public static final int NETWORK_TYPE_HSPA = 0x42;
	public static final int NETWORK_TYPE_HSPAP = 0x43;
	public static final int NETWORK_TYPE_HSUPA = 0x41;
	public static final int NETWORK_TYPE_IDEN = 0x37;
	public static final int NETWORK_TYPE_UMTS = 0x3c;
	public static final int NETWORK_TYPE_LTE = 0x46;
	public static final int NETWORK_TYPE_EHRPD = 0x47;
	public static final int NETWORK_TYPE_UNKNOWN = 0x63;
	public static final int NETWORK_TYPE_1xRTT = 0x3B;
	
	//********************** 网络 **********************//


	//********************** Request Type **********************//
	/**
	 * get config info
	 */
	public static final int GD_REQUEST_TYPE_GET_CONFIG = 0X0001;
	/**
	 * report the status of invite activation
	 */
	public static final int GD_REQUEST_TYPE_INVITE_CALLBACK = 0X0002;
	/**
	 * Actively request to obtain the reward of Invite
	 */
	public static final int GD_REQUEST_TYPE_INVITE_REWARD = 0X0003;
	
	/**
	 * permission
	 */
	public static final int GD_PERMISSION_CHECK_VERSION_REQUEST_CODE_FIRST_OPEN = 101;
	/**
	 * This is a String key rather than an int code, even though it sits in the request-type block.
	 */
	public static final String GD_INTENT_PERMISSION = "permission_list";
	
	/**
	 * 501 lies apart from the request types 0x0001 to 0x0003 and from the permission code 101, so
	 * all five int codes in this block are distinct.
	 */
	public static final int GD_ERR_LOG = 501;//错误收集
	//********************** Request Type **********************//
	
	/*****TAGS*****/
	public static final String GD_VALUE_CODE = "code";
	public static final String GD_VALUE_MESSAGE = "message";
	public static final String GD_JSON_NAME = "google_services";

	//********************** Request Params **********************//
	public static final String GD_PARAMS_COMEFROM = "comefrom";
	/**
	 * Parameter keys are case-sensitive literals and mix styles: sdkVersion is camelCase while
	 * sessionid is all lower case, so copy them exactly rather than normalising them.
	 */
	public static final String GD_PARAMS_DATA = "data";
	public static final String GD_PARAMS_GAMECODE = "gamecode";
	public static final String GD_PARAMS_LANGUAGE = "language";
	public static final String GD_PARAMS_PLATFORM = "platform";
	public static final String GD_PARAMS_SDK_VERSION = "sdkVersion";
	public static final String GD_PARAMS_SESSION_ID = "sessionid";
	public static final String GD_PARAMS_SIGNATURE = "signature";
	public static final String GD_PARAMS_TIMESTAMP = "timestamp";
	public static final String GD_PARAMS_TOKEN = "token";
	public static final String GD_PARAMS_VERSION = "version";
	//********************** Request Params **********************//

	//********************** Class Name **********************//
	/**
	 * 建立角色
	 */
	public static final String GD_SERVER_LIST_CLASS = "com.gd.platform.activity.GdServerActivity";
	/**
	 * member center
	 */
	public static final String GD_MEMBER_CLASS = "com.gd.platform.activity.GdMemberCenterActivity";
	/**
	 * gd login class
	 */
	public static final String GD_LOGIN_CLASS = "com.gd.platform.activity.GdSdkLoginActivity";
	/**
	 * gd google play class
	 */
	public static final String GD_PAY_CLASS = "com.gd.platform.activity.GdPayActivity";
	/**
	 * Fully qualified names are kept as plain strings, so the compiler does not check them against
	 * real classes, and a rename of any listed class must be mirrored here by hand. This entry
	 * points into a pay service package rather than the activity package used by most entries.
	 */
	public static final String GD_PAY_CLASS_BILLING_V3 = "com.gd.platform.pay.billingv3.service.BillingServices";
	/**
	 * 单一次的google play
	 */
	public static final String GD_SINGLE_PAY_CLASS = "com.gd.platform.activity.GdSingleGooglePlayActivity";
	/**
	 * gd init class
	 */
	public static final String GD_INIT_CLASS = "com.gd.platform.app.GDApp";
	/**
	 * gd ad class
	 */
	public static final String GD_AD_CLASS = "com.gd.sdk.ad.GDAD";
	/**
	 * CS center
	 */
	public static final String GD_CS_CLASS = "com.gd.platform.activity.GdCsCenterActivity";
	/**
	 * binding center 绑定/解绑
	 */
	public static final String GD_BIND_CLASS = "com.gd.platform.activity.GdNewBindActivity";
	/**
	 * facebook invite
	 */
	public static final String GD_FACEBOOK_INVITE_FRIEND_CLASS = "com.gd.platform.activity.GdFacebookInviteFriendsActivity";
	public static final String GD_FACEBOOK_APP_INVITE_CLASS = "com.gd.platform.activity.GdFacebookAppInviteActivity";
	public static final String GD_SHARE_FACEBOOK_CLASS = "com.gd.platform.activity.GdFacebookShareActivity";
	/**
	 * This entry drops the _CLASS suffix used by its neighbours, but it holds a class name in the
	 * same way.
	 */
	public static final String GD_FACEBOOK_IMAGE_SHARE = "com.gd.platform.activity.GdFacebookImageShareActivity";
	/**
	 * facebook get invitable friend lits
	 */
	public static final String GD_FACEBOOK_GET_INVITABLE_FRIEND_CLASS = "com.gd.platform.activity.GdFacebookGetInvitableFriActivity";
	/**
	 * facebook get app requests
	 */
	public static final String GD_FACEBOOK_GET_APP_REQUESTS = "com.gd.platform.activity.GdFacebookGetAppRequestsActivity";
	
	/**
	 * google play check purchase
	 */
	public static final String GD_CHECK_PURCHASE_CLASS = "com.gd.platform.activity.GdCheckPurchaseActivity";
	/**
	 * 校验角色
	 */
	public static final String GD_CHECK_SERVER_CLASS = "com.gd.platform.activity.GdCheckUserServerActivity";
	//********************** Class Name **********************//

	//********************** key **********************//
	/**
	 * signing keys
	 */
	public static final String GD_INVITE_KEY = "YOUR_INVITE_KEY";
	public static final String GD_GAME_KEY = "YOUR_GAME_KEY";
	//********************** key **********************//


	//********************** instance **********************//
	// apk name
	public static final String GD_PLUGIN_NAMe_NO_SUFFIX = "gdmini";
	/**
	 * Must stay equal to the no-suffix name plus ".apk". The two are separate literals, so
	 * changing one without the other makes them disagree.
	 */
	public static final String GD_PLUGIN_NAME = "gdmini.apk";

	/**
	 * This lower-case platform value is distinct from the capitalised channel name "Google"
	 * declared further down.
	 */
	public static final String GD_VALUE_ANDROID = "android";

	/**
	 * 设计图宽高
	 */
	public static final float designWidth = 1080;
	/**
	 * Declared as float so that divisions by these sizes keep their fraction. For example, 720 /
	 * designWidth gives about 0.667, whereas an int division 720 / 1080 would give 0.
	 */
	public static final float designHeight = 1920;

	/**
	 * 设计图窗口宽高
	 */
	public static final float designWindowWidth = 1020;
	/**
	 * The window area is square, 1020 by 1020, which is 60 narrower than the 1080 design width and
	 * 900 shorter than the 1920 design height.
	 */
	public static final float designWindowHeight = 1020;

	/**
	 * GD 渠道
	 */
	public static final String GD_PLATFROM_GOOGLE = "Google";
	
	/**
	 * 横竖
	 */
	public static String GD_LOGO_PORTRAIT = "gd_logo_portrait";
	/**
	 * Logo names are non-final, so unlike the constants above, any code can reassign them at run
	 * time and later readers see the new value. Each prefix has a portrait entry and a landscape
	 * entry, named as the lower-case prefix followed by _logo_ and the orientation.
	 */
	public static String GD_LOGO_LANDSCAPE = "gd_logo_landscape";
	/**
	 * MN
	 */
	public static String MN_LOGO_PORTRAIT = "mn_logo_portrait";
	public static String MN_LOGO_LANDSCAPE = "mn_logo_landscape";
	/**
	 * lp
	 */
	public static String LP_LOGO_PORTRAIT = "lp_logo_portrait";
	public static String LP_LOGO_LANDSCAPE = "lp_logo_landscape";
	/**
	 * pg
	 */
	public static String PG_LOGO_PORTRAIT = "pg_logo_portrait";
	public static String PG_LOGO_LANDSCAPE = "pg_logo_landscape";
	/**
	 * YL
	 */
	public static String YL_LOGO_PORTRAIT = "yl_logo_portrait";
	public static String YL_LOGO_LANDSCAPE = "yl_logo_landscape";
	/**
	 * LU
	 */
	public static String LU_LOGO_PORTRAIT = "lu_logo_portrait";
	public static String LU_LOGO_LANDSCAPE = "lu_logo_landscape";
	/**
	 * FG
	 */
	public static String FG_LOGO_PORTRAIT = "fg_logo_portrait";
	public static String FG_LOGO_LANDSCAPE = "fg_logo_landscape";
	/**
	 * UP
	 */ 
	public static String UP_LOGO_PORTRAIT = "up_logo_portrait";
	public static String UP_LOGO_LANDSCAPE = "up_logo_landscape";
	/**
	 * OM
	 */
	public static String OM_LOGO_PORTRAIT = "om_logo_portrait";
	public static String OM_LOGO_LANDSCAPE = "om_logo_landscape";
	/**
	 * EX
	 */
	public static String EX_LOGO_PORTRAIT = "ex_logo_portrait";
	/**
	 * The last pair follows the same pattern as the others: ex_logo_portrait and
	 * ex_logo_landscape, both reassignable.
	 */
	public static String EX_LOGO_LANDSCAPE = "ex_logo_landscape";

}
