/*
 * Keeps one process-wide loader that copies the plugin dex from assets into the app's files
 * directory and builds a class loader over it. load must run before getDexClassLoader returns
 * plugin classes; until then callers get the app's own class loader. The copy is skipped when the
 * file's MD5 already matches the asset bytes.
 */
package com.gd.sdk.plugin;

import android.content.Context;
import android.util.Log;

import com.gd.sdk.GDLib;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.MD5;
import com.gd.sdk.util.dto.GDResInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dalvik.system.DexClassLoader;

/**
 * 插件加载：把 assets 里的插件复制到 files 目录，并以应用的 ClassLoader 为父建立 DexClassLoader。
 */
public class GDPluginLoader {
    private static final String TAG = "GDSDK_Plugin";
    private static GDPluginLoader instance;
    /**
     * Null until load runs; each load replaces it with a new DexClassLoader.
     */
    private ClassLoader dexClassLoader;

    public static GDPluginLoader getInstance() {
        if (instance == null) {
            instance = new GDPluginLoader();
        }
        return instance;
    }

    private GDPluginLoader() {
    }

    /**
     * 插件文件不存在或与 assets 中的不同（MD5）时复制，然后建立 ClassLoader。
     *
     * @return 是否复制了插件文件
     */
    public boolean load(Context context) {
        File file = new File(context.getFilesDir(), GDConstants.GD_PLUGIN_NAME);
        boolean isCopy = false;
        try {
            byte[] asset = readAsset(context);
            // A missing file gives a null hash, which forces a copy, the same as a hash mismatch.
            String fileMD5 = file.exists() ? GDUtil.getFileMD5(file) : null;
            // equalsIgnoreCase lets the two hex hashes match whatever letter case each helper
            // produces.
            if (fileMD5 == null || !fileMD5.equalsIgnoreCase(MD5.getMD5(asset))) {
                writeFile(file, asset);
                isCopy = true;
            }
        } catch (IOException e) {
            Log.e(TAG, "copy plugin " + GDConstants.GD_PLUGIN_NAME + " failed", e);
        }
        dexClassLoader = new DexClassLoader(file.getAbsolutePath(),
                context.getCodeCacheDir().getAbsolutePath(), null, context.getClassLoader());
        return isCopy;
    }

    /**
     * 插件的 ClassLoader；插件还没加载时返回应用自身的 ClassLoader（插件 ClassLoader 的父）。
     */
    public ClassLoader getDexClassLoader() {
        if (dexClassLoader == null) {
            return GDPluginLoader.class.getClassLoader();
        }
        return dexClassLoader;
    }

    public GDResInfo getResInfo(Context context) {
        return GDLib.getInstance().getResInfo(context);
    }

    private static byte[] readAsset(Context context) throws IOException {
        InputStream in = context.getAssets().open(GDConstants.GD_PLUGIN_NAME);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void writeFile(File file, byte[] content) throws IOException {
        // 新系统不允许加载可写的 dex 文件：先删除旧文件，写完后设为只读
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
        file.setReadOnly();
    }
}
