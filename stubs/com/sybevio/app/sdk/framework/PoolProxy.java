/*
 * STAND-IN for the channel SDK framework's channel base class (com.sybevio.app.sdk.framework), not
 * the real thing: written from its callers only (the test channel PoolProxyChannel).
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * What a channel implements for the framework. The framework (PoolSdkHelper) fills the listener
 * fields before it calls onCreate; the channel answers through them.
 */
public abstract class PoolProxy {
    private static final String LOGIN_CHECK_PATH = "/pool/login/check";
    private static final String PAY_CREATE_ORDER_PATH = "/pool/pay/createOrder";
    private static final String PAY_PATH = "/pool/pay/request";

    protected PoolLoginListener loginListener;
    protected PoolPayListener payListenter;
    protected PoolExitDialogListener exitDialogListener;
    protected PoolSdkCallBackListener callBackListener;
    /** 登录校验成功后服务端给的用户id，创建订单时使用 */
    protected String sdkUserId;

    public abstract void onCreate(Activity activity);

    public abstract void getChannelParams();

    public abstract void login(Activity activity, String custom);

    public abstract String verifyRealName(Activity activity);

    public abstract void pay(Activity activity, PoolPayInfo info);

    public abstract void openChannelCenter(Activity activity);

    public abstract boolean hasChannelCenter(Activity activity);

    public abstract void submitRoleData(Activity activity, PoolRoleInfo info);

    public abstract boolean hasExitDialog();

    public abstract void showExitDialog(Activity activity);

    public abstract boolean hasLogout();

    public abstract void logout(Activity activity);

    public abstract boolean hasSwitchAccount();

    public abstract void switchAccount(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onWindowAttributesChanged(WindowManager.LayoutParams params);

    /**
     * The framework itself has nothing to do with a permission answer; it only logs it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PoolSdkLog.logInfo("onRequestPermissionsResult requestCode=" + requestCode);
    }

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void onNewIntent(Activity activity, Intent intent);

    /**
     * A login request addressed to the login check of the game server.
     */
    protected PoolLoginInfo createLoginInfo() {
        return new PoolLoginInfo(serverUrl() + LOGIN_CHECK_PATH);
    }

    protected String createPayCreateOrderUrl() {
        return serverUrl() + PAY_CREATE_ORDER_PATH;
    }

    protected String createPayUrl() {
        return serverUrl() + PAY_PATH;
    }

    private static String serverUrl() {
        return System.getProperty("game.server.url", "http://127.0.0.1:8080");
    }
}
