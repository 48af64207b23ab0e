/*
 * STAND-IN for the channel SDK framework's file helper (com.sybevio.app.sdk.framework), not the
 * real thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes text files at paths relative to the external storage directory.
 */
public class FileUtils {

    /**
     * @throws IOException when the file is missing or cannot be read
     */
    public String readSDFile(String fileName) throws IOException {
        FileInputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), fileName));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Creates the missing folders. A failed write is logged, not thrown.
     */
    public void write2SDFromString(String fileName, String text) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            PoolSdkLog.logError("write " + file + " failed: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
