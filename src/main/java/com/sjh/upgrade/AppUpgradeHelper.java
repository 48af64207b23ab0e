/*
 * Decides whether a newer full APK exists by comparing a given version code with the installed
 * one. On request it asks the user, downloads the APK into the app's files directory on a worker
 * thread, and starts the system installer. The worker hands its outcome to the main looper through
 * a Handler, and installation is tried there. Each confirmed or cancelled dialog leads to exactly
 * one callback with a JSON result.
 */
package com.sjh.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App 整包更新：版本比较、下载 APK、调起系统安装
 */
public class AppUpgradeHelper {
    private static final String TAG = "AppUpgradeHelper";
    /**
     * Must match a FileProvider authority declared for the app, or getUriForFile throws on Android
     * 7.0 and later; that exception becomes an install failure result.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.lanrerix.jc.fileprovider";
    private static final String APK_MIME = "application/vnd.android.package-archive";
    /**
     * Subdirectory of getFilesDir that receives the APKs; the FileProvider paths must include it
     * for an install URI to be built.
     */
    private static final String UPGRADE_DIR = "upgrade";

    /**
     * 与已安装的 versionCode 比较。资源版本(lastResVerCode)由引擎自己的资源更新处理，这里只判断整包。
     */
    public static EnumAppCheckResult checkAppUpgrade(Activity activity, int lastFullPackageVerCode, int lastResVerCode) {
        int versionCode;
        try {
            // If the package can't be found, No_Update is returned rather than offering a
            // download.
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return EnumAppCheckResult.No_Update;
        }
        Log.i(TAG, "installed versionCode=" + versionCode + " lastFullPackageVerCode=" + lastFullPackageVerCode
                + " lastResVerCode=" + lastResVerCode);
        // Only a strictly larger code means an update: 42 against an installed 42 gives No_Update.
        // lastResVerCode is only logged.
        if (lastFullPackageVerCode > versionCode) {
            return EnumAppCheckResult.Update_Full_Package;
        }
        return EnumAppCheckResult.No_Update;
    }

    /**
     * 询问用户后下载 APK 并调起安装；结果 {"result","msg","downloadTime"(秒),"downloadSize"(字节)} 在主线程回调。
     *
     * @param cancelable true 时对话框有取消按钮，用户可以不更新；false 为强制更新
     */
    public static void downloadAndInstallApkByUrl(final Activity activity, final String url, String message,
                                                  boolean cancelable, final ValueCallback<JSONObject> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        // Back and outside touches never close the dialog. cancelable only decides whether a
        // cancel button is added, so with false the only way out is to confirm.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog closes before the download starts; the callback is answered later on
                // the main thread.
                startDownload(activity, url, callback);
            }
        });
        if (cancelable) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancel reports result false with time and size 0, and nothing is downloaded.
                    callback.onReceiveValue(buildResult(false, "用户取消更新", 0, 0));
                }
            });
        }
        builder.create().show();
    }

    private static void startDownload(final Activity activity, final String url, final ValueCallback<JSONObject> callback) {
        // The worker needs only getFilesDir, so it uses the application context; the Activity is
        // used later, on the main thread, to start the installer.
        final Context context = activity.getApplicationContext();
        // Bound to the main looper, so the callback and startActivity run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The locals fill in as the download proceeds; any exception sets error, and the
                // finally block below still disconnects.
                long start = System.currentTimeMillis();
                int size = 0;
                File apk = null;
                String error = null;
                HttpURLConnection conn = null;
                try {
                    File dir = new File(context.getFilesDir(), UPGRADE_DIR);
                    // mkdirs is tried only when the directory is missing; a false result then ends
                    // in the failure path.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new Exception("mkdir failed: " + dir);
                    }
                    // The name comes from the URL, and FileOutputStream truncates an existing
                    // file, so a second download of the same name replaces the first.
                    apk = new File(dir, apkName(url));
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // 15 s to connect and 30 s between reads; a stalled stream throws
                    // SocketTimeoutException, which is reported as a failure.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    int code = conn.getResponseCode();
                    // Any code other than 200 fails here with "HTTP <code>" in the message.
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + code);
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            // size counts the bytes written so far, so a failure part-way still
                            // reports how much arrived.
                            size += n;
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = "下载失败：" + e.getMessage();
                    // A partial file is deleted. apk is still null if the failure came before it
                    // was assigned, for example when mkdirs fails.
                    if (apk != null) {
                        apk.delete();
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Whole seconds rounded down, failures included: 2.9 s reports 2.
                final int downloadTime = (int) ((System.currentTimeMillis() - start) / 1000);
                final int downloadSize = size;
                // Copied into finals because the anonymous Runnable below can capture only final
                // locals.
                final File file = apk;
                final String failMsg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A download failure is reported as it is, and installation is not tried.
                        if (failMsg != null) {
                            callback.onReceiveValue(buildResult(false, failMsg, downloadTime, downloadSize));
                            return;
                        }
                        try {
                            // True means the installer screen was started; the callback runs
                            // before the user accepts or declines.
                            installApk(activity, file);
                            callback.onReceiveValue(buildResult(true, "下载完成", downloadTime, downloadSize));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An install failure still reports the download time and size.
                            callback.onReceiveValue(buildResult(false, "安装失败：" + e.getMessage(), downloadTime, downloadSize));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Takes the URL's last path segment as the file name and adds ".apk" when it is missing:
     * ".../v2/game?x=1" gives "game.apk". A URL with no path gives "upgrade.apk".
     */
    private static String apkName(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        if (path == null || path.length() == 0) {
            return "upgrade.apk";
        }
        return path.endsWith(".apk") ? path : path + ".apk";
    }

    private static void installApk(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Keys: result (boolean), msg, downloadTime in seconds and downloadSize in bytes. A
     * JSONException is only logged, and the object filled so far is returned.
     */
    private static JSONObject buildResult(boolean result, String msg, int downloadTime, int downloadSize) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("msg", msg);
            json.put("downloadTime", downloadTime);
            json.put("downloadSize", downloadSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
