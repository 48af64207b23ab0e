/*
 * Singleton that sends SDK and game events to Firebase Analytics. init must run first: it reads
 * the platform resource and machine ID, logs SDK_AD_init and starts a Remote Config fetch whose
 * callback logs one prediction event per enabled risk flag. Each event method then checks
 * initialization, builds a Bundle of its own fields plus machineId and platform, and logs it under
 * a fixed name. Calls made before init, or after an init that failed before getting the Firebase
 * instance, are dropped with an error log.
 */
package com.gd.sdk.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.ResLoader;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Map;

public class GDFirebaseAnalytics {
    private static final GDFirebaseAnalytics ourInstance = new GDFirebaseAnalytics();
    /**
     * These six keys are read from Remote Config and, when true, also form the event name after
     * PREDICTION.
     */
    private static final String ANDROID_SPEND_HIGH_RISK = "android_spend_highrisk";
    private static final String ANDROID_SPEND_MID_RISK  = "android_spend_midrisk";
    private static final String ANDROID_SPEND_LOW_RISK  = "android_spend_lowrisk";
    private static final String ANDROID_CHURN_HIGH_RISK = "android_churn_highrisk";
    private static final String ANDROID_CHURN_MID_RISK  = "android_churn_midrisk";
    private static final String ANDROID_CHURN_LOW_RISK  = "android_churn_lowrisk";
    /**
     * Prefix for events logged from the Remote Config callback, e.g.
     * prediction_android_churn_lowrisk.
     */
    private static final String PREDICTION              = "prediction_";

    /**
     * Read from the gd_platform string resource in init and attached as platform to every event.
     */
    private String mPlatform;
    /**
     * Filled in init; when empty, events leave out the machineId parameter.
     */
    private String mMachineID;
    /**
     * Null until init obtains the Firebase instance; checkInit uses it as the initialized marker.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private final static String TAG = "GDSDK_FirebaseAnalytics";
    public static GDFirebaseAnalytics getInstance() {
        return ourInstance;
    }
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private GDFirebaseAnalytics() {
    }

    public void init(Context context) {
        // Any exception is caught and logged, so init never throws; fields set before the failure
        // stay set.
        try {
            mPlatform = ResLoader.getString(context, "gd_platform");
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            mMachineID = GDUtil.getMachineID(context);
            if (!mMachineID.isEmpty()) {
                params.putString("machineId", mMachineID);
            }
            // Unlike the event methods, init omits platform when the resource is null or empty.
            if (mPlatform != null && !mPlatform.isEmpty()) {
                params.putString("platform", mPlatform);
            }
            mFirebaseAnalytics.logEvent("SDK_AD_init", params);
            // Started last, so the init event is logged without waiting for the asynchronous
            // fetch.
            firebaseRemoteInit(context);
        } catch (Exception e) {
            Log.e(TAG, "GDFirebaseAnalytics 初始化失敗，請檢查google-services.json文件、包名以及build.gradle配置!");
            Log.e(TAG, "GDFirebaseAnalytics initialized false! Check the google-services.json、build.gradle and PackageName!",e);
        }
    }

    private void firebaseRemoteInit(Context context) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // An empty builder, so Remote Config keeps the library's default settings.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Defaults from the gd_remote_config_defaults XML resource are what getBoolean returns
        // until fetched values are activated.
        mFirebaseRemoteConfig.setDefaultsAsync(ResLoader.getXmlIdByName(context, "gd_remote_config_defaults"));
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                Log.d(TAG, "fetchAndActivate , onComplete().");
                if (task.isSuccessful()) {
                    Log.d(TAG, "fetchAndActivate , task success.");
                } else {
                    Log.d(TAG, "fetchAndActivate , task failed.");
                }
                boolean isPredictionSpendHighRisk = mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_HIGH_RISK);
                boolean isPredictionSpendMidRisk = mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_MID_RISK);
                boolean isPredictionSpendLowRisk = mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_LOW_RISK);
                boolean isPredictionChurnHighRisk = mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_HIGH_RISK);
                boolean isPredictionChurnMidRisk = mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_MID_RISK);
                boolean isPredictionChurnLowRisk = mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_LOW_RISK);
                Log.d(TAG, "fetchAndActivate\n"
                        + ANDROID_SPEND_HIGH_RISK + ":" + isPredictionSpendHighRisk + "\n"
                        + ANDROID_SPEND_MID_RISK + ":" + isPredictionSpendMidRisk + "\n"
                        + ANDROID_SPEND_LOW_RISK + ":" + isPredictionSpendLowRisk + "\n"
                        + ANDROID_CHURN_HIGH_RISK + ":" + isPredictionChurnHighRisk + "\n"
                        + ANDROID_CHURN_MID_RISK + ":" + isPredictionChurnMidRisk + "\n"
                        + ANDROID_CHURN_LOW_RISK + ":" + isPredictionChurnLowRisk + "\n");
                // Each flag is checked on its own, so anywhere from zero to six parameterless
                // prediction events are logged.
                if (isPredictionSpendHighRisk) {
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_HIGH_RISK, null);
                }
                if (isPredictionSpendMidRisk) {
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_MID_RISK, null);
                }
                if (isPredictionSpendLowRisk) {
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_LOW_RISK, null);
                }
                if (isPredictionChurnHighRisk) {
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_HIGH_RISK, null);
                }
                if (isPredictionChurnMidRisk) {
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_MID_RISK, null);
                }
                if (isPredictionChurnLowRisk) {
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_LOW_RISK, null);
                }
            }
        });
    };

    /**
     *  第一次開啟App
     */
    public void firstOpenEvent() {
        // checkInit returns true when init has not run, so every event method stops here before
        // reading mMachineID.
        if(checkInit()){
            return;
        }
        String eventName = "gd_first_open";
        Bundle params = new Bundle();
        if(!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        // platform is put as is, even when null or empty.
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent(eventName, params);
    }
    /**
     *  遊戲開始
     * @param roleId
     * @param roleName
     * @param serverCode
     */
    public void startGameEvent(String roleId, String roleName, String serverCode) {
        if(checkInit()){
            return;
        }
        String eventName = "start_game";
        Bundle params = new Bundle();
        // Role and server values are sent under the keys roleid, rolename and servercode.
        params.putString("roleid", roleId);
        params.putString("rolename", roleName);
        params.putString("servercode", serverCode);
        if(!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * 發送Event表參事件
     * @param eventName
     * @param params
     */
    public void sendEvent(String eventName,Map<String,Object> params){
        if(checkInit()){
            return;
        }
        // Only the af_key entry is used: sendEvent("level_up", {af_key: 5}) logs "level_up_5";
        // other entries are not put in the bundle, and a null map leaves the name unchanged.
        if (params != null){
            if (params.containsKey("af_key")){
                eventName +="_"+params.get("af_key");
            }
        }
        Bundle bundle = new Bundle();
        if(!mMachineID.isEmpty()) {
            bundle.putString("machineId", mMachineID);
        }
        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     *  登入事件
     *
     * @param uid
     * @param accountType
     */
    public void loginEvent(String uid, String accountType) {
        if(checkInit()){
            return;
        }
        Bundle params = new Bundle();
        params.putString("userid", uid);
        params.putString("login_type", accountType);
        if(!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        // Logged under the name login, carrying user ID and login type.
        mFirebaseAnalytics.logEvent("login", params);
    }

    /**
     *  新手創建角色
     * @param newRoleId
     * @param newRoleName
     */
    public void newRoleEvent(String newRoleId, String newRoleName) {
        if(checkInit()){
            return;
        }
        String eventName = "create_role";
        Bundle params = new Bundle();
        params.putString("roleid", newRoleId);
        params.putString("rolename", newRoleName);
        if(!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent(eventName, params);
    }
    /**
     *  遊戲儲存設備資料
     * @param roleId
     * @param roleName
     * @param level
     */
    public void saveRoleEvent(String roleId, String roleName, String level) {
        if(checkInit()){
            return;
        }
        String eventName = "save_role";
        Bundle params = new Bundle();
        params.putString("roleid", roleId);//角色id
        params.putString("rolename", roleName);//角色名稱
        // The level arrives as a string and is sent as is under rolelevel.
        params.putString("rolelevel", level);//角色等級
        if(!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * 进入支付页面
     */
    public void enterSDKPayCenterEvent() {
        if(checkInit()){
            return;
        }
        // Carries only machineId and platform, like gd_first_open.
        String eventName = "enter_payment";
        Bundle params = new Bundle();
        if(!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * 发送付款成功的事件
     * @param money
     */
    public void purchaseEvent(int money) {
        if(checkInit()){
            return;
        }
        String eventName = "af_purchase";
        Bundle params = new Bundle();
        // The currency is always TWD and the amount is sent as a string, e.g. 300 becomes "300".
        params.putString("CurrencyCode", "TWD");//幣別
        params.putString("af_revenue", money + "");//金額
        if(!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * 分享成功
     * @param roleId
     * @param roleName
     */
    public void shareSuccessEvent(String roleId, String roleName) {
        if(checkInit()){
            return;
        }
        String eventName = "share";
        Bundle params = new Bundle();
        params.putString("roleid", roleId);
        params.putString("rolename", roleName);
        if(!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * 创建新账号事件
     * @param roleId
     * @param roleName
     */
    public void regNewAccountEvent(String accountName,String regNewAccountWay,String roleId,String roleName) {
        if(checkInit()){
            return;
        }
        String eventName = "reg_new_account";
        Bundle params = new Bundle();
        // The account name goes under userid, the same key loginEvent uses for uid.
        params.putString("userid", accountName);//新注册的账号名字
        params.putString("roleid", roleId);
        params.putString("rolename", roleName);
        // The registration way is sent under its own key, regNewAccountWay.
        params.putString("regNewAccountWay",regNewAccountWay);//注册类型
        if(!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Returns true when the Firebase instance is missing, meaning the caller must skip logging;
     * false means events can be sent.
     */
    private boolean checkInit() {
        if (null == mFirebaseAnalytics) {
            Log.e(TAG, "sendEvent: GDFirebaseAnalytics Not initialized！Call init() first.");
            return true;
        }
        return false;
    }
}
