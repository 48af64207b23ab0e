/*
 * Hosts the game: onCreate shows a splash, stops at a network-settings prompt when offline, and
 * otherwise starts the platform SDKs and builds the engine plugin, whose view becomes the content.
 * initEngine creates the shared static proxy before the plugin, hands it to the plugin, and sets
 * the game URL option with a query string of channel, version and device details. isLoad turns
 * true only after that, and lifecycle, permission and result callbacks reach the proxy or plugin
 * only while it is set. The static instance and mProxy are what JSBridge and GameJSBridge reach.
 * The class also restores window brightness on touch, checks for app updates and opens an
 * app-store page.
 */
package sjh.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.gd.sdk.GDSDK;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.sjh.upgrade.AppUpgradeHelper;
import com.sjh.upgrade.EnumAppCheckResult;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

import sjh.game.utils.DeviceActivity;
import sjh.game.utils.DeviceUtil;

public class MainActivity extends Activity {

    /**
     * Engine plugin; null until initEngine runs, which is why lifecycle methods check isLoad
     * before using it.
     */
    private IPlugin mPlugin = null;
    /**
     * Static so the bridge classes can reach it; replaced each time initEngine runs, for example
     * after recreate().
     */
    public static IPluginRuntimeProxy mProxy;

    /**
     * Set first in onCreate, so static callers such as the bridges see the newest activity.
     */
    public static MainActivity instance;

    /**
     * True only once initEngine has finished; stays false when onCreate stopped at the network
     * prompt.
     */
    boolean isLoad = false;

    /**
     * Window screenBrightness read in onCreate: a fraction of full brightness, or a negative value
     * while the window sets no override.
     */
    private float maxLight;
    /**
     * Last value given to setLightness on a 0 to 255 scale; 1 marks the dimmed state checked in
     * dispatchTouchEvent.
     */
    private float currentLight;
    private Handler lightHandler;

    public SplashDialog mSplashDialog;

    private String channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else, so anything reached from here can use the static
        // instance.
        instance = this;

        //全屏显示
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE); //必须在setcontentview之前，否则会闪退
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        /**
         * 隐藏虚拟导航NavigationBar，无论是否全面屏
         */
        DeviceUtil.hideBottomNavigationBar(window);
        //自定义启动页
        mSplashDialog = new SplashDialog(this);
        // The splash is shown before the network check, so it appears on the offline path as well.
        mSplashDialog.showSplash();

        if (!isOpenNetwork(this)) {
            // Offline path: returns before any SDK or engine setup and leaves isLoad false; the
            // request code AR_CHECK_UPDATE lets onActivityResult recreate the activity when the
            // user comes back from settings.
            settingNetwork(this, AR_CHECK_UPDATE);
            return;
        }

        // The channel id comes from manifest meta-data through DeviceUtil and is written to the
        // log.
        channelId = DeviceUtil.getMetaDataValue(MainActivity.this, "cpChannelId");
        Log.i("LayaBox","cpChannelId = "+channelId);

        PoolSdkLog.setIsShowLog(true);
        PoolSdkHelper.init(MainActivity.this);
        // The brightness handler and maxLight are set only on the online path, after the network
        // check.
        lightHandler = new Handler(Looper.getMainLooper());
        maxLight = getLightness();
        //AD
        GDSDK.gamedreamerADInit(MainActivity.this);
        DeviceActivity.init(MainActivity.this);
        // Engine setup runs before checkPermissions because checkPermissions calls the static
        // proxy that initEngine creates.
        initEngine();
        checkPermissions();
    }

    public void initEngine() {
        //先创建代理
        mProxy = new RuntimeProxy(this);
        //创建 _plugin
        mPlugin = new GameEngine(this);
        // The proxy must exist before this call; the plugin and the bridges then share the same
        // object.
        mPlugin.game_plugin_set_runtime_proxy(mProxy);

        //设置一些参数：本地调试或者CDN地址
        mPlugin.game_plugin_set_option("localize", "false");


        // Fallback: if reading the manifest or package info throws, the string keeps only "1"
        // before the device fields are appended.
        String param = "1";

        try {
            // getManifestMeta returns null for a missing key, and string concatenation then writes
            // the text null, as in params=null.
            String channel = getManifestMeta(this,"game_channel");
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            String versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode + "";//版本号

            // For example, channel abc, versionName 1.0 and versionCode 7 give
            // 1&params=abc&versionName=1.0&versionCode=7&from=sjh.
            param = "1" + "&params="+channel;
            param += "&versionName="+versionName;
            param += "&versionCode="+versionCode;
            param += "&from="+"sjh";
            System.out.println("===versionName==" + versionName+"===versionCode==="+versionCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject params = DeviceUtil.getDeviceInfo(this);
        String appName = DeviceUtil.getAppName(this);
        String packageName = DeviceUtil.getPackageName(this);
        String netOperator = params.optString("provider");
        String mac = params.optString("mac");
        String ip = params.optString("ip");
        String totalInternalBlockSize = params.optString("totalInternalBlockSize");
        String availableInternalBlockSize = params.optString("availableInternalBlockSize");
        String totalSDCardBlockSize = params.optString("totalSDCardBlockSize");
        String availableSDCardBlockSize = params.optString("availableSDCardBlockSize");

        // Only the operator name, the device JSON and the app name go through Uri.encode; the
        // other fields are appended unchanged.
        param += "&netOperator="+Uri.encode(netOperator);
        param += "&mac="+mac;

        param += "&ip="+ip;

        param += "&totalInternalBlockSize="+totalInternalBlockSize;

        param += "&availableInternalBlockSize="+availableInternalBlockSize;

        param += "&totalSDCardBlockSize="+totalSDCardBlockSize;

        param += "&availableSDCardBlockSize="+availableSDCardBlockSize;

        // The whole device JSON is sent encoded as well, alongside the fields taken from it above.
        param += "&deviceParams="+Uri.encode(params.toString());

        param += "&appName="+Uri.encode(appName);

        param += "&packageName="+packageName+"&native=3";

        // The parameter string is not encoded as a whole, so its & separators become separate
        // top-level query parameters of the game URL.
        mPlugin.game_plugin_set_option("gameUrl", "https://cdn.game.example/sdhk/channel/google/index.js?param="+param);

        // 初始化引擎
        int downloadThreadNum = DeviceUtil.getDownloadThreadNum();
        Log.i("LayaBox","downloadThreadNum = "+downloadThreadNum);
        // Initialise with the thread count from DeviceUtil; the plugin's view then becomes the
        // activity content.
        mPlugin.game_plugin_init(downloadThreadNum);
        // 获取插件的view,也是就获取引擎的view
        View view = mPlugin.game_plugin_get_view();
        // 显示view
        setContentView(view);
        // Set last, so lifecycle forwarding starts only after the plugin has its view and the
        // content is attached.
        isLoad = true;
    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    public SplashDialog getSplashDialog() {
        return mSplashDialog;
    }

    /**
     * 是否打开了网络
     */
    public boolean isOpenNetwork(Context contex) {
        // When the engine config turns the check off, the device counts as online without asking
        // the system.
        if (!config.GetInstance().m_bCheckNetwork) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) contex.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, an unavailable one, or one that is not connected all count as
        // offline.
        if (manager.getActiveNetworkInfo() == null ||
                !manager.getActiveNetworkInfo().isAvailable() ||
                !manager.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * 进行网络设置
     */
    public void settingNetwork(final Context contex, final int p_nType) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(contex);
        builder.setTitle("連接失敗，請檢查網絡或與開發商聯系").setMessage("是否對網絡進行設定?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system wireless settings for a result; coming back calls
                // onActivityResult with p_nType as the request code.
                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                ((Activity) contex).startActivityForResult(intent, p_nType);
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining finishes the activity, so the app closes instead of staying on the
                // splash.
                dialog.cancel();
                ((Activity) contex).finish();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Request code shared by the settings prompt and onActivityResult.
     */
    public static final int AR_CHECK_UPDATE = 1;

    private void checkPermissions(){
        // Reports permissions as granted straight to the proxy without asking the system; it needs
        // mProxy from initEngine.
        mProxy.onPermissionsStatus(true);
    }

    /**
     *
     * 获取manifest中 meta-data 的值
     */
    public static String getManifestMeta(Context ctx,String key) {
        // Returns null when the app has no meta-data bundle or the key is absent, the value's
        // toString otherwise (a numeric entry comes back as its digits), and an empty string if
        // the package is not found.
        try {
            ApplicationInfo appi=ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData=appi.metaData;
            if(null==metaData)
                return null;
            Object val=metaData.get(key);
            if(null==val)
                return null;
            return val.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        PoolSdkLog.logInfo("=========== MainActivity onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results reach the proxy only once isLoad is set, that is after initEngine.
        if (isLoad) {
            mProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 子页面返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once loaded, every result goes to the proxy, AR_CHECK_UPDATE included; only before
        // loading does that code trigger recreate(), which reruns onCreate and its network check.
        if (isLoad) {
            mProxy.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == AR_CHECK_UPDATE) {
            recreate();//从网络设置返回，重新检查网络并启动游戏
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isLoad) {
            mProxy.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isLoad) {
            mProxy.onRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isLoad) {
            mProxy.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isLoad) {
            // The plugin is paused before the proxy, and onResume likewise resumes the plugin
            // first.
            mPlugin.game_plugin_onPause();
            mProxy.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) {
            mPlugin.game_plugin_onResume();
            mProxy.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }

        if (isLoad) {
            mProxy.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLoad) {
            mProxy.onConfigurationChanged(newConfig);
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (isLoad) {
            mProxy.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isLoad) {
            mProxy.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        if (isLoad) {
            mProxy.onWindowAttributesChanged(params);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A brightness of exactly 1 is the dimmed state. This touch only restores brightness and
        // returns false without dispatching, so the game never sees it.
        if (currentLight == 1) {
            startSleepTask();

            return false;
        }

        // Any other touch also restores brightness and cancels queued dimming before normal
        // dispatch.
        startSleepTask();

        return super.dispatchTouchEvent(ev);
    }

    private float getLightness() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Returns the window's override value; a negative value, the default, means the user's own
        // brightness applies.
        return layoutParams.screenBrightness;
    }

    private void setLightness(int lightness) {
        currentLight = lightness;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Scales 0 to 255 into the 0 to 1 fraction the window expects: 1 gives about 0.0039, and
        // 255 gives 1.0.
        layoutParams.screenBrightness = currentLight/255f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 恢复正常亮度，并取消待执行的调暗任务
     */
    private void startSleepTask() {
        // maxLight is truncated by the int cast; a maxLight of -1 becomes -1 and is written as
        // about -0.0039, a negative value the window treats as no override, and currentLight then
        // differs from 1.
        setLightness((int)maxLight);//调节至正常
        // Removing a pending sleepWindowTask keeps queued dimming from running after a touch.
        stopSleepTask();
    }

    private void stopSleepTask() {
        lightHandler.removeCallbacks(sleepWindowTask);
    }

    /**
     * Sets brightness to 1, the value dispatchTouchEvent treats as dimmed.
     */
    Runnable sleepWindowTask = new Runnable() {
        @Override
        public void run() {
            setLightness(1);//调节至最低亮度
        }
    };

    public void checkUpdate(final JSONObject params, final ValueCallback<JSONObject> callback){
        Log.e("0", "==============Java流程 checkApkUpdate:" + params.toString());
        try {
            // With noCheckUpdate set, the method returns at once and callback is never called.
            if(params.optBoolean("noCheckUpdate")){
                return;
            }
            // getInt and getString throw JSONException for a missing key; the catch below logs it,
            // and callback is not called.
            final int lastFullPackageVerCode = params.getInt("lastFullPackageVerCode");
            int lastResVerCode = params.getInt("lastResVerCode");
            String downloadUrl = params.getString("url");
            final String msg = params.getString("apkName");

            // Only Update_Full_Package leads to any action; every other result falls to default
            // and leaves callback uncalled.
            EnumAppCheckResult result = AppUpgradeHelper.checkAppUpgrade(this, lastFullPackageVerCode, lastResVerCode);
            //判断是否有更新内容
            switch (result) {
                case Update_Full_Package:
                    // With marketShopFirst set, the reply is {"jumpMarket":true} and the download
                    // is not started here.
                    if(params.optBoolean("marketShopFirst")){
                        //跳转到应用市场下载更新
                        JSONObject result2JS = new JSONObject();
                        result2JS.put("jumpMarket", true);
                        callback.onReceiveValue(result2JS);
                    }else {
                        //下载安装包内容更新整个APP
                        AppUpgradeHelper.downloadAndInstallApkByUrl(this, downloadUrl,
                                "是否更新新版本：" + msg, true, new ValueCallback<JSONObject>() {
                                    @Override
                                    public void onReceiveValue(JSONObject value) {
                                        // Forwarded before parsing, so the caller gets the result
                                        // even if a field below is missing and parsing throws.
                                        callback.onReceiveValue(value);
                                        try {
                                            //解析结果
                                            boolean result = value.getBoolean("result");
                                            String msg = value.getString("msg");
                                            int allTimeS = value.getInt("downloadTime");
                                            int byteCount = value.getInt("downloadSize");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jumpMarketShop(String pkgName,String shopPkg){
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = DeviceUtil.getPackageName(this);
        }
        if(TextUtils.isEmpty(shopPkg)){
            shopPkg = "com.android.vending";
        }

        Uri uri = Uri.parse("market://details?id="+ pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // setPackage limits the intent to that one app; if it has no activity for the market URI,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage(shopPkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
