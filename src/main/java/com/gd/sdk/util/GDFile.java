/*
 * Reads a whole file into a UTF-8 string through a 4 KB buffer and returns an empty string on any
 * I/O failure, so callers cannot tell a missing file from an empty one.
 */
package com.gd.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GDFile {

    /**
     * 读取 dir/name 的全部内容（UTF-8）；读取失败返回空字符串。
     */
    public static String readFile(String dir, String name) {
        InputStream in = null;
        try {
            in = new FileInputStream(new File(dir, name));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // in stays null if opening fails, so close is tried only on an opened stream; errors
            // from close are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
