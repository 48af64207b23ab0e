/*
 * Bridges the LayaAir runtime's plugin calls to the GDSDK and the pool SDK helper for one
 * Activity: startup, login, server checks, payment, event reporting, sharing and exit. The game
 * calls init and login. Startup runs only after permission is granted, and login waits until SDK
 * startup reports success. Login and server checks fill the shared gdUser and gdServer fields.
 * clearUserDataExit empties them and then either ends the process or tells the game's JavaScript
 * through ConchJNI. Most results go back through the ValueCallback the runtime passes in, and
 * several paths reply with null rather than a JSON object.
 */
package sjh.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberBindListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.sybevio.app.sdk.framework.PoolExitDialogListener;
import com.sybevio.app.sdk.framework.PoolLogoutListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

import sjh.game.utils.DeviceInfo;
import sjh.game.utils.DeviceUtil;
import sjh.game.utils.ImageUtil;
import sjh.game.utils.Installation;

public class RuntimeProxy implements IPluginRuntimeProxy {
    private String TAG = "RuntimeProxy";
    private Activity mActivity;

    /**
     * Starts true, so init goes straight to SDK startup unless onPermissionsStatus(false) arrives
     * first.
     */
    private boolean isPassPermission = true;
    /**
     * Set only while permission is pending; onPermissionsStatus uses it to decide whether to
     * replay init.
     */
    private ValueCallback<JSONObject> initCallback = null;

    /**
     * Set on the UI thread once SDK startup succeeds; until then login only records its arguments.
     */
    private boolean isInitSuc = false;
    /**
     * Set by every login call, even a deferred one, so startup success knows to replay the stored
     * login.
     */
    private boolean hasCallLogin = false;
    private String loginParam = null;
    private ValueCallback<JSONObject> loginCallback = null;

    /**
     * Nothing in the shown code sets this to true; it only turns on the GDSDK debug call after
     * startup.
     */
    private boolean isDebugMode = false;

    public RuntimeProxy(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns the parent of the app cache directory with a trailing slash by dropping the last
     * path segment; for example "/a/b/cache" splits into "", "a", "b", "cache", and appending all
     * but the last gives "/a/b/".
     */
    public String getCacheDir() {
        String path = mActivity.getCacheDir().toString();
        String[] strs = path.split("/");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strs.length - 1; i++) {
            sb.append(strs[i]).append("/");
        }
        return sb.toString();
    }

    public String getExpansionMainPath() {
        return "";
    }

    public String getExpansionPatchPath() {
        return "";
    }

    @Override
    public Object laya_get_value(String key) {
        Log.d(TAG, "laya_get_value key=" + key);
        if (key.equalsIgnoreCase("CacheDir")) {
            return getCacheDir();
        } else if (key.equalsIgnoreCase("ExpansionMainPath")) {
            return getExpansionMainPath();
        } else if (key.equalsIgnoreCase("ExpansionPatchPath")) {
            return getExpansionPatchPath();
        }
        return null;
    }

    @Override
    public boolean laya_set_value(String key, Object value) {
        return false;
    }


    @Override
    public Object laya_invoke_Method(String methodName, Bundle bundle) {
        return null;
    }


    @Override
    public void laya_stop_game_engine() {
        Log.d(TAG, "Login laya_stop_game_engine.");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    // 授权回调
    @Override
    public void onPermissionsStatus(boolean isPass) {
        // A denial exits both the game and the SDK. A grant replays init with empty params, but
        // only if an earlier init was held back and left its callback here.
        this.isPassPermission = isPass;
        if (!isPass) {
            this.clearUserDataExit(true, true);
        }
        if (isPass && this.initCallback != null) {
            this.init("", this.initCallback);
        }
    }

    @Override
    public void init(String params, final ValueCallback<JSONObject> callback) {
        // Logging is switched on before the permission check, so it also applies to a deferred
        // init.
        PoolSdkLog.setIsShowLog(true);
        if (!this.isPassPermission) {
            this.initCallback = callback;
            return;
        }
        this.sdkInit();
    }

    // SDK初始化
    public void sdkInit() {
        // Starts the GDSDK. Success optionally enables debug, then hops to the UI thread to mark
        // init done and run any login that arrived early. Failure arrives as onExit and quits the
        // whole app.
        GDSDK.gamedreamerStart(mActivity, false, new GamedreamerStartListener() {
            // 初始化成功回调
            @Override
            public void onSuccess() {
                if (isDebugMode) {
                    GDSDK.gamedreamerDebug(mActivity);
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "Game Init Success!");
                        isInitSuc = true;
                        // Replays the login with the params and callback saved by the first early
                        // call.
                        if (hasCallLogin) {
                            login(loginParam, loginCallback);
                        }
                    }
                });
            }

            // 初始化失败回调
            @Override
            public void onExit() {
                Log.e(TAG, "Game Init Fail!");
                clearUserDataExit(true, true);
            }
        });
    }

    private Server gdServer;
    private User gdUser;

    @Override
    public void login(final String params, final ValueCallback<JSONObject> callback) {
        Log.i(TAG, "Login info = " + params);
        // Set before the init check so that a login made before startup finishes is remembered and
        // replayed.
        hasCallLogin = true;
        if (!isInitSuc) {
            this.loginParam = params;
            this.loginCallback = callback;
            return;
        }

        String _params;
        // A null params is treated as an empty JSON object, so the reconnect check below cannot
        // throw.
        if(params == null){
            _params = "{}";
        }else{
            _params = params;
        }

        // This is a plain substring test on the raw text, not a JSON lookup. For example, params
        // {"reconnect":true} returns {"reconnect":"1"} at once, with no SDK login and no change to
        // gdUser.
        if(_params.contains("reconnect")){
            JSONObject loginInfo = new JSONObject();
            try {
                loginInfo.put("reconnect", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onReceiveValue(loginInfo);
        }else{
            this.sdkLogin(callback);
        }
    }

    // SDK登录
    public void sdkLogin(final ValueCallback<JSONObject> callback) {
        //启动登录
        GDSDK.gamedreamerLogin(mActivity, new GamedreamerLoginListener() {
            @Override
            public void onLogin(final User user, final Server server) {
                // Stores the SDK user and server for later server checks, the user center and
                // logout, then answers with a fixed set of keys. Only openId, deviceId, netType,
                // phoneType, limei, token and sessionid carry values; the rest are sent as empty
                // strings.
                gdUser = user;
                gdServer = server;

                String openId = gdUser.getUserId();
                String token = gdUser.getToken();
                String sessionid = gdUser.getSessionId();
                String deviceId = Installation.reportDeviceId(mActivity);
                String netType = DeviceInfo.getNetWorkInfo();
                String deviceModel = DeviceInfo.getDeviceModel();
                String imei = DeviceUtil.getIMEI(mActivity);

                try {
                    JSONObject loginJson = new JSONObject();
                    loginJson.put("userType", "");
                    loginJson.put("timestamp", "");
                    loginJson.put("serverSign", "");
                    loginJson.put("openId", openId);
                    loginJson.put("other", "");
                    loginJson.put("userId", "");
                    loginJson.put("channelId", "");
                    loginJson.put("appChannelId", "");
                    loginJson.put("channelName", "");
                    loginJson.put("deviceId", deviceId);
                    loginJson.put("netType", netType);
                    loginJson.put("phoneType", deviceModel);
                    loginJson.put("limei", imei);
                    loginJson.put("ip", "");
                    loginJson.put("token", token);
                    loginJson.put("sessionid", sessionid);
                    Log.i(TAG, String.format("登录成功 %s", loginJson.toString()));
                    // The callback may be null, because enterServer starts a login with no
                    // callback when no user is stored.
                    if(callback!=null){
                        callback.onReceiveValue(loginJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 上报角色数据
    @Override
    public void sendGameStatics(String params, final ValueCallback<JSONObject> callback) {
        // All four keys are read with getString, so if any is missing a JSONException skips
        // reporting entirely. An unknown callType does nothing, and the callback is never invoked
        // either way.
        try {
            JSONObject json = new JSONObject(params);
            String roleId = json.getString("roleId");
            String roleName = json.getString("roleName");
            String roleLevel = json.getString("roleLevel");
            String callType = json.getString("callType");
            switch (callType) {
                case "EnterGame":// 进入游戏
                    GDSDK.gamedreamerStartGameForEventRecorded(mActivity);
                    break;
                case "CreateRole"://创建角色
                    GDSDK.gamedreamerNewRoleName(mActivity, roleId, roleName);
                    break;
                case "SelectRole"://选择角色
                    GDSDK.gamedreamerSaveRoleName(mActivity, roleId, roleName, roleLevel);
                    break;
            }
        } catch (JSONException e) {
            Log.e("上报角色数据出错，参数={}", params);
            e.printStackTrace();
        }
    }


    // 用户注销逻辑
    @Override
    public void logout(String params, final ValueCallback<JSONObject> callback) {
        // The defaults exit the game but keep the SDK session. They stay in force when params
        // fails to parse as JSON, so bad input still finishes the Activity and the process.
        boolean hasExitSdkParam = false;
        boolean hasExitGameParam = true;
        try {
            JSONObject jsob = new JSONObject(params);
            hasExitGameParam = jsob.optBoolean("exitGame", true);
            hasExitSdkParam = jsob.optBoolean("exitSdk", false);
        } catch (JSONException e) {
        }
        this.clearUserDataExit(hasExitGameParam, hasExitSdkParam);
    }

    @Override
    public void pay(String params, final ValueCallback<JSONObject> callback) {
        // PoolPayInfo is built only for the verbose log line; the payment itself uses the fields
        // read below.
        PoolPayInfo payInfo = new PoolPayInfo(params);
        Log.i(TAG, "充值数据:" + payInfo.verboseInfo());
        try {
            JSONObject jsob = new JSONObject(params);

            String productId = "";

            // proItemId wins when present and non-empty; otherwise productId is required. If both
            // are missing, the JSONException is caught and no payment starts, so the callback is
            // never answered.
            if (jsob.has("proItemId")){
                productId = jsob.getString("proItemId");
            }

            if ("".equals(productId)){
                productId = jsob.getString("productId");
            }

            String callBackInfo;
            // Whatever string is chosen here is echoed back as gameOrderId in the result. For
            // example, {"productId":"p1","custom":"c9"} pays p1 and later returns
            // {"gameOrderId":"c9","result":"1"}. optString yields an empty string when the chosen
            // key is absent.
            if(jsob.has("gameOrderId")){
                callBackInfo = jsob.optString("gameOrderId");
            }else{
                callBackInfo = jsob.optString("custom");
            }
            this.gameDreamerSinglePay(callBackInfo, productId, callback);
        } catch (JSONException e) {
            System.out.println("layabox Pay =====JSONException===");
            e.printStackTrace();
        }
    }

    @Override
    public void setLogoutCallback(String params, final ValueCallback<JSONObject> callback) {
        // Registers a listener with the pool SDK helper; each logout it reports reaches the game
        // as a null value on this callback.
        PoolSdkHelper.setLogoutCallback(new PoolLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                PoolSdkLog.logInfo("游戏中logoutSuccess");
                callback.onReceiveValue(null);
            }
        });

    }

    @Override
    public void exitGame(String params, final ValueCallback<JSONObject> callback) {
        // With an SDK exit dialog, only status 1 exits the game and the SDK, and the callback is
        // not used. Without a dialog, a null reply leaves the exit decision to the game.
        if (PoolSdkHelper.hasExitDialog()) {
            PoolSdkHelper.showExitDialog(new PoolExitDialogListener() {
                @Override
                public void onDialogResult(int status, String extension) {
                    if (status == 1) {
                        clearUserDataExit(true, true);
                    }
                }
            });
        } else {
            callback.onReceiveValue(null);
        }
    }

    @Override
    public void downloadApp(String params, final ValueCallback<JSONObject> callback) {
        Log.i(TAG,"SDK call downloadApp");
    }

    /**
     * Calls clearUserDataExit(false, true), which drops the SDK session but keeps the Activity, so
     * the game's JavaScript logout hook receives false.
     */
    @Override
    public void switchUser(String params, final ValueCallback<JSONObject> callback) {
        Log.i(TAG,"SDK call switchUser");
        // 只清理账号数据，不退出游戏
        this.clearUserDataExit(false, true);
    }

    @Override
    public void enterServer(String paramsStr, final ValueCallback<JSONObject> callback) {
        // With no logged-in user, this starts an SDK login with no callback and returns, so the
        // caller's callback is never answered on this path.
        if (this.gdUser == null) {
            Log.i(TAG,"gdUser为null");
            this.sdkLogin(null);
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", this.gdUser.getUserId());
        try {
            JSONObject paramsJs = new JSONObject(paramsStr);
            // With noCheckServer true the caller gets an immediate null reply and no server check
            // runs.
            boolean noCheckServer = paramsJs.optBoolean("noCheckServer");
            if (noCheckServer) {
                callback.onReceiveValue(null);
                return;
            }
            // A missing serverId is only logged; the check below still runs with a map holding
            // just userId.
            String serverId = paramsJs.getString("serverId");
            map.put("serverCode", serverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GDSDK.gamedreamerCheckServer(mActivity, map, new GamedreamerCheckServerControlByGameListener() {
            @Override
            public void onCheckServerSuccess(Server server) {
                gdServer = server;
                callback.onReceiveValue(null);
            }

            @Override
            public void onCheckServerFail(String msg) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                Log.e(TAG, "onCheckServerFail: " + msg);
                JSONObject json = new JSONObject();
                try {
                    json.put("success", false);
                    callback.onReceiveValue(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void exitServer(String params, final ValueCallback<JSONObject> callback) {
        // Calls clearUserDataExit(false, false), which keeps both the Activity and the SDK
        // session. The JavaScript hook therefore receives true.
        Log.i(TAG,"SDK call exitServer");
        this.clearUserDataExit(false, false);
    }

    /**
     * Dispatches on the required "type" key. A missing type, or a missing or mistyped config for a
     * case that needs one, ends in the caught JSONException with nothing sent. Unknown types are
     * only logged as warnings.
     */
    @Override
    public void sendMessageToPlatform(String jsonStr, final ValueCallback<JSONObject> callback) {
        Log.i(TAG,"SDK call sendMessageToPlatform");
        try {
            JSONObject json = new JSONObject(jsonStr);
            String type = json.getString("type");

            switch (type) {
                case "OPEN_USER_CENTER": // 打开用户中心
                    this.openChannelCenter(callback);
                    break;
                case "OPEN_KE_FU": // 打开客服系统
                    // The customer service view opens only while an SDK user is stored; otherwise
                    // the request is dropped silently.
                    if (gdUser != null) {
                        GDSDK.gamedreamerCs(mActivity).show();
                    }
                    break;
                case "LINE_SHARE": // LINE分享
                    String shareContent = json.getString("config");
                    GDSDK.gamedreamerLineShare(mActivity, shareContent);
                    break;
                case "WHATSAPP_SHARE": // whatsapp分享
                    String whatsappContent = json.getString("config");
                    GDSDK.gamedreamerWhatsAppShare(mActivity, whatsappContent);
                    break;
                case "FB_SHARE_IMAGE":
                    String config = json.getString("config");
                    this.fbShareImage(config);
                    break;
                case "START_DOWNLOAD_SRC": // 开始下载资源
                    GDSDK.gamedreamerEvent(mActivity, "start_download_src", null);
                    break;
                case "FINISH_DOWNLOAD_SRC": // 结束下载资源
                    GDSDK.gamedreamerEvent(mActivity, "finish_download_src", null);
                    break;
                case "LEVEL_ACHIEVED": // 等级变化
                    int level = json.getInt("config");
                    // Only every tenth level is reported. For example, level 20 gives 20 % 10 == 0
                    // and sends af_level_achieved with af_key 20, while 25 sends nothing; level 0
                    // also passes the test.
                    if(level % 10 == 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("af_key", json.getInt("config"));
                        GDSDK.gamedreamerEvent(mActivity, "af_level_achieved", map);
                    }
                    break;
                case "VIP_LEVEL": // VIP等级变化
                    Map<String, Object> vipMap = new HashMap<>();
                    vipMap.put("af_key", json.getInt("config"));
                    GDSDK.gamedreamerEvent(mActivity, "vip_level", vipMap);
                    break;
                case "ENTER_PAYMENT": // 进入充值界面
                    GDSDK.gamedreamerEvent(mActivity, "enter_payment", null);
                    break;
                case "checkIsExit":
                    JSONObject isExit = new JSONObject();
                    isExit.put("isExit", 0);
                    callback.onReceiveValue(isExit);
                    break;
                // This case and JUMP_SHOP cast the Activity to MainActivity, so they need the
                // proxy to have been built with a MainActivity or they throw ClassCastException.
                case "checkUpdate":
                    ((MainActivity)mActivity).checkUpdate(json, callback);
                    break;
                case "gamedreamerPay":
                    // Prefers the "level" key and falls back to "config". Both are read with
                    // getInt, so a value that is not a number aborts the request.
                    if (json.has("level")) {
                        this.gameDreamerPay(json.getInt("level"));
                    } else {
                        // 冗余兼容
                        this.gameDreamerPay(json.getInt("config"));
                    }
                    break;
                case "CUSTOM":
                    String logName = json.getString("logName");
                    // The required "data" object is flattened into the event parameters by
                    // jsonToMap.
                    JSONObject data = json.getJSONObject("data");
                    Map<String, Object> map = jsonToMap(data);
                    GDSDK.gamedreamerEvent(mActivity, logName, map);
                    break;
                case "JUMP_SHOP":
                    ((MainActivity)mActivity).jumpMarketShop(
                            json.optString("appPkg"),
                            json.optString("marketPkg")
                    );
                    break;
                default:
                    Log.w("存在未处理事件：{}", jsonStr);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the top level. Nested objects and arrays go into the map as JSONObject or
     * JSONArray values, and a key whose lookup throws is skipped instead of failing the whole
     * copy.
     */
    public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Object value = jsonObject.get(key);
                map.put(key, value);
            } catch (Exception ignored) {

            }
        }
        return map;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {

    }

    @Override
    public void onStart() {
        // Each Activity lifecycle callback below is forwarded unchanged to the matching GDSDK
        // hook. onRestart and the other empty overrides do nothing.
        GDSDK.onStart(mActivity);
    }

    @Override
    public void onStop() {
        GDSDK.onStop(mActivity);
    }

    @Override
    public void onDestroy() {
        GDSDK.onDestroy(mActivity);
    }

    @Override
    public void onResume() {
        GDSDK.onResume(mActivity);
    }

    @Override
    public void onPause() {
        GDSDK.onPause(mActivity);

    }

    @Override
    public void onRestart() {

    }

    /**
     * A new intent drops the current SDK account and keeps the game running, so the JavaScript
     * logout hook receives false.
     */
    @Override
    public void onNewIntent(Intent i) {
        // 清理老账号，但不退出游戏
        clearUserDataExit(false, true);
    }

    private void makeText(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns without any reply when no user is stored. A logout from the center clears the
     * account but keeps the game, and a bind is forwarded to the callback with only the action and
     * bindType entries.
     */
    public void openChannelCenter(final ValueCallback<JSONObject> callback) {
        if (gdUser == null) {
            return;
        }
        GDSDK.gamedreamerMemberCenter(this.mActivity, new GamedreamerMemberBindListener() {
            @Override
            public void onClose() {
                Log.i(TAG, "用户中心关闭");
            }

            @Override
            public void onLogout() {
                clearUserDataExit(false, true);
            }

            @Override
            public void onBind(final HashMap<String, Object> hashMap) {
                try {
                    JSONObject bindInfo = new JSONObject();
                    bindInfo.put("action", hashMap.get("action"));
                    bindInfo.put("bindType", hashMap.get("bindType"));
                    callback.onReceiveValue(bindInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the level as a string in the SDK pay map. The result is only logged, because this path
     * has no callback to the game.
     */
    public void gameDreamerPay(int level) {
        HashMap<String, String> payinfo = new HashMap<>();
        payinfo.put("level", String.valueOf(level));
        GDSDK.gamedreamerPay(mActivity, payinfo, new GamedreamerPayListener() {
            @Override
            public void onPayResult(boolean success, int point) {
                if (success) {
                    Log.i(TAG, "支付点数：" + point);
                } else {
                    Log.i(TAG, "支付失败");
                }
            }
        });
    }

    /**
     * @param ticketOrderInfo 游戏订单号
     * @param proItemid       支付项目id
     * @param callback        回调函数
     * @description 单次支付
     */
    public void gameDreamerSinglePay(final String ticketOrderInfo, String proItemid, final ValueCallback<JSONObject> callback) {
        // The SDK map key is spelled proItemid; the result is forwarded to the game whether the
        // payment succeeded or failed.
        HashMap<String, String> payInfo = new HashMap<>();
        payInfo.put("proItemid", proItemid);
        GDSDK.gamedreamerSinglePay(mActivity, payInfo, new GamedreamerPayListener() {
            @Override
            public void onPayResult(boolean success, int point) {
                if (success) {
                    Log.i(TAG, "支付点数：" + point);
                } else {
                    Log.i(TAG, "支付失败");
                }
                gameOrderCallBack(callback, ticketOrderInfo, success);
            }
        });
    }

    /**
     * @param callback 回调函数
     * @param source   游戏订单号
     * @param success  支付结果
     * @description pay接口支付结果回调
     */
    private void gameOrderCallBack(ValueCallback<JSONObject> callback, String source, boolean success) {
        // Encodes the outcome as the string "1" or "0" under result, together with the order
        // string the pay call chose.
        try {
            JSONObject payResult = new JSONObject();
            payResult.put("gameOrderId", source);
            payResult.put("result", success ? "1" : "0");
            callback.onReceiveValue(payResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the base64 text into a Bitmap. If decoding gives null, a toast is shown and no share
     * is attempted. Share outcomes are only logged, so no result reaches the game.
     */
    public void fbShareImage(final String base64Str) {
        Bitmap bitmap = ImageUtil.base64ToBitmap(base64Str);
        if (bitmap == null) {
            Toast.makeText(mActivity, "图片解析出錯", Toast.LENGTH_SHORT).show();
            return;
        }
        GDSDK.gamedreamerFacebookShareImage(mActivity, bitmap, new GamedreamerFacebookShareListener() {
            @Override
            public void onFacebookShare(int resCode) {
                switch (resCode) {
                    case 1:
                        Log.d(TAG, "FB图片分享：分享成功");
                        break;
                    case 2:
                        // 取消分享
                        Log.d(TAG, "FB图片分享：用户取消");
                        break;
                    case -1:
                        // 调用分享出错
                        Log.e(TAG, "FB图片分享：分享出错");
                        break;
                    default:
                        Log.w(TAG, "FB图片分享：未处理返回码[" + resCode + "]");
                        break;
                }
            }
        });
    }

    /**
     * Central exit path. exitSdk clears gdUser and gdServer, and notifies the SDK only when a user
     * was logged in. exitGame finishes the Activity and then ends the process. Otherwise the
     * game's JavaScript hook is called with !exitSdk, so it gets false after an account drop and
     * true when the session is kept.
     */
    private void clearUserDataExit(boolean exitGame, boolean exitSdk) {
        Log.d(TAG, String.format("退出逻辑，exitGame=%s, exitSdk=%s", exitGame, exitSdk));
        // 清理用户数据
        if(exitSdk){
            if (gdUser != null) {
                // 退出通知
                GDSDK.gamedreamerLogout(mActivity);
            }
            gdUser = null;
            gdServer = null;
        }

        if(exitGame){
            mActivity.finish();
            // System.exit(0) follows finish() so the process ends right away; code after this call
            // on the exit path does not run.
            System.exit(0);
        }else{
            // The guarded expression only calls onNativeSendLogoutCallback when both window and
            // the hook exist, so a page without the hook ignores it.
            ConchJNI.RunJS("window && window.onNativeSendLogoutCallback && window.onNativeSendLogoutCallback("+(!exitSdk)+")");
        }

    }
}
