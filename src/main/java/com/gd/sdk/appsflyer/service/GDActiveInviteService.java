/*
 * Claims an invitation reward. startActionReward starts the service with the server code;
 * onStartCommand builds the signed form from the stored user and string resources on the main
 * thread, posts it on a new worker thread, and parses code and message from the JSON answer. The
 * result goes back to the main looper for GDSDK.sInvitationRewardsListener. Any exception in the
 * request or parsing becomes CODE_REQUEST_FAIL with the exception text. Each run stops with its
 * own startId, so the service stays alive until the latest request has answered.
 */
package com.gd.sdk.appsflyer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.listener.GamedreamerInvitationRewardsListener;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDTimeUtil;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.MD5;
import com.gd.sdk.util.dto.GDResInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 邀请奖励服务（GDSDK.gamedreamerInvitationRewards 启动）：向 GDConstants.GD_INVITE_ACTIVE_REWARD
 * POST 当前用户的领奖请求，把返回的 code / message 在主线程交给 GDSDK.sInvitationRewardsListener。
 * The request runs on a worker thread; the service stops itself once the answer is handed over.
 */
public class GDActiveInviteService extends Service {
    private static final String TAG = "GDActiveInviteService";
    private static final String ACTION_REWARD = "com.gd.sdk.appsflyer.service.action.REWARD";
    private static final String EXTRA_SERVER_CODE = "serverCode";
    /** Code handed to the listener when the request itself fails (no answer, bad answer). */
    public static final int CODE_REQUEST_FAIL = -1;
    /**
     * Used for both the connect and the read timeout, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Bound to the main looper so the listener is called on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static void startActionReward(Context context, String serverCode) {
        Intent intent = new Intent(context, GDActiveInviteService.class);
        intent.setAction(ACTION_REWARD);
        intent.putExtra(EXTRA_SERVER_CODE, serverCode);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !ACTION_REWARD.equals(intent.getAction())) {
            // An intent without the reward action just stops this start; START_NOT_STICKY keeps
            // the system from restarting the service with a null intent.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The stored user and settings are read here on the main thread; only the HTTP call runs
        // on the worker.
        if (GDConstants.GD_INVITE_ACTIVE_REWARD == null) {
            // Fills the URL constants when they have not been set in this process yet, so the
            // reward URL below is not null.
            GDUtil.setUrlType(this);
        }
        final String url = GDConstants.GD_INVITE_ACTIVE_REWARD;
        final Map<String, String> params = buildParams(intent.getStringExtra(EXTRA_SERVER_CODE));
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                try {
                    // An answer that is not a JSON object throws and takes the failure path;
                    // getIntValue gives 0 when the answer has no code field.
                    JSONObject answer = JSON.parseObject(post(url, params));
                    code = answer.getIntValue(GDConstants.GD_VALUE_CODE);
                    message = answer.getString(GDConstants.GD_VALUE_MESSAGE);
                } catch (Exception e) {
                    Log.e(TAG, "invite reward request failed", e);
                    code = CODE_REQUEST_FAIL;
                    // Some exceptions have no message, so toString supplies at least the exception
                    // class.
                    message = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final int resultCode = code;
                final String resultMessage = message;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GamedreamerInvitationRewardsListener listener = GDSDK.sInvitationRewardsListener;
                        if (listener != null) {
                            listener.onResult(resultCode, resultMessage);
                        } else {
                            Log.e(TAG, "no invitation rewards listener: " + resultCode + " " + resultMessage);
                        }
                        // stopSelf with this startId ends the service only if no newer start has
                        // arrived meanwhile.
                        stopSelf(startId);
                    }
                });
            }
        }, TAG).start();
        return START_NOT_STICKY;
    }

    /**
     * The form of the reward request. Values the device does not have (no user logged in) are left
     * out, and the server answers that parameters are missing.
     */
    private Map<String, String> buildParams(String serverCode) {
        GDInfoUser user = GDLib.getInstance().getUserInfo(this);
        GDResInfo resInfo = GDLib.getInstance().getResInfo(this);
        String gameCode = resInfo.getGameCode();
        String sessionId = user.getSessionid();
        // The same timestamp goes into both the form and the signature; they must match.
        String timestamp = GDTimeUtil.getTimestamp();

        JSONObject data = new JSONObject();
        data.put("userid", user.getUserid());
        data.put("servercode", serverCode);

        // LinkedHashMap keeps insertion order, so the fields are posted in the order added here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put(GDConstants.GD_PARAMS_COMEFROM, GDConstants.GD_VALUE_ANDROID);
        params.put(GDConstants.GD_PARAMS_GAMECODE, gameCode);
        params.put(GDConstants.GD_PARAMS_PLATFORM, resInfo.getPlatform());
        params.put(GDConstants.GD_PARAMS_LANGUAGE, GDUtil.getLanguage(this));
        // sdkVersion: the device's Android API level.
        params.put(GDConstants.GD_PARAMS_SDK_VERSION, String.valueOf(Build.VERSION.SDK_INT));
        params.put(GDConstants.GD_PARAMS_VERSION, getVersionName());
        params.put(GDConstants.GD_PARAMS_SESSION_ID, sessionId);
        params.put(GDConstants.GD_PARAMS_TOKEN, user.getToken());
        params.put(GDConstants.GD_PARAMS_TIMESTAMP, timestamp);
        params.put(GDConstants.GD_PARAMS_DATA, data.toJSONString());
        // signature = md5(gamecode + sessionid + timestamp + invite key)
        String sign = MD5.getMD5((gameCode + sessionId + timestamp + GDConstants.GD_INVITE_KEY)
                .getBytes(StandardCharsets.UTF_8));
        params.put(GDConstants.GD_PARAMS_SIGNATURE, sign);
        return params;
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            // A null version name is left out of the form by post.
            return null;
        }
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value drops the whole field, key included, from the form.
            if (entry.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            // Example: key "data" with value {"userid":"u1"} becomes
            // data=%7B%22userid%22%3A%22u1%22%7D.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = conn.getResponseCode();
            // Any status other than 200 throws, so the listener gets CODE_REQUEST_FAIL with the
            // status in the message.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the body, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            in.close();
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs after success or failure, releasing the connection either way.
            conn.disconnect();
        }
    }
}
