/*
 * Shares one bitmap to the Facebook app: onCreate writes GDSDK.sFacebookShareBitmap to a PNG in
 * the cache, turns it into a content URI through FileProvider, and starts an ACTION_SEND
 * restricted to the Facebook package. Every outcome goes through answer, which reports a code to
 * GDController.handlerResult(17, ...) and finishes the page. A missing bitmap, a failed write, a
 * missing app or a failed start all report "-1"; the share page's own result reports "1" or "2" in
 * onActivityResult.
 */
package com.gd.sdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.gd.sdk.GDSDK;
import com.gd.sdk.util.GDController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Facebook 图片分享页（GDSDK.gamedreamerFacebookShareImage 打开）：把 GDSDK.sFacebookShareBitmap
 * 存成缓存文件，经 FileProvider 交给 Facebook App 的分享页，结果以 code 17 回报：
 * "1" 分享完成，"2" 取消，"-1" 没有 App 能接收（或图片无法准备）。
 */
public class GdFacebookImageShareActivity extends Activity {
    private static final String TAG = "GdFbImageShare";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    /**
     * Matched in onActivityResult to tell the share page's result from any other.
     */
    private static final int REQUEST_SHARE = 0x17;
    /** Cache sub-folder shared through the FileProvider (<cache-path name="share" path="share/"/>). */
    private static final String SHARE_DIR = "share";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created while the share page is open: the result still comes to onActivityResult.
        if (savedInstanceState != null) {
            // Returning here keeps a re-created page from writing the file again and opening a
            // second share page.
            return;
        }
        Uri uri = saveBitmap(GDSDK.sFacebookShareBitmap);
        if (uri == null) {
            answer("-1");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // With the package set, resolveActivity returns null when the Facebook app is not
        // installed, and the page answers "-1" instead of showing a chooser.
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read this one content URI without any storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            answer("-1");
            return;
        }
        try {
            startActivityForResult(intent, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "facebook app not found", e);
            answer("-1");
        }
    }

    /**
     * Writes the bitmap as a PNG to the cache and returns its content URI, or null when it cannot.
     */
    private Uri saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Log.e(TAG, "no bitmap to share");
            return null;
        }
        FileOutputStream out = null;
        try {
            File dir = new File(getCacheDir(), SHARE_DIR);
            // The folder is created only when missing; a failed mkdirs throws into the catch, so
            // saveBitmap returns null.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // One fixed file name, so each share overwrites the image of the previous one.
            File file = new File(dir, "gd_share_image.png");
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored; a false return means nothing
            // usable was written.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + file);
            }
            out.flush();
            // The authority must match the provider declared as package name plus ".fileprovider"
            // with the share path; otherwise getUriForFile throws, the catch returns null and the
            // page answers "-1".
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            Log.e(TAG, "share image", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Log.e(TAG, "close", e);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE) {
            // Any result other than RESULT_OK, including leaving the share page with back, is
            // reported as cancelled "2".
            answer(resultCode == RESULT_OK ? "1" : "2");
        }
    }

    private void answer(String code) {
        GDController.getInstance().handlerResult(17, code);
        finish();
    }
}
